/*
 * Validates client requests, keeps client names unique through repository lookups, persists Client
 * entities and maps them to response DTOs by copying matching bean properties. Add and update both
 * check the name before saving. Update also requires a client id and loads the stored row before
 * changing it. Missing fields, duplicate names and unknown ids all surface as CustomException.
 */
package com.alvalix.service.impl;

import com.alvalix.entity.Client;
import com.alvalix.exception.CustomException;
import com.alvalix.model.ClientModel;
import com.alvalix.model.dto.ClientResponseDto;
import com.alvalix.repository.ClientRepository;
import com.alvalix.service.ClientService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClientServiceImpl implements ClientService {

    @Autowired
    private ClientRepository clientRepository;

    @Override
    public ClientResponseDto addClient(ClientModel clientModel) {

        // A null model, a null name or an empty name is rejected, but a name made only of spaces
        // passes.
        if (Objects.isNull(clientModel) || Objects.isNull(clientModel.getClientName())
                || clientModel.getClientName().isEmpty()) {
            throw new CustomException("Client details are required");
        }
        // Any stored client with this exact name blocks the add, whatever its id.
        Client existingClient = clientRepository.findByClientName(clientModel.getClientName());
        if (Objects.nonNull(existingClient)) {
            throw new CustomException("Client already exists with name: " + clientModel.getClientName());
        }
        Client client = new Client();
        client.setClientName(clientModel.getClientName());
        client.setClientInfo(clientModel.getClientInfo());
        // The DTO is built from the entity returned by save, so values assigned on persist, such
        // as the generated id, are included.
        Client savedClient = clientRepository.save(client);
        ClientResponseDto clientInfo = new ClientResponseDto();
        // copyProperties copies only properties whose names and types match between Client and the
        // DTO.
        BeanUtils.copyProperties(savedClient, clientInfo);
        return clientInfo;
    }

    @Override
    public ClientResponseDto updateClient(ClientModel clientDetails) {

        if (Objects.isNull(clientDetails) || Objects.isNull(clientDetails.getClientId())
                || Objects.isNull(clientDetails.getClientName()) || clientDetails.getClientName().isEmpty()) {
            throw new CustomException("client details are required");
        }
        Client existingClientName = clientRepository.
                findByClientName(clientDetails.getClientName());

        // A name match is allowed only when it belongs to the client being updated, so keeping the
        // current name succeeds. For example, client 5 taking a name held by client 7 throws.
        if (Objects.nonNull(existingClientName) && !existingClientName.getClientId().equals(clientDetails.getClientId())) {
            throw new CustomException("Client already exists with name: " + clientDetails.getClientName());
        }

        // This check runs after the name check, so an unknown id combined with a taken name
        // reports the duplicate name first.
        Optional<Client> existingClient = clientRepository.findById(clientDetails.getClientId());
        if (existingClient.isEmpty()) {
            throw new CustomException("Client does not exist with id: " + clientDetails.getClientId());
        }
        Client client = existingClient.get();
        client.setClientName(clientDetails.getClientName());
        client.setClientInfo(clientDetails.getClientInfo());
        // Only name and info are overwritten on the loaded entity, so its other stored fields keep
        // their values.
        Client savedClient = clientRepository.save(client);
        ClientResponseDto clientResponseDto = new ClientResponseDto();
        BeanUtils.copyProperties(savedClient, clientResponseDto);
        return clientResponseDto;
    }

    @Override
    public List<ClientResponseDto> getClientDetails() {

        // Returns every client with no paging; an empty table gives an empty list.
        List<Client> clientList = clientRepository.findAll();
        List<ClientResponseDto> clientResponseDtoList = new ArrayList<>();
        for(Client client : clientList){
            ClientResponseDto clientResponseDto = new ClientResponseDto();
            BeanUtils.copyProperties(client, clientResponseDto);
            clientResponseDtoList.add(clientResponseDto);
        }
        return clientResponseDtoList;
    }
}
