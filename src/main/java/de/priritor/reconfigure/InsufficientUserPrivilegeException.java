/*
 * Checked exception for failed privilege checks: a user lacking a predicate-based privilege, an
 * unrecognized Privilege value, or no userid at all.
 */
package de.priritor.reconfigure;

import com.atlassian.sal.api.user.UserProfile;

import java.util.function.Predicate;

public class InsufficientUserPrivilegeException extends Exception {
    public InsufficientUserPrivilegeException(String userid, Predicate<UserProfile> privilege) {
        super(userid + " does not have sufficient privilege " + privilege);
    }

    public InsufficientUserPrivilegeException(PrivilegeChecker.Privilege privilege) {
        super("unknown privilege " + privilege);
    }

    private InsufficientUserPrivilegeException(String message) {
        super(message);
    }

    /**
     * Sole caller of the private message-only constructor, giving a fixed message for the
     * missing-userid case.
     */
    public static InsufficientUserPrivilegeException noUserid() {
        return new InsufficientUserPrivilegeException("No userid available");
    }
}
