/*
 * Declares the client operations: add one client, update one from the same model type, and list
 * all as response DTOs.
 */
package com.alvalix.service;

import com.alvalix.model.ClientModel;
import com.alvalix.model.dto.ClientResponseDto;

import java.util.List;

public interface ClientService {
    ClientResponseDto addClient(ClientModel clientModel);

    ClientResponseDto updateClient(ClientModel clientDetails);

    List<ClientResponseDto> getClientDetails();
}
