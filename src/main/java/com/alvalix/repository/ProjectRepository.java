/*
 * Spring Data JPA repository for Project entities keyed by Long, with a derived lookup by project
 * name.
 */
package com.alvalix.repository;

import com.alvalix.entity.Project;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProjectRepository extends JpaRepository<Project,Long> {

    Project findByProjectName(String projectName);
}
