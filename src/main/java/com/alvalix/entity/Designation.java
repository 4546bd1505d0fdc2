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
 * Represents a Designation entity in the system.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
@SequenceGenerator(name = "designation_seq", sequenceName = "designation_sequence", allocationSize = 1)
public class Designation {

    /**
     * The unique identifier for the designation.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "designation_seq")
    @Column(name = "designation_id")
    private Long designationId;

    /**
     * The name of the designation.
     */
    @Column(name = "designation_name")
    private String designationName;

}
