package com.torlarix.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlarix.dataobject.User;

/**
 * The signed-in session: texts kept in the app's SharedPreferences, set up by setPref(Context),
 * and the cached profile and member records, which are held in memory because User.toJSON writes
 * only some of their fields.
 */
public class StemsPreferences {
    private static final String NAME = "stems_preferences";
    private static SharedPreferences preferences;
    private static User userProfile;
    private static User member;

    /**
     * Opens the preferences; until this runs the getters answer null and the setters keep nothing.
     */
    public static void setPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getMobileNumber() {
        return preferences == null ? null : preferences.getString("mobileNumber", null);
    }

    public static void setMobileNumber(String mobileNumber) {
        put("mobileNumber", mobileNumber);
    }

    public static String getZohoID() {
        return preferences == null ? null : preferences.getString("zohoID", null);
    }

    public static void setZohoID(String zohoID) {
        put("zohoID", zohoID);
    }

    public static void setRole(String role) {
        put("role", role);
    }

    public static void setLoggedIn(boolean loggedIn) {
        if (preferences != null) {
            preferences.edit().putBoolean("loggedIn", loggedIn).apply();
        }
    }

    public static void setFirstName(Context context, String firstName) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("firstName", firstName).apply();
    }

    public static void setLastName(Context context, String lastName) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("lastName", lastName).apply();
    }

    /**
     * The cached profile; non-null means the profile has been filled in.
     */
    public static User getUserProfileGiven() {
        return userProfile;
    }

    public static void setUserProfileGiven(User user) {
        userProfile = user;
    }

    public static User getMember() {
        return member;
    }

    public static void setMember(User user) {
        member = user;
    }

    private static void put(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
