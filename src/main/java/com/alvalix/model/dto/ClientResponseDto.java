/*
 * Carries a client's id, name and info as a JSON response body; Lombok generates accessors,
 * equality and both constructors.
 */
package com.alvalix.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClientResponseDto {
	
	@JsonProperty("client_id")
	private Long clientId;
	
	@JsonProperty("client_name")
	private String clientName;
	
	@JsonProperty("client_info")
	private String clientInfo;

}
