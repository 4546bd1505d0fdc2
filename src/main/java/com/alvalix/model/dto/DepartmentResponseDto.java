/*
 * Carries a department's id and name for JSON responses under snake_case keys; Lombok supplies
 * accessors and both constructors.
 */
package com.alvalix.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DepartmentResponseDto {
	
	@JsonProperty("department_id")
	private Long departmentId;
	
	@JsonProperty("department_name")
	private String departmentName;

}
