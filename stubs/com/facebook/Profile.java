// Stand-in for the Facebook user profile (Facebook sign-in platform, not rebuilt): the profile of the user
// last logged in.
package com.facebook;

public class Profile {
    private static Profile currentProfile;

    private final String name;

    /**
     * Holds only a name, unlike the real Profile.
     */
    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getName() {
        return name;
    }
}
