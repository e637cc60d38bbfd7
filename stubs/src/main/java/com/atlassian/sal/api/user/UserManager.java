/*
 * Declares only three calls, whereas SAL's UserManager also offers lookups such as getUserProfile.
 */
package com.atlassian.sal.api.user;

/**
 * Stand-in for the host's SAL user API: only the members this project calls.
 */
public interface UserManager {
    /**
     * Null when nobody is logged in.
     */
    UserProfile getRemoteUser();

    boolean isSystemAdmin(UserKey userKey);

    boolean isAdmin(UserKey userKey);
}
