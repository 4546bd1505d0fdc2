/*
 * Spring Data JPA repository for Permissions entities keyed by Long; the derived query matches on
 * the permissionName property by exact value.
 */
package com.alvalix.repository.rolepermission;

import com.alvalix.entity.rolepermission.Permissions;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PermissionsRepository extends JpaRepository<Permissions, Long> {

    Permissions findByPermissionName(String permissionsName);
}
