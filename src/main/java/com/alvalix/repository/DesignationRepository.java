/*
 * Spring Data JPA repository for Designation entities keyed by Long, with lookup by designation
 * name.
 */
package com.alvalix.repository;

import com.alvalix.entity.Designation;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DesignationRepository extends JpaRepository<Designation, Long> {

    Designation findByDesignationName(String designationName);
}
