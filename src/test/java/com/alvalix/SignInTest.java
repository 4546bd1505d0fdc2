/*
 * Checks sign-in and the access rules end to end. These cover the code and refresh-token
 * exchanges, with the token endpoint mocked on the application's own RestTemplate, and which
 * bearer tokens are accepted. They also cover the OAuth2 login redirect and CORS preflight. The
 * client id and URLs written here as literals must match the application's configuration.
 */
package com.alvalix;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withBadRequest;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.Instant;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

class SignInTest extends ApplicationTestBase {

    /**
     * A canned token endpoint answer, and expires_in comes back to the caller as the number 3600.
     */
    private static final String TOKENS = "{\"access_token\":\"new-access\",\"expires_in\":3600,\"refresh_token\":\"new-refresh\"}";

    /**
     * The same singleton bean the token exchange posts through, so a mock server bound to it
     * intercepts those requests.
     */
    @Autowired
    RestTemplate restTemplate;

    @Value("${microsoft.azure.token.url}")
    String tokenUrl;

    @Test
    void codeIsExchangedForTokens() throws Exception {
        // Each test binds a fresh mock server, which takes over the template's requests and
        // answers expectations in the order they are declared.
        MockRestServiceServer tokenEndpoint = MockRestServiceServer.bindTo(restTemplate).build();
        // The form must carry the code from the request body, grant_type authorization_code and
        // the client id connect-client.
        tokenEndpoint.expect(requestTo(tokenUrl)).andExpect(method(HttpMethod.POST))
                .andExpect(content().formDataContains(Map.of("code", "good-code",
                        "grant_type", "authorization_code", "client_id", "connect-client")))
                .andRespond(withSuccess(TOKENS, MediaType.APPLICATION_JSON));

        // No Authorization header is sent, so /get-token must be open to callers without a token.
        mockMvc.perform(post("/get-token").contentType(MediaType.APPLICATION_JSON).content("{\"code\":\"good-code\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.access_token").value("new-access"))
                .andExpect(jsonPath("$.data.refresh_token").value("new-refresh"))
                .andExpect(jsonPath("$.data.expires_in").value(3600));
        // verify fails the test if an expected request was never made.
        tokenEndpoint.verify();
    }

    @Test
    void codeExchangeAnswers400WhenNoTokenComesBack() throws Exception {
        MockRestServiceServer tokenEndpoint = MockRestServiceServer.bindTo(restTemplate).build();
        tokenEndpoint.expect(requestTo(tokenUrl))
                .andRespond(withBadRequest().body("{\"error\":\"invalid_grant\"}").contentType(MediaType.APPLICATION_JSON));
        tokenEndpoint.expect(requestTo(tokenUrl))
                .andRespond(withSuccess("{\"access_token\":\"only-access\"}", MediaType.APPLICATION_JSON));

        // Two expectations serve three bodies. "unknown" meets the endpoint's 400, and "partial"
        // meets a 200 holding only an access token, yet both must be refused. "{}" must be refused
        // without any token request, since no third one is expected. Each time the reason is
        // written into the envelope's message field.
        for (String body : new String[] {"{\"code\":\"unknown\"}", "{\"code\":\"partial\"}", "{}"}) {
            mockMvc.perform(post("/get-token").contentType(MediaType.APPLICATION_JSON).content(body))
                    .andExpect(status().isBadRequest())
                    .andExpect(jsonPath("$.message").value("Access token not found"));
        }
        tokenEndpoint.verify();
    }

    @Test
    void refreshTokenGivesANewAccessToken() throws Exception {
        MockRestServiceServer tokenEndpoint = MockRestServiceServer.bindTo(restTemplate).build();
        // The refresh form must carry the old refresh token and grant_type refresh_token.
        tokenEndpoint.expect(requestTo(tokenUrl))
                .andExpect(content().formDataContains(Map.of("refresh_token", "old-refresh",
                        "grant_type", "refresh_token")))
                .andRespond(withSuccess(TOKENS, MediaType.APPLICATION_JSON));
        tokenEndpoint.expect(requestTo(tokenUrl))
                .andRespond(withBadRequest().body("{\"error\":\"invalid_grant\"}").contentType(MediaType.APPLICATION_JSON));

        mockMvc.perform(post("/get-access-token").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"refresh_token\":\"old-refresh\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.access_token").value("new-access"));
        // This second refresh meets the endpoint's invalid_grant, and the application answers 400.
        mockMvc.perform(post("/get-access-token").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"refresh_token\":\"unknown\"}"))
                .andExpect(status().isBadRequest());
        tokenEndpoint.verify();
    }

    @Test
    void bearerTokenMustBeSignedForThisAudienceAndUnexpired() throws Exception {
        String expired = token(SIGNING_KEY, "admin@alvalix.com", audience, Instant.now().minusSeconds(600));
        String otherAudience = token(SIGNING_KEY, "admin@alvalix.com", "api://other", Instant.now().plusSeconds(600));
        // A new key under the same id test-key. The decoder finds the served key by that id and
        // then rejects the signature.
        String otherKey = token(generateKey("test-key"), "admin@alvalix.com", audience, Instant.now().plusSeconds(600));

        mockMvc.perform(get("/role/get").header(HttpHeaders.AUTHORIZATION, "Bearer " + token("admin@alvalix.com")))
                .andExpect(status().isOk());
        // With no token at all the request also gets 401.
        mockMvc.perform(get("/role/get")).andExpect(status().isUnauthorized());
        for (String refused : new String[] {expired, otherAudience, otherKey}) {
            mockMvc.perform(get("/role/get").header(HttpHeaders.AUTHORIZATION, "Bearer " + refused))
                    .andExpect(status().isUnauthorized());
        }
    }

    @Test
    void loginRedirectsToTheAuthorizeEndpoint() throws Exception {
        // Starts the login of the client registration named connect. It answers with a 302 to the
        // authorize endpoint carrying the client id, a state value, both scopes joined by an
        // encoded space, and the front end's redirect address.
        mockMvc.perform(get("/oauth2/authorization/connect"))
                .andExpect(status().isFound())
                .andExpect(header().string(HttpHeaders.LOCATION, allOf(
                        startsWith("http://localhost:9090/oauth2/v2.0/authorize?"),
                        containsString("client_id=connect-client"), containsString("state="),
                        containsString("scope=api://connect/access_as_user%20offline_access"),
                        containsString("redirect_uri=http://localhost:5173"))));
        // A request asking for HTML without a token is sent to that login path instead of getting
        // 401.
        mockMvc.perform(get("/client/get").accept(MediaType.TEXT_HTML))
                .andExpect(redirectedUrl("http://localhost/oauth2/authorization/connect"));
    }

    @Test
    void corsPreflightIsAllowedForTheFrontEndOnly() throws Exception {
        // Preflight needs no bearer token, and the allowed origin is echoed back.
        mockMvc.perform(options("/client/get").header(HttpHeaders.ORIGIN, "http://localhost:5173")
                        .header(HttpHeaders.ACCESS_CONTROL_REQUEST_METHOD, "GET"))
                .andExpect(status().isOk())
                .andExpect(header().string(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, "http://localhost:5173"));
        // Any other origin gets 403.
        mockMvc.perform(options("/client/get").header(HttpHeaders.ORIGIN, "http://elsewhere.example")
                        .header(HttpHeaders.ACCESS_CONTROL_REQUEST_METHOD, "GET"))
                .andExpect(status().isForbidden());
    }
}
