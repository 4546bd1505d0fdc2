/*
 * Creates, updates and lists projects, each tied to an existing client, using the project and
 * client repositories. Both write paths follow the same steps. They validate the incoming model,
 * refuse a name held by another project and resolve the client by id. They then copy the model's
 * fields onto a project entity and save it. Every path returns response DTOs: BeanUtils copies the
 * entity's properties, and a separately copied client DTO is nested inside.
 */
package com.alvalix.service.impl;

import ch.qos.logback.core.util.StringUtil;

import com.alvalix.entity.Client;
import com.alvalix.entity.Project;
import com.alvalix.exception.CustomException;
import com.alvalix.model.ProjectModel;
import com.alvalix.model.dto.ClientResponseDto;
import com.alvalix.model.dto.ProjectResponseDto;
import com.alvalix.repository.ClientRepository;
import com.alvalix.repository.ProjectRepository;
import com.alvalix.service.ProjectService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProjectServiceImpl implements ProjectService {

    @Autowired
    private ProjectRepository projectRepository;

    @Autowired
    private ClientRepository clientRepository;

    /**
     * Add Project
     *
     * @param projectDetails
     * @return projectResponseDto
     */
    @Override
    public ProjectResponseDto addProject(ProjectModel projectDetails) {

        // The checks run left to right, so getClient().getClientId() is reached only after
        // getClient() is known to be non-null; the client id is required because the client is
        // looked up by it below.
        if (Objects.isNull(projectDetails) || StringUtil.isNullOrEmpty(projectDetails.getProjectName())
                || Objects.isNull(projectDetails.getClient())
                || Objects.isNull(projectDetails.getClient().getClientId())) {
            throw new CustomException("Project details are required");
        }

        // Any project the repository returns for this name blocks creation, so project names act
        // as unique keys.
        Project existingProject = projectRepository.findByProjectName(projectDetails.getProjectName());
        if (Objects.nonNull(existingProject)) {
            throw new CustomException("Project already exits with name: " + projectDetails.getProjectName());
        }

        // The client must already exist; this method never creates one.
        Optional<Client> existingClient = clientRepository.findById(projectDetails.getClient().getClientId());
        if (existingClient.isEmpty()) {
            throw new CustomException("client does not exist with id: " + projectDetails.getClient().getClientId());
        }

        Client client = existingClient.get();
        ClientResponseDto clientResponseDto = new ClientResponseDto();
        // The entity is filled field by field rather than copied from the model, so no project id
        // from the request is set here.
        Project project = new Project();
        project.setProjectName(projectDetails.getProjectName());
        project.setProjectStatus(projectDetails.getProjectStatus());
        project.setProjectStartDate(projectDetails.getProjectStartDate());
        project.setProjectEndDate(projectDetails.getProjectEndDate());
        project.setProjectDescription(projectDetails.getProjectDescription());
        project.setClient(client);
        Project savedProject = projectRepository.save(project);
        ProjectResponseDto projectResponseDto = new ProjectResponseDto();
        // Only properties with matching names are copied; the client is copied into its own DTO
        // and set explicitly afterwards, so the response carries a ClientResponseDto instead of
        // the entity.
        BeanUtils.copyProperties(savedProject, projectResponseDto);
        BeanUtils.copyProperties(client, clientResponseDto);
        projectResponseDto.setClient(clientResponseDto);
        return projectResponseDto;

    }

    /**
     * Update Project
     *
     * @param project
     * @return projectResponseDto
     */
    @Override
    public ProjectResponseDto updateProject(ProjectModel project) {

        if (Objects.isNull(project) || StringUtil.isNullOrEmpty(project.getProjectName()) || Objects.isNull(project.getClient()) || Objects.isNull(project.getClient().getClientId())) {
            throw new CustomException("Project details are required");
        }

        Project existingProject = projectRepository.findByProjectName(project.getProjectName());
        // A name match is a conflict only when it belongs to a different project. If project 5
        // keeps its own name, the lookup finds project 5 and the update goes on. If project 7
        // already holds that name, the update is refused.
        if (Objects.nonNull(existingProject) && !Objects.equals(existingProject.getProjectId(), project.getProjectId())) {
            throw new CustomException("Project already exits with name: " + project.getProjectName());
        }

        // A null id gives an empty Optional without calling findById, so it reaches the same "no
        // project" error as an unknown id.
        Optional<Project> projectDetails = Optional.ofNullable(project.getProjectId()).flatMap(projectRepository::findById);
        if (projectDetails.isEmpty()) {
            throw new CustomException("there is no project with the following id " + project.getProjectId());
        }

        Optional<Client> newClient = clientRepository.findById(project.getClient().getClientId());
        if (newClient.isEmpty()) {
            throw new CustomException("client does not exist with id: " + project.getClient().getClientId());
        }

        // The stored entity is changed in place, so any field not set below keeps its stored
        // value.
        Project project1 = projectDetails.get();
        Project savedProject;
        project1.setProjectName(project.getProjectName());
        project1.setProjectStartDate(project.getProjectStartDate());
        project1.setProjectEndDate(project.getProjectEndDate());
        project1.setProjectStatus(project.getProjectStatus());
        project1.setProjectDescription(project.getProjectDescription());

        // If the requested client id equals the stored one, the current client is kept; otherwise
        // the newly loaded client replaces it. Both branches save the same entity.
        if (Objects.equals(newClient.get().getClientId(), project1.getClient().getClientId())) {
            savedProject = projectRepository.save(project1);
        } else {
            Client client = newClient.get();
            project1.setClient(client);
            savedProject = projectRepository.save(project1);
        }
        ProjectResponseDto projectResponseDto = new ProjectResponseDto();
        BeanUtils.copyProperties(savedProject, projectResponseDto);
        ClientResponseDto clientResponseDto = new ClientResponseDto();
        // The nested client comes from the saved entity, so it reflects whichever client the
        // branch above kept.
        BeanUtils.copyProperties(savedProject.getClient(), clientResponseDto);
        projectResponseDto.setClient(clientResponseDto);
        return projectResponseDto;
    }

    /**
     * Get Project Details
     */
    @Override
    public List<ProjectResponseDto> getProjectDetails() {
        // Every project is converted the same way, and an empty table gives an empty list; each
        // project must have a non-null client, because BeanUtils.copyProperties rejects a null
        // source.
        List<Project> projectList = projectRepository.findAll();
        List<ProjectResponseDto> projectResponseDtoList = new ArrayList<>();
        for (Project project : projectList) {
            ProjectResponseDto projectResponseDto = new ProjectResponseDto();
            BeanUtils.copyProperties(project, projectResponseDto);
            ClientResponseDto clientResponseDto = new ClientResponseDto();
            BeanUtils.copyProperties(project.getClient(), clientResponseDto);
            projectResponseDto.setClient(clientResponseDto);
            projectResponseDtoList.add(projectResponseDto);
        }
        return projectResponseDtoList;
    }

}
