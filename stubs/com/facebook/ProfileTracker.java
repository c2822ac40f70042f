// Stand-in for the Facebook SDK (sign-in service, not rebuilt here): told when the profile changes, which never happens here
// since no profile is fetched.
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
    }

    public void stopTracking() {
    }
}
