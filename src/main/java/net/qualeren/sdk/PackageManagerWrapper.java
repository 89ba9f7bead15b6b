/*
 * Presents one archive's package as if it were installed, by subclassing PackageManager around the
 * host's manager and a PackageInfo parsed from the archive. Five lookups return package or
 * application info by name: the two plain forms, their AsUser forms and the VersionedPackage form.
 * Each first asks isAddon and, on a match, returns the stored info or its applicationInfo. Every
 * other method, including other lookups that take a package name, calls the same method on the
 * wrapped manager with its arguments unchanged. With a null PackageInfo no name matches, so the
 * wrapper answers as the wrapped manager does.
 */
package net.qualeren.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstantAppInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.IntentFilterVerificationInfo;
import android.content.pm.KeySet;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VerifierDeviceIdentity;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.UserHandle;
import android.os.storage.VolumeInfo;
import java.util.List;

/**
 * The addon's package manager: questions about the addon's own package are answered from its
 * archive info, all others by the host's package manager.
 */
public class PackageManagerWrapper extends PackageManager {

    /**
     * The host's manager. It serves every forwarded method and answers the five lookups for any
     * package other than the addon's, and its checked exceptions pass straight up.
     */
    private final PackageManager base;

    /**
     * Archive info for the addon, possibly null. Callers of the lookups get this same object, not
     * a copy, so a field one caller changes is seen by every later lookup.
     */
    private final PackageInfo packageInfo;

    /**
     * Neither argument is checked here: a null base only fails later, with a NullPointerException
     * on the first forwarded call.
     */
    public PackageManagerWrapper(PackageManager base, PackageInfo packageInfo) {
        this.base = base;
        this.packageInfo = packageInfo;
    }

    /**
     * The match is exact and case-sensitive. A null packageInfo or a null name both give false
     * (equals(null) is false), so the call falls through to base.
     */
    private boolean isAddon(String packageName) {
        // For a stored name a.b, isAddon("a.b") is true and isAddon("A.B") is false, so the second
        // goes to base.
        return packageInfo != null && packageInfo.packageName.equals(packageName);
    }

    /**
     * For the addon the flags in b are ignored. Whatever they request, the same stored info comes
     * back with only the fields the archive parse filled in, and no NameNotFoundException is
     * thrown.
     */
    public PackageInfo getPackageInfo(String a, int b) throws NameNotFoundException {
        return isAddon(a) ? packageInfo : base.getPackageInfo(a, b);
    }

    /**
     * Returns the applicationInfo held inside the stored package info; its content depends on how
     * the archive was parsed, and flags are again not applied.
     */
    public ApplicationInfo getApplicationInfo(String a, int b) throws NameNotFoundException {
        return isAddon(a) ? packageInfo.applicationInfo : base.getApplicationInfo(a, b);
    }

