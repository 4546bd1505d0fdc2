package com.alvalix.controller.role;

import com.alvalix.model.dto.ConnectResponseDto;
import com.alvalix.model.dto.RoleResponseDto;
import com.alvalix.service.role.RoleService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The RoleController class handles role-related operations.
 */
@RestController
@RequestMapping("/role")
public class RoleController {

    @Autowired
    private RoleService roleService;

    /**
     * Adds multiple roles to the system.
     *
     * @param requestBodyList The list of role data to add.
     * @return The response entity containing the response DTO.
     */
    @PostMapping("/add")
    public ResponseEntity<ConnectResponseDto> addRoles(@RequestBody List<Map<String, Object>> requestBodyList) {
        // The body must be a JSON array; each element reaches the service as an untyped map, with
        // no checks at this layer.
        List<RoleResponseDto> roleResponse = roleService.addMultipleRoles(requestBodyList);
        ConnectResponseDto response = new ConnectResponseDto();
        response.setData(roleResponse);
        response.setMessage("Role added successfully");
        // Only a 200 is ever built here; exceptions from the service propagate out of this method
        // instead of producing an error body.
        response.setCode(HttpStatus.OK.value());
        return ResponseEntity.ok(response);
    }

    /**
     * Retrieves all roles from the system.
     *
     * @return The response entity containing the response DTO.
     */
    @GetMapping("/get")
    public ResponseEntity<ConnectResponseDto> viewRoles() {
        // If the service returns an empty list, the reply is still 200 with empty data.
        List<RoleResponseDto> roleResponse = roleService.viewRoles();
        ConnectResponseDto connectResponseDto = new ConnectResponseDto();
        connectResponseDto.setData(roleResponse);
        connectResponseDto.setMessage("Roles fetched successfully");
        connectResponseDto.setCode(HttpStatus.OK.value());
        return ResponseEntity.ok(connectResponseDto);
    }

}
