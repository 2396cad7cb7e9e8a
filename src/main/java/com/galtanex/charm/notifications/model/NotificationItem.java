package com.galtanex.charm.notifications.model;

import c.c.c.v.c_2;

import java.io.Serializable;

/**
 * Serializable holder for a notification's title and description. Both stay null when not set.
 */
public class NotificationItem implements Serializable {
    @c_2("Title")
    private String title;

    @c_2("Description")
    private String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
