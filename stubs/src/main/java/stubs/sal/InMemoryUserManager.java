/*
 * Uses each username as its key string, unlike real hosts, whose keys can differ from names;
 * isAdmin reads only its own flag, whereas SAL also counts system admins.
 */
package stubs.sal;

import com.atlassian.sal.api.user.UserKey;
import com.atlassian.sal.api.user.UserManager;
import com.atlassian.sal.api.user.UserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's UserManager: users kept in memory, nobody logged in at first.
 */
public class InMemoryUserManager implements UserManager {
    private final Map<String, User> users = new HashMap<>();
    private UserProfile remoteUser;

    public void addUser(String username, boolean admin, boolean systemAdmin) {
        users.put(username, new User(username, admin, systemAdmin));
    }

    /**
     * Null, or a name never added, logs out.
     */
    public void login(String username) {
        remoteUser = users.get(username);
    }

    @Override
    public UserProfile getRemoteUser() {
        return remoteUser;
    }

    @Override
    public boolean isSystemAdmin(UserKey userKey) {
        final User user = users.get(userKey.getStringValue());
        return user != null && user.systemAdmin;
    }

    @Override
    public boolean isAdmin(UserKey userKey) {
        final User user = users.get(userKey.getStringValue());
        return user != null && user.admin;
    }

    private static class User implements UserProfile {
        private final String username;
        private final boolean admin;
        private final boolean systemAdmin;

        User(String username, boolean admin, boolean systemAdmin) {
            this.username = username;
            this.admin = admin;
            this.systemAdmin = systemAdmin;
        }

        @Override
        public UserKey getUserKey() {
            return new UserKey(username);
        }

        @Override
        public String getUsername() {
            return username;
        }
    }
}
