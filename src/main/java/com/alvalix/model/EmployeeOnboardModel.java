/*
 * Request body for onboarding an employee: name, email and joining date, plus department,
 * designation and roles given as numeric ids, with validation rules on name and email.
 */
package com.alvalix.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonFormat.Shape;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class EmployeeOnboardModel {

	@JsonProperty(value = "employee_id")
	private String employeeId;

	@JsonProperty(value = "employee_name")
	@NotBlank(message = "Employee name is required")
	private String employeeName;

	@JsonProperty(value = "email")
	@Email(message = "Invalid email format")
    @NotBlank(message = "Email is required")
	private String email;
	
	@JsonProperty(value = "designation_id")
	private Long designationId;

	@JsonProperty(value = "department_id")
	private Long departmentId;


	/**
	 * Starts empty so a JSON body without role_list gives no null; a set also drops repeated role
	 * ids.
	 */
	@JsonProperty(value = "role_list")
	private Set<Long> roleList=new HashSet<>();


	/**
	 * Read and written as a dd-MM-yyyy string, day first, then month, then four-digit year.
	 */
	@JsonProperty("date_of_joining")
	@JsonFormat(shape = Shape.STRING, pattern = "dd-MM-yyyy")
	private Date dateOfJoining;
	

	

}
