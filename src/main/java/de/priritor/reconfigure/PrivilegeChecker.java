/*
 * Checks that the user logged in to the host's SAL UserManager holds SYSADMIN or ADMIN, and throws
 * InsufficientUserPrivilegeException when they don't. check fetches the remote user and picks the
 * matching UserManager method as a test over user keys. It wraps that test so it reads the
 * profile's key and prints as the privilege's name, then hands the wrapped test to the exception
 * when it fails.
 */
package de.priritor.reconfigure;

import com.atlassian.sal.api.user.UserKey;
import com.atlassian.sal.api.user.UserManager;
import com.atlassian.sal.api.user.UserProfile;

import java.util.function.Predicate;

public class PrivilegeChecker {
    public enum Privilege {
        SYSADMIN, ADMIN
    }

    private final UserManager userManager;

    public PrivilegeChecker(UserManager userManager) {
        this.userManager = userManager;
    }

    /**
     * Passes silently when the logged-in user holds the privilege.
     */
    public void check(Privilege privilege) throws InsufficientUserPrivilegeException {
        final UserProfile user = userManager.getRemoteUser();
        // When nobody is logged in, the check fails before any privilege is looked at;
        // PrivilegeCheckerTest expects the message "No userid available" for this case.
        if (user == null) {
            throw InsufficientUserPrivilegeException.noUserid();
        }
        final Predicate<UserKey> granted;
        switch (privilege) {
            case SYSADMIN:
                granted = userManager::isSystemAdmin;
                break;
            case ADMIN:
                granted = userManager::isAdmin;
                break;
            // Both constants have cases, so a privilege only lands here if it is added to the enum
            // without a case, and it is then refused.
            default:
                throw new InsufficientUserPrivilegeException(privilege);
        }
        final Predicate<UserProfile> test = named(privilege, granted);
        if (!test.test(user)) {
            throw new InsufficientUserPrivilegeException(user.getUsername(), test);
        }
    }

    // Gives the test the privilege's name, which the exception's message embeds.
    private static Predicate<UserProfile> named(Privilege privilege, Predicate<UserKey> granted) {
        return new Predicate<UserProfile>() {
            @Override
            public boolean test(UserProfile user) {
                return granted.test(user.getUserKey());
            }

            @Override
            public String toString() {
                return privilege.name();
            }
        };
    }
}
