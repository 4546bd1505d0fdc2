/*
 * Fixed set of employment categories an employee can be given.
 */
package com.alvalix.enums;

public enum EmployeeType {
	INTERN, FULL_TIME, FREELANCER
}
