/*
 * Holds one download row in memory and decides when it may run. DownloadInfoReader copies the
 * current cursor row into an instance. It also collects request headers from the row's headers
 * sub-URI, plus its cookie and referer. startIfReady uses shouldStart, the pause flag and the game
 * store's running count to either mark the row running in the provider or, on a later call once
 * the status is 192, hand the instance to a DownloadThread through the DownloadService.
 * sendCompletionBroadcast either records the game or sends a completion intent, and retry timing
 * comes from getRetryTime's back-off.
 */
package com.dorvarex.nes.providers.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.dorvarex.nes.emulator.entity.MyGame;
import com.dorvarex.nes.sdk.appstore.AppStoreManager;
import com.dorvarex.nes.sdk.appstore.GameStore;
import com.dorvarex.nes.sdk.appstore.api.AppStoreApi;
import com.dorvarex.nes.sdk.appstore.node.DldItem;
import com.dorvarex.nes.sdk.config.AppStorage;
import com.dorvarex.nes.sdk.config.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 操作：下载
 */
public class DownloadInfo 
{
	/**
	 * Used by sendCompletionBroadcast as the game's file name, and a title containing ".zip" sends
	 * the android type down the store-only branch.
	 */
	public String title;
	//游戏名称
	public String gameName;
	//游戏id
	public String gameId;
	//图标
	public String icon;
	//包名
	public String packageName;
	//模拟器名称
	public String emulatorType;
	//原始文件大小
    public Long onzipSize;
	public String hint;
	public int bypassRecommendedSizeLimit;
	public int changeUrlNum;
	/**
	 * Comma-separated list from the "filelist" column; readFields splits it into fileNames, so
	 * "a.bin,b.cue" gives two entries.
	 */
	public String fileList;
	public String[] fileNames;
	
	/**
	 * Reads {@link DownloadInfo} rows from a downloads cursor.
	 */
	public static class DownloadInfoReader
    {
        /**
         * Not moved by the reader; every read uses the row the caller has positioned the cursor
         * on.
         */
        private Cursor cursor;
        private ContentResolver resolver;
        
        /**
         * Scratch buffers kept across readString calls, so a column can be compared with the
         * previous value without building a new String when nothing changed.
         */
        private CharArrayBuffer oldChars;
        private CharArrayBuffer newChars;
        
        public DownloadInfoReader(ContentResolver resolver, Cursor cursor)
        {
            this.resolver = resolver;
            this.cursor = cursor;
        }
        
        /**
         * Fields are read before headers because readHeaders needs downloadId for the headers URI
         * and cookieData and referer for the extra headers.
         */
        public DownloadInfo create(Context context, DownloadService dispatcher)
        {
            DownloadInfo di = new DownloadInfo(context, dispatcher);
            readFields(di);
            
            readHeaders(di);
            
            return di;
        }
        
        /**
         * Copies the columns of the current cursor row into the given {@link DownloadInfo}.
         */
        public void readFields(DownloadInfo di)
        {
            // Fields are overwritten in place, so one instance can be refreshed from a later row;
            // string columns pass their old value so readString can keep an unchanged string.
            di.downloadId = readLong("_id");
            di.uri = readString(di.uri, "uri");
            di.noIntegrity = (readInt("no_integrity") == 1);
            di.hint = readString(di.hint, "hint");
            di.filePath = readString(di.filePath, "_data");
            di.mimeType = readString(di.mimeType, "mimetype");
            di.destination = readInt("destination");
            di.visibility = readInt("visibility");
            di.status = readInt("status");
            di.numFailed = readInt("numfailed");
            // The mask keeps the low 28 bits of the stored value, e.g. a stored -1 (all bits set)
            // becomes 268435455.
            di.method = readInt("method") & 0xfffffff;
            di.lastMod = readLong("lastmod");
            di.notificationPackage = readString(di.notificationPackage, "notificationpackage");
            di.notificationClass = readString(di.notificationClass, "notificationclass");
            di.notificationExtras = readString(di.notificationExtras, "notificationextras");
            di.cookieData = readString(di.cookieData, "cookiedata");
            di.userAgent = readString(di.userAgent, "useragent");
            di.referer = readString(di.referer, "referer");
            di.totalBytes = readLong("total_bytes");
            di.currentBytes = readLong("current_bytes");
            di.etag = readString(di.etag, "etag");
            di.deleted = (readInt("deleted") == 1);
            // Any non-zero value counts as true here, while no_integrity and deleted need exactly
            // 1.
            di.isPublicApi = readInt("is_public_api") != 0;
            di.allowedNetworkTypes = readInt("allowed_network_types");
            di.allowRoaming = readInt("allow_roaming") != 0;
            di.title = readString(di.title, "title");
            di.gameName = readString(di.gameName, "gamename");
            di.gameId = readString(di.gameId, "gameid");
            di.icon = readString(di.icon, "icon");
            di.packageName = readString(di.packageName, "packagename");
            di.emulatorType = readString(di.emulatorType, "emulatortype");
            di.onzipSize = readLong("onzipsize");
            di.bypassRecommendedSizeLimit = readInt("bypass_recommended_size_limit");
            di.changeUrlNum = readInt("changeurlnum");
            di.fileList = readString(di.fileList, "filelist");
            // split(",") drops trailing empty strings, so "a,b," yields two names.
            di.fileNames = di.fileList.split(",");
            // Only the control assignment is made under the reader's monitor; every other field is
            // written without it.
            synchronized (this)
            {
                di.control = readInt("control");
            }
        }
        