    /**
     * The forwarding methods start here. None of them keeps state or checks the package, so each
     * result is just what base gives for the same arguments.
     */
    public void addCrossProfileIntentFilter(IntentFilter a, int b, int c, int d) { base.addCrossProfileIntentFilter(a, b, c, d); }
    public void addOnPermissionsChangeListener(OnPermissionsChangedListener a) { base.addOnPermissionsChangeListener(a); }
    public void addPackageToPreferred(String a) { base.addPackageToPreferred(a); }
    /**
     * Permission changes are made in the host's manager; the boolean result is base's, unchanged.
     */
    public boolean addPermission(PermissionInfo a) { return base.addPermission(a); }
    public boolean addPermissionAsync(PermissionInfo a) { return base.addPermissionAsync(a); }
    /**
     * Preferred-activity and cross-profile filter changes are written straight to base; nothing is
     * recorded in this object.
     */
    public void addPreferredActivity(IntentFilter a, int b, ComponentName[] c, ComponentName d) { base.addPreferredActivity(a, b, c, d); }
    public boolean arePermissionsIndividuallyControlled() { return base.arePermissionsIndividuallyControlled(); }
    public boolean canRequestPackageInstalls() { return base.canRequestPackageInstalls(); }
    public String[] canonicalToCurrentPackageNames(String[] a) { return base.canonicalToCurrentPackageNames(a); }
    public int checkPermission(String a, String b) { return base.checkPermission(a, b); }
    /**
     * Both signature checks skip isAddon, so comparing the addon's name with another is answered
     * from the host's records, not from signatures in the stored info.
     */
    public int checkSignatures(String a, String b) { return base.checkSignatures(a, b); }
    public int checkSignatures(int a, int b) { return base.checkSignatures(a, b); }
    /**
     * Clear and delete calls hand the caller's observer on untouched; this class neither calls nor
     * wraps it.
     */
    public void clearApplicationUserData(String a, IPackageDataObserver b) { base.clearApplicationUserData(a, b); }
    public void clearCrossProfileIntentFilters(int a) { base.clearCrossProfileIntentFilters(a); }
    public void clearInstantAppCookie() { base.clearInstantAppCookie(); }
    public void clearPackagePreferredActivities(String a) { base.clearPackagePreferredActivities(a); }
    public String[] currentToCanonicalPackageNames(String[] a) { return base.currentToCanonicalPackageNames(a); }
    public void deleteApplicationCacheFiles(String a, IPackageDataObserver b) { base.deleteApplicationCacheFiles(a, b); }
    public void deleteApplicationCacheFilesAsUser(String a, int b, IPackageDataObserver c) { base.deleteApplicationCacheFilesAsUser(a, b, c); }
    public void deletePackage(String a, IPackageDeleteObserver b, int c) { base.deletePackage(a, b, c); }
    public void deletePackageAsUser(String a, IPackageDeleteObserver b, int c, int d) { base.deletePackageAsUser(a, b, c, d); }
    /**
     * Verification calls forward the ids and timeout as given, with no range check.
     */
    public void extendVerificationTimeout(int a, int b, long c) { base.extendVerificationTimeout(a, b, c); }
    public void flushPackageRestrictionsAsUser(int a) { base.flushPackageRestrictionsAsUser(a); }
    public void freeStorage(String a, long b, IntentSender c) { base.freeStorage(a, b, c); }
    public void freeStorageAndNotify(String a, long b, IPackageDataObserver c) { base.freeStorageAndNotify(a, b, c); }
    /**
     * Activity banner, icon and logo lookups, by component or by intent, go to base even when the
     * component belongs to the addon's package.
     */
    public Drawable getActivityBanner(ComponentName a) throws NameNotFoundException { return base.getActivityBanner(a); }
    public Drawable getActivityBanner(Intent a) throws NameNotFoundException { return base.getActivityBanner(a); }
    public Drawable getActivityIcon(ComponentName a) throws NameNotFoundException { return base.getActivityIcon(a); }
    public Drawable getActivityIcon(Intent a) throws NameNotFoundException { return base.getActivityIcon(a); }
    /**
     * Component lookups are not intercepted: an addon activity named by its ComponentName is
     * looked up in the host's manager, not in the stored info's activity list.
     */
    public ActivityInfo getActivityInfo(ComponentName a, int b) throws NameNotFoundException { return base.getActivityInfo(a, b); }
    public Drawable getActivityLogo(ComponentName a) throws NameNotFoundException { return base.getActivityLogo(a); }
    public Drawable getActivityLogo(Intent a) throws NameNotFoundException { return base.getActivityLogo(a); }
    public List<IntentFilter> getAllIntentFilters(String a) { return base.getAllIntentFilters(a); }
    public List<PermissionGroupInfo> getAllPermissionGroups(int a) { return base.getAllPermissionGroups(a); }
    /**
     * The ApplicationInfo forms take whatever info the caller passes, which may be the addon's own
     * applicationInfo from this wrapper; base then works from that object.
     */
    public Drawable getApplicationBanner(ApplicationInfo a) { return base.getApplicationBanner(a); }
    public Drawable getApplicationBanner(String a) throws NameNotFoundException { return base.getApplicationBanner(a); }
    /**
     * Enabled-state and hidden-state queries pass the name through, so the addon's name gets
     * base's answer.
     */
    public int getApplicationEnabledSetting(String a) { return base.getApplicationEnabledSetting(a); }
    public boolean getApplicationHiddenSettingAsUser(String a, UserHandle b) { return base.getApplicationHiddenSettingAsUser(a, b); }
    public Drawable getApplicationIcon(ApplicationInfo a) { return base.getApplicationIcon(a); }
    /**
     * Unlike getApplicationInfo, the String forms of icon, banner and logo have no isAddon check,
     * so naming the addon's package here is answered by base.
     */
    public Drawable getApplicationIcon(String a) throws NameNotFoundException { return base.getApplicationIcon(a); }
    /**
     * In the AsUser form, for the addon both the flags b and the user id c are ignored, so every
     * user sees the one stored applicationInfo.
     */
    public ApplicationInfo getApplicationInfoAsUser(String a, int b, int c) throws NameNotFoundException { return isAddon(a) ? packageInfo.applicationInfo : base.getApplicationInfoAsUser(a, b, c); }
    /**
     * Even for the addon's applicationInfo returned above, the label is worked out by base from
     * that object.
     */
    public CharSequence getApplicationLabel(ApplicationInfo a) { return base.getApplicationLabel(a); }
    public Drawable getApplicationLogo(ApplicationInfo a) { return base.getApplicationLogo(a); }
    public Drawable getApplicationLogo(String a) throws NameNotFoundException { return base.getApplicationLogo(a); }
    public Intent getCarLaunchIntentForPackage(String a) { return base.getCarLaunchIntentForPackage(a); }
    public ChangedPackages getChangedPackages(int a) { return base.getChangedPackages(a); }
    public int getComponentEnabledSetting(ComponentName a) { return base.getComponentEnabledSetting(a); }
    public Drawable getDefaultActivityIcon() { return base.getDefaultActivityIcon(); }
    public String getDefaultBrowserPackageNameAsUser(int a) { return base.getDefaultBrowserPackageNameAsUser(a); }
    public Drawable getDrawable(String a, int b, ApplicationInfo c) { return base.getDrawable(a, b, c); }
    public ComponentName getHomeActivities(List<ResolveInfo> a) { return base.getHomeActivities(a); }
    public int getInstallReason(String a, UserHandle b) { return base.getInstallReason(a, b); }
    /**
     * The installed lists come from base alone; the stored addon info is never added to them.
     */
    public List<ApplicationInfo> getInstalledApplications(int a) { return base.getInstalledApplications(a); }
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int a, int b) { return base.getInstalledApplicationsAsUser(a, b); }
    public List<PackageInfo> getInstalledPackages(int a) { return base.getInstalledPackages(a); }
    public List<PackageInfo> getInstalledPackagesAsUser(int a, int b) { return base.getInstalledPackagesAsUser(a, b); }
    public String getInstallerPackageName(String a) { return base.getInstallerPackageName(a); }
    public String getInstantAppAndroidId(String a, UserHandle b) { return base.getInstantAppAndroidId(a, b); }
    /**
     * Instant-app cookie calls read and write through base; the byte array passed in or returned
     * is not copied here.
     */
    public byte[] getInstantAppCookie() { return base.getInstantAppCookie(); }
    public int getInstantAppCookieMaxBytes() { return base.getInstantAppCookieMaxBytes(); }
    public int getInstantAppCookieMaxSize() { return base.getInstantAppCookieMaxSize(); }
    public Drawable getInstantAppIcon(String a) { return base.getInstantAppIcon(a); }
    public ComponentName getInstantAppInstallerComponent() { return base.getInstantAppInstallerComponent(); }
    public ComponentName getInstantAppResolverSettingsComponent() { return base.getInstantAppResolverSettingsComponent(); }
    /**
     * Instant-app queries are answered by base alone.
     */
    public List<InstantAppInfo> getInstantApps() { return base.getInstantApps(); }
    public InstrumentationInfo getInstrumentationInfo(ComponentName a, int b) throws NameNotFoundException { return base.getInstrumentationInfo(a, b); }
    public List<IntentFilterVerificationInfo> getIntentFilterVerifications(String a) { return base.getIntentFilterVerifications(a); }
    public int getIntentVerificationStatusAsUser(String a, int b) { return base.getIntentVerificationStatusAsUser(a, b); }
    public KeySet getKeySetByAlias(String a, String b) { return base.getKeySetByAlias(a, b); }
    /**
     * Launch intents are built by base from the name; no check for the addon's package happens
     * first.
     */
    public Intent getLaunchIntentForPackage(String a) { return base.getLaunchIntentForPackage(a); }
    public Intent getLeanbackLaunchIntentForPackage(String a) { return base.getLeanbackLaunchIntentForPackage(a); }
    public int getMoveStatus(int a) { return base.getMoveStatus(a); }
    /**
     * Uid-to-name mapping is base's; the stored info's uid is not consulted.
     */
    public String getNameForUid(int a) { return base.getNameForUid(a); }
    public String[] getNamesForUids(int[] a) { return base.getNamesForUids(a); }
    public List<VolumeInfo> getPackageCandidateVolumes(ApplicationInfo a) { return base.getPackageCandidateVolumes(a); }
    public VolumeInfo getPackageCurrentVolume(ApplicationInfo a) { return base.getPackageCurrentVolume(a); }
    /**
     * Gid and uid lookups by name pass through without isAddon, so for the addon's name the
     * result, or the exception, is base's.
     */
    public int[] getPackageGids(String a) throws NameNotFoundException { return base.getPackageGids(a); }
    public int[] getPackageGids(String a, int b) throws NameNotFoundException { return base.getPackageGids(a, b); }
    /**
     * Only the package name inside a is compared; its version code is not checked against the
     * archive's, so any version of the addon's name returns the stored info. A null a throws
     * NullPointerException before base is reached.
     */
    public PackageInfo getPackageInfo(VersionedPackage a, int b) throws NameNotFoundException { return isAddon(a.getPackageName()) ? packageInfo : base.getPackageInfo(a, b); }
    /**
     * As with getApplicationInfoAsUser, for the addon neither the flags b nor the user id c
     * changes the answer.
     */
    public PackageInfo getPackageInfoAsUser(String a, int b, int c) throws NameNotFoundException { return isAddon(a) ? packageInfo : base.getPackageInfoAsUser(a, b, c); }
    public PackageInstaller getPackageInstaller() { return base.getPackageInstaller(); }
    public void getPackageSizeInfoAsUser(String a, int b, IPackageStatsObserver c) { base.getPackageSizeInfoAsUser(a, b, c); }
    public int getPackageUid(String a, int b) throws NameNotFoundException { return base.getPackageUid(a, b); }
    public int getPackageUidAsUser(String a, int b) throws NameNotFoundException { return base.getPackageUidAsUser(a, b); }
    public int getPackageUidAsUser(String a, int b, int c) throws NameNotFoundException { return base.getPackageUidAsUser(a, b, c); }
    public String[] getPackagesForUid(int a) { return base.getPackagesForUid(a); }
    /**
     * Permission-based package queries come from base; the stored info is not consulted.
     */
    public List<PackageInfo> getPackagesHoldingPermissions(String[] a, int b) { return base.getPackagesHoldingPermissions(a, b); }
    public int getPermissionFlags(String a, String b, UserHandle c) { return base.getPermissionFlags(a, b, c); }
    public PermissionGroupInfo getPermissionGroupInfo(String a, int b) throws NameNotFoundException { return base.getPermissionGroupInfo(a, b); }
    public PermissionInfo getPermissionInfo(String a, int b) throws NameNotFoundException { return base.getPermissionInfo(a, b); }
    public int getPreferredActivities(List<IntentFilter> a, List<ComponentName> b, String c) { return base.getPreferredActivities(a, b, c); }
    /**
     * Preferred packages and activities are base's lists, filled or returned as base does.
     */
    public List<PackageInfo> getPreferredPackages(int a) { return base.getPreferredPackages(a); }
    public List<VolumeInfo> getPrimaryStorageCandidateVolumes() { return base.getPrimaryStorageCandidateVolumes(); }
    public VolumeInfo getPrimaryStorageCurrentVolume() { return base.getPrimaryStorageCurrentVolume(); }
    public ProviderInfo getProviderInfo(ComponentName a, int b) throws NameNotFoundException { return base.getProviderInfo(a, b); }
    public ActivityInfo getReceiverInfo(ComponentName a, int b) throws NameNotFoundException { return base.getReceiverInfo(a, b); }
    /**
     * Resources for an activity or application, whether by component, info or name, are loaded by
     * base; this class builds none for the addon.
     */
    public Resources getResourcesForActivity(ComponentName a) throws NameNotFoundException { return base.getResourcesForActivity(a); }
    public Resources getResourcesForApplication(ApplicationInfo a) throws NameNotFoundException { return base.getResourcesForApplication(a); }
    public Resources getResourcesForApplication(String a) throws NameNotFoundException { return base.getResourcesForApplication(a); }
    public Resources getResourcesForApplicationAsUser(String a, int b) throws NameNotFoundException { return base.getResourcesForApplicationAsUser(a, b); }
    public ServiceInfo getServiceInfo(ComponentName a, int b) throws NameNotFoundException { return base.getServiceInfo(a, b); }
    public String getServicesSystemSharedLibraryPackageName() { return base.getServicesSystemSharedLibraryPackageName(); }
    /**
     * Shared library queries come from base; the stored info's library use is not looked at.
     */
    public List<SharedLibraryInfo> getSharedLibraries(int a) { return base.getSharedLibraries(a); }
    public List<SharedLibraryInfo> getSharedLibrariesAsUser(int a, int b) { return base.getSharedLibrariesAsUser(a, b); }
    public String getSharedSystemSharedLibraryPackageName() { return base.getSharedSystemSharedLibraryPackageName(); }
    /**
     * Key set and signing lookups are base's, for the addon's name as for any other.
     */
    public KeySet getSigningKeySet(String a) { return base.getSigningKeySet(a); }
    public FeatureInfo[] getSystemAvailableFeatures() { return base.getSystemAvailableFeatures(); }
    public String[] getSystemSharedLibraryNames() { return base.getSystemSharedLibraryNames(); }
    /**
     * Text, XML and drawable lookups by package name and resource id go to base, the same as for
     * any other package.
     */
    public CharSequence getText(String a, int b, ApplicationInfo c) { return base.getText(a, b, c); }
    public int getUidForSharedUser(String a) throws NameNotFoundException { return base.getUidForSharedUser(a); }
    public Drawable getUserBadgeForDensity(UserHandle a, int b) { return base.getUserBadgeForDensity(a, b); }
    public Drawable getUserBadgeForDensityNoBackground(UserHandle a, int b) { return base.getUserBadgeForDensityNoBackground(a, b); }
    public Drawable getUserBadgedDrawableForDensity(Drawable a, UserHandle b, Rect c, int d) { return base.getUserBadgedDrawableForDensity(a, b, c, d); }
    public Drawable getUserBadgedIcon(Drawable a, UserHandle b) { return base.getUserBadgedIcon(a, b); }
    public CharSequence getUserBadgedLabel(CharSequence a, UserHandle b) { return base.getUserBadgedLabel(a, b); }
    public VerifierDeviceIdentity getVerifierDeviceIdentity() { return base.getVerifierDeviceIdentity(); }
    public XmlResourceParser getXml(String a, int b, ApplicationInfo c) { return base.getXml(a, b, c); }
    public void grantRuntimePermission(String a, String b, UserHandle c) { base.grantRuntimePermission(a, b, c); }
    /**
     * System feature checks are forwarded unchanged.
     */
    public boolean hasSystemFeature(String a) { return base.hasSystemFeature(a); }
    public boolean hasSystemFeature(String a, int b) { return base.hasSystemFeature(a, b); }
    /**
     * Install, delete, move and enabled-state calls all act through the host's manager; the
     * wrapper adds no check for the addon.
     */
    public int installExistingPackage(String a) throws NameNotFoundException { return base.installExistingPackage(a); }
    public int installExistingPackage(String a, int b) throws NameNotFoundException { return base.installExistingPackage(a, b); }
    public int installExistingPackageAsUser(String a, int b) throws NameNotFoundException { return base.installExistingPackageAsUser(a, b); }
    public boolean isInstantApp() { return base.isInstantApp(); }
    public boolean isInstantApp(String a) { return base.isInstantApp(a); }
    public boolean isPackageAvailable(String a) { return base.isPackageAvailable(a); }
    public boolean isPackageSuspendedForUser(String a, int b) { return base.isPackageSuspendedForUser(a, b); }
    public boolean isPermissionRevokedByPolicy(String a, String b) { return base.isPermissionRevokedByPolicy(a, b); }
    public boolean isSafeMode() { return base.isSafeMode(); }
    public boolean isSignedBy(String a, KeySet b) { return base.isSignedBy(a, b); }
    public boolean isSignedByExactly(String a, KeySet b) { return base.isSignedByExactly(a, b); }
    public boolean isUpgrade() { return base.isUpgrade(); }
    public boolean isWirelessConsentModeEnabled() { return base.isWirelessConsentModeEnabled(); }
    /**
     * Item icons are loaded by base from the given PackageItemInfo and ApplicationInfo, whichever
     * package they came from.
     */
    public Drawable loadItemIcon(PackageItemInfo a, ApplicationInfo b) { return base.loadItemIcon(a, b); }
    public Drawable loadUnbadgedItemIcon(PackageItemInfo a, ApplicationInfo b) { return base.loadUnbadgedItemIcon(a, b); }
    public int movePackage(String a, VolumeInfo b) { return base.movePackage(a, b); }
    public int movePrimaryStorage(VolumeInfo a) { return base.movePrimaryStorage(a); }
    /**
     * Intent resolution, in every query and resolve form below, is done by base only; the stored
     * info's components are not matched against the intent.
     */
    public List<ResolveInfo> queryBroadcastReceivers(Intent a, int b) { return base.queryBroadcastReceivers(a, b); }
    public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent a, int b, int c) { return base.queryBroadcastReceiversAsUser(a, b, c); }
    public List<ProviderInfo> queryContentProviders(String a, int b, int c) { return base.queryContentProviders(a, b, c); }
    public List<InstrumentationInfo> queryInstrumentation(String a, int b) { return base.queryInstrumentation(a, b); }
    public List<ResolveInfo> queryIntentActivities(Intent a, int b) { return base.queryIntentActivities(a, b); }
    public List<ResolveInfo> queryIntentActivitiesAsUser(Intent a, int b, int c) { return base.queryIntentActivitiesAsUser(a, b, c); }
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName a, Intent[] b, Intent c, int d) { return base.queryIntentActivityOptions(a, b, c, d); }
    public List<ResolveInfo> queryIntentContentProviders(Intent a, int b) { return base.queryIntentContentProviders(a, b); }
    public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent a, int b, int c) { return base.queryIntentContentProvidersAsUser(a, b, c); }
    public List<ResolveInfo> queryIntentServices(Intent a, int b) { return base.queryIntentServices(a, b); }
    public List<ResolveInfo> queryIntentServicesAsUser(Intent a, int b, int c) { return base.queryIntentServicesAsUser(a, b, c); }
    public List<PermissionInfo> queryPermissionsByGroup(String a, int b) throws NameNotFoundException { return base.queryPermissionsByGroup(a, b); }
    /**
     * Dex module registration is forwarded with its callback; this class neither waits for nor
     * sees the callback's answer.
     */
    public void registerDexModule(String a, DexModuleRegisterCallback b) { base.registerDexModule(a, b); }
    /**
     * The move callback and its Handler are registered with base directly, and
     * unregisterMoveCallback below forwards the same way.
     */
    public void registerMoveCallback(MoveCallback a, Handler b) { base.registerMoveCallback(a, b); }
    public void removeOnPermissionsChangeListener(OnPermissionsChangedListener a) { base.removeOnPermissionsChangeListener(a); }
    public void removePackageFromPreferred(String a) { base.removePackageFromPreferred(a); }
    public void removePermission(String a) { base.removePermission(a); }
    public void replacePreferredActivity(IntentFilter a, int b, ComponentName[] c, ComponentName d) { base.replacePreferredActivity(a, b, c, d); }
    /**
     * A null from base, when nothing resolves, is returned as is.
     */
    public ResolveInfo resolveActivity(Intent a, int b) { return base.resolveActivity(a, b); }
    public ResolveInfo resolveActivityAsUser(Intent a, int b, int c) { return base.resolveActivityAsUser(a, b, c); }
    public ProviderInfo resolveContentProvider(String a, int b) { return base.resolveContentProvider(a, b); }
    public ProviderInfo resolveContentProviderAsUser(String a, int b, int c) { return base.resolveContentProviderAsUser(a, b, c); }
    public ResolveInfo resolveService(Intent a, int b) { return base.resolveService(a, b); }
    public ResolveInfo resolveServiceAsUser(Intent a, int b, int c) { return base.resolveServiceAsUser(a, b, c); }
    /**
     * Runtime permission grants and revokes, and the flag updates further down, are applied by
     * base; the wrapper returns nothing of its own.
     */
    public void revokeRuntimePermission(String a, String b, UserHandle c) { base.revokeRuntimePermission(a, b, c); }
    public void setApplicationCategoryHint(String a, int b) { base.setApplicationCategoryHint(a, b); }
    public void setApplicationEnabledSetting(String a, int b, int c) { base.setApplicationEnabledSetting(a, b, c); }
    public boolean setApplicationHiddenSettingAsUser(String a, boolean b, UserHandle c) { return base.setApplicationHiddenSettingAsUser(a, b, c); }
    public void setComponentEnabledSetting(ComponentName a, int b, int c) { base.setComponentEnabledSetting(a, b, c); }
    /**
     * Setters return base's boolean result unchanged; a false from base is not retried or
     * reported.
     */
    public boolean setDefaultBrowserPackageNameAsUser(String a, int b) { return base.setDefaultBrowserPackageNameAsUser(a, b); }
    public void setInstallerPackageName(String a, String b) { base.setInstallerPackageName(a, b); }
    public boolean setInstantAppCookie(byte[] a) { return base.setInstantAppCookie(a); }
    public void setUpdateAvailable(String a, boolean b) { base.setUpdateAvailable(a, b); }
    public boolean shouldShowRequestPermissionRationale(String a) { return base.shouldShowRequestPermissionRationale(a); }
    public void unregisterMoveCallback(MoveCallback a) { base.unregisterMoveCallback(a); }
    public void updateInstantAppCookie(byte[] a) { base.updateInstantAppCookie(a); }
    public boolean updateIntentVerificationStatusAsUser(String a, int b, int c) { return base.updateIntentVerificationStatusAsUser(a, b, c); }
    public void updatePermissionFlags(String a, String b, int c, int d, UserHandle e) { base.updatePermissionFlags(a, b, c, d, e); }
    public void verifyIntentFilter(int a, int b, List<String> c) { base.verifyIntentFilter(a, b, c); }
    /**
     * Any method of PackageManager not written out in this class runs PackageManager's own code on
     * this object rather than going to base.
     */
    public void verifyPendingInstall(int a, int b) { base.verifyPendingInstall(a, b); }
}
