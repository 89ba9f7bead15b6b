package qualeren.sharep.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;

import net.qualeren.sdk.FileUtil;
import net.qualeren.sdk.PathUtil;
import qualeren.sharep.download.DownloadDialog;
import qualeren.sharep.download.DownloadTask;
import qualeren.sharep.util.Storage;

/**
 * Asks the update server whether a newer addon than the installed one exists for this game
 * ("?gameid=&version=", answered with JSON {"version", "url"}), and if so downloads it in place
 * of the installed archive: silently, or with the download dialog. Listeners hear nothing when
 * the addon is up to date.
 */
public class UpdateChecker {

    private static final String TAG = UpdateChecker.class.getName();

    private Context context;

    private String url;

    private boolean silent;

    private int gameId;

    private UpdateListener listener;

    public interface UpdateListener {

        void onUpdateOk(boolean silent);

        void onUpdateError(int err);
    }

    public UpdateChecker(Context context, String url, boolean silent, int gameId) {
        this.context = context;
        this.url = url;
        this.silent = silent;
        this.gameId = gameId;
    }

    public void start(UpdateListener listener) {
        this.listener = listener;
        final String reply = Storage.resolvePath(context, "shareplus/update.json");
        final int version = installedVersion();
        new DownloadTask(new DownloadTask.ResultListener() {
            @Override
            public void onResult(int result) {
                JSONObject json = FileUtil.readJsonFile(reply);
                if (result != 1 || json == null) {
                    listener.onUpdateError(result != 1 ? result : -3);
                } else if (json.optInt("version") > version) {
                    download(json.optString("url"));
                } else {
                    Log.d(TAG, "addon is up to date: " + version);
                }
            }
        }, null).execute(new String[]{url + "?gameid=" + gameId + "&version=" + version, reply});
    }

    private String archivePath() {
        return FileUtil.getDirPath(context, PathUtil.addonPath(".apk"), 0);
    }

    private int installedVersion() {
        PackageInfo info = FileUtil.fileExists(archivePath()) ? context.getPackageManager().getPackageArchiveInfo(archivePath(), 0) : null;
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Downloads beside the archive and replaces it only with a whole, valid package.
     */
    private void download(String addonUrl) {
        final File tmp = new File(archivePath() + ".tmp");
        new DownloadTask(new DownloadTask.ResultListener() {
            @Override
            public void onResult(int result) {
                if (result == 1 && context.getPackageManager().getPackageArchiveInfo(tmp.getPath(), 0) != null && tmp.renameTo(new File(archivePath()))) {
                    listener.onUpdateOk(silent);
                } else {
                    tmp.delete();
                    listener.onUpdateError(result == 1 ? -3 : result);
                }
            }
        }, silent ? null : new DownloadDialog(context)).execute(new String[]{addonUrl, tmp.getPath()});
    }
}
