/*
 * Stand-in for Facebook Account Kit, a sign-in service that is not rebuilt here: its activity asks
 * for a phone number, and the number entered is the account that getCurrentAccount answers.
 */
package com.facebook.accountkit;

public final class AccountKit {
    private static Account currentAccount;

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (currentAccount == null) {
            callback.onError(new AccountKitError("no account has signed in"));
        } else {
            callback.onSuccess(currentAccount);
        }
    }

    /** Called by the stand-in's activity when a phone number was entered. */
    public static void signIn(String phoneNumber) {
        currentAccount = new Account(phoneNumber);
    }
}
