/*
 * Parses a registration reply into an AccountRegister and reports it through onSuccess. It then
 * copies the Config_Account preferences XML into the folder that holds
 * StoragePaths.accountConfigPath. An exception from parsing, the callback or the copy goes to
 * onError, so onError can follow an onSuccess already delivered.
 */
package com.dorvarex.nes.sdk.account;

import com.android.volley.Response;
import com.dorvarex.nes.emulator.entity.AccountRegister;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;
import com.dorvarex.nes.sdk.config.FileUtils;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.StoragePaths;

import java.io.File;

class RegisterResponseListener implements Response.Listener {
    final AccountApi accountApi;

    private final AppStoreCallback callback;

    RegisterResponseListener(AccountApi accountApi, AppStoreCallback callback) {
        this.accountApi = accountApi;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        Logger.log("Response", response);
        try {
            JsonParser jsonParser = new JsonParser();
            final AccountRegister accountRegister = JsonParser.fromJson(response, AccountRegister.class);

            callback.onSuccess(accountRegister);

            // The target is the parent folder of accountConfigPath, not that path itself.
            File path = new File(StoragePaths.accountConfigPath).getParentFile();
            if (!path.exists()) {
                // mkdir creates only the last directory level, not any missing parents.
                path.mkdir();//如果文件夹不存在，创建文件夹
            }
            // The source is the XML behind the Config_Account preferences that AccountPrefs
            // writes, given as a relative path.
            FileUtils.copyFile(new File("data/data/com.dorvarex" +
                    ".nes.tvbox/shared_prefs/Config_Account.xml"), path, true);//将账号配置文件复制到该目录下
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
