/*
 * Reads string values from the app's manifest meta-data, with a fixed answer for the UMENG_CHANNEL
 * key, and checks that channel against C022.
 */
package com.dorvarex.nes.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaData {
   public static String cachedChannel = "";

   public static String getChannel(Context context, String key) {
      // Only the exact key UMENG_CHANNEL gets the constant C004; every other key goes to the
      // manifest lookup.
      return key.equals("UMENG_CHANNEL") ? "C004" : readMetaData(context, key);
   }

   public static String readMetaData(Context context, String key) {
      String none = null;
      String value = none;
      if(context != null) {
         value = none;
         if(key != null) {
            Bundle metaData;
            try {
               // Flag 128 is PackageManager.GET_META_DATA, without which info.metaData is not
               // filled in.
               ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
               if(info == null) {
                  metaData = null;
               } else {
                  metaData = info.metaData;
               }

               if(metaData == null) {
                  value = none;
                  return value;
               }
            } catch (PackageManager.NameNotFoundException e) {
               return none;
            }

            // Bundle.getString returns null when the key is absent or holds a non-string value, so
            // callers must handle null.
            value = metaData.getString(key);
         }
      }

      return value;
   }

   public static boolean isTargetChannel(Context context) {
      return "C022".equalsIgnoreCase(getChannel(context, "UMENG_CHANNEL"));
   }
}
