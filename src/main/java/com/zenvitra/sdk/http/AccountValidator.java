/*
 * matches must cover the whole string, so 12345678901 passes and a twelfth digit fails.
 */
package com.zenvitra.sdk.http;

/** Account name rules. */
public class AccountValidator {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isValidPhone(String phone) {
		return phone.matches("1\\d{10}");
	}
}
