/*
 * Serializable holder for one notification's title and description, filled by Gson from the JSON
 * keys "Title" and "Description"; a field stays null when its key is absent.
 */
package com.galtanex.charm.notifications.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationItem implements Serializable {
    @SerializedName("Title")
    private String title;

    @SerializedName("Description")
    private String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
