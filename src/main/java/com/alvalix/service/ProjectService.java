/*
 * Declares project operations: add a project, update one from the same model type, and list all
 * projects as response DTOs.
 */
package com.alvalix.service;

import com.alvalix.model.ProjectModel;
import com.alvalix.model.dto.ProjectResponseDto;

import java.util.List;

public interface ProjectService {
    ProjectResponseDto addProject(ProjectModel projectModel);

    ProjectResponseDto updateProject(ProjectModel projectDetails);

    List<ProjectResponseDto> getProjectDetails();
}
