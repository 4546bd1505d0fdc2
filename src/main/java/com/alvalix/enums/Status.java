/*
 * Two-state flag whose only values are ACTIVE and DISABLE.
 */
package com.alvalix.enums;

public enum Status {
	ACTIVE, DISABLE
}
