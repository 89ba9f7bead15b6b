/*
 * Builds share requests from one image path, a title, a summary and a link, and hands them to two
 * client objects made once in the constructor, or to Android messaging intents. The shareToQQ and
 * shareToQzone paths pack the values into a Bundle and post the mTencent call to a handler,
 * passing one of the two listener fields. The shareWeiXin and shareToFriends paths first require
 * the image file to exist, showing a Toast and sending nothing if it doesn't. They then attach a
 * scaled thumbnail and a time-stamped transaction string to a request passed to api. The SMS paths
 * start an activity for result from the Context they receive, which must be an Activity.
 */
package com.dorvarex.nes.emu.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dorvarex.nes.emu.emuutils.R;
import com.tencent.a.b.e.d;
import com.tencent.a.b.e.e;
import com.tencent.a.b.f.a_2;
import com.tencent.tauth.b_2;

import java.io.File;
import java.util.ArrayList;

public class UserActiveShareUtils {
	
	public Activity mContext;
	public com.tencent.tauth.c mTencent;
	private a_2 api;
	
	/**
	 * The same id string goes to the api factory and to api.a, so the two must change together.
	 */
	public UserActiveShareUtils(Activity context) {
        mContext = context;
        mTencent = com.tencent.tauth.c.a(
                "YOUR_QQ_APP_ID", context);
        api = com.tencent.a.b.f.b_2.a(mContext, "YOUR_WECHAT_APP_ID");
        api.a("YOUR_WECHAT_APP_ID");
    }
    
    /**
     * Default thumbnail edge in pixels, used by shareWeiXin and the two-argument shareToFriends.
     */
    private static final int THUMB_SIZE = 90;
    
    
    /**
     * The url argument is the local image path stored under imageLocalUrl, and packageURL becomes
     * targetUrl.
     */
    public void shareToQQ(String url, String tile, String summary, String packageURL) {
    	Bundle params = new Bundle();
    	params.putString("title",tile);   
    	params.putString("targetUrl",packageURL);  
    	params.putString("summary", summary); 
    	params.putString("imageLocalUrl",url);
    	params.putString("appName",mContext.getString(R.string.share_title_name));
    	params.putInt("req_type", 1);
    	
    	// The mTencent call is posted to ThreadManager's main handler, so it runs after this
    	// method returns, not during it.
    	doShareToQQ(params);
    }
    
    /**
     * Unlike shareToQQ, the image path goes in a one-element list under imageUrl, and no appName
     * is set.
     */
    public void shareToQzone(String url, String tile, String summary, String packageURL) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", tile);
        params.putString("summary", summary);
        params.putString("targetUrl", packageURL);
        ArrayList<String> fileList = new ArrayList<String>();
        fileList.add(url);
        params.putStringArrayList("imageUrl", fileList);
        
