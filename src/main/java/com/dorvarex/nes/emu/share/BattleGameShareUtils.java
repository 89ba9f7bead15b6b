/*
 * Prepares share requests for a local image file and hands them to the two clients the constructor
 * builds from the Activity: mTencent takes Bundle-based QQ and Qzone shares, and api takes WeChat
 * request objects. The QQ and Qzone methods fill a fresh Bundle with a title, summary, target URL
 * and image path, then doShareToQQ or doShareToQzone post the call to the main-thread handler with
 * one of the two listener fields. The WeChat methods first check that the file exists, decode it
 * into a small scaled thumbnail, fill a message object and pass a request tagged by
 * buildTransaction to api. Overloads differ in how the target URL is built from brandId and a
 * second id, and in which title they use. compressBmpToFile, calculateInSampleSize and
 * getLoacalBitmap are static helpers that shrink a bitmap into a JPEG file or load a subsampled
 * one.
 */
package com.dorvarex.nes.emu.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.dorvarex.nes.emu.emuutils.R;
import com.zenvidex.sdk.utils.LogUtil;
import com.tencent.a.b.e.d;
import com.tencent.a.b.e.e;
import com.tencent.a.b.f.a_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Each instance holds one Activity and two clients, so it needs a live Activity: every share reads
 * strings, shows toasts or passes mContext to a client call.
 */
public class BattleGameShareUtils {

    /**
     * Square edge in pixels for web-page thumbnails; all three shareWeiXinWebView overloads scale
     * to 50 by 50 whatever the source aspect ratio.
     */
    private static final int THUMB_SIZE = 50;
    /**
     * A 90 by 60 (3:2) frame, used for the thumbnails of the image shares shareToWeiXin and
     * shareToFriends.
     */
    private static final int THUMB_SIZE_FBA_WIDTH = 90;
    private static final int THUMB_SIZE_FBA_HEIGHT = 60;
    public Activity mContext;
    public com.tencent.tauth.c mTencent;
    private a_2 api;  //微信

    /**
     * Both clients are created here; the same id string goes to the factory that builds api and
     * then again to api.a, which needs api already assigned.
     */
    public BattleGameShareUtils(Activity context) {
        mContext = context;
        mTencent = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", context); //QQ
        api = com.tencent.a.b.f.b_2.a(mContext, "YOUR_WECHAT_APP_ID"); //初始化微信
        api.a("YOUR_WECHAT_APP_ID");
    }

    /**
     * Shares to the home-page target URL; the title argument is not read, and the game-name string
     * resource is used instead. sharepath must be non-null, since toString is called on it.
     */
    public void shareToQQ(String sharepath, String summary, String title) {
        final Bundle params = new Bundle();
        params.putString("title", mContext.getString(R.string.share_game_name));
        params.putString("targetUrl", "http://www.game-share.example/");
        params.putString("summary", summary);
        params.putString("imageLocalUrl", sharepath.toString());
        params.putString("appName", mContext.getString(R.string.share_title_name));
        params.putInt("req_type", 1);
        doShareToQQ(params);
    }



    /**
     * The target URL appends brandId and maxVersion joined by a hyphen, e.g. brandId 12 and
     * maxVersion "3" give share/12-3; a null brandId is written as the text null. title is not
     * read here either.
     */
    public void shareToQQ(String sharepath, String summary, String title,Long brandId,String maxVersion) {
        final Bundle params = new Bundle();
        params.putString("title", mContext.getString(R.string.share_game_name));
        params.putString("targetUrl", "http://www.game-share.example/share/"+brandId+"-"+maxVersion);
        params.putString("summary", summary);
        params.putString("imageLocalUrl", sharepath.toString());
        params.putString("appName", mContext.getString(R.string.share_title_name));
        params.putInt("req_type", 1);
        doShareToQQ(params);
    }

