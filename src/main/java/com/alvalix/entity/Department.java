package com.alvalix.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents a Department entity in the system.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
@SequenceGenerator(name = "department_seq", sequenceName = "department_sequence", allocationSize = 1)
public class Department {

    /**
     * The unique identifier for the Department.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "department_seq")
    @Column(name = "department_id")
    private Long departmentId;

    /**
     * The name of the Department.
     */
    @Column(name = "department_name")
    private String departmentName;
}
