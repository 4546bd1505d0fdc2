/*
 * Declares department operations returning response DTOs: add a department, update one from the
 * same model type, and list all departments.
 */
package com.alvalix.service;

import com.alvalix.model.DepartmentModel;
import com.alvalix.model.dto.DepartmentResponseDto;

import java.util.List;

public interface DepartmentService {
    DepartmentResponseDto addDepartment(DepartmentModel department);

    DepartmentResponseDto updateDepartment(DepartmentModel departmentDetails);

    List<DepartmentResponseDto> getAllDepartments();
}
