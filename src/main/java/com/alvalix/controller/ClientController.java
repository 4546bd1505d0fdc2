/*
 * Exposes client create, update and list endpoints under /client; each handler passes the request
 * body, or nothing, to ClientService and wraps its result in a ConnectResponseDto with a message
 * and code 200. Every path here needs an authenticated caller under the security chain, since none
 * is in its permitAll list.
 */
package com.alvalix.controller;

import com.alvalix.model.ClientModel;
import com.alvalix.model.dto.ClientResponseDto;
import com.alvalix.model.dto.ConnectResponseDto;
import com.alvalix.service.ClientService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <h1> Client Controller </h1>
 */
@RestController
@RequestMapping("/client")
public class ClientController {

    /**
     * Field-injected by Spring; it stays null if the controller is built by hand, as in a plain
     * unit test.
     */
    @Autowired
    private ClientService clientService;

    @PostMapping("/add")
    public ResponseEntity<ConnectResponseDto> addClient(@RequestBody ClientModel client)
    {
       // Any exception from the service escapes this method, so the caller then gets no
       // ConnectResponseDto envelope.
       ClientResponseDto clientResponseDto=clientService.addClient(client);

       ConnectResponseDto response=new ConnectResponseDto();
       response.setData(clientResponseDto);
       response.setMessage("Client added successfully");
       // The body code mirrors the HTTP 200 status set by ResponseEntity.ok below.
       response.setCode(HttpStatus.OK.value());

       return ResponseEntity.ok(response);
    }

    @PutMapping("/update")
    public ResponseEntity<ConnectResponseDto> updateClient(@RequestBody ClientModel client)
    {
        ClientResponseDto clientResponseDto=clientService.updateClient(client);

        ConnectResponseDto response = new ConnectResponseDto();
        response.setData(clientResponseDto);
        response.setMessage("Client updated successfully");
        response.setCode(HttpStatus.OK.value());

        return ResponseEntity.ok(response);
    }

    @GetMapping("/get")
    public ResponseEntity<ConnectResponseDto> getClientDetails(){
        // An empty list still yields the success message.
        List<ClientResponseDto> clientResponseDtoList=clientService.getClientDetails();

        ConnectResponseDto response=new ConnectResponseDto();
        response.setData(clientResponseDtoList);
        response.setMessage("Client details fetched successfully");
        response.setCode(HttpStatus.OK.value());

        return ResponseEntity.ok(response);
    }
}
