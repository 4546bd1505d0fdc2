/*
 * Declares getting tokens from an authorization code and renewing them.
 */
package com.alvalix.service.token;

import com.alvalix.model.token.TokenResponseDto;

public interface TokenService {

    TokenResponseDto exchangeCodeForToken(String code);

    TokenResponseDto refreshAccessToken(String refreshToken);
}
