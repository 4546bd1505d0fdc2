/*
 * Declares employee onboarding from an onboarding model, and retrieval of an employee's details
 * given an access token string.
 */
package com.alvalix.service;

import com.alvalix.model.EmployeeOnboardModel;
import com.alvalix.model.dto.EmployeeResponseDto;

public interface EmployeeService {
    EmployeeResponseDto onboardEmployee(EmployeeOnboardModel employee);

    EmployeeResponseDto getEmployeeDetails(String accessToken);
}
