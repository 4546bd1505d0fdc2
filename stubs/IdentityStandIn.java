/*
 * Identity stand-in: a small local replacement for the Microsoft identity platform, so that the
 * service's sign-in can be tried on this machine. It is not the real sign-in service and keeps
 * everything in memory. JDK only; start it with
 *     java stubs/IdentityStandIn.java [port]        (port 9090 when none is given)
 * GET  /oauth2/v2.0/authorize  redirects to redirect_uri with a fresh code and the given state; the
 *                              code stands for the user named by login_hint, asked for in a form
 *                              when the query has none.
 * POST /oauth2/v2.0/token      a form: grant_type=authorization_code with a code issued here (once),
 *                              or grant_type=refresh_token with a refresh token issued here.
 * GET  /discovery/v2.0/keys    the JWK set of the RSA key that signs the access tokens.
 * Access tokens are RS256 JWTs for the user; their aud is the resource part of the requested scope
 * (api://connect for api://connect/access_as_user), or the client_id when no scope names one.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class IdentityStandIn {

    static final long LIFETIME_SECONDS = 3600;
    static final String JSON = "application/json";
    static final String KEY_ID = UUID.randomUUID().toString();
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Map<String, String> REFRESH_TOKENS = new ConcurrentHashMap<>();
    static KeyPair keyPair;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/oauth2/v2.0/authorize", IdentityStandIn::authorize);
        server.createContext("/oauth2/v2.0/token", IdentityStandIn::token);
        server.createContext("/discovery/v2.0/keys", IdentityStandIn::keys);
        server.start();
        System.out.println("Identity stand-in listening on http://localhost:" + port);
    }

    /**
     * Any client_id, redirect_uri and scope are taken as given. The Microsoft identity platform
     * instead checks the client_id and that redirect_uri is registered for that client.
     */
    static void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String user = query.get("login_hint");
        if (user == null || user.isBlank()) {
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body><form method=\"get\">");
            query.forEach((name, value) -> {
                if (!name.equals("login_hint")) {
                    page.append("<input type=\"hidden\" name=\"").append(html(name))
                            .append("\" value=\"").append(html(value)).append("\">");
                }
            });
            page.append("<label>Email <input type=\"email\" name=\"login_hint\" required></label>")
                    .append(" <button>Sign in</button></form></body></html>");
            send(exchange, 200, "text/html; charset=utf-8", page.toString());
            return;
        }
        String redirectUri = query.get("redirect_uri");
        if (redirectUri == null || redirectUri.isBlank()) {
            send(exchange, 400, JSON, "{\"error\":\"invalid_request\"}");
            return;
        }
        String code = random();
        CODES.put(code, user);
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code;
        if (query.get("state") != null) {
            location += "&state=" + URLEncoder.encode(query.get("state"), UTF_8);
        }
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    static void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String grantType = form.get("grant_type");
        String user = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            // Neither client_id nor redirect_uri is checked here, while the Microsoft token
            // endpoint requires the client to identify itself.
            if ("authorization_code".equals(grantType)) {
                user = CODES.remove(form.getOrDefault("code", ""));
            } else if ("refresh_token".equals(grantType)) {
                user = REFRESH_TOKENS.get(form.getOrDefault("refresh_token", ""));
            }
        }
        if (user == null) {
            send(exchange, 400, JSON, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String refreshToken = random();
        REFRESH_TOKENS.put(refreshToken, user);
        send(exchange, 200, JSON, "{\"token_type\":\"Bearer\",\"access_token\":\"" + accessToken(user, audience(form))
                + "\",\"expires_in\":" + LIFETIME_SECONDS + ",\"refresh_token\":\"" + refreshToken + "\"}");
    }

    /**
     * Only n and e are published for the key. The Microsoft key set also gives each key's
     * certificate chain (x5c) and thumbprint (x5t).
     */
    static void keys(HttpExchange exchange) throws IOException {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        send(exchange, 200, JSON, "{\"keys\":[{\"kty\":\"RSA\",\"use\":\"sig\",\"alg\":\"RS256\",\"kid\":\""
                + KEY_ID + "\",\"n\":\"" + base64(unsigned(key.getModulus())) + "\",\"e\":\""
                + base64(unsigned(key.getPublicExponent())) + "\"}]}");
    }

    static String audience(Map<String, String> form) {
        for (String scope : form.getOrDefault("scope", "").split(" ")) {
            int slash = scope.lastIndexOf('/');
            if (scope.contains("://") && slash > scope.indexOf("://") + 2) {
                return scope.substring(0, slash);
            }
        }
        return form.getOrDefault("client_id", "");
    }

    /**
     * These tokens carry only aud, iat, nbf, exp, unique_name and email. Microsoft access tokens
     * also carry claims such as iss, tid and oid, which a decoder checking the issuer would need.
     */
    static String accessToken(String user, String audience) {
        long now = System.currentTimeMillis() / 1000;
        String header = "{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"" + KEY_ID + "\"}";
        String claims = "{\"aud\":" + json(audience) + ",\"iat\":" + now + ",\"nbf\":" + now + ",\"exp\":"
                + (now + LIFETIME_SECONDS) + ",\"unique_name\":" + json(user) + ",\"email\":" + json(user) + "}";
        String signingInput = base64(header.getBytes(UTF_8)) + "." + base64(claims.getBytes(UTF_8));
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(signingInput.getBytes(UTF_8));
            return signingInput + "." + base64(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), UTF_8);
            values.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), UTF_8));
        }
        return values;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    static String random() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return base64(bytes);
    }

    static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String html(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
