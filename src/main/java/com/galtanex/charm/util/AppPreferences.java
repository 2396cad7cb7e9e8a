/*
 * Reads and writes a few app settings in the default SharedPreferences file: the rating answer,
 * the user language, post filters and an ad count. All getters and most setters reach the
 * preferences through the Activity given to the first constructor. Only setRateOrNot uses the
 * Context from the second constructor, falling back to the Activity when that Context is null.
 * Every write uses apply, so it returns before the data reaches disk.
 */
package com.galtanex.charm.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class AppPreferences {

    /**
     * Set only by the Activity constructor, and left null by the other.
     */
    private Activity activity;

    public AppPreferences(Activity activity) {
        this.activity = activity;
    }

    public String getRateOrNot() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        // Null when nothing is stored; DialogHelper writes "Yes" or "No" here.
        return sharedPreferences.getString("rate_or_not", null);

    }

    public String getUserLanguage() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        // Null until setUserLanguage runs, and null again after clearUserLanguage.
        return sharedPreferences.getString("user_language", null);
    }

    public Set<String> getPostFilters() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        // Returns null rather than an empty set when no filters are stored. SharedPreferences
        // requires the returned set to be left unmodified.
        return sharedPreferences.getStringSet("post_filters", null);
    }

    public void setUserLanguage(Enum userLanguage) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the enum's toString(), which is the constant's name unless the enum overrides it.
        editor.putString("user_language", userLanguage.toString());
        editor.apply();
    }

    public void setPostFilters(Set<String> postFilters) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet("post_filters", postFilters);
        editor.apply();
    }

    public void setAdCount(Integer adCount) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Kept as text, so 3 is stored as "3", and a null adCount throws NullPointerException on
        // toString.
        editor.putString("ad_count", adCount.toString());
        editor.apply();
    }

    private Context appContext;

    /**
     * The static type decides the constructor: an Activity argument picks the first one, any other
     * Context this one.
     */
    public AppPreferences(Context appContext) {
        this.appContext = appContext;
    }

    public void setRateOrNot(String rateOrNot) {
        SharedPreferences sharedPreferences =
                (appContext == null ? PreferenceManager.getDefaultSharedPreferences(activity) :
                        PreferenceManager.getDefaultSharedPreferences(appContext));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("rate_or_not", rateOrNot);
        editor.apply();
    }

    public void clearUserLanguage() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // SharedPreferences treats putting null as removing the key, so getUserLanguage returns
        // null afterwards.
        editor.putString("user_language", null);
        editor.apply();
    }
}
