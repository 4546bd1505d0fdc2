/*
 * Project data in JSON: name, description, status, start and end dates, the client, and assigned
 * employees nested as their own models.
 */
package com.alvalix.model;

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
@NoArgsConstructor
@AllArgsConstructor
public class ProjectModel {

	@JsonProperty(value = "project_id")
	private Long projectId;

	@JsonProperty(value = "project_name")
	private String projectName;

	@JsonProperty(value = "project_description")
	private String projectDescription;

	/**
	 * Read and written by constant name, so only the five ProjectStatus names are accepted.
	 */
	@JsonProperty(value = "project_status")
	private ProjectStatus projectStatus;

	/**
	 * Both project dates travel as dd-MM-yyyy strings, day first.
	 */
	@JsonProperty("project_start_date")
	@JsonFormat(shape = Shape.STRING, pattern = "dd-MM-yyyy")
	private Date projectStartDate;

	@JsonProperty("project_end_date")
	@JsonFormat(shape = Shape.STRING, pattern = "dd-MM-yyyy")
	private Date projectEndDate;
	
	/**
	 * Starts empty, so a body without employees still yields a collection rather than null.
	 */
	@JsonProperty(value = "employees")
	private Set<EmployeeModel>  employees =new HashSet<>();
	
	@JsonProperty(value = "client")
	private ClientModel  client;

}
