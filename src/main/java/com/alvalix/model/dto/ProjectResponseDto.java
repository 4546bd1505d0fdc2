/*
 * Describes a project for JSON responses, nesting its client and assigned employees as other
 * response DTOs; both dates are written as day-month-year strings.
 */
package com.alvalix.model.dto;

import com.alvalix.enums.ProjectStatus;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonFormat.Shape;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProjectResponseDto {

	@JsonProperty("project_id")
	private Long projectId;

	@JsonProperty("project_name")
	private String projectName;

	@JsonProperty("project_description")
	private String projectDescription;

	@JsonProperty("project_status")
	private ProjectStatus projectStatus;

	/**
	 * Written as dd-MM-yyyy text instead of a numeric timestamp, so any time of day is dropped.
	 */
	@JsonProperty("project_start_date")
	@JsonFormat(shape = Shape.STRING, pattern = "dd-MM-yyyy")
	private Date projectStartDate;

	@JsonProperty("project_end_date")
	@JsonFormat(shape = Shape.STRING, pattern = "dd-MM-yyyy")
	private Date projectEndDate;

	/**
	 * Starts empty so a no-argument instance serializes employees as an empty array; the all-args
	 * constructor can still pass null.
	 */
	@JsonProperty("employees")
	private Set<EmployeeResponseDto> employees = new HashSet<EmployeeResponseDto>();

	@JsonProperty("client")
	private ClientResponseDto client;
}
