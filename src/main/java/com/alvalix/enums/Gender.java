/*
 * Fixed gender choices, with OTHER covering values outside the first two.
 */
package com.alvalix.enums;

public enum Gender {
	MALE, FEMALE, OTHER
}
