/*
 * Walks one checker through three states of the stub: nobody logged in, bob with the admin flag
 * only, and alice with both flags. It checks the messages for a missing user and for a missing
 * SYSADMIN.
 */
package de.priritor.reconfigure;

import org.junit.jupiter.api.Test;
import stubs.sal.InMemoryUserManager;

import static org.junit.jupiter.api.Assertions.*;

class PrivilegeCheckerTest {
    @Test
    void checkPassesHolderAndRefusesOthers() throws Exception {
        final InMemoryUserManager userManager = new InMemoryUserManager();
        userManager.addUser("alice", true, true);
        userManager.addUser("bob", true, false);
        final PrivilegeChecker checker = new PrivilegeChecker(userManager);

        // No login has happened yet, so getRemoteUser gives null.
        assertEquals("No userid available", assertThrows(InsufficientUserPrivilegeException.class,
                () -> checker.check(PrivilegeChecker.Privilege.ADMIN)).getMessage());

        userManager.login("bob");
        // Returning without an exception is the only sign that the check passed.
        checker.check(PrivilegeChecker.Privilege.ADMIN);
        assertEquals("bob does not have sufficient privilege SYSADMIN", assertThrows(InsufficientUserPrivilegeException.class,
                () -> checker.check(PrivilegeChecker.Privilege.SYSADMIN)).getMessage());

        userManager.login("alice");
        checker.check(PrivilegeChecker.Privilege.SYSADMIN);
    }
}
