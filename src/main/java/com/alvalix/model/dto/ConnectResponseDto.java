package com.alvalix.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The envelope of every controller's answer; data holds one DTO or a list of them.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ConnectResponseDto {

	@JsonProperty("code")
	private int code;

	@JsonProperty("message")
	private String message;

	@JsonProperty("data")
	private Object data;
}