        private void readHeaders(DownloadInfo di)
        {
            // Clearing first makes each call replace the header list rather than append to it.
            di.headers.clear();
            // Headers are queried from the "headers" sub-path of the row's ALL_CONTENT_URI
            // address, e.g. .../<downloadId>/headers.
            Uri headerUri = Uri.withAppendedPath(di.getDownloadsUri(), "headers");
            Cursor headerCursor = resolver.query(headerUri, null, null, null, null);
            try
            {
                int headerIndex = headerCursor.getColumnIndexOrThrow("header");
                int valueIndex = headerCursor.getColumnIndexOrThrow("value");
                
                for (headerCursor.moveToFirst(); !headerCursor.isAfterLast(); headerCursor.moveToNext())
                {
                    String header = headerCursor.getString(headerIndex);
                    String value = headerCursor.getString(valueIndex);
                    addHeader(di, header, value);
                }
            }
            finally
            {
                headerCursor.close();
            }
            
            // Cookie and Referer are added after the stored headers, so they come last in the
            // list.
            if (di.cookieData != null)
            {
                addHeader(di, "Cookie", di.cookieData);
            }
            if (di.referer != null)
            {
                addHeader(di, "Referer", di.referer);
            }
        }

        private void addHeader(DownloadInfo di, String header, String value)
        {
            di.headers.add(Pair.create(header, value));
        }

        /**
         * Reads a string column, reusing the old value when the content is unchanged.
         */
        private String readString(String oldValue, String column)
        {
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent from
            // the cursor.
            int index = cursor.getColumnIndexOrThrow(column);
            // With no previous value the column is read directly, which can also yield null.
            if (oldValue == null)
            {
                return cursor.getString(index);
            }
            else
            {
                if (newChars == null)
                    newChars = new CharArrayBuffer(128);
                
                cursor.copyStringToBuffer(index, newChars);
                
                int length = newChars.sizeCopied;
                // A length difference already proves a change, e.g. old "abc" against new "abcd"
                // returns a new string at once.
                if (length != oldValue.length())
                {
                    return new String(newChars.data, 0, length);
                }
                
                if (oldChars == null || oldChars.sizeCopied < length)
                    oldChars = new CharArrayBuffer(length);
                
                char[] oldArray = oldChars.data;
                char[] newArray = newChars.data;
                
                oldValue.getChars(0, length, oldArray, 0);
                // Compares from the last char backwards; the first mismatch returns a new string,
                // and reaching index 0 returns the old instance unchanged.
                for (int i = length - 1; i >= 0; --i)
                {
                    if (oldArray[i] != newArray[i])
                    {
                        return new String(newArray, 0, length);
                    }
                }
                
                return oldValue;
            }
        }
        
        private Integer readInt(String column)
        {
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        }
        
        private Long readLong(String column)
        {
            return cursor.getLong(cursor.getColumnIndexOrThrow(column));
        }
    }

