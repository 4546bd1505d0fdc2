/*
 * Binds the employee_id and email keys of a JSON body to two string fields.
 */
package com.alvalix.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EmployeeModel {

	@JsonProperty(value = "employee_id")
	private String employeeId;

	@JsonProperty(value = "email")
	private String email;
}
