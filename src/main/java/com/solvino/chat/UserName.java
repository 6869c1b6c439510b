/*
 * Builds a short user name from the part before "@" in the first Google account on the device, or
 * returns the fixed "SolviNo" when there is no account.
 */
package com.solvino.chat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class UserName {
	public String getUsername(Context ctx) {
		AccountManager mgr = AccountManager.get(ctx);
		Account[] accts = mgr.getAccountsByType("com.google");
		String strEmail = "SolviNo";
		List<String> possibleEmails = new LinkedList<String>();
		for (Account account : accts) {
			Log.i("Account Names", account.name + " "
					+ account.name.indexOf("@"));
			possibleEmails.add(account.name);
		}
		if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
			String[] parts = possibleEmails.get(0).split("@");

			if (parts.length > 0 && parts[0] != null) {
				Log.i("Account Name Used for Scores:", parts[0]);
				strEmail = parts[0];
				return strEmail;
			} else {
				return strEmail;
			}
		} else {
			return strEmail;
		}
	}
}
