/*
 * The JSON shape of a role, with its permissions reduced to their names.
 */
package com.alvalix.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoleResponseDto {

	@JsonProperty("role_id")
	private Long roleId;

	@JsonProperty("role_name")
	private String roleName;

	/**
	 * Holds names only, such as ["READ", "APPROVE"], and is empty rather than null by default.
	 */
	@JsonProperty("permissions")
	private Set<String> permissions = new HashSet<>();
}