    /** Database ID */
    public long downloadId;
    /** Uri to be downloaded */
    public String uri;
    /**
     * True only when the no_integrity column holds exactly 1.
     */
    public boolean noIntegrity;
    /** Local path of the downloaded file */
    public String filePath;
    /** MIME type of the downloaded data */
    public String mimeType;
    /** Destination as stored in the "destination" column */
    public int destination;
    /** Visibility as stored in the "visibility" column */
    public int visibility;
    /** Current status as stored in the "status" column */
    public int status;
    /** Number of times that the download manager has failed to download the file */
    public int numFailed;
    /** Retry delay as stored in the "method" column */
    public int method;
    /** Last modification timestamp */
    public long lastMod;
    /** Package that is notified when the download completes */
    public String notificationPackage;
    /** Class that is notified when the download completes */
    public String notificationClass;
    /** Extras passed along with the completion notification */
    public String notificationExtras;
    /** Cookie data for authentication */
    public String cookieData;
    /** User agent as stored in the "useragent" column */
    public String userAgent;
    /** Referer as stored in the "referer" column */
    public String referer;
    /** Total size of the file being download, as found in the Content-Length header */
    public long totalBytes;
    /** Size of the download saved so far */
    public long currentBytes;
    /** ETag as stored in the "etag" column */
    public String etag;
    /** Lets download manager remember which downloads are deleted by user */
    public boolean deleted;
    /**
     * Chooses between the DOWNLOAD_COMPLETE path and the DOWNLOAD_COMPLETED path in
     * sendCompletionBroadcast.
     */
    public boolean isPublicApi;
    public int allowedNetworkTypes;
    public boolean allowRoaming;
    /**
     * A value of 1 pauses the download: shouldStart refuses to start while it is set.
     */
    public int control;
    /** Set while a download thread is working on this download */
    public volatile boolean running;
    
	/**
	 * Filled by DownloadInfoReader.readHeaders and handed out read-only through getHeaders.
	 */
	private List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>(); 
	/**
	 * Reused by every startIfReady call; only its status key is written there.
	 */
	ContentValues values = new ContentValues();
	
	Context context;
    public DownloadService dispatcher;
    public int randomValue;
	private GameStore gameStore ;
    
    private DownloadInfo(Context context, DownloadService dispatcher)
    {
        this.context = context;
        this.dispatcher = dispatcher;
        // nextInt(1001) gives 0 to 1000 inclusive, fixed for the life of this instance, so retries
        // of different downloads land at different times.
        this.randomValue = Randoms.random.nextInt(1001);
        
        // Fetched once here; startIfReady reads its running count and sendCompletionBroadcast
        // reports installs to it.
        gameStore = AppStoreManager.getInstance(this.context).getGameStore();
    }
    
    public Collection<Pair<String, String>> getHeaders()
    {
        // The unmodifiable wrapper is a view, so later readHeaders calls show through to callers
        // holding it.
        return Collections.unmodifiableList(headers);
    }
    
