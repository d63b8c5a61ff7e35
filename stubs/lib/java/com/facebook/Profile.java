// Stand-in for the Facebook Android SDK's com.facebook.Profile: the signed-in Facebook user.
// There is no profile until a login succeeds, and a login succeeds only for a profile a test
// has handed to LoginManager.signInNextLoginAs. The stand-in keeps the user's e-mail here too,
// for the "me" GraphRequest to answer with when the email permission was granted.
package com.facebook;

public final class Profile {
    private static Profile current;

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;

    public Profile(String id, String firstName, String lastName, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Joined from first and last name here; the SDK's Profile stores its own name.
     */
    public String getName() {
        return (firstName + " " + lastName).trim();
    }

    String getEmail() {
        return email;
    }
}
