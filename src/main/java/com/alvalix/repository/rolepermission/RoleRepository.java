/*
 * Spring Data JPA repository for Role entities keyed by Long, with a derived lookup by role name.
 */
package com.alvalix.repository.rolepermission;

import com.alvalix.entity.rolepermission.Role;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleRepository extends JpaRepository<Role, Long> {

    Role findByRoleName(String roleName);
}
