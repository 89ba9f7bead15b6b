package com.dorvarex.framework.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the framework. */
public class FileHelper {
	/** Copies a raw resource to destPath, making its folders; false when it can't. */
	public static boolean copyResource(Context context, int rawId, String destPath) {
		try {
			File dest = new File(destPath);
			dest.getParentFile().mkdirs();
			InputStream in = context.getResources().openRawResource(rawId);
			try {
				OutputStream out = new FileOutputStream(dest);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
