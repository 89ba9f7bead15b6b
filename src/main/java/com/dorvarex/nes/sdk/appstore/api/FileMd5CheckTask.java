/*
 * Checks a game file that is already on disk against the server's MD5, then acts on the result.
 * The digest is computed in doInBackground, and onPostExecute receives it on the main thread. On a
 * match, the file is registered as finished without downloading it again. On a mismatch, a fresh
 * download starts with the same path data.
 */
package com.dorvarex.nes.sdk.appstore.api;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;

import com.dorvarex.nes.emulator.entity.DownFilePath;
import com.dorvarex.nes.emulator.entity.Game;
import com.dorvarex.nes.providers.downloads.DownloadsContract;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.Md5Util;
import com.dorvarex.nes.sdk.config.ToastUtil;
import com.dorvarex.nes.tvbox.R;

import java.io.File;

/**
 * This is a raw AsyncTask, so its parameters and result are plain Objects. The execute arguments
 * reach computeMd5 but are not read.
 */
class FileMd5CheckTask extends AsyncTask
{

    final DownloadManager owner;
    private final File file;
    private final DownFilePath path;
    private final Game game;
    private final String filePath;
    private final View view;
    
    FileMd5CheckTask(DownloadManager downManager, File file, DownFilePath downFilePath, Game game, String filePath, View view)
    {
        super();
        owner = downManager;
        this.file = file;
        path = downFilePath;
        this.game = game;
        this.filePath = filePath;
        this.view = view;
    }
    
    protected Object doInBackground(Object aobj[])
    {
        return computeMd5(aobj);
    }
    
    protected void onPostExecute(Object obj)
    {
        handleMd5Result((String)obj);
    }

    protected String computeMd5(Object aobj[])
    {
        // Reading the whole file for the digest is the slow step, which is why it runs off the
        // main thread.
        String s = Md5Util.md5(file);
        Logger.debug("Liushen", (new StringBuilder("web-md5:")).append(path.getFilemd5()).append("phone-md5:").append(s).toString());
        return s;
    }
    
    protected void handleMd5Result(String fileMd5)
    {
        // The comparison ignores case, so hex digests that differ only in letter case still match.
        if (path.getFilemd5().equalsIgnoreCase(fileMd5))
        {
        	ToastUtil.show(owner.context, R.string.toast_hasfile_needzip, 0);
            // These six emulators get a row inserted straight into the downloads provider and are
            // reported installed. Every other emulator goes through saveExistingFile.
            if(game.getEmulatorshortname().equalsIgnoreCase("psp") 
                    || game.getEmulatorshortname().equalsIgnoreCase("ps") 
                    || game.getEmulatorshortname().equalsIgnoreCase("nds") 
                    || game.getEmulatorshortname().equalsIgnoreCase("android")
                    || game.getEmulatorshortname().equalsIgnoreCase("dc") 
                    || game.getEmulatorshortname().equalsIgnoreCase("ons")){
                // The row copies the game's metadata, and _data points at the file that was just
                // verified.
                ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(198));
                values.put("emulatortype", game.getEmulatorshortname());
                values.put("title", file.getName());
                values.put("gameid", game.getGameid());
                values.put("gamename", game.getGamename());
                values.put("packagename", game.getPackage_name());
                values.put("onzipsize", path.getFilesize());
                // total_bytes is the megabyte size turned into bytes; for example, "2" gives
                // "2097152". On this branch the Game object itself keeps its size in megabytes.
                values.put("total_bytes", String.valueOf((int) (Double.parseDouble(game.getSize()) * 1024D * 1024D)));
                values.put("icon", game.getIcon());
                values.put("_data", filePath);
                
                owner.context.getContentResolver().insert(DownloadsContract.CONTENT_URI, values);
                owner.onGameInstalled( game.getGameid() );
                view.setEnabled(true);
            } else {
                // the library holds bytes, the store MB (as DownFilePathCallback converts)
                game.setSize(String.valueOf((int) (Double.parseDouble(game.getSize()) * 1024D * 1024D)));
                // Unlike the provider branch, this one overwrites the Game's size in place before
                // saving.
                owner.saveExistingFile(game, file, filePath);
                view.setEnabled(true);
            }
        } else {
        	ToastUtil.show(owner.context, R.string.toast_hasfile_ischange, 0);
            // A mismatching digest means the local file differs from the server's, so a new
            // download replaces it instead of reusing it.
            owner.startDownload(game, path.getFileurl(), path.getFilename(), path.getFilesize(), path.getFilelist(), view);
        }
        
        
    }
}
