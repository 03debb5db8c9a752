/*
 * Stand-in for the voucher constants of the maker's companion library, which can't be had. Its one
 * user (VoucherActiveNotificationUtil) reads none of its members, so it stays empty.
 */
package co.uk.gallevan.android.util;

public interface VoucherConstants {
}
