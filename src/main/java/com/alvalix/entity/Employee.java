package com.alvalix.entity;

import com.alvalix.entity.rolepermission.Role;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents an employee entity in the system.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
public class Employee {

    /**
     * The identifier given by the caller at onboarding.
     */
    @Id
    @Column(name = "employee_id")
    private String employeeId;

    /**
     * The name of the employee.
     */
    @Column(name = "employee_name")
    private String employeeName;

    /**
     * The email the employee signs in with.
     */
    @Column(name = "employee_email")
    private String employeeEmail;

    /**
     * The date the employee joined.
     */
    @Column(name = "date_of_joining")
    private Date dateOfJoining;

    /**
     * The department of the employee.
     */
    @ManyToOne
    @JoinColumn(name = "department_id")
    private Department department;

    /**
     * The designation of the employee.
     */
    @ManyToOne
    @JoinColumn(name = "designation_id")
    private Designation designation;

    /**
     * The roles given to the employee.
     */
    @ManyToMany
    @JoinTable(name = "employee_role", joinColumns = @JoinColumn(name = "employee_id"),
            inverseJoinColumns = @JoinColumn(name = "role_id"))
    private Set<Role> roles = new HashSet<>();

    /**
     * The projects the employee is assigned to.
     */
    @ManyToMany
    @JoinTable(name = "employee_project", joinColumns = @JoinColumn(name = "employee_id"),
            inverseJoinColumns = @JoinColumn(name = "project_id"))
    private Set<Project> projects = new HashSet<>();
}
