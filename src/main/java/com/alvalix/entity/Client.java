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
 * Represents a Client entity in the system.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Entity
@SequenceGenerator(name = "client_seq", sequenceName = "client_sequence", allocationSize = 1)
public class Client {

    /**
     * The unique identifier for the client.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "client_seq")
    @Column(name = "client_id")
    private Long clientId;

    /**
     * The name of the client.
     */
    @Column(name = "client_name")
    private String clientName;

    /**
     * Free information about the client.
     */
    @Column(name = "client_info")
    private String clientInfo;
}
