/*
 * JSON shape of a department: id and name under snake_case keys, with Lombok accessors.
 */
package com.alvalix.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class DepartmentModel {

	@JsonProperty(value = "department_id")
	private Long departmentId;

	@JsonProperty(value = "department_name")
	private String departmentName;

}
