/*
 * Stand-in for Facebook Account Kit, a sign-in service that is not rebuilt here: its activity asks
 * for a phone number, and the number entered is the account that getCurrentAccount answers.
 */
package com.facebook.accountkit;

public final class AccountKitError {
    private final String message;

    AccountKitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
