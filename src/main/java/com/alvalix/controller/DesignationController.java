/*
 * Serves designation add, update and list endpoints under /designation; each handler forwards to
 * DesignationService and places the returned DTO or list in a ConnectResponseDto with code 200 and
 * a fixed message. The security chain requires authentication for all three paths.
 */
package com.alvalix.controller;

import com.alvalix.model.DesignationModel;
import com.alvalix.model.dto.ConnectResponseDto;
import com.alvalix.model.dto.DesignationResponseDto;
import com.alvalix.service.DesignationService;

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
 * <h1> Designation Controller </h1>
 */
@RestController
@RequestMapping("/designation")
public class DesignationController {

    /**
     * Field-injected by Spring; the class has no constructor that accepts it.
     */
    @Autowired
    private DesignationService designationService;

    /**
     * Spring adds the missing leading slash, so this maps to /designation/add like the add paths
     * of the other controllers.
     */
    @PostMapping("add")
    public ResponseEntity<ConnectResponseDto> addDesignation(@RequestBody DesignationModel designation) {

        // No @Valid on the body, so bean validation is not triggered before the service call.
        DesignationResponseDto designationResponseDto = designationService.addDesignation(designation);

        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setCode(HttpStatus.OK.value());
        connectResponseDto.setData(designationResponseDto);
        connectResponseDto.setMessage("Designation added successfully");

        return ResponseEntity.ok(connectResponseDto);
    }

    @PutMapping("/update")
    public ResponseEntity<ConnectResponseDto> updateDesignation(@RequestBody DesignationModel designation) {

        // Update takes the same body type as add; the service alone decides which existing
        // designation is changed.
        DesignationResponseDto designationResponseDto = designationService.updateDesignation(designation);

        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setCode(HttpStatus.OK.value());
        connectResponseDto.setData(designationResponseDto);
        connectResponseDto.setMessage("Designation updated successfully");

        return ResponseEntity.ok(connectResponseDto);
    }

    @GetMapping("/get")
    public ResponseEntity<ConnectResponseDto> viewDesignation() {

        // An empty list is returned as-is with the same success message.
        List<DesignationResponseDto> designationResponseDtoList = designationService.getAllDesignations();

        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setCode(HttpStatus.OK.value());
        connectResponseDto.setData(designationResponseDtoList);
        connectResponseDto.setMessage("Designation fetched successfully");

        return ResponseEntity.ok(connectResponseDto);
    }
}
