/*
 * Carries one article as read by Gson from JSON with capitalised keys such as Id and Title, and as
 * passed between screens as a Serializable Intent extra. Every field is a String except the
 * Integer id, which stays null when its key is absent; screens that call toString on the id need
 * it to be set.
 */
package com.galtanex.charm.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Post implements Serializable {

  @SerializedName("Id")
  private Integer postId;

  @SerializedName("Title")
  private String title;

  @SerializedName("ImageName")
  private String imageName;

  @SerializedName("Description")
  private String description;

  @SerializedName("CreatedOn")
  private String createdOn;

  @SerializedName("Author")
  private String author;

  @SerializedName("Category")
  private String category;

  @SerializedName("Tags")
  private String tags;

  /**
   * Language code of the post; the database filters built by the screens use the values EN and HN.
   */
  @SerializedName("Lang")
  private String lang;

  /**
   * Gson and the setters fill the fields; a newly constructed instance has all of them null.
   */
  public Post() {
  }

  public String getAuthor() {
    return author;
  }

  public String getCategory() {
    return category;
  }

  public String getCreatedOn() {
    return createdOn;
  }

  public String getTitle() {
    return title;
  }

  public Integer getPostId() {
    return postId;
  }

  public String getImageName() {
    return imageName;
  }

  public String getLang() {
    return lang;
  }

  public String getTags() {
    return tags;
  }

  public String getDescription() {
    return description;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setCreatedOn(String createdOn) {
    this.createdOn = createdOn;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPostId(Integer postId) {
    this.postId = postId;
  }

  public void setImageName(String imageName) {
    this.imageName = imageName;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
