/*
 * Spring Data JPA repository for Department entities keyed by Long, plus a derived lookup by
 * department name.
 */
package com.alvalix.repository;

import com.alvalix.entity.Department;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DepartmentRepository extends JpaRepository<Department, Long> {

    Department findByDepartmentName(String departmentName);
}
