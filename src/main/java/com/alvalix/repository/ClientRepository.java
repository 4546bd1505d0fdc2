/*
 * Spring Data JPA repository for Client entities keyed by Long, with a derived lookup by client
 * name.
 */
package com.alvalix.repository;

import com.alvalix.entity.Client;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ClientRepository extends JpaRepository<Client, Long> {

    Client findByClientName(String clientName);
}
