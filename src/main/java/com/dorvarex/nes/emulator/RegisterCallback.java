/*
 * Copies a successful registration's uid, ticket and username into the account preferences and
 * flags the password as modified. Errors are ignored.
 */
package com.dorvarex.nes.emulator;

import com.dorvarex.nes.emulator.entity.AccountRegister;
import com.dorvarex.nes.sdk.account.AccountPrefs;
import com.dorvarex.nes.sdk.appstore.AppStoreCallback;

class RegisterCallback implements AppStoreCallback<AccountRegister, Exception> {

    final Entry activity;
    RegisterCallback(Entry activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(AccountRegister register){
        AccountPrefs ap = new AccountPrefs(activity);
        // Long.valueOf throws NumberFormatException if the uid is not a decimal number, and that
        // happens before any preference is written.
        ap.setUid(Long.valueOf(register.getUid()));
        ap.setPasswordModified(true);
        ap.setTicket(register.getTicket());
        ap.setName(register.getUsername());
    }
    @Override
    public void onError(Exception e) {

    }
}
