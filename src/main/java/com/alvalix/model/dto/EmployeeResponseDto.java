/*
 * The JSON shape of one employee, with the designation, department and roles nested as their own
 * DTOs under snake_case keys.
 */
package com.alvalix.model.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonFormat.Shape;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EmployeeResponseDto {

	@JsonProperty("employee_id")
	private String employeeId;

	@JsonProperty("employee_name")
	private String employeeName;

	@JsonProperty("employee_email")
	private String employeeEmail;

	/**
	 * Written as day-month-year text, so a joining date of 5 January 2026 reads "05-01-2026".
	 */
	@JsonProperty("date_of_joining")
	@JsonFormat(shape = Shape.STRING, pattern = "dd-MM-yyyy")
	private Date dateOfJoining;

	@JsonProperty("designation")
	private DesignationResponseDto designation;

	@JsonProperty("department")
	private DepartmentResponseDto department;

	/**
	 * Defaults to an empty set, so an employee with no roles set serializes as [] instead of null.
	 */
	@JsonProperty("roles")
	private Set<RoleResponseDto> roles = new HashSet<>();
}
