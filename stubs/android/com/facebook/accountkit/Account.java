/*
 * Stand-in for Facebook Account Kit, a sign-in service that is not rebuilt here: its activity asks
 * for a phone number, and the number entered is the account that getCurrentAccount answers.
 */
package com.facebook.accountkit;

public final class Account {
    private final String phoneNumber;

    Account(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
