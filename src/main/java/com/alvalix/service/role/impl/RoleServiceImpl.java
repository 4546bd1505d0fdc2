/*
 * Creates roles with named permission sets and lists stored roles, reusing permissions that
 * already exist by name and creating missing ones. addMultipleRoles unpacks each raw request map
 * and hands the name and permission set to addRole, then collects the results. addRole validates,
 * checks the name is unused, resolves the permissions and saves the role. Creating and listing
 * both build their DTOs through convertToRoleModel, which reduces permission entities to their
 * names.
 */
package com.alvalix.service.role.impl;

import com.alvalix.entity.rolepermission.Permissions;
import com.alvalix.entity.rolepermission.Role;
import com.alvalix.exception.CustomException;
import com.alvalix.model.dto.RoleResponseDto;
import com.alvalix.repository.rolepermission.PermissionsRepository;
import com.alvalix.repository.rolepermission.RoleRepository;
import com.alvalix.service.role.RoleService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleServiceImpl implements RoleService {

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    private PermissionsRepository permissionsRepository;

    /**
     * Add Multiple Roles
     * @param roleRequests
     * @return roleResponse
     */
    @Override
    public List<RoleResponseDto> addMultipleRoles(List<Map<String, Object>> roleRequests) {
        // Check for null or empty role requests
        if (Objects.isNull(roleRequests) || roleRequests.isEmpty()) {
            throw new CustomException("Role details are required");
        }

        // Initialize response list to track the results of each role insertion
        List<RoleResponseDto> roleResponse = new ArrayList<>();

        // Iterate over each role request and use the addRole method
        for (Map<String, Object> request : roleRequests) {
            // Each map must hold "role_name" as a String and "permissions" as a List of Strings;
            // other types cause a ClassCastException, and a missing permissions list makes the
            // HashSet constructor throw. Copying into a set drops repeats, so ["read","read"]
            // becomes {"read"}.
            String roleName = (String) request.get("role_name");
            Set<String> permissions = new HashSet<>((List<String>) request.get("permissions"));

            // Entries are handled in list order, and the first entry that fails validation or uses
            // a taken name throws out of the loop with no list returned.
            RoleResponseDto roleResponseDto = addRole(roleName, permissions); // Call addRole for each role
            if (roleResponseDto == null) {
                throw new CustomException("Failed to add role: " + roleName);
            }
            roleResponse.add(roleResponseDto);
        }

        return roleResponse;
    }

    /**
     * View Roles
     * @return roleResponseDto
     */
    @Override
    public List<RoleResponseDto> viewRoles() {
        // Lists every stored role; an empty repository gives an empty list.
        List<RoleResponseDto> roleResponse = new ArrayList<>();
        List<Role> roles = roleRepository.findAll();
        for (Role role : roles) {
            RoleResponseDto roleModel = convertToRoleModel(role);
            roleResponse.add(roleModel);
        }
        return roleResponse;
    }

    /**
     * Add Role
     * @param roleName
     * @param permissionNames
     * @return roleResponseDto
     */
    public RoleResponseDto addRole(String roleName, Set<String> permissionNames) {
        // A role needs a non-empty name and at least one permission name.
        if (roleName == null || roleName.isEmpty() || permissionNames == null || permissionNames.isEmpty()) {
            throw new CustomException("Role details are required");
        }

        // Any role the repository returns for this name blocks creation.
        Role existingRole = roleRepository.findByRoleName(roleName);
        if (Objects.nonNull(existingRole)) {
            throw new CustomException("Role already exits with name: " + roleName);
        }

        Role newRole = new Role();
        newRole.setRoleName(roleName);

        Set<Permissions> assignedPermissions = new HashSet<>();
        // Each name is looked up first and created only when missing, so a role naming an existing
        // permission reuses the stored entity instead of adding another.
        for (String permissionName : permissionNames) {
            // Look for the permission in the database
            Permissions permission = permissionsRepository.findByPermissionName(permissionName);
            if (permission == null) {
                // If the permission doesn't exist, create a new one
                permission = new Permissions();
                permission.setPermissionName(permissionName);
                // The instance returned by save is kept, so the role refers to the persisted
                // permission.
                permission = permissionsRepository.save(permission);
            }
            assignedPermissions.add(permission);
        }

        newRole.setPermissions(assignedPermissions);
        Role savedRole = roleRepository.save(newRole);

        // Convert the saved role back to RoleResponseDto and return it
        return convertToRoleModel(savedRole);
    }

    private RoleResponseDto convertToRoleModel(Role savedRole) {
        RoleResponseDto roleResponseDto = new RoleResponseDto();
        BeanUtils.copyProperties(savedRole, roleResponseDto);
        // getPermissions() must be non-null here; the names are gathered into an unordered set.
        Set<String> permissionNamesSet = savedRole.getPermissions().stream().map(Permissions::getPermissionName).collect(Collectors.toSet());
        roleResponseDto.setPermissions(permissionNamesSet);
        return roleResponseDto;
    }
}
