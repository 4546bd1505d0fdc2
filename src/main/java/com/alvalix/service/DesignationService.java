/*
 * Declares designation operations, each returning response DTOs: add a designation, update one
 * from the same model type, and list every designation.
 */
package com.alvalix.service;

import com.alvalix.model.DesignationModel;
import com.alvalix.model.dto.DesignationResponseDto;

import java.util.List;

public interface DesignationService {
    DesignationResponseDto addDesignation(DesignationModel designationDetails);

    DesignationResponseDto updateDesignation(DesignationModel designationDetails);

    List<DesignationResponseDto> getAllDesignations();
}
