/*
 * Holds one advertising banner read through Gson, with each field filled from the JSON key named
 * in its annotation. It has only getters, so its values come from deserialization, and being
 * Serializable lets it be put into an Intent or Bundle.
 */
package com.galtanex.charm.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdBanner implements Serializable {

  @SerializedName("name")
  private String name;

  @SerializedName("imageUrl")
  private String imageUrl;

  @SerializedName("link")
  private String link;

  @SerializedName("vendor")
  private String vendor;

  @SerializedName("sponsor")
  private String sponsor;

  @SerializedName("intent")
  private String intent;

  @SerializedName("data")
  private String data;

  public AdBanner() {
  }

  public String getData() {
    return data;
  }

  public String getIntent() {
    return intent;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getLink() {
    return link;
  }

  public String getName() {
    return name;
  }

  public String getSponsor() {
    return sponsor;
  }

  public String getVendor() {
    return vendor;
  }
}
