/*
 * Builds and shows an Android list dialog of save-state slots for one game, used either to save or
 * to load. showStateDlg first runs findStates, which asks EmuStates about each slot, fills
 * listItem with a name, path, date and scaled thumbnail, and records in hasState whether each
 * slot's file exists. The adapter shows listItem and uses MyViewBinder for thumbnails. A tap
 * queries the slot again, fills an Intent according to save or load and the emulator type, and
 * tells the listener; cancelling tells it too.
 */
package com.dorvarex.nes.emu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.utils.EmuStates;
import com.dorvarex.nes.entity.StateInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EmuStateDialog {
	/**
	 * Slots 0 to 4 are scanned, and hasState is sized from this value.
	 */
	final int MAX_STATE_NUMS = 5;
	/**
	 * onShowDlg runs before the dialog is built, onSelectState after a tap on a usable slot, and
	 * onCancelState when the dialog is cancelled.
	 */
	public interface onStateDialogListener {
		public void onShowDlg();
		public void onSelectState(boolean saveState, int slot, String filePath);
		public void onCancelState();
	}
	
	private Context mContext;
	String emuType;
	String romPath;
	onStateDialogListener stateListener; 
	
	public EmuStateDialog(Context context, String emuType, String romPath, onStateDialogListener stateListener) {
		super();
		mContext = context;
		this.emuType = emuType;
		this.romPath = romPath;
		this.stateListener = stateListener;
	}
	
	//generate a listItem for a DLG to scan the states of this game
	ArrayList<HashMap<String, Object>> listItem;
	/**
	 * hasState[i] is true only when slot i's state file existed at the last scan; load taps on
	 * other slots are ignored.
	 */
	boolean[] hasState = new boolean[MAX_STATE_NUMS];
	
	/**
	 * Thumbnails are stretched to 240x135 whatever the source aspect ratio.
	 */
	final int thumbnailWidth = 240;  //thumbnail size
	final int thumbnailHeight = 135;  //thumbnail size
	/**
	 * Returns null when the file cannot be opened or decoded; the stream is closed after decoding.
	 */
	private Bitmap readPngFile(String filePath) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fis !=null) {
			bitmap = BitmapFactory.decodeStream(new BufferedInputStream(fis));
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Returns how many slots EmuStates gave info for; slots with null info get no row in listItem.
	 */
	private int findStates() {
		listItem = new ArrayList<HashMap<String,Object>>();
		StateInfo stateInfo = null;

		String stateStr = (String) mContext.getText(R.string.state_name);
		String stateNull = (String) mContext.getText(R.string.state_null_name);
 		
		for(int i=0; i<MAX_STATE_NUMS; i++){
			stateInfo = EmuStates.getSlotState(mContext, emuType, romPath, i);
			if(stateInfo!=null){
				String stateName = stateInfo.statePath;
				String stateImage = stateInfo.pngPath;
		        
				HashMap<String, Object> map = new HashMap<String, Object>();
				File file = new File(stateName);
				
				// A missing file still gets a row under the empty-slot name, so that slot can be
				// chosen for saving.
				if (file.exists()) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        	String info = sdf.format(new Date(file.lastModified()));
		        	Bitmap bit = readPngFile(stateImage);
		        	if (bit!=null) {
		        		bit = Bitmap.createScaledBitmap(bit, thumbnailWidth, thumbnailHeight, false);
						map.put("StateImage", bit);
		        	}
		        	// Slots are shown 1-based, so slot 0 appears as the state name followed by 1.
		        	map.put("StateName", stateStr+(i+1));
	        		map.put("StatePath", stateName);
	        		map.put("StateInfo", info);
	        		hasState[i] = true;
				} else {
	        		map.put("StateName", stateNull);
	        		map.put("StatePath", stateName);
	        		map.put("StateInfo", "");
					hasState[i] = false;
				}
	        	listItem.add(map);
			}
		}
		
		return listItem.size();
	}
	
	private AlertDialog mydlg;
	public void showStateDlg(final boolean saveState) {
		showStateDlg(saveState, emuType, romPath);
	}
	
	/**
	 * Stores the values in the fields, so later taps and the one-argument overload use this game.
	 */
	public void showStateDlg(final boolean saveState, String emuType, String romPath) {
		this.emuType = emuType;
		this.romPath = romPath;
		int count = findStates();
		// With no rows, neither the dialog nor onShowDlg happens.
		if (count==0) {   //not find any states
			return;
		}
		
		if (stateListener!=null) {
			stateListener.onShowDlg();
		}
		AlertDialog.Builder saveStatesDlg = new AlertDialog.Builder(mContext);
		if (saveState) {
			saveStatesDlg.setTitle(R.string.state_save);		
		} else {
			saveStatesDlg.setTitle(R.string.state_load);
		}
	    
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(mContext, 
	    									listItem,
	    									R.layout.emu_state_row,
	        								new String[] {"StateImage","StateName","StateInfo","StatePath"},
	        								new int[] {R.id.StateImage,R.id.StateName,R.id.StateInfo,R.id.StatePath});		
		// SimpleAdapter's default binding does not put a Bitmap into an ImageView, so the binder
		// handles the thumbnail.
		mSimpleAdapter.setViewBinder(new MyViewBinder());	
		saveStatesDlg.setAdapter(mSimpleAdapter, new DialogInterface.OnClickListener() 
		{
   	    	 public void onClick(DialogInterface dialog, int which) 
   	    	 {
   	    		String curEmuType = EmuStateDialog.this.emuType;
   	    		StateInfo stateInfo = null;
   	    		// The tap position is used as the slot number to query again.
   	    		stateInfo = EmuStates.getSlotState(mContext, curEmuType, EmuStateDialog.this.romPath, which);
   	    	 	// Saving accepts any slot with info, while loading needs hasState to mark an
   	    	 	// existing file.
   	    	 	if(stateInfo!=null && (saveState || hasState[which])){
					Intent intent = new Intent();
					if(saveState){						
						// EmuCmd is 9 for a save and 8 for a load.
						intent.putExtra("EmuCmd", 9);
					}else{						
						intent.putExtra("EmuCmd", 8);
					}
					
					// PSP saves by slot number but loads by file path; the types listed below use
					// the slot both ways, and all others use the path.
					if(curEmuType.equals("PSP")) {
						if(saveState){
							intent.putExtra("EmuData", stateInfo.slot);
						}else{
							intent.putExtra("EmuData", stateInfo.statePath);
						}							
					} else if (curEmuType.equals("FC") || curEmuType.equals("SFC") ||
							curEmuType.equals("GBC") || curEmuType.equals("GBA") ||
							curEmuType.equals("MD") || curEmuType.equals("NGP") ||
							curEmuType.equals("PS")) {
						intent.putExtra("EmuData", stateInfo.slot);
					} else {
						intent.putExtra("EmuData", stateInfo.statePath);
					}
					
					if (stateListener!=null) {
						stateListener.onSelectState(saveState, which, stateInfo.statePath);
					}
   	    		}
   	    	 }
		});
		
		mydlg = saveStatesDlg.create();
		mydlg.setCancelable(true);
		// A touch outside the dialog counts as a cancel and so reaches onCancelState.
		mydlg.setCanceledOnTouchOutside(true);
		mydlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (stateListener!=null) {
					stateListener.onCancelState();
				}
			}
		});
		mydlg.show();
	}

	public void dismiss() {
		if(mydlg != null){
			mydlg.dismiss();
		}
	}
	
    public class MyViewBinder implements SimpleAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean ret = false;
			// The non-short-circuit & evaluates both tests; returning false leaves text views to
			// SimpleAdapter's default binding.
			if (view instanceof ImageView & data instanceof Bitmap) {
				ImageView iv = (ImageView) view;
				iv.setImageBitmap((Bitmap) data);
				ret = true;
			}
			return ret;
		}
    	
    }
}
