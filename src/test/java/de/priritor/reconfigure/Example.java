/*
 * Acts as the host and prints one numbered line per helper: a setting, JSON and response building,
 * classpath reading, flattening and null fixing, then the fixed-size cache. Last come three ADMIN
 * checks against an in-memory user manager.
 */
package de.priritor.reconfigure;

import stubs.sal.InMemoryUserManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.Response;

/**
 * Plays the host's part and runs each job once.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        System.out.println("1 setting greeting: " + ReconfigureProperties.get("greeting"));

        final Map<String, Object> map = new HashMap<>();
        map.put("name", "demo");
        // Per UtilsTest, toJson writes this value as a JSON null rather than dropping the key.
        map.put("note", null);
        System.out.println("2 json: " + Utils.toJson(map));
        final Response response = Utils.toSimpleStatusResponse(Response.Status.NOT_FOUND);
        System.out.println("3 response: " + response.getStatus() + " " + response.getEntity()
                + " Cache-Control: " + Utils.CC_NO_CACHE_STRING);
        // The properties file ends in a newline, which trim removes so the output stays on one
        // line.
        System.out.println("4 classpath: " + Utils.readFromClasspath("/reconfigure.properties").trim());

        final Map<String, Object> output = new HashMap<>();
        // Per UtilsTest, the null value becomes the string "NULL" under the joined key "db_user".
        Utils.flattenAndIntegrateWithPrefix(output, "db", Collections.singletonMap("user", null));
        System.out.println("5 flattened: " + output);
        // The null key is added after the JSON step, so only fixNullsInMap sees it, and it comes
        // out as "NULL".
        map.put(null, "key");
        System.out.println("6 nulls fixed: " + Utils.fixNullsInMap(map));

        final Utils.FixedSizeCache<String, Integer> cache = new Utils.FixedSizeCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Eviction follows insertion order, so with room for two, putting "c" drops "a" and leaves
        // b and c.
        cache.put("c", 3);
        System.out.println("7 cache of 2 after a, b, c: " + cache.keySet());

        final InMemoryUserManager userManager = new InMemoryUserManager();
        userManager.addUser("alice", true, true);
        userManager.addUser("bob", false, false);
        final PrivilegeChecker checker = new PrivilegeChecker(userManager);
        // null comes first and logs everyone out, so the first check fails for lack of a user;
        // alice has the admin flag and passes, while bob lacks it and is refused.
        for (String username : new String[] {null, "alice", "bob"}) {
            userManager.login(username);
            try {
                checker.check(PrivilegeChecker.Privilege.ADMIN);
                System.out.println("8 " + username + ": ADMIN granted");
            } catch (InsufficientUserPrivilegeException e) {
                System.out.println("8 " + username + ": " + e.getMessage());
            }
        }
    }
}
