// Stand-in for the Facebook SDK (sign-in service, not rebuilt here): the signed-in user's profile; this stand-in fetches none.
package com.facebook;

/**
 * Has no fields or getters, unlike the SDK's Profile, which carries the user's id and names.
 */
public class Profile {
}
