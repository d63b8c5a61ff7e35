// Stand-in for the Facebook Android SDK's com.facebook.AccessToken: the token of the signed-in
// Facebook user, with the permissions granted at login. There is none until a
// login succeeds; LoginManager.logOut clears it.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    private final String userId;
    private final Set<String> permissions;

    /**
     * Unlike the SDK's constructor, this one takes no token string and no app id.
     */
    public AccessToken(String userId, Collection<String> permissions) {
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
