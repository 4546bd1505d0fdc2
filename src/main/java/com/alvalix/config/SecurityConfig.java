/*
 * Configures request security: every path except two token-fetching ones needs authentication,
 * proven by a bearer JWT or by OAuth2 login through a custom login page. A token's signature is
 * checked against a remote key set, then its timestamps and audience are checked. The chain method
 * calls jwtDecoder and corsConfigurationSource directly; in a @Configuration class Spring routes
 * those calls to the same registered beans.
 */
package com.alvalix.config;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.oauth2.core.DelegatingOAuth2TokenValidator;
import org.springframework.security.oauth2.core.OAuth2Error;
import org.springframework.security.oauth2.core.OAuth2TokenValidator;
import org.springframework.security.oauth2.core.OAuth2TokenValidatorResult;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.JwtTimestampValidator;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

/**
 * <h1> Security Config </h1>
 */

@Configuration
@EnableWebSecurity
public class SecurityConfig {

    /**
     * Resolved at startup; the decoder fetches the public keys that verify token signatures from
     * this URL.
     */
    @Value("${microsoft.azure.keys.url}")
    private String keysUrl;

    /**
     * Must equal, as a whole string, one entry of a token's aud claim.
     */
    @Value("${microsoft.azure.expected.aud}")
    private String expectedAudience;

    @Bean
    SecurityFilterChain defaultSecurityFilterChain(HttpSecurity http) throws Exception {
        // Matchers apply in order, so the permitAll paths must precede anyRequest. STATELESS keeps
        // no session for the security context, so each call must carry its own token.
        http.csrf(csrf -> csrf.disable())
                .cors(cors -> cors.configurationSource(corsConfigurationSource()))
                .authorizeHttpRequests(authorize -> authorize
                        .requestMatchers("/get-token/**", "/get-access-token").permitAll()
                        .anyRequest().authenticated()
                )
                .oauth2Login(oauth2 -> oauth2
                        .loginPage("/oauth2/authorization/connect")
                )
                .oauth2ResourceServer(oauth2 -> oauth2
                        .jwt(jwt -> jwt.decoder(jwtDecoder())) // Decode JWTs to validate tokens
                )
                .sessionManagement(session -> session
                        .sessionCreationPolicy(SessionCreationPolicy.STATELESS) // Stateless sessions for JWT
                );
        return http.build();
    }

    @Bean
    public JwtDecoder jwtDecoder() {
        // Use Nimbus JWT Decoder with Microsoft's public keys
        NimbusJwtDecoder jwtDecoder = NimbusJwtDecoder.withJwkSetUri(keysUrl).build();

        // Custom validation: Audience check
        OAuth2TokenValidator<Jwt> audienceValidator = jwt -> {
            // Example: aud ["a", "b"] with expected "b" passes; aud ["c"] fails.
            if (jwt.getAudience().contains(expectedAudience)) {
                return OAuth2TokenValidatorResult.success();
            } else {
                return OAuth2TokenValidatorResult.failure(
                        new OAuth2Error("invalid_token", "Invalid audience", null));
            }
        };

        // Combine validators: timestamp and audience checks
        OAuth2TokenValidator<Jwt> timestampValidator = new JwtTimestampValidator();
        // Replaces the decoder's default validator, so these are the only claim checks after
        // signature verification; the timestamp check allows 60 seconds of clock skew by default.
        jwtDecoder.setJwtValidator(new DelegatingOAuth2TokenValidator<>(timestampValidator, audienceValidator));

        return jwtDecoder;
    }

    @Bean
    public UrlBasedCorsConfigurationSource corsConfigurationSource() {
        UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
        CorsConfiguration config = new CorsConfiguration();
        // Matched exactly, scheme and port included; any other origin gets no CORS allowance.
        config.setAllowedOrigins(List.of("http://localhost:5173"));
        config.setAllowedMethods(List.of("GET", "POST", "PUT", "DELETE", "OPTIONS"));
        config.setAllowedHeaders(List.of("*"));
        // Spring rejects credentials combined with a wildcard origin, so origins must stay an
        // explicit list.
        config.setAllowCredentials(true); // Allow credentials (cookies/authorization headers)
        source.registerCorsConfiguration("/**", config);
        return source;
    }
}
