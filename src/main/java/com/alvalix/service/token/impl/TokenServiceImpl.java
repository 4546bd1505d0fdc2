/*
 * Obtains OAuth2 tokens from a configured token endpoint, either by redeeming an authorization
 * code or by using a refresh token. Both methods build a form-encoded POST from injected
 * configuration plus the caller's code or token, send it through the shared RestTemplate, and read
 * the access token, refresh token and expiry from the body map. Neither method throws for blank
 * input, a non-200 status or a failed request; each returns a TokenResponseDto with a null access
 * token and zero expiry, so callers must check the access token.
 */
package com.alvalix.service.token.impl;

import com.alvalix.model.token.TokenResponseDto;
import com.alvalix.service.token.TokenService;

import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
public class TokenServiceImpl implements TokenService {
    /**
     * Client credentials, grant type and redirect URI come from the Spring OAuth2 client
     * registration named connect.
     */
    @Value("${spring.security.oauth2.client.registration.connect.client-id}")
    private String clientId;

    @Value("${spring.security.oauth2.client.registration.connect.client-secret}")
    private String clientSecret;

    @Value("${spring.security.oauth2.client.registration.connect.authorization-grant-type}")
    private String authorizationGrantType;

    @Value("${spring.security.oauth2.client.registration.connect.redirect-uri}")
    private String redirectUri;

    /**
     * Both requests post to this one URL with the same scope.
     */
    @Value("${microsoft.azure.token.url}")
    private String tokenUrl;

    @Value("${microsft.azure.scope}")
    private String scope;

    @Value("${microsft.azure.refresh-token.grant-type}")
    private String refreshTokenGrantType;

    @Autowired
    private RestTemplate restTemplate;

    /**
     * Exchange authorization code for access token
     *
     * @param code
     */
    @Override
    public TokenResponseDto exchangeCodeForToken(String code) {
        // Blank input returns the empty result at once, without any request.
        if (code == null || code.isEmpty()) {
            log.warn("Received empty or null authorization code");
            return new TokenResponseDto(null, 0L,null);
        }

        // Authorization-code grant fields; the redirect URI has to match the one used when the
        // code was issued, or the endpoint rejects the code.
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        params.add("client_id", clientId);
        params.add("client_secret", clientSecret);
        params.add("code", code);
        params.add("redirect_uri", redirectUri);
        params.add("grant_type", authorizationGrantType);
        params.add("scope", scope);

        HttpHeaders headers = new HttpHeaders();
        // The token endpoint receives its parameters as a form body, so the content type is set
        // explicitly.
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

        try {
            // With RestTemplate's default error handler, 4xx and 5xx replies throw and land in the
            // catch block, so the else branch sees only other non-200 statuses such as 201.
            ResponseEntity<Map> response = restTemplate.exchange(tokenUrl, HttpMethod.POST, requestEntity, Map.class);
            if (response.getStatusCode() == HttpStatus.OK) {
                // Use Optional to safely handle null or missing fields
                Map<String, Object> responseBody = response.getBody();
                // Each field is read separately; a null body or a missing key gives null or 0,
                // because map() turns a null result into an empty Optional. For
                // {"expires_in":3600} the expiry is 3600; if expires_in decodes as a non-Integer
                // type, the cast throws and the catch returns the empty result.
                String accessToken = Optional.ofNullable(responseBody)
                        .map(body -> (String) body.get("access_token"))
                        .orElse(null);
                int expiresIn = Optional.ofNullable(responseBody)
                        .map(body -> (Integer) body.get("expires_in"))
                        .orElse(0);
                String refreshToken =  Optional.ofNullable(responseBody)
                        .map(body -> (String) body.get("refresh_token"))
                        .orElse(null);

                log.info("Successfully received access token with expiry of {} seconds", expiresIn);
                return new TokenResponseDto(accessToken, expiresIn,refreshToken);
            } else {
                log.error("Failed to exchange code for token. HTTP Status: {}", response.getStatusCode());
            }
        } catch (Exception e) {
            // Connection, parsing and cast errors all end here, logging only the message, then
            // fall through to the empty result below.
            log.error("Error occurred while exchanging code for token: {}", e.getMessage());
        }
        return new TokenResponseDto(null, 0L,null);
    }

    /**
     * Refreshing the token using refresh token
     *
     * @param refreshToken
     */
    @Override
    public TokenResponseDto refreshAccessToken(String refreshToken) {
        // Blank input returns the empty result at once, without any request.
        if (refreshToken == null || refreshToken.isEmpty()) {
            log.warn("Received empty or null refresh token");
            return new TokenResponseDto(null, 0L,null);
        }

        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        params.add("client_id", clientId);
        params.add("client_secret", clientSecret);
        // The refresh grant sends the refresh token instead of a code and redirect URI, with its
        // own configured grant type.
        params.add("refresh_token", refreshToken);
        params.add("grant_type", refreshTokenGrantType);
        params.add("scope", scope);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<>(params, headers);

        try {
            ResponseEntity<Map> response = restTemplate.exchange(tokenUrl, HttpMethod.POST, requestEntity, Map.class);
            if (response.getStatusCode() == HttpStatus.OK) {
                Map<String, Object> responseBody = response.getBody();
                String newAccessToken = Optional.ofNullable(responseBody)
                        .map(body -> (String) body.get("access_token"))
                        .orElse(null);
                // If the reply holds no new refresh token, the caller's token is passed back so it
                // can be used again; on failure, by contrast, the result's refresh token is null.
                String newRefreshToken = Optional.ofNullable(responseBody)
                        .map(body -> (String) body.get("refresh_token"))
                        .orElse(refreshToken);
                int expiresIn = Optional.ofNullable(responseBody)
                        .map(body -> (Integer) body.get("expires_in"))
                        .orElse(0);

                log.info("Successfully refreshed access token with expiry of {} seconds", expiresIn);
                return new TokenResponseDto(newAccessToken, expiresIn, newRefreshToken);
            } else {
                log.error("Failed to refresh token. HTTP Status: {}", response.getStatusCode());
            }
        } catch (Exception e) {
            log.error("Error occurred while refreshing token: {}", e.getMessage());
        }
        // Reached after a non-200 status or a caught exception.
        return new TokenResponseDto(null, 0L,null);
    }

}
