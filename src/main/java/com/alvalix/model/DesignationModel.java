/*
 * JSON shape of a designation, with id and name under snake_case keys.
 */
package com.alvalix.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class DesignationModel {

	@JsonProperty(value = "designation_id")
	private Long designationId;

	/**
	 * Validation rejects a null, empty or whitespace-only name.
	 */
	@JsonProperty(value = "designation_name")
	@NotBlank(message = "Designation name is required")
	private String designationName;

	

}
