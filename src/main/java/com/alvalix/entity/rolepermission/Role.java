/*
 * A JPA entity for a named role, which employees hold through employee_role and which grants a set
 * of permissions.
 */
package com.alvalix.entity.rolepermission;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.SequenceGenerator;

import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@SequenceGenerator(name = "role_seq", sequenceName = "role_sequence", allocationSize = 1)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Role {

    /**
     * With allocationSize 1, ids are drawn from role_sequence one at a time and no block of ids is
     * reserved in memory.
     */
    @Id
    @Column(name = "role_id")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "role_seq")
    private Long roleId;

    @Column(name = "role_name")
    private String roleName;

    /**
     * Starts as an empty set, so a role built with the no-argument constructor has no permissions
     * rather than null.
     */
    @ManyToMany
    @JoinTable(name = "role_permission", joinColumns = @JoinColumn(name = "role_id"),
            inverseJoinColumns = @JoinColumn(name = "permission_id"))
    private Set<Permissions> permissions = new HashSet<>();
}
