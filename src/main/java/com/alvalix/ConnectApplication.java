/*
 * Starts the Spring application and registers one RestTemplate bean for the whole context.
 * SignInTest binds a MockRestServiceServer to that same bean to stand in for the token endpoint.
 */
package com.alvalix;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
public class ConnectApplication {

    public static void main(String[] args) {
        SpringApplication.run(ConnectApplication.class, args);
    }

    /**
     * TokenServiceImpl posts its code and refresh-token exchanges through this template.
     */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
