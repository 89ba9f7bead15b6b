/*
 * Connects the game store screens to a downloads content provider and to a local table of
 * installed games, both keyed by game id. A game's state comes from that table first and otherwise
 * from its provider row. The provider's raw status codes are mapped to UI codes 11 to 18, and
 * getItemType turns those into string resources. To get a game, getGameButtonText makes sure an
 * account exists, then asks for a download path through callback objects built with this manager.
 * downloadOrVerify either checks an existing file or calls startDownload, which reserves space for
 * pending downloads, prepares the target directory and enqueues a request. When storage runs
 * short, a popup offers a list of storage roots to switch to, and the install and update callbacks
 * rewrite provider rows by game id.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvarex.nes.emulator.dao.MyGameDao;
import com.dorvarex.nes.emulator.entity.DownFilePath;
import com.dorvarex.nes.emulator.entity.FightGame;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.emulator.entity.Verify;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.emulator.util.PopupHelper;
import com.dorvarex.nes.emulator.util.StorageUtil;
import com.dorvarex.nes.providers.DownloadProvider;
import com.dorvarex.nes.providers.downloads.DownloadsContract;
import com.dorvarex.nes.providers.downloads.InstallService;
import com.dorvarex.nes.sdk.account.AccountApi;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.GameStore;
import com.dorvarex.nes.sdk.appstore.node.DldItem;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.StoragePaths;
import com.dorvarex.nes.sdk.config.StringUtil;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.R;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements GameStore{
	ArrayList<Game> games = new ArrayList<Game>();
	/**
	 * Created once with access to all downloads; it serves the space query in startDownload,
	 * enqueueing, and pause, resume and remove by download id.
	 */
	private DownloadProvider downloadProvider;
	
	/**
	 * Shared popup helper: showStorageSwitchDialog dismisses whatever this helper currently shows
	 * before opening the path list.
	 */
	PopupHelper dialogs;

	/**
	 * Built once with status filter 12 and reused by startDownload, which adds ordering by _id
	 * before querying the rows whose remaining bytes must be reserved.
	 */
	DownloadProvider.DownloadQueryBuilder queryOptions;
	Context context;
	/**
	 * Checked before any provider row, so a game found here reports code 14 even if a provider row
	 * still exists.
	 */
	MyGameDao gameDb;
	private boolean isStarted = false;
	
	public DownloadManager(Context context)
	{
		super();
		this.context = context;

		downloadProvider = new DownloadProvider(this.context, this.context.getContentResolver(),this.context.getPackageName());
		downloadProvider.setAccessAll(true);
		queryOptions = new DownloadProvider.DownloadQueryBuilder()
				.setFilterByStatus(12);
		gameDb = new MyGameDao(this.context);
		dialogs = new PopupHelper(this.context);
	}

	
	/**
	 * Returns the _id of the first provider row whose gameid matches, or -1 when the cursor is
	 * null or empty; the cursor is closed on both paths. Callers forward the result to the
	 * provider unchanged, including -1.
	 */
	public int getDownloadIdByGameId(String gameId) {
		Cursor mCursor = context.getContentResolver().query(
				DownloadsContract.CONTENT_URI, null, "gameid = ?",
				new String[] { gameId }, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			int downloadId = mCursor.getInt(mCursor
					.getColumnIndexOrThrow("_id"));
			mCursor.close();
			return downloadId;
		} else {
			if (mCursor != null) {
				mCursor.close();
			}
			return -1;
		}
	}
	
	/**
	 * A game found in gameDb gives 14; otherwise the first matching provider row's raw status goes
	 * through mapStatusToCode (raw 192 becomes 12). No row, a null cursor or a swallowed query
	 * exception gives 16, the only code for which startDownload enqueues.
	 */
	@Override
	public int getGameStatus(Game mGame) {
		String gameId = mGame.getGameid();
		if(gameDb.exists(gameId)){
			return 14;
		}
		Cursor c = null;
		try {
			 c = context.getContentResolver().query(
					DownloadsContract.CONTENT_URI, 
					null,
					"gameid=?",
					new String[] { gameId }, 
					null);
		} catch (Exception e) {
	 	}
		if (c != null){
			if(c.getCount() > 0){
				c.moveToFirst();
				int status = c.getInt(c.getColumnIndexOrThrow("status"));
				c.close();
				return mapStatusToCode(status);
			}else{
				c.close();
				return 16;
			}
		}else
			return 16;
		
	}

	
	/**
	 * Same lookup as getGameStatus but for a FightGame; keep the two in step when changing codes.
	 */
	public int getFightGameStatus(FightGame mGame) {
		String gameId = mGame.getGameid();
		if(gameDb.exists(gameId)){
			return 14;
		}
		Cursor c = null;
		try {
			 c = context.getContentResolver().query(
					DownloadsContract.CONTENT_URI, 
					null,
					"gameid=?",
					new String[] { gameId }, 
					null);
		} catch (Exception e) {
	 	}
		if (c != null){
			if(c.getCount() > 0){
				c.moveToFirst();
				int status = c.getInt(c.getColumnIndexOrThrow("status"));
				c.close();
				return mapStatusToCode(status);
			}else{
				c.close();
				return 16;
			}
		}else
			return 16;
		
	}
	
	/**
	 * @param fileName
	 *            例:xxxx.zip
	 * @param filelist
	 *            多文件列表
	 */
	public void startDownload(Game mGame, String url, String fileName, String fileSize,String filelist,
			View v) {
		// The status is read before any space checks; only code 16 reaches the enqueue branch, and
		// any other status returns without enqueueing or touching v.
		int flag = getGameStatus(mGame);
		long needSize = 0;
		// needSize collects the bytes still owed to every download matched by queryOptions, so the
		// free-space checks reserve room for them as well as for this game.
		Cursor mDownLoadingCursor = downloadProvider.query(queryOptions.orderBy("_id", 2),false);
		int nZipSizeColumn = mDownLoadingCursor.getColumnIndexOrThrow("onzipsize");
		int nFileSizeColumn = mDownLoadingCursor.getColumnIndexOrThrow("total_size");
		int nDownloadSizeColumn = mDownLoadingCursor.getColumnIndexOrThrow("bytes_so_far");
		int nStatusColumn = mDownLoadingCursor.getColumnIndexOrThrow("status");
		if (mDownLoadingCursor.getCount() > 0) {
			Logger.debug("appdownload", "mDownLoadingCursor.getCount() = " + mDownLoadingCursor.getCount());
			while (mDownLoadingCursor.moveToNext()) {
				long onZipSize = mDownLoadingCursor.getLong(nZipSizeColumn);
				long totalSize = mDownLoadingCursor.getLong(nFileSizeColumn);
				long currentSize = mDownLoadingCursor.getLong(nDownloadSizeColumn);
				int status = mDownLoadingCursor.getInt(nStatusColumn);
				Logger.debug("appdownload", "onzipSize = " + onZipSize);
				Logger.debug("appdownload", "totalSize = " + totalSize);
				Logger.debug("appdownload", "currentSize = " + currentSize);
				// A row with status 18 reserves only its unfinished bytes; any other row also
				// reserves its onzipsize. Example: total 100 MB, 40 MB so far, onzipsize 150 MB
				// gives 60 MB with status 18 and 210 MB otherwise.
				if (18 == status) {
					needSize += totalSize - currentSize;
				} else {
					needSize += onZipSize + totalSize - currentSize;
				}
				Logger.debug("appdownload", "single needSize = " + (totalSize + onZipSize - currentSize));
				Logger.debug("appdownload", "\n\n");
			}
			Logger.debug("appdownload", "Total needSize = " + needSize);
			try {
				mDownLoadingCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mDownLoadingCursor.close();
		}
		
		if (flag == 16) {
			Uri srcUri = Uri.parse(url);
			String environmentType = Environment.DIRECTORY_DOWNLOADS;
			String downDirPaths = AppStorage.getRootPath(context);
			File f = new File(downDirPaths);
			// Recreates the app data directory when the root is missing, before the target path is
			// built from that root.
			if(f == null || !f.exists()){
				StorageUtil.setupDataDirectory(context);
			}
			String targetDir = "";
			// MAME games share Roms/MAME4all/roms, ARCADE games share Roms/ARCADE, and any other
			// platform gets its own Roms/<emulator>/<gameId> folder, for example Roms/NES/123.
			if (mGame.getEmulatorshortname().equals(DldItem.Platform.MAME.name())) {
				targetDir = AppStorage.getRootPath(context)
						+ File.separator + "Roms" + File.separator
						+ "MAME4all" + File.separator
						+ "roms";
			} else if (mGame.getEmulatorshortname().equals(
					DldItem.Platform.ARCADE.name())) {
				targetDir = AppStorage.getRootPath(context)
						+ File.separator + "Roms" + File.separator
						+ mGame.getEmulatorshortname();
			} else {
				targetDir = AppStorage.getRootPath(context)
						+ File.separator + "Roms" + File.separator
						+ mGame.getEmulatorshortname() + File.separator
						+ mGame.getGameid();
			}

			File mDir = new File(targetDir);
			String path = context.getFilesDir().getAbsolutePath();
			// This check runs only when the target lies under the app's internal files directory.
			// Example: 5 GiB free, 1 GiB pending and a 2 GiB game leave 1 GiB after the reserve,
			// so it passes. A non-numeric needsize makes Long.parseLong throw
			// NumberFormatException.
			if(targetDir.indexOf(path) != -1){
				StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath()); 
				 long blockSize = stat.getBlockSize();
				 long blockayailableCount = stat.getAvailableBlocks();
				 // internal storage must keep 1 GB free after all pending downloads
				 long availableSize = (blockayailableCount*blockSize-needSize-Long.parseLong(mGame.getNeedsize())-1024*1024*1024);
			     if(availableSize < 0){
			    	 showStorageAlert(context.getResources().getString(R.string.storage_insufficient_tip));
			    	 v.setEnabled(true);
			    	 return;
			     }
			   String s = Formatter.formatShortFileSize(context, (blockayailableCount*blockSize)); 
			}
			
			// If the folder cannot be created, the button is re-enabled so the user can retry or
			// switch storage from the alert.
			if (!mDir.exists()) {
				boolean isok = mDir.mkdirs();
				if (!isok) {
					showStorageAlert(context.getResources().getString(R.string.storage_not_exist_tip));
					v.setEnabled(true);
					return;
				}else{
					Logger.info("devlog","isok"+isok);
				}
				
			} else {
				// substring keeps the leading slash, so ".../roms/abc.zip" yields "/abc.zip", and
				// an older copy at targetDir + "/abc.zip" is deleted first. A URL with no slash
				// makes substring(-1) throw.
				int i = url.lastIndexOf("/");
				String s = url.substring(i);// 获取文件名称
				File file = new File(targetDir + s);
				if (file.exists()) {
					file.delete();
				}
			}
			
			// A second check runs on the filesystem that holds the target. needSize now includes
			// this game, and a result of exactly zero also counts as insufficient.
			StatFs stat1 = new StatFs(targetDir);
			needSize =  needSize + Long.parseLong(mGame.getNeedsize());
			long blockSize1 = stat1.getBlockSize();
		    long blockayailableCount1 = stat1.getAvailableBlocks();
		    long realAvailableSize = blockayailableCount1*blockSize1-needSize;
		    
			if (realAvailableSize <= 0){
				
				showStorageAlert(context.getString(R.string.storage_insufficient_tip));
				v.setEnabled(true);
				return;
			}
			
			// When the path contains "GameHub", the toast shows only the part before it, which is
			// the storage root the user picked.
			if(targetDir.lastIndexOf("GameHub") != -1){
				String aa = targetDir.substring(0, targetDir.lastIndexOf("GameHub"));
				ToastUtil.show(context,context.getResources().getString(R.string.game_download_path) + aa);
			}
			
			// The request carries the game id, name, emulator type and package, so later lookups
			// by gameid (getDownloadIdByGameId, onGameInstalled, onDownloadUpdate) can find this
			// row.
			DownloadProvider.DownloadRequest dl = new DownloadProvider.DownloadRequest(srcUri);
			dl.setGameId(mGame.getGameid());
			dl.setGameName(mGame.getGamename());
			dl.setTitle(fileName);
			// A non-empty TV icon is preferred and gets "tv" appended to it; otherwise the regular
			// icon is used.
			if (!StringUtil.isEmpty(mGame.getTv_icon())) {
				dl.setIcon(mGame.getTv_icon() + "tv");
			} else {
				dl.setIcon(mGame.getIcon());
			}
			dl.setPackageName(mGame.getPackage_name());
			dl.setEmulatorType(mGame.getEmulatorshortname());
			// The destination is the folder's file: URI from File.toURI, not a file path, so the
			// provider chooses the file name inside it.
			dl.setDestinationUri(Uri.parse("" + mDir.toURI()));// Path
			dl.setFileSize(fileSize);
			// filelist is trimmed before storing, so a null filelist throws NullPointerException
			// here.
			dl.setFileList(filelist.trim());
			Logger.info("devlog","filelist:"+filelist);
			downloadProvider.enqueue(dl);
			v.setEnabled(true);
		}
	}
	
	/**
	 * Shows a fixed-size alert with the given tip. OK is wired to ActionClickListener and Cancel
	 * to OwnerClickListener, both built with this manager.
	 */
	private void showStorageAlert(String tip){
		View alertView = dialogs.showPopupWithSize(R.layout.alert_dialog, R.id.parent,(int)context.getResources().getDimension(com.CG.WlanGame.R.dimen.dp_430),(int)context.getResources().getDimension(com.CG.WlanGame.R.dimen.dp_200));
		dialogs.setMessage(alertView, tip);
		  dialogs.setOkButton(alertView, R.string.storage_switch, new ActionClickListener(this));
		  dialogs.setCancelButton(alertView,R.string.cancle, new OwnerClickListener(this));
	 }
		 
       /**
        * Closes the current popup, then lists the storage paths. An empty list only shows a toast.
        * The cast needs getStoragePaths to return an ArrayList at runtime, or it throws
        * ClassCastException.
        */
       final void showStorageSwitchDialog(){
       	this.dialogs.dismiss();
       	 ArrayList<String> strPaths ;
       	 strPaths = (ArrayList<String>)StorageUtil.getStoragePaths();
       	if(strPaths.size()<=0){
       		ToastUtil.show(context, R.string.storage_switch_tip);
       		return;
       	}
       	 
       	 View contentView = dialogs.showPopup(R.layout.alertdialog_setting, R.id.parent);
         
       	 ListView sdPathsView = (ListView)contentView.findViewById(R.id.listview_sdpaths);
         sdPathsView.setAdapter(new SdPathAdapter(context,strPaths));
         // Key handling is bound before the item listener is set; the listener gets the same list
         // the adapter shows, so click positions match rows.
         KeyEventHandler.bindListeners(sdPathsView, true);
         WorkPathItemClickListener onItemClickListener = new WorkPathItemClickListener(this,strPaths);
         sdPathsView.setOnItemClickListener(onItemClickListener);
       }
       
       
       /**
        * Caches the row views on each recycled convertView so getView skips repeated findViewById
        * calls.
        */
       class ViewHolder {
       	  ImageView iconView;
          ImageView checkView;
           TextView nameView;
           TextView sizeView;
       }
       
       /**
        * Shows one row per storage path, with its free space and a check mark on the storage that
        * holds the current data root.
        */
       class SdPathAdapter extends BaseAdapter {

    	private ArrayList<String> paths = new ArrayList<String>();
   		private Context context;
   		
   		public SdPathAdapter(Context context,ArrayList<String> paths) {
   			super();
   			this.context = context;
   			this.paths = paths;
   			// Assigns the outer class's sdPrefs field, not one of its own; MODE_MULTI_PROCESS is
   			// used only when the SDK level is above 8.
   			sdPrefs = DownloadManager.this.context.getSharedPreferences("sdsize", Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
   			
   		}

           @Override
           public int getCount() {
           	
                   return paths.size();
           }

           @Override
           public Object getItem(int position) {
                   return paths.get(position);
           }

           @Override
           public long getItemId(int position) {
                   return position;
           }

           @Override
           public View getView(int position, View convertView, ViewGroup parent) {
        	   
               ViewHolder holder;
               if (convertView == null) {
                   holder = new ViewHolder();
                   convertView = View.inflate(context, R.layout.item_sdcardpaths,
                                   null);
                   holder.iconView = (ImageView) convertView.findViewById(com.dorvarex.nes.R.id.icon);
                   holder.nameView = (TextView) convertView.findViewById(R.id.name);
                   holder.sizeView = (TextView) convertView.findViewById(R.id.size);
                   holder.checkView = (ImageView) convertView.findViewById(R.id.sdcard_choice_icon);
                   convertView.setTag(holder);
               } else {
                   holder = (ViewHolder) convertView.getTag();
               }
               
               
            
               // Reset on every bind, because a recycled row may still show the mark from another
               // path.
               holder.checkView.setVisibility(View.INVISIBLE);
               
		    	// Uses a substring match: a root of /storage/sdcard1/GameHub marks the row
		    	// /storage/sdcard1.
		    	if(AppStorage.getRootPath(DownloadManager.this.context).indexOf(paths.get(position)) != -1){
		    		holder.checkView.setVisibility(View.VISIBLE);
				}
		    	  // Free space is available blocks times block size. Example: 1,000,000 blocks of
		    	  // 4096 bytes is about 4.1 GB, formatted by formatShortFileSize.
		    	  StatFs stat = new StatFs(paths.get(position)); 
                  long blockSize = stat.getBlockSize();
                  long blockCount = stat.getBlockCount();
                  long blockayailableCount = stat.getAvailableBlocks();
 		    	holder.nameView.setText(paths.get(position));
 		    	// A path flagged true in the "sdsize" preferences gets the uninstall tip added in
 		    	// red, rendered through Html.fromHtml.
 		    	if(sdPrefs.getBoolean(paths.get(position), false)){
 		    		
 		    		 holder.sizeView.setText(Html.fromHtml(DownloadManager.this.context.getResources().getString(R.string.usable)+Formatter.formatShortFileSize(context, (blockayailableCount*blockSize))+" <font color='red'>("+context.getString(R.string.uninstall_game_tip)+")</font>"));
 	           }else{
 	        	   holder.sizeView.setText(DownloadManager.this.context.getResources().getString(R.string.usable)+Formatter.formatShortFileSize(context, (blockayailableCount*blockSize)));
 	           }
 	                   return convertView;
            }

    	}
       
       /**
        * Tests whether the chosen path can be written by creating GameHub/test.bin under it and
        * deleting it again. It returns false when the file already exists or when createNewFile
        * throws IOException, for example when the GameHub folder is missing.
        */
       boolean canWriteToPath(ArrayList<String> paths,int position){
    	   boolean result = false;
		  	 File tempFile = new File(paths.get(position)+File.separator+"GameHub"+File.separator+"test.bin");
		  	 try {
				if(tempFile.createNewFile()){
					 tempFile.delete();
					 result = true;
				 }else{
					 result = false;
				 }
			
		  	 } catch (IOException e) {
		  		 e.printStackTrace();
		  		     result = false;
		  	 } 
			 return result;
	    }
		
	/**
	 * Resumes the provider download for this game; when no row exists, -1 is passed through.
	 */
	@Override
	public void showMessage(String gameId) {
		int mDowloadId = getDownloadIdByGameId(gameId);
		downloadProvider.resumeDownload(mDowloadId);
	}

	/**
	 * Pauses the provider download for this game, using the id from getDownloadIdByGameId.
	 */
	@Override
	public void onGameSelected(String gameId) {
		 int mDowloadId = getDownloadIdByGameId(gameId);
		 Logger.info("downloadId","pauseDownloadByGameId"+mDowloadId);
		 downloadProvider.pauseDownload(mDowloadId);
	}

	/**
	 * Removes the provider download for this game by its looked-up id.
	 */
	@Override
	public void onGameRemoved(String gameId) {
		 int mDowloadId = getDownloadIdByGameId(gameId);
		 downloadProvider.removeDownload(mDowloadId);
	}

	/**
	 * Starts InstallService from the first provider row of the game. The archive is always read
	 * from Roms/<emulatortype>/<gameId>/<gameId>.zip. An "android" row whose title contains ".zip"
	 * installs into StoragePaths.storageRoot; any other row unpacks into its own game folder.
	 */
	@Override
	public void onGameInstalled(String gameId) {
		Cursor mCursor = context.getContentResolver().query(
				DownloadsContract.CONTENT_URI, null, "gameid = ?",
				new String[] { gameId }, null);
		if (mCursor != null) {
			int mCount = mCursor.getCount();
			if (mCount > 0) {
				mCursor.moveToFirst();
				String emulatorType = mCursor.getString(mCursor
						.getColumnIndexOrThrow("emulatortype"));
				Long fileSize = mCursor.getLong(mCursor
						.getColumnIndexOrThrow("total_bytes"));
				Long onZipSize = mCursor.getLong(mCursor
						.getColumnIndexOrThrow("onzipsize"));
				String title = mCursor.getString(mCursor
						.getColumnIndexOrThrow("title"));
				String gameName = mCursor.getString(mCursor
						.getColumnIndexOrThrow("gamename"));

				String targetPath = AppStorage.getRootPath(context)
						+ File.separator + "Roms" + File.separator
						+ emulatorType + File.separator + gameId;
				final Intent localintent = new Intent(context,
						InstallService.class);
				if (emulatorType.equalsIgnoreCase("android")
						&& title.contains(".zip")) {
					localintent.putExtra("targetPath", StoragePaths.storageRoot);
				} else
					localintent.putExtra("targetPath", targetPath);

				localintent.putExtra("sourcePath", targetPath
						+ File.separator + gameId + ".zip");
				localintent.putExtra("gameId", gameId);
				localintent.putExtra("gameName", gameName);
				localintent.putExtra("fileSize", fileSize);
				localintent.putExtra("onZipSize", onZipSize);
				context.startService(localintent);
				mCursor.close();
			}
			mCursor.close();
		}
	}

	/**
	 * Converts a raw provider status to a UI code: 190 gives 11, 191 or 192 gives 12, 193 to 196
	 * give 13, 197 gives 17, 198 gives 18 and 200 gives 14. Any other value gives 15, so 404
	 * becomes 15. The assert runs only when assertions are enabled.
	 */
	public static int mapStatusToCode(int status) {
		switch (status) {
		case 190:
			return 11;
		case 191:
		case 192:
			return 12;
		case 193:
		case 194:
		case 195:
		case 196:
			return 13;
		case 197:
			return 17;
		case 198:
			return 18;
		case 200:
			return 14;
		default:
			assert DownloadsContract.isStatusError(status);
			return 15;
		}
	}

	/**
	 * Writes the byte counts and raw status 198 to every row of the game, so getGameStatus then
	 * reports 18 (installing).
	 */
	@Override
	public void onDownloadProgress(String gameId, Long fileSize,
			Long currentSize) {
		ContentValues values = new ContentValues();
		values.put("current_bytes", currentSize);
		values.put("total_bytes", fileSize);
		values.put("status", 198);
		context.getContentResolver().update(
				DownloadsContract.CONTENT_URI, values, "gameid = ?",
				new String[] { gameId });
	}

	/**
	 * Builds a MyGame from the game's provider row, takes the folder from _data up to its last
	 * slash, and passes it to getGameInfo with a GameInfoCallback. If the _data file exists, the
	 * calling thread then sleeps ten seconds and deletes it. With no row, path stays "" and
	 * nothing is deleted.
	 */
	@Override
	public void onDownloadUpdate(String gameId,Long size) {
		Cursor c = context.getContentResolver().query(
				DownloadsContract.CONTENT_URI, null, "gameid = ?",
				new String[] { gameId }, null);
		String path = "";
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				c.moveToFirst();
				MyGame myGame = new MyGame();
				myGame.setEmulatorType(c.getString(c
						.getColumnIndexOrThrow("emulatortype")));
				myGame.setDownloadId(c.getLong(c
						.getColumnIndexOrThrow("_id")));
				myGame.setFileName(c.getString(c
						.getColumnIndexOrThrow("title")));
				path = c.getString(c
						.getColumnIndexOrThrow("_data"));
				myGame.setFilePath(path.substring(0,path.lastIndexOf("/")));
				myGame.setGameid(gameId);
				myGame.setGamename(c.getString(c
						.getColumnIndexOrThrow("gamename")));
				myGame.setIcon(c.getString(c.getColumnIndexOrThrow("icon")));
				myGame.setPackage_name(c.getString(c
						.getColumnIndexOrThrow("packagename")));
				myGame.setSize(size + "");
				myGame.setPlaytime(System.currentTimeMillis());
				myGame.setIsplay(0);
				AppStoreApi.getInstance(context).getGameInfo(gameId,
						new GameInfoCallback(this, myGame, gameId));
				c.close();
			}
			c.close();
		}
		File file = new File(path);
		if (file.exists()) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			file.delete();
		}
	}

	/**
	 * Every row still in raw status 198 (code 18) across ALL_CONTENT_URI goes back to 197 (code
	 * 17) with current_bytes cleared.
	 */
	@Override
	public void refresh() {
		ContentValues values = new ContentValues();
		values.put("current_bytes", 0);
		values.put("status", 197);
		context.getContentResolver().update(
				DownloadsContract.ALL_CONTENT_URI, values, "status = ?",
				new String[] { "198" });
	}

	/**
	 * Turns a UI code from mapStatusToCode or getGameStatus into a string resource; 16 and any
	 * unknown code show the downloadable label.
	 */
	@Override
	public int getItemType(int status) {
		switch (status) {
		case 11:
			return R.string.download_queued;
		case 12:
			return R.string.download_running;
		case 13:
			return R.string.download_paused;
		case 14:
			return R.string.download_success;
		case 15:
			return R.string.download_error;
		case 17:
			return R.string.status_install;
		case 18:
			return R.string.status_installing;
		default:
			return R.string.download_downloadable;
		}
	}

	/**
	 * Counts rows in raw status 192 only, while holding this manager's monitor; a null cursor
	 * counts as zero.
	 */
	@Override
	public int getRunningCount() {
		synchronized (this) {
			Cursor mCursor = context.getContentResolver().query(
					DownloadsContract.CONTENT_URI, null,
					"status= ?",
					new String[] { "192" }, null);
			int mCount = 0;
			if (mCursor != null) {
				mCount = mCursor.getCount();
				mCursor.close();
			}
			return mCount;
		}
	}

	/**
	 * Pauses every row in raw status 190 or 192 one by one, then sets control to 1 on all rows,
	 * because the update has no selection.
	 */
	@Override
	public void clearSelection() {
		Cursor mCursor = context.getContentResolver().query(
				DownloadsContract.CONTENT_URI, null,
				"(status = ? OR status = ?)", new String[]{"192", "190"}, null);
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				int downloadId = mCursor.getInt(mCursor
						.getColumnIndexOrThrow("_id"));
				downloadProvider.pauseDownload(downloadId);
			}
			mCursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("control", 1);
		context.getContentResolver().update(DownloadsContract.CONTENT_URI, values,
				null, null);
	}

	SharedPreferences sdPrefs;

	/**
	 * Sets the game's rows to raw 198, which getGameStatus reports as 18, and clears
	 * current_bytes.
	 */
	@Override
	public void onGameUpdated(String gameId) {
		ContentValues values = new ContentValues();
		values.put("current_bytes", 0);
		values.put("status", 198);
		context.getContentResolver().update(
				DownloadsContract.ALL_CONTENT_URI, values, "gameid = ?",
				new String[] { gameId });
	}

	/**
	 * Sets the game's rows to raw 197, which getGameStatus reports as 17, and clears
	 * current_bytes.
	 */
	@Override
	public void onGameOpened(String gameId) {
		ContentValues values = new ContentValues();
		values.put("current_bytes", 0);
		values.put("status", 197);
		context.getContentResolver().update(
				DownloadsContract.ALL_CONTENT_URI, values, "gameid = ?",
				new String[] { gameId });
	}

	/**
	 * Disables the button at once, so the chain that follows owns re-enabling it. A logged-out
	 * user is first registered with a random eight-digit value handled by AccountRegisterCallback;
	 * otherwise the path is requested now. It always returns an empty string.
	 */
	@Override
	public String getGameButtonText(AccountPrefs accountPrefs, Game mGame, View v) {
		v.setEnabled(false);
		if (!accountPrefs.isLoggedIn()) {
			AccountApi.getInstance(context).register("",
					randomNumber(10000000, 99999999), "", "", "",
					new AccountRegisterCallback(this, mGame, v));
		} else {
			requestDownloadUrl(accountPrefs, mGame, v);
		}
		return "";
	}
	
	/**
	 * Sends the uid as a string together with the ticket and game id; the reply goes to a
	 * DownFilePathCallback holding this game and button.
	 */
	final void requestDownloadUrl(AccountPrefs accountPrefs, Game mGame, View v) {
		AccountApi.getInstance(context).fetchDownloadPath(
				accountPrefs.getUid() + "", accountPrefs.getTicket(),
				mGame.getGameid(),
				new DownFilePathCallback(this, mGame,
						v));
	}
	
	/**
	 * Returns true only for a non-empty list in which every entry exists under Roms/<EMULATOR in
	 * upper case>/<gameId>/ and matches its expected length exactly. A null or empty list gives
	 * false.
	 */
	boolean isFileVerified(List<Verify> verifies, Game mGame) {
		boolean isOK = false;
		if (verifies != null && verifies.size() != 0) {
			String gameRootPath = AppStorage.getRootPath(context)
					+ File.separator + "Roms" + File.separator
					+ mGame.getEmulatorshortname().toUpperCase()
					+ File.separator + mGame.getGameid() + File.separator;
			isOK = true;
			for (Verify verify : verifies) {
				File file = new File(gameRootPath + verify.getPath());
				if (!file.exists()) {
					isOK = false;
					break;
				}
				long expectedSize = verify.getSize();
				long currSize = file.length();
				if ((long) (expectedSize - currSize) != 0) {
					isOK = false;
					break;
				}
			}
		} else {
			isOK = false;
		}
		return isOK;
	}

	/**
	 * An existing file is handed to FileMd5CheckTask after a toast; otherwise startDownload runs
	 * with the URL, name, size and file list from the path response.
	 */
	final void downloadOrVerify(DownFilePath finalDownFilePath, Game mGame, File file, String path, View v) {
		if (file.exists()) {
			ToastUtil.show(context, R.string.toast_hasfile_check, 0);
			new FileMd5CheckTask(this, file,
					finalDownFilePath, mGame, path, v).execute("");
		} else {
			startDownload(mGame,
					finalDownFilePath.getFileurl(),
					finalDownFilePath.getFilename(),
					finalDownFilePath.getFilesize(), finalDownFilePath.getFilelist(), v);
		}
	}
	
	/**
	 * Records a file that is already present as an installed game, with download id 0 and the
	 * folder taken up to the last slash of path. It writes through a new MyGameDao's
	 * insertIfAbsent rather than through gameDb.
	 */
	void saveExistingFile(Game mGame, File file11, String path) {
		ToastUtil.show(context, R.string.toast_hasfile_isok, 0);
		MyGame myGame = new MyGame();
		myGame.setEmulatorType(mGame.getEmulatorshortname());
		myGame.setDownloadId(0L);
		myGame.setFileName(file11.getName());
		myGame.setFilePath(path.substring(0, path.lastIndexOf("/")));
		myGame.setGameid(mGame.getGameid());
		myGame.setGamename(mGame.getGamename());
		myGame.setIcon(mGame.getIcon());
		myGame.setPackage_name(mGame.getPackage_name());
		myGame.setSize(mGame.getSize());
		myGame.setPlaytime(System.currentTimeMillis());
		myGame.setIsplay(0);
		MyGameDao mDao = new MyGameDao(
				context);
		mDao.insertIfAbsent(myGame);
	}
	
	/**
	 * nextInt(max - min) + min gives values from min up to max - 1, so 10000000 and 99999999 yield
	 * 10000000 to 99999998.
	 */
	private String randomNumber(int min, int max) {
		return String.valueOf(new SecureRandom().nextInt(max - min)
				+ min);
	}

}