    public void sendCompletionBroadcast()
    {
        // Without a notification package nothing is written or broadcast.
        if (notificationPackage != null)
        {
            Intent intent;
            if (isPublicApi)
            {
                intent = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
                intent.setPackage(notificationPackage);
                intent.putExtra("extra_download_id", downloadId);
                intent.putExtra("extra_download_gamename", gameName);
                
	             // The psp, ps, nds and dc types, and android titles containing ".zip", build no
	             // game record; the intent created above is still broadcast after this branch.
	             if (emulatorType.equalsIgnoreCase("psp")||emulatorType.equalsIgnoreCase("ps")||emulatorType.equalsIgnoreCase("nds")||emulatorType.equalsIgnoreCase("dc")||(emulatorType.equalsIgnoreCase("android")&&title.contains(".zip"))) 
	             {	            	 
	                	// these types only get their row marked and the store notified
	                	ContentValues values = new ContentValues();
						// Sets status 198 on the row at CONTENT_URI with this download's id, then
						// tells the game store the game is installed.
						values.put("status", 198);
						context.getContentResolver().update(DownloadsContract.CONTENT_URI, values,
								"_id = ?",
								new String[] { String.valueOf(downloadId) });

						gameStore.onGameInstalled(gameId);
				 }
	             else
	             {
	                 // Other types build a MyGame record; saving it and deleting the row are left
	                 // to DownloadCompleteCallback once the game-info request answers.
	                 MyGame game = new MyGame();
	                 game.setEmulatorType(emulatorType);
	                 game.setDownloadId(downloadId);
	                 game.setFileName(title);
	                 Logger.debug("DownloadTrace", "mTitle" + title);
	                 Logger.debug("DownloadTrace", "mFilePath" + filePath);
	                 if (filePath != null && !"".equals(filePath))
	                 {
	                     // The game's folder is the stored path up to its last "/", e.g.
	                     // "/sdcard/Roms/nes/a.nes" gives "/sdcard/Roms/nes".
	                     game.setFilePath(filePath.substring(0, filePath.lastIndexOf("/")));
	                 }
	                 else
	                 {
	                     // no stored path: derive the rom folder from the emulator type
	                     if (emulatorType.equals(DldItem.Platform.MAME.name()))
	                     {
	                         // Without a stored path filePath itself is rebuilt under AppStorage's
	                         // root: MAME uses Roms/MAME4all/roms, ARCADE uses Roms/<type>, every
	                         // other type Roms/<type>/<gameId>.
	                         filePath = AppStorage.getRootPath(context) + File.separator + "Roms"
	                                 + File.separator + "MAME4all" + File.separator + "roms";
	                     }
	                     else if (emulatorType.equals(DldItem.Platform.ARCADE.name()))
	                     {
	                         filePath = AppStorage.getRootPath(context) + File.separator + "Roms"
	                                 + File.separator + emulatorType;
	                     }
	                     else
	                     {
	                         filePath = AppStorage.getRootPath(context) + File.separator + "Roms"
	                                 + File.separator + emulatorType + File.separator + gameId;
	                     }
	                     game.setFilePath(filePath);
	                 }
	                 Logger.debug("DownloadTrace", "mFilePath" + filePath);
	                 Logger.debug("DownloadTrace", "mFilePath" + filePath.substring(0, filePath.lastIndexOf("/")));
	                 game.setGameid(gameId);
	                 game.setGamename(gameName);
	                 game.setIcon(icon);
	                 game.setPackage_name(packageName);
	                 // The stored size is the total byte count as text, e.g. 1048576 becomes
	                 // "1048576".
	                 game.setSize(String.valueOf(totalBytes));
	                 game.setPlaytime(System.currentTimeMillis());
	                 game.setIsplay(0);
	                 // Asynchronous: the method returns and the completion intent is broadcast
	                 // before the callback saves the game.
	                 AppStoreApi.getInstance(context).getGameInfo(gameId, new DownloadCompleteCallback(this, game));
	             }
			} 
            else{
                // The non-public path needs an explicit target class; without one it returns
                // without broadcasting.
                if (notificationClass == null) {
                    return;
                }
                intent = new Intent("android.intent.action.DOWNLOAD_COMPLETED");
                intent.setClassName(notificationPackage, notificationClass);
                if (notificationExtras != null)
                    intent.putExtra("notificationextras", notificationExtras);
                intent.setData(getContentUri());
            }
            
            dispatcher.sendBroadcast(intent);
        }
    }
    
    /**
     * Returns -1 for a completed status, the remaining wait for status 194 (clamped at 0), and 0
     * otherwise; e.g. retry time 5000 at now 3000 gives 2000, at now 6000 gives 0.
     */
    long getRetryDelay(long now)
    {
        long delay = 0;
        if (DownloadsContract.isStatusCompleted(status))
        {
            /* do nothing */
            return -1;
        }
        else if (status == 194)
        {
            long remainTime = getRetryTime(now) - now;
            return remainTime > 0 ? remainTime : 0;
        }
        return delay;
    }

    public boolean isCompletedAndVisible()
    {
        return DownloadsContract.isStatusCompleted(status) && visibility == 1;
    }

    /**
     * 获取下一次重试的时间
     */
    public long getRetryTime(long now)
    {
        if (numFailed != 0)
        {
            long resultTime;
            if (method > 0)
            {
                resultTime = lastMod + method;
            }
            else
            {
				resultTime = lastMod + (randomValue + 1000) * 2 * (1 << (numFailed - 1));
            }
           return resultTime;
        }
        return now;
    }

