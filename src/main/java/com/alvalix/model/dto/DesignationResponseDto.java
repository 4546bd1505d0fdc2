/*
 * Holds a designation id and name for JSON; with only a no-argument constructor, callers fill it
 * through setters.
 */
package com.alvalix.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DesignationResponseDto {
	
	@JsonProperty("designation_id")
	private Long designationId;
	
	@JsonProperty("designation_name")
	private String designationName;

}
