/*
 * Offers key and username only; SAL's UserProfile also gives full name and email.
 */
package com.atlassian.sal.api.user;

/**
 * Stand-in for the host's SAL user API: only the members this project calls.
 */
public interface UserProfile {
    UserKey getUserKey();

    String getUsername();
}
