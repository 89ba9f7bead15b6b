/*
 * Sets the emulator work directory to the storage path picked in the storage dialog. It first
 * tries XiaoJi right under the path; if that folder is absent and cannot be made, it falls back to
 * Android/data/<package>/files/XiaoJi on that path. On success each branch stores the work path,
 * shows the path's free space in the fragment's title view, inits a new AppSdkHelper, records in
 * prefs that a work path is set, shows a toast and closes the popup. It relies on
 * ManageFragment.prefs and sdcardSizeView being set before it runs.
 */
package com.dorvarex.nes.emulator.ui.fragment;

import android.content.SharedPreferences;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;

import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.sdk.config.AppSdkHelper;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/*
 * sdcard 切换
 * */
class StoragePathClickListener implements AdapterView.OnItemClickListener{
	final ManageFragment fragment;
	StoragePathClickListener(ManageFragment f,ArrayList list){
		fragment = f;
		paths = list;
	}
	/**
	 * Same list the adapter shows, so a clicked position maps to the same path.
	 */
	private final ArrayList paths ;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		File sd = new File(paths.get(position) + File.separator+"XiaoJi/");
		if (!sd.exists()) {
			// mkdir makes only the last level, so it fails when the path itself is missing or
			// cannot be written.
			if (!sd.mkdir()) { // create work directory failed
				sd = new File(paths.get(position) + File.separator+"Android/data/"
						+fragment.activity.getPackageName()+"/files/XiaoJi/");
				if (!sd.exists()) {
					// Asks the system for the app's external files directory named XiaoJi, which
					// Android creates on primary storage if needed, before the mkdirs attempt
					// below.
					fragment.activity.getApplicationContext().getExternalFilesDir(
							"XiaoJi");
					if (sd.mkdirs() || sd.isDirectory()) {
						AppStorage.setWorkPath(fragment.getActivity(), (paths.get(position) + File.separator+"Android/data/"
								+fragment.activity.getPackageName()+"/files/XiaoJi/"));
						StatFs sf = new StatFs((String) paths.get(position));
						long blockSize = sf.getBlockSize();
						long availableCount = sf.getAvailableBlocks();
						String sUsable = Formatter.formatShortFileSize(
								fragment.activity, availableCount * blockSize);// 计算空闲内存
						fragment.sdcardSizeView.setText(sUsable);
						new AppSdkHelper(fragment.getActivity()).init();
						
						SharedPreferences.Editor e = fragment.prefs.edit();
				        e.putBoolean("workpathSetted", true);
				        // Flags the path itself as true in prefs, which makes SdCardPathAdapter
				        // show its red tip next to it.
				        e.putBoolean((String) paths.get(position), true);
				        e.commit();
						
						ToastUtil.showToast(fragment.getActivity(), fragment.getResources().getString(
								R.string.setting_success));
						
						if(fragment.dialogHelper != null)
							fragment.dialogHelper.dismiss();
					}else{
						ToastUtil.showToast(fragment.activity, R.string.device_unuseless);
					}
					// Returns whether or not setup succeeded, so the direct XiaoJi setup at the
					// end is skipped.
					return;
				}else{
					AppStorage.setWorkPath(fragment.getActivity(), (paths.get(position) + File.separator+"Android/data/"
							+fragment.activity.getPackageName()+"/files/XiaoJi/"));
					
					StatFs sf = new StatFs((String) paths.get(position));
					long blockSize = sf.getBlockSize();
					long availableCount = sf.getAvailableBlocks();
					String sUsable = Formatter.formatShortFileSize(
							fragment.activity, availableCount * blockSize);// 计算空闲内存
					fragment.sdcardSizeView.setText(sUsable);
					new AppSdkHelper(fragment.getActivity()).init();
					
					SharedPreferences.Editor e = fragment.prefs.edit();
			        e.putBoolean("workpathSetted", true);
			        e.putBoolean((String) paths.get(position),true);
			        e.commit();
					
					ToastUtil.showToast(fragment.getActivity(), fragment.getResources().getString(
							R.string.setting_success));
					
					if(fragment.dialogHelper != null)
						fragment.dialogHelper.dismiss();
					
					return;
				}
			}else{
				// The XiaoJi folder was just made; it is still accepted only if a test file can be
				// created in it.
				if (!fragment.isPathWritable(paths, position)) {
					ToastUtil.showToast(fragment.activity, R.string.device_unuseless);
					return;
				}
			}
		}else{
			// An existing XiaoJi folder is accepted only if a test file can be created in it.
			if (!fragment.isPathWritable(paths, position)) {
				ToastUtil.showToast(fragment.activity, R.string.device_unuseless);
				return;
			}
		}
		
		AppStorage.setWorkPath(fragment.getActivity(), (paths.get(position) + File.separator+"XiaoJi"));
		
		StatFs sf = new StatFs((String) paths.get(position));
		long blockSize = sf.getBlockSize();
		long availableCount = sf.getAvailableBlocks();
		String sUsable = Formatter.formatShortFileSize(
				fragment.activity, availableCount * blockSize);// 计算空闲内存
		fragment.sdcardSizeView.setText(sUsable);
		new AppSdkHelper(fragment.getActivity()).init();
		SharedPreferences.Editor e = fragment.prefs.edit();
        // Unlike the fallback branches, this one does not flag the path key, so no red tip shows
        // for it.
        e.putBoolean("workpathSetted", true);
        e.commit();
		
		ToastUtil.showToast(fragment.getActivity(), fragment.getResources().getString(
				R.string.setting_success));
		
		if(fragment.dialogHelper != null)
			fragment.dialogHelper.dismiss();
		
	}
	
}
