/*
 * Spring Data JPA repository for Employee entities, keyed by String ids, with a derived lookup by
 * employee email.
 */
package com.alvalix.repository;

import com.alvalix.entity.Employee;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EmployeeRepository extends JpaRepository<Employee, String> {

    Employee findByEmployeeEmail(String employeeEmail);
}
