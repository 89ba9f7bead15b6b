/*
 * Applies the storage root the user picks from a list as the app's work path. It first tries a
 * XiaoJi folder directly under the root. If that folder is missing and cannot be made, it falls
 * back to Android/data/<package>/files/XiaoJi/ on the same root. Once a folder is chosen, it
 * stores it in AppStorage, reinitialises AppSdkHelper, sets workpathSetted in sdPrefs, shows a
 * success toast and closes the owner's dialog. If neither folder works, or the root fails
 * canWriteToPath, it shows device_unuseless and changes nothing.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.view.View;
import android.widget.AdapterView;

import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.R;

import java.io.File;
import java.util.ArrayList;

class WorkPathItemClickListener implements AdapterView.OnItemClickListener
{
	final DownloadManager owner;
	/**
	 * paths holds root directory strings in the same order as the list items, so position i picks
	 * one root.
	 */
	private final ArrayList paths;

	WorkPathItemClickListener( final DownloadManager a_, ArrayList as)
	{
		owner = a_;
		paths = as;
	}

	public void onItemClick(AdapterView a1, View v, int i, long l)
    {
        // Example: the root /storage/sdcard1 gives /storage/sdcard1/XiaoJi/.
        String s = (new StringBuilder(String.valueOf((String)paths.get(i)))).append(File.separator).append("XiaoJi/").toString();
        File file = new File(s);
        if(!file.exists())    // 若此目录不存在
        {
        	File file2;
            // mkdir creates only the last level, so it fails when the root is missing or cannot be
            // written.
            if(!file.mkdir()){	
            	file2 = new File(new StringBuilder(String.valueOf((String)paths.get(i)))
                .append(File.separator).append("Android/data/").append(owner.context.getPackageName()).append("/files/XiaoJi/").toString());
               if(!file2.exists())
               {  
                    // getExternalFilesDir asks the system to create the app-specific XiaoJi folder
                    // on primary external storage. Whether the target folder now exists is judged
                    // on the next line.
                    owner.context.getApplicationContext().getExternalFilesDir("XiaoJi");
                    // isDirectory covers the case where mkdirs returns false only because the
                    // folder already exists by now.
                    if(file2.mkdirs() || file2.isDirectory())
                    {
                        s = (new StringBuilder(String.valueOf((String)paths.get(i)))).append(File.separator).append("Android/data/").append(owner.context.getPackageName()).append("/files/XiaoJi/").toString();
                        AppStorage.setWorkPath(owner.context, s);
                        (new AppSdkHelper(owner.context)).init();
                        android.content.SharedPreferences.Editor editor1 = owner.sdPrefs.edit();
                        editor1.putBoolean("workpathSetted", true);
                        // The fallback branches also store a true flag keyed by the root path
                        // itself. The direct XiaoJi branch below sets only workpathSetted.
                        editor1.putBoolean((String)paths.get(i), true);
                        editor1.commit();
                        ToastUtil.show(owner.context, owner.context.getResources().getString(R.string.setting_success));
                        if(owner.dialogs != null)
                        {
                            owner.dialogs.dismiss();
                        }
                        return;
                    }else{
                    	ToastUtil.show(owner.context, R.string.device_unuseless);
                        return;
                    }
                }else{
                	  // The fallback folder already exists, so it is adopted without any write
                	  // check.
                	  s = (new StringBuilder(String.valueOf((String)paths.get(i)))).append(File.separator).append("Android/data/").append(owner.context.getPackageName()).append("/files/XiaoJi/").toString();
                      AppStorage.setWorkPath(owner.context, s);
                      (new AppSdkHelper(owner.context)).init();
                      android.content.SharedPreferences.Editor editor1 = owner.sdPrefs.edit();
                      editor1.putBoolean("workpathSetted", true);
                      editor1.putBoolean((String)paths.get(i), true);
                      editor1.commit();
                      ToastUtil.show(owner.context, owner.context.getResources().getString(R.string.setting_success));
                      if(owner.dialogs != null)
                      {
                          owner.dialogs.dismiss();
                      }
                      return;
                }
           }else{
        	    // The XiaoJi folder was just created, but the root is still probed with
        	    // canWriteToPath before it is used.
        	    if(!owner.canWriteToPath(paths, i))     //若目录无法正常写入，只能在外部创建，(SD卡ReadOnly)
                {
        		    ToastUtil.show(owner.context, R.string.device_unuseless);
	      		    return;
  		        }
           }    
        }else{
        	if(!owner.canWriteToPath(paths, i))      //若目录无法正常写入，只能在外部创建，(SD卡ReadOnly)
             {
	 		    ToastUtil.show(owner.context, R.string.device_unuseless);
	 		    return;
		      }
         }    
         // The path stored here has no trailing separator, for example /storage/sdcard1/XiaoJi.
         // The fallback paths end with '/'.
         AppStorage.setWorkPath(owner.context, (new StringBuilder(String.valueOf((String)paths.get(i)))).append(File.separator).append("XiaoJi").toString());
         (new AppSdkHelper(owner.context)).init();
         android.content.SharedPreferences.Editor editor = owner.sdPrefs.edit();
         editor.putBoolean("workpathSetted", true);
         editor.commit();
        ToastUtil.show(owner.context, owner.context.getResources().getString(R.string.setting_success));
        // dialogs may be null. In that case nothing is dismissed and the method simply ends.
        if(owner.dialogs != null)
        {
            owner.dialogs.dismiss();
            return;
        }
	}
}
