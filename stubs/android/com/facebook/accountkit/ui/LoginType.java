/*
 * Stand-in for Facebook Account Kit, a sign-in service that is not rebuilt here: its activity asks
 * for a phone number, and the number entered is the account that getCurrentAccount answers.
 */
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL,
    PHONE
}
