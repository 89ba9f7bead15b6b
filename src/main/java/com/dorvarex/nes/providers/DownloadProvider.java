/*
 * Keeps download rows in a SQLite database and also acts as the client the app uses to reach them
 * through a ContentResolver. A client instance fills only resolver, packageName and baseUri, while
 * the provider instance fills only helper in onCreate. Client calls become insert, update, query
 * and delete on content URIs, which the provider routes through the static matcher; a row URI adds
 * an _id test in front of the caller's selection. Each write notifies observers of the URI, and an
 * insert, or an update that touches status or control, starts DownloadService.
 */
package com.dorvarex.nes.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvarex.nes.providers.downloads.DownloadService;
import com.dorvarex.nes.providers.downloads.DownloadsContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The downloads. Declared in the manifest, it is the ContentProvider that keeps the rows
 * (DownloadsContract); built with a resolver, it is the client that enqueues, lists, pauses,
 * resumes and removes them. Its creation with the app, a new row, or a change of a row's status or
 * control starts DownloadService, which runs the downloads, so those a stopped app left go on.
 */
public class DownloadProvider extends ContentProvider {
    /**
     * ROWS is a table path, ROW adds a numeric id, and HEADERS is that id's request headers.
     * my_downloads and all_downloads map to the same codes, so either base reaches the same rows.
     */
    private static final int ROWS = 1;
    private static final int ROW = 2;
    private static final int HEADERS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        for (String path : new String[] {"my_downloads", "all_downloads"}) {
            MATCHER.addURI(DownloadsContract.AUTHORITY, path, ROWS);
            MATCHER.addURI(DownloadsContract.AUTHORITY, path + "/#", ROW);
            MATCHER.addURI(DownloadsContract.AUTHORITY, path + "/#/headers", HEADERS);
        }
    }

    /**
     * Set only in the provider role, by onCreate; it stays null in a client instance.
     */
    private SQLiteOpenHelper helper;
    /**
     * resolver and packageName are set only by the client constructor, which does not keep the
     * context.
     */
    private ContentResolver resolver;
    private String packageName;
    /**
     * This is the base for enqueue, pause, resume and remove, and setAccessAll switches it.
     * DownloadQueryBuilder.query reads ALL_CONTENT_URI whatever this is set to.
     */
    private Uri baseUri = DownloadsContract.CONTENT_URI;

    public DownloadProvider() {
    }

    public DownloadProvider(Context context, ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    // ---- the client ----

    public void setAccessAll(boolean accessAll) {
        baseUri = accessAll ? DownloadsContract.ALL_CONTENT_URI : DownloadsContract.CONTENT_URI;
    }

    /** Queues a download; its completion is broadcast to this client's package. */
    public long enqueue(DownloadRequest request) {
        // The owning package and the public flag are written into the request's own values, so the
        // request keeps them after this call. The provider returns the row URI, and parseId reads
        // the new id from its last segment.
        request.values.put("notificationpackage", packageName);
        request.values.put("is_public_api", 1);
        return ContentUris.parseId(resolver.insert(baseUri, request.values));
    }

    /** The download list: DOWNLOAD_COLUMNS of the rows the query selects. My and all downloads are the same rows here. */
    public Cursor query(DownloadQueryBuilder query, boolean allDownloads) {
        return query.query(resolver, null, DownloadsContract.DOWNLOAD_COLUMNS);
    }

    /** A download waiting or running stops, and stays stopped until resumed. */
    public void pauseDownload(long id) {
        ContentValues values = new ContentValues();
        // control 1 and status 193 (paused). The where clause touches only rows below 197, so
        // downloaded, installing, done and failed rows keep their status. DownloadThread sees
        // control 1 at its next half-second check and stops.
        values.put("control", 1);
        values.put("status", 193);
        resolver.update(ContentUris.withAppendedId(baseUri, id), values, "status < 197", null);
    }

    /** A paused or failed download goes on from where it stopped. */
    public void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        // Clearing control and setting status 190 (pending) is an update that touches status, so
        // it starts DownloadService, which reads the rows again. The condition admits rows below
        // 197 and failed rows, so a row at 495 goes back to 190 while a row at 200 is left alone.
        values.put("control", 0);
        values.put("status", 190);
        resolver.update(ContentUris.withAppendedId(baseUri, id), values, "status < 197 OR status >= 400", null);
    }

    /** The row goes, and with it the file fetched so far. */
    public void removeDownload(long id) {
        Uri uri = ContentUris.withAppendedId(baseUri, id);
        // The file path is read before the row is deleted, because it cannot be read afterwards. A
        // missing row or an empty cursor leaves data null, and then only the delete runs.
        Cursor c = resolver.query(uri, new String[] {"_data"}, null, null, null);
        String data = c != null && c.moveToFirst() ? c.getString(0) : null;
        if (c != null) {
            c.close();
        }
        resolver.delete(uri, null, null);
        if (data != null) {
            new File(data).delete();
        }
    }

    public static class DownloadQueryBuilder {
        private Integer status;
        private String orderBy = "_id DESC";

        /** Keeps the rows whose status is this screen code (11 queued … 18 installing). */
        public DownloadQueryBuilder setFilterByStatus(int status) {
            this.status = status;
            return this;
        }

        /** direction 1 ascending, 2 descending */
        public DownloadQueryBuilder orderBy(String column, int direction) {
            // Any direction other than 2 gives ascending order. The column is put into ORDER BY as
            // given.
            orderBy = column + (direction == 2 ? " DESC" : " ASC");
            return this;
        }

        /** The rows of these games (all games when null). */
        public Cursor query(ContentResolver resolver, String[] gameIds, String[] projection) {
            List<String> where = new ArrayList<String>();
            List<String> args = new ArrayList<String>();
            // Each filter adds a clause and its bound arguments in the same order. With no filter
            // the selection is empty and every row comes back. The status is bound as text, so
            // CAST turns it back into an integer before it is compared with the screen code that
            // STATUS_CODE computes.
            if (status != null) {
                where.add(DownloadsContract.STATUS_CODE + " = CAST(? AS INTEGER)");
                args.add(String.valueOf(status));
            }
            if (gameIds != null) {
                where.add("gameid IN (" + TextUtils.join(",", Collections.nCopies(gameIds.length, "?")) + ")");
                args.addAll(Arrays.asList(gameIds));
            }
            return resolver.query(DownloadsContract.ALL_CONTENT_URI, projection, TextUtils.join(" AND ", where),
                    args.toArray(new String[0]), orderBy);
        }
    }

    public static class DownloadRequest {
        /**
         * Package-private so that enqueue can add its own columns to these values before the
         * insert.
         */
        final ContentValues values = new ContentValues();

        public DownloadRequest(Uri uri) {
            values.put("uri", uri.toString());
        }

        public void setGameId(String gameId) {
            values.put("gameid", gameId);
        }

        public void setGameName(String gameName) {
            values.put("gamename", gameName);
        }

        /** The file's name in the destination folder. */
        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setIcon(String icon) {
            values.put("icon", icon);
        }

        public void setPackageName(String packageName) {
            values.put("packagename", packageName);
        }

        public void setEmulatorType(String emulatorType) {
            values.put("emulatortype", emulatorType);
        }

        /** The folder the file goes to, a file: URI. */
        public void setDestinationUri(Uri uri) {
            values.put("hint", uri.toString());
        }

        /** The unpacked size the server gives, which the space check counts. */
        public void setFileSize(String fileSize) {
            values.put("onzipsize", fileSize);
        }

        /** The files the archive holds, comma-separated. */
        public void setFileList(String fileList) {
            values.put("filelist", fileList);
        }
    }

    // ---- the provider ----

    @Override
    public boolean onCreate() {
        // Schema version 1 with an empty onUpgrade. The column defaults give a new row status 190
        // (pending), control 0, total_bytes -1 and current_bytes 0 until DownloadThread fills
        // them.
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, no_integrity INTEGER,"
                        + " hint TEXT, _data TEXT, mimetype TEXT, destination INTEGER, visibility INTEGER,"
                        + " control INTEGER DEFAULT 0, status INTEGER DEFAULT 190, numfailed INTEGER DEFAULT 0, method INTEGER,"
                        + " lastmod INTEGER, notificationpackage TEXT, notificationclass TEXT, notificationextras TEXT,"
                        + " cookiedata TEXT, useragent TEXT, referer TEXT, total_bytes INTEGER DEFAULT -1,"
                        + " current_bytes INTEGER DEFAULT 0, etag TEXT, deleted INTEGER DEFAULT 0, is_public_api INTEGER,"
                        + " allowed_network_types INTEGER, allow_roaming INTEGER, bypass_recommended_size_limit INTEGER,"
                        + " changeurlnum INTEGER, title TEXT, gameid TEXT, gamename TEXT, icon TEXT, packagename TEXT,"
                        + " emulatortype TEXT, onzipsize INTEGER, filelist TEXT DEFAULT '', speed INTEGER DEFAULT 0)");
                // Request headers are keyed by download_id, and the HEADERS route reads them.
                db.execSQL("CREATE TABLE request_headers (_id INTEGER PRIMARY KEY AUTOINCREMENT, download_id INTEGER,"
                        + " header TEXT, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        getContext().startService(new Intent(getContext(), DownloadService.class));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        // A headers URI reads request_headers by the id in path segment 1 (base/ID/headers) and
        // uses neither the caller's selection nor the sort order. Any other match reads downloads,
        // filtered by where and whereArgs.
        Cursor c = match == HEADERS
                ? helper.getReadableDatabase().query("request_headers", projection, "download_id = ?",
                        new String[] {uri.getPathSegments().get(1)}, null, null, null)
                : helper.getReadableDatabase().query("downloads", projection, where(match, selection),
                        whereArgs(match, uri, selectionArgs), null, null, sortOrder);
        // The cursor watches its URI, so the notifyChange in changed reaches anyone holding it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every insert stamps lastmod in milliseconds. The URI is not matched here, so any path
        // inserts into downloads, and the returned URI is the given one with the new id appended.
        values.put("lastmod", System.currentTimeMillis());
        long id = helper.getWritableDatabase().insert("downloads", null, values);
        changed(uri, true);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = helper.getWritableDatabase().update("downloads", values, where(match, selection),
                whereArgs(match, uri, selectionArgs));
        // Only an update that matched at least one row and sets status or control starts the
        // service. Progress writes of current_bytes and speed from DownloadThread only notify
        // observers.
        changed(uri, count > 0 && (values.containsKey("status") || values.containsKey("control")));
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = helper.getWritableDatabase().delete("downloads", where(match, selection),
                whereArgs(match, uri, selectionArgs));
        // A delete never starts the service. A thread still running finds its row gone at its next
        // check and deletes the partial file.
        changed(uri, false);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only ROWS counts as a directory; every other URI, including headers and paths that match
        // nothing, reports the item type.
        return MATCHER.match(uri) == ROWS ? "vnd.android.cursor.dir/download" : "vnd.android.cursor.item/download";
    }

    private void changed(Uri uri, boolean startService) {
        getContext().getContentResolver().notifyChange(uri, null);
        if (startService) {
            getContext().startService(new Intent(getContext(), DownloadService.class));
        }
    }

    /**
     * For a row URI the id test comes first, so a selection x becomes _id = ? AND (x), and with no
     * selection only _id = ? is left. Other matches pass the selection through unchanged.
     */
    private static String where(int match, String selection) {
        if (match != ROW) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /**
     * For a row URI the id from the last path segment is put in front of the caller's arguments,
     * so it fills the _id placeholder that where puts first.
     */
    private static String[] whereArgs(int match, Uri uri, String[] args) {
        if (match != ROW) {
            return args;
        }
        List<String> all = new ArrayList<String>();
        all.add(uri.getLastPathSegment());
        if (args != null) {
            all.addAll(Arrays.asList(args));
        }
        return all.toArray(new String[0]);
    }
}
