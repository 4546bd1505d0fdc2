/*
 * Provides project add, update and list endpoints under /project; each passes its input to
 * ProjectService and returns the outcome in a ConnectResponseDto carrying code 200 and a success
 * message. All three paths require authentication under the security chain.
 */
package com.alvalix.controller;

import com.alvalix.model.ProjectModel;
import com.alvalix.model.dto.ConnectResponseDto;
import com.alvalix.model.dto.ProjectResponseDto;
import com.alvalix.service.ProjectService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <h1> Project Controller </h1>
 */
@RestController
@RequestMapping("/project")
public class ProjectController {
    /**
     * Set by Spring field injection when the controller bean is created.
     */
    @Autowired
    private ProjectService projectService;

    @PostMapping("/add")
    public ResponseEntity<ConnectResponseDto> addProject(@RequestBody ProjectModel project) {
        ProjectResponseDto projectResponseDto = projectService.addProject(project);

        ConnectResponseDto response = new ConnectResponseDto();
        response.setData(projectResponseDto);
        response.setMessage("Project added successfully");
        response.setCode(HttpStatus.OK.value());

        return ResponseEntity.ok(response);
    }

    @PutMapping("/update")
    public ResponseEntity<ConnectResponseDto> updateProject(@RequestBody ProjectModel project) {
        // If the service throws, the exception propagates and this success envelope is never
        // built.
        ProjectResponseDto projectResponseDto = projectService.updateProject(project);

        ConnectResponseDto response = new ConnectResponseDto();
        response.setData(projectResponseDto);
        response.setMessage("Project updated successfully");
        response.setCode(HttpStatus.OK.value());

        return ResponseEntity.ok(response);
    }

    @GetMapping("/get")
    public ResponseEntity<ConnectResponseDto> viewProject() {
        // Returns every project the service yields, unpaged; an empty list still reports success.
        List<ProjectResponseDto> projectResponseDtoList = projectService.getProjectDetails();

        ConnectResponseDto response = new ConnectResponseDto();
        response.setData(projectResponseDtoList);
        response.setMessage("Project details retrieved successfully");
        // Mirrors the 200 HTTP status of ResponseEntity.ok.
        response.setCode(HttpStatus.OK.value());

        return ResponseEntity.ok(response);
    }
}
