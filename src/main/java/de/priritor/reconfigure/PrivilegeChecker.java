package de.priritor.reconfigure;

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
        if (user == null) {
            throw InsufficientUserPrivilegeException.noUserid();
        }
        final Predicate<UserProfile> test;
        switch (privilege) {
            case SYSADMIN:
                test = named(privilege, u -> userManager.isSystemAdmin(u.getUserKey()));
                break;
            case ADMIN:
                test = named(privilege, u -> userManager.isAdmin(u.getUserKey()));
                break;
            default:
                throw new InsufficientUserPrivilegeException(privilege);
        }
        if (!test.test(user)) {
            throw new InsufficientUserPrivilegeException(user.getUsername(), test);
        }
    }

    // Gives the test the privilege's name, which the exception's message embeds.
    private static Predicate<UserProfile> named(Privilege privilege, Predicate<UserProfile> test) {
        return new Predicate<UserProfile>() {
            @Override
            public boolean test(UserProfile user) {
                return test.test(user);
            }

            @Override
            public String toString() {
                return privilege.name();
            }
        };
    }
}
