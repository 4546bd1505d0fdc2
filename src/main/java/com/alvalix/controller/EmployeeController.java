/*
 * Handles employee onboarding and lookup under /employee, delegating to EmployeeService and
 * wrapping each result in a ConnectResponseDto with code 200. Unlike the other controllers,
 * onboarding validates its body before the service runs.
 */
package com.alvalix.controller;

import com.alvalix.model.EmployeeOnboardModel;
import com.alvalix.model.dto.ConnectResponseDto;
import com.alvalix.model.dto.EmployeeResponseDto;
import com.alvalix.service.EmployeeService;

import jakarta.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <h1> Employee Controller </h1>
 */
@RestController
@RequestMapping("/employee")
public class EmployeeController {

    @Autowired
    private EmployeeService employeeService;

    @PostMapping("/onboard")
    public ResponseEntity<ConnectResponseDto> onBoardEmployee(@Valid @RequestBody EmployeeOnboardModel employeeOnboard) {

        EmployeeResponseDto employeeResponseDto = employeeService.onboardEmployee(employeeOnboard);

        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setCode(HttpStatus.OK.value());
        connectResponseDto.setData(employeeResponseDto);
        connectResponseDto.setMessage("Employee onboarded successfully");

        return ResponseEntity.ok(connectResponseDto);
    }

    /**
     * token is a required query parameter; without it Spring rejects the request with 400 before
     * this method runs. The path also sits behind authentication, so the caller needs a bearer
     * token as well.
     */
    @GetMapping("/get")
    public ResponseEntity<ConnectResponseDto> getUserDetails(@RequestParam String token) {

        EmployeeResponseDto employeeResponseDto = employeeService.getEmployeeDetails(token);

        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setCode(HttpStatus.OK.value());
        connectResponseDto.setData(employeeResponseDto);
        connectResponseDto.setMessage("Successfully fetched user details");

        return ResponseEntity.ok(connectResponseDto);
    }
}
