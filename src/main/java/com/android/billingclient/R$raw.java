/*
 * Holds the integer ids of two raw resources as constants, and the private constructor stops any
 * instance from being made.
 */
package com.android.billingclient;

public final class R$raw {
    public static final int com_android_billingclient_heterodyne_info = 2131886099;
    public static final int com_android_billingclient_registration_info = 2131886100;

    private R$raw() {
    }
}
