/*
 * Handles department add, update and list requests under /department, each delegating to
 * DepartmentService and returning its result inside a ConnectResponseDto whose code is 200 and
 * whose message names the action. Requests need an authenticated caller because none of these
 * paths is permitted without one.
 */
package com.alvalix.controller;

import com.alvalix.model.DepartmentModel;
import com.alvalix.model.dto.ConnectResponseDto;
import com.alvalix.model.dto.DepartmentResponseDto;
import com.alvalix.service.DepartmentService;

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
 * <h1> Department Controller </h1>
 */
@RestController
@RequestMapping("/department")
public class DepartmentController {

    /**
     * Injected into the field by Spring after construction.
     */
    @Autowired
    private DepartmentService departmentService;

    @PostMapping("/add")
    public ResponseEntity<ConnectResponseDto> addDepartment(@RequestBody DepartmentModel department) {

        DepartmentResponseDto departmentResponseDto = departmentService.addDepartment(department);

        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setCode(HttpStatus.OK.value());
        connectResponseDto.setData(departmentResponseDto);
        connectResponseDto.setMessage("Department added successfully");

        return ResponseEntity.ok(connectResponseDto);
    }

    @PutMapping("/update")
    public ResponseEntity<ConnectResponseDto> updateDepartment(@RequestBody DepartmentModel department) {

        // The service decides how the record to change is identified; nothing here reads an id or
        // path variable.
        DepartmentResponseDto departmentResponseDto = departmentService.updateDepartment(department);

        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setCode(HttpStatus.OK.value());
        connectResponseDto.setData(departmentResponseDto);
        connectResponseDto.setMessage("Department updated successfully");

        // Status 200 is returned only when the service returns normally; a thrown exception
        // bypasses this wrapper.
        return ResponseEntity.ok(connectResponseDto);
    }

    @GetMapping("/get")
    public ResponseEntity<ConnectResponseDto> viewDepartment() {

        // The whole list goes into data unpaged, so the response grows with the number of
        // departments.
        List<DepartmentResponseDto> departmentResponseDtoList = departmentService.getAllDepartments();

        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setCode(HttpStatus.OK.value());
        connectResponseDto.setData(departmentResponseDtoList);
        connectResponseDto.setMessage("Department fetched successfully");

        return ResponseEntity.ok(connectResponseDto);
    }
}
