/*
 * Adds and renames departments while keeping department names unique, and lists all departments.
 * Each write first rejects a null or empty name using logback's StringUtil, then looks up a
 * department with the same name, then saves through the repository. Add, update and list all pass
 * their entities through convertToDepartmentResponse, so they return the same DTO shape.
 */
package com.alvalix.service.impl;

import ch.qos.logback.core.util.StringUtil;

import com.alvalix.entity.Department;
import com.alvalix.exception.CustomException;
import com.alvalix.model.DepartmentModel;
import com.alvalix.model.dto.DepartmentResponseDto;
import com.alvalix.repository.DepartmentRepository;
import com.alvalix.service.DepartmentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DepartmentServiceImpl implements DepartmentService {

    @Autowired
    private DepartmentRepository departmentRepository;

    @Override
    public DepartmentResponseDto addDepartment(DepartmentModel departmentDetails) {

        // Only the name is required here; a name of spaces passes, and the id is not checked at
        // this point.
        if (Objects.isNull(departmentDetails) || StringUtil.isNullOrEmpty(departmentDetails.getDepartmentName())) {
            throw new CustomException("Department details cannot be null");
        }

        // Any department already holding this name blocks the add.
        Department existingDepartment = departmentRepository.findByDepartmentName(departmentDetails.getDepartmentName());
        if (Objects.nonNull(existingDepartment)) {
            throw new CustomException("Department already exists with department name: "
                    + departmentDetails.getDepartmentName());
        }
        Department department = new Department();
        department.setDepartmentName(departmentDetails.getDepartmentName());
        Department savedDepartment = departmentRepository.save(department);
        return convertToDepartmentResponse(savedDepartment);
    }

    /**
     * Builds the response DTO by copying same-named, type-compatible bean properties from the
     * entity; add, update and list all use it.
     */
    private DepartmentResponseDto convertToDepartmentResponse(Department savedDepartment) {

        DepartmentResponseDto departmentResponseDto = new DepartmentResponseDto();
        BeanUtils.copyProperties(savedDepartment, departmentResponseDto);
        return departmentResponseDto;
    }

    @Override
    public DepartmentResponseDto updateDepartment(DepartmentModel departmentDetails) {

        if (Objects.isNull(departmentDetails) || StringUtil.isNullOrEmpty(departmentDetails.getDepartmentName())) {
            throw new CustomException("Department details cannot be null");
        }
        Department existingDepartmentName = departmentRepository
                .findByDepartmentName(departmentDetails.getDepartmentName());

        // Objects.equals tolerates a null incoming id. With a null id, any existing name match
        // counts as a duplicate. A match on the department's own id lets it keep its current name.
        if (Objects.nonNull(existingDepartmentName)
                && !Objects.equals(existingDepartmentName.getDepartmentId(), departmentDetails.getDepartmentId())) {
            throw new CustomException("Department already exists with department name: "
                    + departmentDetails.getDepartmentName());
        }
        // A null id becomes an empty Optional instead of reaching findById, so a missing id is
        // reported below as a nonexistent department with id null.
        Optional<Department> existingDepartment = Optional
                .ofNullable(departmentDetails.getDepartmentId()).flatMap(departmentRepository::findById);
        if (existingDepartment.isEmpty()) {
            throw new CustomException("Department does not exist with department id: "
                    + departmentDetails.getDepartmentId());
        }
        Department department = existingDepartment.get();
        department.setDepartmentName(departmentDetails.getDepartmentName());
        // Only the name is changed on the loaded entity before it is saved.
        Department savedDepartment = departmentRepository.save(department);
        return convertToDepartmentResponse(savedDepartment);
    }

    @Override
    public List<DepartmentResponseDto> getAllDepartments() {

        // Loads all departments unpaged; an empty table yields an empty list.
        List<Department> departmentList = departmentRepository.findAll();
        List<DepartmentResponseDto> departmentResponseDtoList = new ArrayList<>();
        for(Department department: departmentList){
            DepartmentResponseDto departmentResponseDto = convertToDepartmentResponse(department);
            departmentResponseDtoList.add(departmentResponseDto);
        }
        return departmentResponseDtoList;
    }
}
