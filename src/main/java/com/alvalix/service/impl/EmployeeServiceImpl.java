/*
 * Onboards employees by resolving their department, designation and roles from the repositories,
 * and returns an employee's profile for a JWT access token. Onboarding checks email uniqueness
 * first, then looks up each referenced entity and throws CustomException at the first one missing,
 * so the employee is saved only after every lookup succeeds. Both operations build the same
 * response: bean-copied employee fields with nested department, designation and role DTOs, each
 * role carrying its permission names. The profile path reads an email claim from the parsed token
 * and uses it as the lookup key.
 */
package com.alvalix.service.impl;

import ch.qos.logback.core.util.StringUtil;

import com.alvalix.entity.Department;
import com.alvalix.entity.Designation;
import com.alvalix.entity.Employee;
import com.alvalix.entity.rolepermission.Permissions;
import com.alvalix.entity.rolepermission.Role;
import com.alvalix.exception.CustomException;
import com.alvalix.model.EmployeeOnboardModel;
import com.alvalix.model.dto.DepartmentResponseDto;
import com.alvalix.model.dto.DesignationResponseDto;
import com.alvalix.model.dto.EmployeeResponseDto;
import com.alvalix.model.dto.RoleResponseDto;
import com.alvalix.repository.DepartmentRepository;
import com.alvalix.repository.DesignationRepository;
import com.alvalix.repository.EmployeeRepository;
import com.alvalix.repository.rolepermission.RoleRepository;
import com.alvalix.service.EmployeeService;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EmployeeServiceImpl implements EmployeeService {

    @Autowired
    private EmployeeRepository employeeRepository;

    @Autowired
    private DepartmentRepository departmentRepository;

    @Autowired
    private DesignationRepository designationRepository;

    @Autowired
    private RoleRepository roleRepository;

    @Override
    public EmployeeResponseDto onboardEmployee(EmployeeOnboardModel employeeOnboard) {

        // Email is the only uniqueness check made before the entity is built.
        Employee existingEmployee = employeeRepository.findByEmployeeEmail(employeeOnboard.getEmail());
        if(Objects.nonNull(existingEmployee)){
            throw new CustomException("Employee already exists with emailId : " + employeeOnboard.getEmail());
        }
        Employee employee = new Employee();
        // The id is taken from the request rather than generated, matching the repository's String
        // key.
        employee.setEmployeeId(employeeOnboard.getEmployeeId());
        employee.setEmployeeName(employeeOnboard.getEmployeeName());
        employee.setEmployeeEmail(employeeOnboard.getEmail());
        employee.setDateOfJoining(employeeOnboard.getDateOfJoining());
        // A missing department stops onboarding before the designation and role lookups.
        Optional<Department> department = departmentRepository.findById(employeeOnboard.getDepartmentId());
        if(department.isEmpty()){
            throw new CustomException("Department not found with department id : " + employeeOnboard.getDepartmentId());
        }
        Department departmentEntity = department.get();
        employee.setDepartment(departmentEntity);
        // The same not-found rule as for the department, written with orElseThrow.
        Designation designation = designationRepository.findById(employeeOnboard.getDesignationId())
                .orElseThrow(() -> new CustomException("Designation not found with designation id : " +
                        employeeOnboard.getDesignationId()));
        employee.setDesignation(designation);
        Set<Long> roleList = employeeOnboard.getRoleList();
        // At least one role id is required; on a null set this call itself throws
        // NullPointerException.
        if(roleList.isEmpty()){
            throw new CustomException("Must have atleast one role");
        }
        Set<Role> rolesSet = new HashSet<>();
        Set<RoleResponseDto> roleResponse = new HashSet<>();
        // Each id is resolved in turn, and the first unknown id aborts with that id in the
        // message. Both the entity set and the response set are filled in the same pass.
        for(Long roleId : roleList){
            Role role = roleRepository.findById(roleId).orElseThrow(() ->
                    new CustomException("Role not found with role id: " + roleId));
            RoleResponseDto roleResponseDto = new RoleResponseDto();
            // Permission entities are reduced to their names because the DTO holds strings.
            // Setting them after copyProperties keeps the string set whatever the copy did.
            Set<Permissions> permissionsSet =  role.getPermissions();
            Set<String> permissions = convertToPermissionList(permissionsSet);
            BeanUtils.copyProperties(role, roleResponseDto);
            rolesSet.add(role);
            roleResponseDto.setPermissions(permissions);
            roleResponse.add(roleResponseDto);
        }
        employee.setRoles(rolesSet);
        // The employee is saved with its department, designation and role links, and the response
        // is built from the returned entity.
        Employee savedEmployee = employeeRepository.save(employee);
        EmployeeResponseDto employeeResponseDto = new EmployeeResponseDto();
        // The nested department, designation and role values are filled separately below, since
        // each needs its own DTO type.
        BeanUtils.copyProperties(savedEmployee, employeeResponseDto);
        DesignationResponseDto designationResponseDto = new DesignationResponseDto();
        BeanUtils.copyProperties(savedEmployee.getDesignation(), designationResponseDto);
        employeeResponseDto.setDesignation(designationResponseDto);
        DepartmentResponseDto departmentResponseDto = new DepartmentResponseDto();
        BeanUtils.copyProperties(savedEmployee.getDepartment(), departmentResponseDto);
        employeeResponseDto.setDepartment(departmentResponseDto);
        // Roles in the response come from the DTOs built in the loop, not from the saved entity.
        employeeResponseDto.setRoles(roleResponse);
        return employeeResponseDto;
    }

    @Override
    public EmployeeResponseDto getEmployeeDetails(String accessToken) {

        // A token that cannot be parsed raises a RuntimeException from extractEmailFromToken
        // before this check.
        String emailId = extractEmailFromToken(accessToken);
        if(StringUtil.isNullOrEmpty(emailId)){
            throw new CustomException("Email not found in the token");
        }
        Employee employee = employeeRepository.findByEmployeeEmail(emailId);
        // A token whose email has no onboarded employee ends here.
        if(Objects.isNull(employee)){
            throw new CustomException("Employee is not onboarded yet " +
                    "or Employee not found with emailId: " + emailId);
        }
        EmployeeResponseDto employeeResponseDto = new EmployeeResponseDto();
        BeanUtils.copyProperties(employee, employeeResponseDto);
        DepartmentResponseDto departmentResponseDto = new DepartmentResponseDto();
        BeanUtils.copyProperties(employee.getDepartment(), departmentResponseDto);
        employeeResponseDto.setDepartment(departmentResponseDto);
        DesignationResponseDto designationResponseDto = new DesignationResponseDto();
        BeanUtils.copyProperties(employee.getDesignation(), designationResponseDto);
        employeeResponseDto.setDesignation(designationResponseDto);
        // The same role-to-DTO mapping as in onboarding, applied to the stored roles.
        Set<Role> roleSet = employee.getRoles();
        Set<RoleResponseDto> roleResponseDtos =  new HashSet<>();
        for(Role role : roleSet){
            RoleResponseDto roleResponseDto = new RoleResponseDto();
            Set<Permissions> permissionsSet = role.getPermissions();
            Set<String> permissions = convertToPermissionList(permissionsSet);
            BeanUtils.copyProperties(role, roleResponseDto);
            roleResponseDto.setPermissions(permissions);
            roleResponseDtos.add(roleResponseDto);
        }
        employeeResponseDto.setRoles(roleResponseDtos);
        return employeeResponseDto;
    }

    /**
     * Collects permission names into a HashSet, so two permissions with the same name collapse to
     * one entry. Empty input gives an empty set, and null input throws NullPointerException.
     */
    public static Set<String> convertToPermissionList(Set<Permissions> permissions) {

        Set<String> permissionSet = new HashSet<>();
        for(Permissions permission : permissions){
            permissionSet.add(permission.getPermissionName());
        }
        return permissionSet;
    }

    /**
     * Returns null when neither claim is present, which the caller turns into "Email not found".
     * ParseException from a malformed token, or from a claim that is not a string, is rethrown
     * unchecked.
     */
    public static String extractEmailFromToken(String accessToken) {

        try {
            SignedJWT signedJWT = SignedJWT.parse(accessToken);
            JWTClaimsSet claims = signedJWT.getJWTClaimsSet();
            // prefer "unique_name", fall back to the "email" claim
            String email = claims.getStringClaim("unique_name");
            if(email == null){
                email = claims.getStringClaim("email");
            }
            return email;
        } catch (ParseException e) {
            // Callers receive a generic RuntimeException wrapping the ParseException, not a
            // CustomException.
            throw new RuntimeException(e);
        }
    }
}
