package se.zalrodex.webservices.rest.cartadis.cocad.memory;

/**
 * The declaration order fixes each constant's ordinal, so inserting a value in the middle shifts
 * the ordinals of the ones after it.
 */
public enum LoginType {
	card,    // Card authentication
	card_p,  // Card authentication + Password
	card_n,  // Card authentication + Number
	keypad_u, // Keypad authentication : Username
	keypad_p, // Keypad authentication : Password
	keypad_up, // Keypad authentication : Username + Password
	anb,	// Anonymous user
	none;

	/**
	 * Only the three card variants count as card logins. anb and none return false from all three
	 * helpers.
	 */
	public boolean usesCard() {
		return this == card || this == card_p || this == card_n;
	}
	public boolean showUsername() {
		return this == keypad_u || this == keypad_up;
	}
	/**
	 * keypad_up returns true from both showUsername and showPassword.
	 */
	public boolean showPassword() {
		return this == keypad_p || this == keypad_up;
	}
}