        doShareToQzone(params);
    }
    
    /**
     * session is unboxed when req.d_3 is set, so a null session throws NullPointerException.
     */
    public void shareWeiXin(String url, String title,String description, String packageURL, final Boolean session) {
    	File fileIn = new File(url);
    	// A missing file only shows the Toast with the path appended; no request is built or sent.
    	if (!fileIn.exists()){
    		String errString = mContext.getString(R.string.send_img_file_not_exist);
    		Toast.makeText(mContext, errString+" path = " + url, Toast.LENGTH_LONG).show();
    	} else {
    		e webpage = new e();
    		webpage.a = packageURL;
    		d msg = new d(webpage);
    		msg.b = title;
    		msg.c = description;
    		// decodeFile returns null for an unreadable image; the message is then sent without a
    		// thumbnail.
    		Bitmap bmp = BitmapFactory.decodeFile(url);
    		if (bmp != null) {
    			// Scales to 90 by 90 regardless of aspect ratio, so a 1280x720 image is squashed
    			// into a square.
    			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
    			msg.d = Util.bmpToByteArray(thumbBmp, true);
    		}
    		
    		com.tencent.a.b.e.a_2.a_3 req = new com.tencent.a.b.e.a_2.a_3();
    		// Gives "webpage" followed by the current millisecond count.
    		req.a = buildTransaction("webpage");
    		req.c = msg;
    		// 0 shares to a chat session, 1 to the timeline
    		req.d_3 = session ? 0 : 1;
    		// The source bitmap is recycled only after its thumbnail bytes have been taken.
    		if (bmp != null) bmp.recycle();
    		api.a(req);
    	}
    }
    
    
    /**
     * Always sets req.d_3 to 1, the value shareWeiXin uses when session is false.
     */
    public void shareToFriends(String imagePath, String description, int pxW, int pxH) {
    	File file = new File(imagePath);
    	if (!file.exists()){
    		String errString = mContext.getString(R.string.send_img_file_not_exist);
    		Toast.makeText(mContext, errString+" path = " + imagePath, Toast.LENGTH_LONG).show();
    	} else {
        	com.tencent.a.b.e.c imgObj = new com.tencent.a.b.e.c();
        	imgObj.a(imagePath);
        	d msg = new d();
        	msg.e = imgObj;
        	msg.b = description;
        	// The full image is decoded only to make the thumbnail, which is pxW by pxH.
        	Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        	if (bmp != null) {
        		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, pxW, pxH, true);
        		msg.d = Util.bmpToByteArray(thumbBmp, true);
        	}
        	com.tencent.a.b.e.a_2.a_3 req = new com.tencent.a.b.e.a_2.a_3();
            req.a = buildTransaction("img");
            req.c = msg;
            req.d_3 = 1;
            if (bmp != null) bmp.recycle();
            api.a(req);
    	}
    }
    
    public void shareToFriends(String imagePath, String description) {
    	shareToFriends(imagePath, description, THUMB_SIZE, THUMB_SIZE);
    }
    
    
    /**
     * mTencent is public and is checked when the runnable runs; if it is null then, the share is
     * dropped with no callback.
     */
    private void doShareToQQ(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
                public void run() {
                    if (mTencent != null) {
                        mTencent.a(mContext,
                                params, qqShareListener);
                    }
                }
            });
    }
    
    private void doShareToQzone(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
                public void run() {
                    if (mTencent != null) {
                        mTencent.b(mContext,
                                params, qZoneShareListener);
                    }
                }
            });
    }
    
    /**
     * Appends the millisecond clock to type, e.g. "img" at 1234 ms gives "img1234"; a null type
     * gives just "1234". Two calls with the same type in the same millisecond get the same string.
     */
    private String buildTransaction(final String type) {
    	return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    	}
    
    b_2 qqShareListener = new b_2() {
        public void onCancel() {
           
        }
        public void onComplete(Object response) {
          
        }
        public void onError(com.tencent.tauth.d e) {
        	
        }
    };
    
    b_2 qZoneShareListener = new b_2() {
        
        public void onComplete(Object response) {            
            
        }
        public void onError(com.tencent.tauth.d e) {
            
        }
        public void onCancel() {}
    };
    
    /**
     * Opens the "smsto:" URI with no recipient and the title as body. Casting c throws
     * ClassCastException if it is not an Activity.
     */
    public void shareSms(Context c, File shareFile,String title, int requestCode) {
		 Uri uri = Uri.parse("smsto:");
		 Intent intent =new Intent("android.intent.action.VIEW",uri);
		 intent.putExtra("sms_body", title);
		 ((Activity) c).startActivityForResult(intent, requestCode);
	}
    
    public void shareColorSms(Context c, File shareFile,String title ,String content, int requestCode) {
        Intent share_intent = new Intent();
        share_intent.setAction("android.intent.action.SEND");
        
        share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
        
        share_intent.putExtra("subject", title);   
        share_intent.putExtra("sms_body", content);  
        share_intent.setType("image/*");

        // The target component is named explicitly, so startActivityForResult throws
        // ActivityNotFoundException on a device without that messaging activity.
        share_intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
        ((Activity) c).startActivityForResult(share_intent, requestCode);      
    }
}
