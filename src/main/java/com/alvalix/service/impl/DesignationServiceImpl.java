/*
 * Adds and renames designations while keeping designation names unique, and lists them all. Each
 * write rejects a null model or a null or empty name through logback's StringUtil, checks for a
 * same-named designation, then saves through the repository. Every entity returned to callers is
 * mapped by convertToDesignationResponse, so add, update and list share one DTO shape.
 */
package com.alvalix.service.impl;

import ch.qos.logback.core.util.StringUtil;

import com.alvalix.entity.Designation;
import com.alvalix.exception.CustomException;
import com.alvalix.model.DesignationModel;
import com.alvalix.model.dto.DesignationResponseDto;
import com.alvalix.repository.DesignationRepository;
import com.alvalix.service.DesignationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DesignationServiceImpl implements DesignationService {

    @Autowired
    private DesignationRepository designationRepository;

    @Override
    public DesignationResponseDto addDesignation(DesignationModel designationDetails) {

        // Only the name is validated; a whitespace-only name is accepted.
        if(Objects.isNull(designationDetails) || StringUtil.isNullOrEmpty(designationDetails.getDesignationName())){
            throw new CustomException("Designation details cannot be null");
        }
        // An existing designation with the same name, regardless of id, makes the add fail.
        Designation existingDesignation = designationRepository.findByDesignationName(designationDetails.getDesignationName());
        if(Objects.nonNull(existingDesignation)){
            throw new CustomException("Designation already exists with designation name: "
                    + designationDetails.getDesignationName());
        }
        Designation designation = new Designation();
        designation.setDesignationName(designationDetails.getDesignationName());
        Designation savedDesignation = designationRepository.save(designation);
        return convertToDesignationResponse(savedDesignation);
    }

    @Override
    public DesignationResponseDto updateDesignation(DesignationModel designationDetails) {

        if(Objects.isNull(designationDetails) || StringUtil.isNullOrEmpty(designationDetails.getDesignationName())){
            throw new CustomException("Designation details cannot be null");
        }
        Designation existingDesignationName = designationRepository.findByDesignationName(designationDetails.getDesignationName());
        // Objects.equals handles a null incoming id. With no id, any same-named designation is a
        // conflict. If the match is the designation being updated, resubmitting its own name is
        // allowed.
        if(Objects.nonNull(existingDesignationName)
                && !Objects.equals(existingDesignationName.getDesignationId(), designationDetails.getDesignationId())){
            throw new CustomException("Designation already exists with designation name: "
                    + designationDetails.getDesignationName());
        }
        // A null id short-circuits to an empty Optional without calling findById, and the error
        // then reports the id as null.
        Optional<Designation> existingDesignation = Optional
                .ofNullable(designationDetails.getDesignationId()).flatMap(designationRepository::findById);
        if(existingDesignation.isEmpty()){
            // Reached for a null id or for an id with no stored row.
            throw new CustomException("Designation does not exist with designation id: "
                    + designationDetails.getDesignationId());
        }
        Designation designation = existingDesignation.get();
        // Only the name changes on the loaded entity; the save returns the updated row for
        // mapping.
        designation.setDesignationName(designationDetails.getDesignationName());
        Designation savedDesignation = designationRepository.save(designation);
        return convertToDesignationResponse(savedDesignation);
    }

    @Override
    public List<DesignationResponseDto> getAllDesignations() {

        // Fetches every designation without paging; no rows gives an empty list.
        List<Designation> designationList = designationRepository.findAll();
        List<DesignationResponseDto> designationResponseDtoList = new ArrayList<>();
        for(Designation designation: designationList){
            DesignationResponseDto designationResponseDto = convertToDesignationResponse(designation);
            designationResponseDtoList.add(designationResponseDto);
        }
        return designationResponseDtoList;
    }

    /**
     * Copies matching bean properties from the entity into a new DTO, used by all three public
     * methods.
     */
    private DesignationResponseDto convertToDesignationResponse(Designation savedDesignation) {

        DesignationResponseDto designationResponseDto = new DesignationResponseDto();
        BeanUtils.copyProperties(savedDesignation, designationResponseDto);
        return designationResponseDto;
    }
}
