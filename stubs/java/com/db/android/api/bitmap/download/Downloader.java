/* Stand-in for a piece of the ad SDK (com.db.android.api) that the project does not ship. No ad service is rebuilt: this box never has an ad. */
package com.db.android.api.bitmap.download;

public interface Downloader {
    byte[] download(String url, Object requestParam);
}
