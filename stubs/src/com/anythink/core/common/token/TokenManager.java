package com.anythink.core.common.token;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AnyThink/TopOn SDK's bid token manager (not served): register keeps the bid tokens handed to it.
 */
public final class TokenManager {
    private static final TokenManager INSTANCE = new TokenManager();

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String token) {
        if (token != null) {
            tokens.add(token);
        }
    }
}
