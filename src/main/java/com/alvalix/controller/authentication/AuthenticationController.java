package com.alvalix.controller.authentication;

import com.alvalix.model.token.TokenResponseDto;
import com.alvalix.service.token.TokenService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller class for handling authentication-related endpoints.
 */
@RestController
public class AuthenticationController {

    @Autowired
    private TokenService tokenService;

    /**
     * Handles the POST request for exchanging a code for an access token.
     *
     * @param headers The request body containing the code.
     * @return The response entity containing the access token response.
     */
    @PostMapping("/get-token")
    public ResponseEntity<Map<String, Object>> exchangeCodeForToken(@RequestBody Map<String, String> headers) {
        // A body without a "code" entry yields null, which is passed to the service unchanged.
        String code = headers.get("code");
        TokenResponseDto tokenResponseDto = tokenService.exchangeCodeForToken(code);
        Map<String, Object> response = new HashMap<>();
        // Success needs both tokens non-null and a non-zero expiry; a zero expiry alone is enough
        // to return 400.
        if (tokenResponseDto.getAccessToken() != null && tokenResponseDto.getRefreshToken() != null && tokenResponseDto.getExpiresIn() != 0) {
            response.put("data", tokenResponseDto);
            response.put("message", "Access token generated successfully");
            // The body's "code" repeats the HTTP status so clients can read it from the JSON
            // alone.
            response.put("code", HttpStatus.OK.value());
            return ResponseEntity.ok(response);
        }
        // Failure bodies carry no "data" key.
        response.put("message", "Access token not found");
        response.put("code", HttpStatus.BAD_REQUEST.value());
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(response);
    }

    /**
     * Handles the POST request for obtaining a new access token using a refresh token.
     *
     * @param headers The request body containing the refresh token.
     * @return The response entity containing the refreshed access token response.
     */
    @PostMapping("/get-access-token")
    public ResponseEntity<Map<String, Object>> newAccessToken(@RequestBody Map<String, String> headers) {
        // The body key is "refresh_token"; a missing key passes null to the service.
        String refreshToken = headers.get("refresh_token");
        TokenResponseDto tokenResponseDto = tokenService.refreshAccessToken(refreshToken);
        Map<String, Object> response = new HashMap<>();
        // Same three-part check as the code exchange; a partial refresh result returns 400.
        if (tokenResponseDto.getAccessToken() != null && tokenResponseDto.getRefreshToken() != null && tokenResponseDto.getExpiresIn() != 0) {
            response.put("data", tokenResponseDto);
            response.put("message", "Access token refreshed successfully");
            response.put("code", HttpStatus.OK.value());
            return ResponseEntity.ok(response);
        }
        response.put("message", "Access token not found");
        response.put("code", HttpStatus.BAD_REQUEST.value());
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(response);
    }
}
