package com.alvalix.entity;

import com.alvalix.enums.ProjectStatus;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Represents a project entity in the system.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
@SequenceGenerator(name = "project_seq", sequenceName = "project_sequence", allocationSize = 1)
public class Project {

    /**
     * The unique identifier for the project.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "project_seq")
    @Column(name = "project_id")
    private Long projectId;

    /**
     * The name of the project.
     */
    @Column(name = "project_name")
    private String projectName;

    /**
     * The description of the project.
     */
    @Column(name = "project_description")
    private String projectDescription;

    /**
     * The status of the project.
     */
    @Column(name = "project_status")
    private ProjectStatus projectStatus;

    /**
     * The start date of the project.
     */
    @Column(name = "project_start_date")
    private Date projectStartDate;

    /**
     * The end date of the project.
     */
    @Column(name = "project_end_date")
    private Date projectEndDate;

    /**
     * The employees assigned to the project.
     */
    @ManyToMany(mappedBy = "projects")
    private Set<Employee> employees = new HashSet<>();

    /**
     * The client associated with the project.
     */
    @ManyToOne
    @JoinColumn(name = "client_id", nullable = false)
    private Client client;
}
