/*
 * Shared base for the integration tests. It holds one signing key and a local key server, both set
 * up once per JVM. Subclasses build requests with call, pass the answer to id or refused, and use
 * the static token directly when they need an odd token such as an expired one.
 */
package com.alvalix;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The whole application on H2, with its bearer tokens signed by a key whose JWK set is served here
 * on localhost, so that SecurityConfig's own decoder checks every call.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:connect;DB_CLOSE_DELAY=-1",
        "spring.datasource.username=sa",
        "spring.datasource.password="})
@AutoConfigureMockMvc
abstract class ApplicationTestBase {

    // Must be declared before KEYS_SERVER. Static fields initialize in order and serveKeys reads
    // this key, so swapping the two would hand it null.
    static final RSAKey SIGNING_KEY = generateKey("test-key");

    // Started when the class loads and never stopped in this code, so one server answers for every
    // test in the JVM.
    static final HttpServer KEYS_SERVER = serveKeys();

    @Autowired
    MockMvc mockMvc;

    @Value("${microsoft.azure.expected.aud}")
    String audience;

    // The server's port is only known at runtime, so the keys URL is added as a property before
    // the application context starts.
    @DynamicPropertySource
    static void keysUrl(DynamicPropertyRegistry registry) {
        registry.add("microsoft.azure.keys.url",
                () -> "http://localhost:" + KEYS_SERVER.getAddress().getPort() + "/keys");
    }

    static RSAKey generateKey(String keyId) {
        try {
            return new RSAKeyGenerator(2048).keyID(keyId).generate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static HttpServer serveKeys() {
        try {
            // Port 0 lets the system pick a free port.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            // Built once from the public half of the key only, so every request gets the same
            // bytes.
            byte[] body = new JWKSet(SIGNING_KEY.toPublicJWK()).toString().getBytes(StandardCharsets.UTF_8);
            server.createContext("/keys", exchange -> {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String token(RSAKey key, String email, String audience, Instant expiry) throws Exception {
        // Issue and not-before times sit an hour before expiry. A token that expired 600 seconds
        // ago was therefore issued 4200 seconds ago, and is refused only for its expiry.
        Instant issued = expiry.minusSeconds(3600);
        JWTClaimsSet claims = new JWTClaimsSet.Builder().audience(audience).issueTime(Date.from(issued))
                .notBeforeTime(Date.from(issued)).expirationTime(Date.from(expiry))
                .claim("unique_name", email).claim("email", email).build();
        // The kid header comes from the key itself. A different key generated with the same id
        // still points the decoder at the served key, and then fails on its signature.
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(key.getKeyID()).build(), claims);
        jwt.sign(new RSASSASigner(key));
        return jwt.serialize();
    }

    String token(String email) throws Exception {
        return token(SIGNING_KEY, email, audience, Instant.now().plusSeconds(3600));
    }

    ResultActions call(MockHttpServletRequestBuilder request, String body) throws Exception {
        request.header(HttpHeaders.AUTHORIZATION, "Bearer " + token("admin@alvalix.com"));
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(request);
    }

    static long id(ResultActions result, String path) throws Exception {
        // Reads through Number because JsonPath gives an Integer for small ids and a Long for
        // large ones.
        return ((Number) JsonPath.read(result.andReturn().getResponse().getContentAsString(), path)).longValue();
    }

    static void refused(ResultActions result, String message) throws Exception {
        result.andExpect(status().isBadRequest());
        // Checks the message on the exception Spring MVC resolved, so it needs nothing in the
        // response body.
        assertThat(result.andReturn().getResolvedException()).hasMessageContaining(message);
    }
}
