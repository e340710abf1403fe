/*
 * Returns the first account of type com.google from AccountManager, or that account's name, and
 * gives null when the device has none.
 */
package com.valbefen.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {

	public static Account getGoogleAccount(AccountManager accountManager) {
		final Account[] accounts = accountManager.getAccountsByType("com.google");
		// With several Google accounts, the first one in the returned array is used.
		return accounts.length > 0 ? accounts[0] : null;
	}

	public static String getGoogleAccountName(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		
		Account account = getGoogleAccount(accountManager);
		
		return (account == null) ? null : account.name;
	}
}
