/*
 * Lifecycle states a project can hold; declaration order fixes each ordinal.
 */
package com.alvalix.enums;

public enum ProjectStatus {
	PENDING, ACTIVE, CLOSED, ONGOING, CANCELLED
}