    void onDeleteFlag(boolean flag)
    {
    }
    
    /**
     * Never starts while running or paused. Statuses 0, 190, 191 and 192 start at once, 194 starts
     * once getRetryTime has passed, and 195 and 196 start only when a network is active; any other
     * status waits.
     */
    private boolean shouldStart(long now)
    {
        // control 1 means the download is paused
        if (running || control == 1)
        {
            return false;
        }
        switch (status)
        {
            case 0:
            case 190:
            case 192:
            {
                return true;
            }
            case 191:
            {
                return true;
            }
            case 194:
            {
            	Logger.debug("DownloadTrace", "case Downloads.STATUS_WAITING_TO_RETRY");
                if (getRetryTime(now) <= now)
                {
                    return true;
                }
                break;
            }
            case 195:
            case 196:
            {
                if (getNetworkState() == 1)
                {
                    return true;
                }
                break;
            }
            default:
            {
                break;
            }
        }
        return false;
    }
    
    /**
     * Returns 2 when no network is available, otherwise 1.
     */
    public int getNetworkState()
    {
        // Any type other than -1 counts as connected; with no network the result 2 matches the
        // no-network text in getNetworkErrorMessage.
        Integer result = dispatcher.getActiveNetworkType();
        if (result == -1)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }
    
    /**
     * Maps the codes 2 to 6 to text; getNetworkState produces only 1 and 2, and 1 falls through to
     * the default message.
     */
    public String getNetworkErrorMessage(int networkState)
    {
        switch (networkState)
        {
        case 2:
            return "no network connection available";
        case 3:
            return "download size exceeds limit for mobile network";
        case 4:
            return "download size exceeds recommended limit for mobile network";
        case 5:
            return "download cannot use the current network connection because it is roaming";
        case 6:
            return "download was requested to not use the current network type";
        default:
            return "unknown error with network connectivity";
        }
        
    }

    /**
     * A status other than 192 is first promoted to 192 in memory and the provider, or parked at
     * 190 in memory only; a later call that finds 192 spawns the thread.
     */
    void startIfReady(long now)
    {
    	Logger.debug("DownloadTrace","startIfReady--mStatus"+status);
        if (!shouldStart(now))
        {
            return;
        }
        if (DownloadConfig.DEBUG)
        {
            Logger.verbose("DownloadManager", "Service spawning thread to handle download " + downloadId);
        }
        
        if (running)
        {
            throw new IllegalStateException("Multiple threads on same download");
        }
        // 192: running
        if (status != 192)
        {
        	
            // Allows one running download at a time; with one already counted, this one waits at
            // 190 without touching the provider.
            if (gameStore.getRunningCount() >= 1)
            {
                status = 190;
            }
            else
            {
               
            	Logger.debug("DownloadTrace","Downloads.STATUS_RUNNING"+"mStatus---"+status);
                status = 192;
                values.put("status", status);
                // Writes through getDownloadsUri (ALL_CONTENT_URI), while sendCompletionBroadcast
                // writes through CONTENT_URI.
                context.getContentResolver().update(getDownloadsUri() ,values,null,null);
                Logger.debug("DownloadTrace","startIfReady---Downloads.STATUS_RUNNING");
            }
        }
        else{
        	Logger.debug("DownloadTrace","mStatus---"+status);
            Logger.debug("DownloadTrace","startIfReady---DownloadThread");
        	DownloadThread downloader = new DownloadThread(context, dispatcher, this);
               // running is set before the thread starts, so any later startIfReady sees it and
               // shouldStart returns false.
               running = true;
               dispatcher.startThread(downloader);
         }
       
    }
    
    /**
     * Builds the row's address under CONTENT_URI, e.g. id 42 gives .../42; sent as the intent data
     * on the DOWNLOAD_COMPLETED path.
     */
    public Uri getContentUri()
    {
        return ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, downloadId);
    }

    /**
     * Same id appended to ALL_CONTENT_URI; readHeaders and the status update in startIfReady use
     * this address.
     */
    public Uri getDownloadsUri()
    {
        return ContentUris.withAppendedId(DownloadsContract.ALL_CONTENT_URI, downloadId);
    }

}
