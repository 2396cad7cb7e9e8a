package com.galtanex.charm.model.entity;

import c.c.c.v.c_2;

import java.io.Serializable;

/**
 * Has getters only. Nothing in this class assigns the fields, so the no-arg constructor leaves all
 * seven null.
 */
public class AdBanner implements Serializable {

  @c_2("name")
  private String name;

  @c_2("imageUrl")
  private String imageUrl;

  @c_2("link")
  private String link;

  @c_2("vendor")
  private String vendor;

  @c_2("sponsor")
  private String sponsor;

  @c_2("intent")
  private String intent;

  @c_2("data")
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
