/*
 * Client data carried in JSON under snake_case keys such as client_id, mapped onto camelCase
 * fields.
 */
package com.alvalix.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClientModel {

	@JsonProperty(value = "client_id")
	private Long clientId;

	@JsonProperty(value = "client_name")
	private String clientName;

	@JsonProperty(value = "client_info")
	private String clientInfo;
	
	
}
