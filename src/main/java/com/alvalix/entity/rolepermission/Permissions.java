/*
 * JPA entity for one permission record, a sequence-generated numeric id and a name column, with
 * Lombok generating accessors, equality and both constructors.
 */
package com.alvalix.entity.rolepermission;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@SequenceGenerator(name = "permission_seq",sequenceName = "permission_sequence",allocationSize = 1)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Permissions {

	@Id
    @Column(name = "permission_id")
    @GeneratedValue(strategy = GenerationType.SEQUENCE,generator = "permission_seq" )
	private Long permissionId;

    @Column(name = "permission_name")
    private String permissionName;

}
