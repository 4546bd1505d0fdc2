/*
 * Declares bulk role creation from raw request maps and listing all roles.
 */
package com.alvalix.service.role;

import com.alvalix.model.dto.RoleResponseDto;

import java.util.List;
import java.util.Map;

public interface RoleService {

    List<RoleResponseDto> addMultipleRoles(List<Map<String, Object>> role);

    List<RoleResponseDto> viewRoles();
}