    /**
     * Unlike the Long overload, this one uses the caller's title and builds the URL as brandId, a
     * slash, then f_ and maxVersion, e.g. "ab" and "7" give share/ab/f_7.
     */
    public void shareToQQ(String sharepath, String summary, String title,String brandId,String maxVersion) {
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", "http://www.game-share.example/share/"+brandId+"/f_"+maxVersion);
        params.putString("summary", summary);
        params.putString("imageLocalUrl", sharepath.toString());
        params.putString("appName", mContext.getString(R.string.share_title_name));
        params.putInt("req_type", 1);
        doShareToQQ(params);
    }

    /**
     * Puts the image path in a one-element list under imageUrl rather than a single imageLocalUrl
     * string; title is not read, and the game-name resource is used.
     */
    public void shareToQzone(String sharepath, String summary, String title) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//类型
        params.putString("title", mContext.getString(R.string.share_game_name)); // 标题
        params.putString("summary", summary);
        params.putString("targetUrl", "http://www.game-share.example/");
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(sharepath);
        params.putStringArrayList("imageUrl", imageUrls);
        doShareToQzone(params);
    }

    /**
     * Uses the same hyphen-joined URL as the matching shareToQQ overload.
     */
    public void shareToQzone(String sharepath, String summary, String title , Long brandId, String maxVersion) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//类型
        params.putString("title", mContext.getString(R.string.share_game_name)); // 标题
        params.putString("summary", summary);
        params.putString("targetUrl", "http://www.game-share.example/share/"+brandId+"-"+maxVersion);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(sharepath);
        params.putStringArrayList("imageUrl", imageUrls);
        doShareToQzone(params);
    }

    /**
     * Uses the caller's title; fileId forms the same f_ suffix that maxVersion forms in shareToQQ.
     */
    public void shareToQzone(String sharepath, String summary, String title ,String brandId, String fileId) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);//类型
        params.putString("title", title); // 标题
        params.putString("summary", summary);
        params.putString("targetUrl", "http://www.game-share.example/share/"+brandId+"/f_"+fileId);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(sharepath);
        params.putStringArrayList("imageUrl", imageUrls);
        doShareToQzone(params);
    }

    /**
     * Passed with every QQ share from doShareToQQ.
     */
    com.tencent.tauth.b_2 qqShareListener = new com.tencent.tauth.b_2() {
        @Override
        public void onComplete(Object obj) {

        }

        @Override
        public void onError(com.tencent.tauth.d uiError) {

        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Passed with every Qzone share from doShareToQzone.
     */
    com.tencent.tauth.b_2 qZoneShareListener = new com.tencent.tauth.b_2() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(com.tencent.tauth.d arg0) {
        }

        @Override
        public void onComplete(Object arg0) {
        }

    };

    /**
     * 压缩文件
     *
     * @param bitmap 文件位图
     */
    public static String compressBmpToFile(Bitmap bitmap, File file) {
        // Starts at JPEG quality 80 and lowers it by 10 while the output exceeds 30 KB in whole
        // kilobytes (31744 bytes or more), stopping at quality 0. For example, 45 KB at 80, 35 KB
        // at 70 and 28 KB at 60 ends at 60, and that last encoding is written to file.
        int options = 80;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        while (baos.toByteArray().length/1024 > 30 && options > 0) {
            // Clears the previous attempt so the buffer holds only the newest encoding.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream fos = null;
        // Write errors are only printed; the absolute path is returned even if the file was not
        // written.
        try {
            fos = new FileOutputStream(file);
            byte[] b = baos.toByteArray();
            fos.write(b);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Picks the smallest divisor, stepping by one, that brings the width to reqWidth or less, then
     * keeps raising it until the height also fits. For a 400x300 source and a 90x60 target, 400/4
     * is 100 and 400/5 is 80, giving 5; 300/5 is 60, not above 60, so the result is 5.
     */
    public static int calculateInSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight){
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        while(width/inSampleSize > reqWidth){
            inSampleSize++;
        }
        while(height/inSampleSize > reqHeight) {
            inSampleSize ++;
        }
        return inSampleSize ;
    }

    /**
     * 加载本地图片
     *
     * @param url 文件名
     * @return Bitmap bitmap
     */
    public static Bitmap getLoacalBitmap(String url, int width, int height) {
        Bitmap bitmap = null;

        // Returns null for a null or empty path, a missing file, a failed decode or a caught
        // exception.
        if (url == null || "".equals(url)) return bitmap;

        File file = new File(url);
        if (!file.exists()) return bitmap;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes bounds only, filling outWidth and outHeight without
            // allocating pixels, which calculateInSampleSize reads.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            // The second pass must clear inJustDecodeBounds, or decodeFile would again return no
            // bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(url, options);
        } catch (Exception e) {
            LogUtil.i("sharetag", "Exception" + e.getMessage() + e.toString());
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 网页分享
     *
     * @param sharePath 缩略图路径
     * @param desc 描述
     * @param title 标题
     * @param sendToSession 是否发送到会话
     */
    public void shareWeiXinWebView(String sharePath, String desc, String title, Boolean sendToSession) {
        // When the file is missing, only a long toast with the path is shown and nothing is sent;
        // sharePath must be non-null.
        File file = new File(sharePath);
        if (!file.exists()) {
            String tip = mContext.getString(R.string.send_img_file_not_exist);
            Toast.makeText(mContext, tip + " path = " + sharePath, Toast.LENGTH_LONG).show();
        } else {
            e webpage = new e();
            webpage.a = "http://www.game-share.example/";

            d msg = new d(webpage);
            msg.b = title;
            msg.c = desc;
            // The full image is decoded only to build the 50 by 50 thumbnail; if decoding fails,
            // the message goes out without one.
            Bitmap bmp = BitmapFactory.decodeFile(sharePath);
            if (bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                msg.d = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
            }

            com.tencent.a.b.e.a_2.a_3 req = new com.tencent.a.b.e.a_2.a_3();
            // The tag is webpage followed by the current time in milliseconds; see
            // buildTransaction.
            req.a = buildTransaction("webpage");
            req.c = msg;
            // Gives 0 when sendToSession is true and 1 otherwise; shareToWeiXin always uses 0 and
            // shareToFriends always 1. sendToSession must be non-null, since it is unboxed here.
            req.d_3 = sendToSession ? 0 : 1;
            api.a(req);
        }
    }
    /**
     * title is not read: b gets the game-name resource and is replaced by desc when sendToSession
     * is false, so in that case b and c both hold desc.
     */
    public void shareWeiXinWebView(String sharePath, String desc, String title, Boolean sendToSession,Long brandId,String maxVersion) {
        File file = new File(sharePath);
        if (!file.exists()) {
            String tip = mContext.getString(R.string.send_img_file_not_exist);
            Toast.makeText(mContext, tip + " path = " + sharePath, Toast.LENGTH_LONG).show();
        } else {
            e webpage = new e();
            // Same hyphen-joined URL as the Long shareToQQ overload.
            webpage.a = "http://www.game-share.example/share/"+brandId+"-"+maxVersion;
            d msg = new d(webpage);
            msg.b = mContext.getString(R.string.share_game_name);
            if (sendToSession == false){
                msg.b = desc;
            }
            msg.c = desc;
            Bitmap bmp = BitmapFactory.decodeFile(sharePath);
            if (bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                msg.d = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
            }

            com.tencent.a.b.e.a_2.a_3 req = new com.tencent.a.b.e.a_2.a_3();
            req.a = buildTransaction("webpage");
            req.c = msg;
            req.d_3 = sendToSession ? 0 : 1;
            api.a(req);
        }
    }
    /**
     * Same flow as the first overload, with the slash-and-f_ URL form and the caller's title.
     */
    public void shareWeiXinWebView(String sharePath, String desc, String title, Boolean sendToSession,String brandId, String maxVersion) {
        File file = new File(sharePath);
        if (!file.exists()) {
            String tip = mContext.getString(R.string.send_img_file_not_exist);
            Toast.makeText(mContext, tip + " path = " + sharePath, Toast.LENGTH_LONG).show();
        } else {
            e webpage = new e();
            webpage.a = "http://www.game-share.example/share/"+brandId+"/f_"+maxVersion;

            d msg = new d(webpage);
            msg.b = title;
            msg.c = desc;
            Bitmap bmp = BitmapFactory.decodeFile(sharePath);
            if (bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                bmp.recycle();
                msg.d = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
            }

            com.tencent.a.b.e.a_2.a_3 req = new com.tencent.a.b.e.a_2.a_3();
            req.a = buildTransaction("webpage");
            req.c = msg;
            req.d_3 = sendToSession ? 0 : 1;
            api.a(req);
        }
    }


    /**
     * 分享到微信会话
     */
    public void shareToWeiXin(String sharepath, String title) {
        // Unlike shareToFriends, this stops with the same toast when the file exists but cannot be
        // decoded, so the image message is only sent with a decoded bitmap.
        File file = new File(sharepath);
        if (!file.exists()) {
            String tip = mContext.getString(R.string.send_img_file_not_exist);
            Toast.makeText(mContext, tip + " path = " + sharepath, Toast.LENGTH_LONG).show();
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(sharepath);
            if (bitmap == null) {
                String tip = mContext.getString(R.string.send_img_file_not_exist);
                Toast.makeText(mContext, tip + " path = " + sharepath, Toast.LENGTH_LONG).show();
                return;
            }
            LogUtil.i("sharetag","sharepath----------" + sharepath);
            // The image object is built from the decoded bitmap here, while shareToFriends builds
            // it from the path.
            com.tencent.a.b.e.c img = new com.tencent.a.b.e.c(bitmap);
            d msg = new d();
            msg.b = title;
            msg.e = img;

            //create a new scaled bitmap with specific size(for thumbnail)
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE_FBA_WIDTH, THUMB_SIZE_FBA_HEIGHT, true);
            bitmap.recycle();
            msg.d = Util.bmpToByteArray(bmp, true);  // 设置缩略图

            com.tencent.a.b.e.a_2.a_3 req = new com.tencent.a.b.e.a_2.a_3();
            req.a = buildTransaction("img");
            req.c = msg;
            // Fixed at 0, the value the web-page overloads use when sendToSession is true.
            req.d_3 = 0;
            api.a(req);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToFriends(String sharepath, String title) {
        File file = new File(sharepath);
        if (!file.exists()) {
            String tip = mContext.getString(R.string.send_img_file_not_exist);
            Toast.makeText(mContext, tip + " path = " + sharepath, Toast.LENGTH_LONG).show();
        } else {
            com.tencent.a.b.e.c imagesender = new com.tencent.a.b.e.c();
            // The path, not a decoded bitmap, is given to the image object, so a file that fails
            // to decode is still sent, just without a thumbnail.
            imagesender.a(sharepath);

            d msg = new d();
            msg.e = imagesender;
            msg.b = title;

            Bitmap bitmap = BitmapFactory.decodeFile(sharepath);
            //create a new scaled bitmap with specific size(for thumbnail)
            if (bitmap != null) {
                Bitmap bmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE_FBA_WIDTH, THUMB_SIZE_FBA_HEIGHT, true);
                bitmap.recycle();
                msg.d = Util.bmpToByteArray(bmp, true);  // 设置缩略图
            }

            com.tencent.a.b.e.a_2.a_3 req = new com.tencent.a.b.e.a_2.a_3();
            req.a = buildTransaction("img");
            req.c = msg;
            // Fixed at 1, the value the web-page overloads use when sendToSession is false.
            req.d_3 = 1;

            api.a(req);
        }
    }

    /**
     * The Bundle is read later on the main thread, so callers must not change it after this call;
     * each shareToQQ overload builds a fresh one. If mTencent is null, the share is dropped
     * without notice.
     */
    private void doShareToQQ(final Bundle params) {
        // QQ分享在主线程执行
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.a(mContext, params, qqShareListener);
                }
            }
        });
    }

    /**
     * Same posting pattern as doShareToQQ, but calls mTencent.b with the Qzone listener.
     */
    private void doShareToQzone(final Bundle params) {
        // QZone分享在主线程执行
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.b(mContext, params, qZoneShareListener);
                }
            }
        });
    }

    /**
     * The tag is the type prefix plus System.currentTimeMillis, e.g. img followed by the
     * millisecond count. Two calls with the same type in the same millisecond give equal tags, and
     * a null type yields the bare number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System
                .currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
