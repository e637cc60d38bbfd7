/*
 * Unlike SAL's UserKey, this stub has no equals or hashCode, so keys compare by identity.
 */
package com.atlassian.sal.api.user;

/**
 * Stand-in for the host's SAL user API: only the members this project calls.
 */
public final class UserKey {
    private final String userKey;

    public UserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getStringValue() {
        return userKey;
    }
}
