/*
 * Declares an Application subclass whose only content is the ACRA crash report configuration.
 */
package qualeren.sharep.report;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import android.app.Application;
import org.acra.sender.HttpSender;

/**
 * Each report carries the listed fields, including logcat, settings and shared preferences, and is
 * sent as JSON by HTTP POST to formUri. SILENT mode sends reports without showing the user any
 * prompt.
 */
@ReportsCrashes(customReportContent = {ReportField.REPORT_ID, ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
  ReportField.PACKAGE_NAME, ReportField.PHONE_MODEL, ReportField.ANDROID_VERSION,
  ReportField.STACK_TRACE, ReportField.DISPLAY, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE,
  ReportField.INSTALLATION_ID, ReportField.ENVIRONMENT, ReportField.AVAILABLE_MEM_SIZE,
  ReportField.BRAND, ReportField.BUILD, ReportField.CRASH_CONFIGURATION, ReportField.CUSTOM_DATA,
  ReportField.DEVICE_FEATURES, ReportField.DUMPSYS_MEMINFO, ReportField.FILE_PATH, ReportField.INITIAL_CONFIGURATION,
  ReportField.IS_SILENT, ReportField.LOGCAT, ReportField.PRODUCT, ReportField.SETTINGS_GLOBAL, ReportField.SETTINGS_SECURE,
  ReportField.SETTINGS_SYSTEM, ReportField.SHARED_PREFERENCES,
  ReportField.TOTAL_MEM_SIZE, ReportField.USER_COMMENT, ReportField.USER_EMAIL}, formKey = "",
  formUri = "https://reports.example/report/report.php", httpMethod = HttpSender.Method.POST, reportType = HttpSender.Type.JSON,
  mode = ReportingInteractionMode.SILENT)
public class CrashReport extends Application{}
