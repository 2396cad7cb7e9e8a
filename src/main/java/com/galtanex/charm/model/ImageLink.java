/*
 * Holds one image URL, which Gson fills from the JSON key "imageUrl" and Serializable lets travel
 * in Bundles or Intents.
 */
package com.galtanex.charm.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageLink implements Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
