/*
 * Stores posts and a user table in a local SQLite database through one shared helper instance.
 * insertPost writes posts, the favourite methods flag or unflag them by post_id, and several
 * queries read them back, each mapping rows to Post objects by column position. Language-filtered
 * reads take a comma-separated, optionally quoted language list; langValues splits it and
 * placeholders turns it into bound SQL parameters. Every list-returning query closes the database
 * when done, so the next call reopens it through getWritableDatabase.
 */
package com.galtanex.charm.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtanex.charm.model.entity.Post;

import java.util.ArrayList;
import java.util.List;

public class PostDatabase extends SQLiteOpenHelper {

  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
   * and recreates both tables.
   */
  private static final int DATABASE_VERSION = 11;
  private static final String DATABASE_NAME = "charm_state_manager";

  private String userTableSql = "CREATE TABLE user(id INTEGER PRIMARY KEY,language varchar(255),gender varchar(255))";
  /**
   * The column order here fixes the cursor indices the read methods use: id 0, post_id 1, title 2,
   * image_name 3, description 4, created_on 5, author 6, category 7, tags 8, favourites 9, lang
   * 10; post_id has no unique constraint.
   */
  private String postsTableSql = "CREATE TABLE posts(id INTEGER PRIMARY KEY,post_id int(11),title varchar(255),image_name varchar(255),description text,created_on datetime,author varchar(255),category varchar(255),tags text,favourites int(1),lang varchar(2))";

  private static PostDatabase instance;

  private PostDatabase(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * The first caller's context is kept, and contexts passed on later calls are ignored once the
   * instance exists.
   */
  public static PostDatabase getInstance(Context context) {

    if (instance == null) {
      instance = new PostDatabase(context);
    }

    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(userTableSql);
    database.execSQL(postsTableSql);
  }

  /**
   * Discards all stored posts and user rows on every version increase, then rebuilds the empty
   * schema.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // Drop older table if existed
    database.execSQL("DROP TABLE IF EXISTS user");
    database.execSQL("DROP TABLE IF EXISTS posts");
    // Create tables again
    onCreate(database);
  }

  /**
   * Sets favourites to 1 on every row whose post_id matches; if no row matches, nothing changes
   * and no error is raised, and the database is left open.
   */
  public void addFavourite(Integer postId) {
    SQLiteDatabase postDb = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("favourites", 1);
    String postIdString = String.valueOf(postId);
    postDb.update("posts", values, "post_id = ?", new String[] { postIdString });
  }

  /**
   * Mirrors addFavourite but writes 0; when no row matches, nothing changes.
   */
  public void removeFavourite(Integer postId) {
    SQLiteDatabase postDb = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("favourites", 0);
    String postIdString = String.valueOf(postId);
    postDb.update("posts", values, "post_id = ?", new String[] { postIdString });
  }

  /**
   * Inserts one row with favourites forced to 0, whatever the Post holds; there is no duplicate
   * check, so two calls for the same post give two rows with that post_id.
   */
  public void insertPost(Post post) {

    SQLiteDatabase postDb = this.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("post_id", post.getPostId());
    values.put("title", post.getTitle());
    values.put("description", post.getDescription());
    values.put("image_name", post.getImageName());
    values.put("created_on", post.getCreatedOn());
    values.put("author", post.getAuthor());
    values.put("category", post.getCategory());
    values.put("tags", post.getTags());
    values.put("favourites", 0);
    values.put("lang", post.getLang());

    postDb.insert("posts", null, values);
    postDb.close();
  }

  /**
   * Reports whether any row has the given post_id; the id is bound as text and compared against
   * the integer-affinity post_id column.
   */
  public Boolean isPostSaved(String postId) {
    Boolean postSaved = false;
    String selectQuery = "SELECT post_id FROM posts WHERE post_id = ?";
    SQLiteDatabase postDb = this.getWritableDatabase();
    Cursor cursor = postDb.rawQuery(selectQuery, new String[] { String.valueOf(postId) });

    // The database is closed only when a row is found; on a miss it stays open.
    if (cursor.moveToFirst()) {
      postSaved = true;
      postDb.close();
    }
    cursor.close();

    return postSaved;
  }

  /**
   * Returns every post, highest post_id first; an empty table yields an empty list.
   */
  public List<Post> getAllPosts() {

    List<Post> posts = new ArrayList<Post>();

    String selectQuery = "SELECT  * FROM posts ORDER BY post_id DESC";
    SQLiteDatabase postDb = this.getWritableDatabase();
    Cursor cursor = postDb.rawQuery(selectQuery, null);

    if (cursor.moveToFirst()) {
      do {

        Post post = new Post();
        // post_id is read as text and parsed, so a NULL post_id would make parseInt throw.
        post.setPostId(Integer.parseInt(cursor.getString(1)));
        post.setTitle(cursor.getString(2));
        post.setImageName(cursor.getString(3));
        post.setDescription(cursor.getString(4));
        post.setCreatedOn(cursor.getString(5));
        post.setAuthor(cursor.getString(6));
        post.setCategory(cursor.getString(7));
        post.setTags(cursor.getString(8));
        // Index 9, favourites, is skipped, so the favourite flag is not copied onto the Post.
        post.setLang(cursor.getString(10));

        posts.add(post);

      } while (cursor.moveToNext());
    }

    cursor.close();
    postDb.close();

    return posts;
  }

  /**
   * Returns up to ten posts in the given languages, highest post_id first.
   */
  public List<Post> getLatestPosts(String lang) {

    // A null language falls back to the quoted literal 'EN', which langValues unquotes to EN
    // before binding.
    if (lang == null) {
      lang = "'EN'";
    }

    List<Post> posts = new ArrayList<Post>();

    List<String> langs = langValues(lang);
    // Example: lang "EN, FR" gives langs [EN, FR] and the clause lang IN (?,?), bound to EN and
    // then FR.
    String selectQuery = "SELECT  * FROM posts WHERE lang IN (" + placeholders(langs.size()) + ") ORDER BY post_id DESC LIMIT 10";
    SQLiteDatabase postDb = this.getWritableDatabase();
    Cursor cursor = postDb.rawQuery(selectQuery, langs.toArray(new String[0]));

    if (cursor.moveToFirst()) {
      do {

        Post post = new Post();
        post.setPostId(Integer.parseInt(cursor.getString(1)));
        post.setTitle(cursor.getString(2));
        post.setImageName(cursor.getString(3));
        post.setDescription(cursor.getString(4));
        post.setCreatedOn(cursor.getString(5));
        post.setAuthor(cursor.getString(6));
        post.setCategory(cursor.getString(7));
        post.setTags(cursor.getString(8));
        post.setLang(cursor.getString(10));

        posts.add(post);

      } while (cursor.moveToNext());
    }

    cursor.close();
    postDb.close();

    return posts;
  }

  /**
   * Uses the same language filter as getLatestPosts but returns up to 50 posts in random order.
   */
  public List<Post> getRandomPosts(String lang) {

    if (lang == null) {
      lang = "'EN'";
    }

    List<Post> posts = new ArrayList<Post>();

    List<String> langs = langValues(lang);
    String selectQuery = "SELECT  * FROM posts WHERE lang IN (" + placeholders(langs.size()) + ") ORDER BY RANDOM() LIMIT 50";
    SQLiteDatabase postDb = this.getWritableDatabase();
    Cursor cursor = postDb.rawQuery(selectQuery, langs.toArray(new String[0]));

    if (cursor.moveToFirst()) {
      do {

        Post post = new Post();
        post.setPostId(Integer.parseInt(cursor.getString(1)));
        post.setTitle(cursor.getString(2));
        post.setImageName(cursor.getString(3));
        post.setDescription(cursor.getString(4));
        post.setCreatedOn(cursor.getString(5));
        post.setAuthor(cursor.getString(6));
        post.setCategory(cursor.getString(7));
        post.setTags(cursor.getString(8));
        post.setLang(cursor.getString(10));

        posts.add(post);

      } while (cursor.moveToNext());
    }

    cursor.close();
    postDb.close();

    return posts;
  }

  /**
   * Picks up to 50 random posts whose category contains the given text, limited to the given
   * languages.
   */
  public List<Post> getRandomPostsByCategory(String category, String lang) {

    if (lang == null) {
      lang = "'EN'";
    }

    List<Post> posts = new ArrayList<Post>();

    List<String> langs = langValues(lang);
    List<String> args = new ArrayList<String>();
    // The category pattern is bound first because its ? comes before the IN list; % and _ inside
    // category still act as LIKE wildcards, and a null category becomes the text "null".
    args.add("%" + category + "%");
    args.addAll(langs);
    String selectQuery = "SELECT  * FROM posts WHERE category LIKE ? AND lang IN (" + placeholders(langs.size()) + ") ORDER BY RANDOM() LIMIT 50";
    SQLiteDatabase postDb = this.getWritableDatabase();
    Cursor cursor = postDb.rawQuery(selectQuery, args.toArray(new String[0]));

    if (cursor.moveToFirst()) {
      do {

        Post post = new Post();
        post.setPostId(Integer.parseInt(cursor.getString(1)));
        post.setTitle(cursor.getString(2));
        post.setImageName(cursor.getString(3));
        post.setDescription(cursor.getString(4));
        post.setCreatedOn(cursor.getString(5));
        post.setAuthor(cursor.getString(6));
        post.setCategory(cursor.getString(7));
        post.setTags(cursor.getString(8));
        post.setLang(cursor.getString(10));

        posts.add(post);

      } while (cursor.moveToNext());
    }

    cursor.close();
    postDb.close();

    return posts;
  }

  /**
   * Returns up to five random posts in the given languages, leaving out the post whose id is
   * passed.
   */
  public List<Post> getRelatedPosts(String lang, String postId) {

    if (lang == null) {
      lang = "'EN'";
    }

    List<Post> posts = new ArrayList<Post>();

    List<String> langs = langValues(lang);
    // The arguments must follow the placeholder order: the language values first, then the
    // excluded post_id.
    List<String> args = new ArrayList<String>(langs);
    args.add(String.valueOf(postId));
    String selectQuery = "SELECT  * FROM posts WHERE lang IN (" + placeholders(langs.size()) + ") AND post_id != ? ORDER BY RANDOM() LIMIT 5";
    SQLiteDatabase postDb = this.getWritableDatabase();
    Cursor cursor = postDb.rawQuery(selectQuery, args.toArray(new String[0]));

    if (cursor.moveToFirst()) {
      do {

        Post post = new Post();
        post.setPostId(Integer.parseInt(cursor.getString(1)));
        post.setTitle(cursor.getString(2));
        post.setImageName(cursor.getString(3));
        post.setDescription(cursor.getString(4));
        post.setCreatedOn(cursor.getString(5));
        post.setAuthor(cursor.getString(6));
        post.setCategory(cursor.getString(7));
        post.setTags(cursor.getString(8));
        post.setLang(cursor.getString(10));

        posts.add(post);

      } while (cursor.moveToNext());
    }

    cursor.close();
    postDb.close();

    return posts;
  }

  /**
   * Splits a comma-separated language list, trims each part, and strips one pair of matching
   * single or double quotes, turning each doubled single quote inside a quoted part into one; for
   * example, 'EN', "fr", de becomes [EN, fr, de]. String.split drops trailing empty parts, so
   * "EN," gives [EN].
   */
  private static List<String> langValues(String lang) {
    List<String> values = new ArrayList<String>();
    for (String part : lang.split(",")) {
      String value = part.trim();
      // The length check stops a lone quote character from counting as both the opening and the
      // closing quote.
      if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
        value = value.substring(1, value.length() - 1).replace("''", "'");
      }
      values.add(value);
    }
    return values;
  }

  /**
   * Builds count comma-separated ? markers; for example, 3 gives ?,?,?.
   */
  private static String placeholders(int count) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < count; i++) {
      builder.append(i == 0 ? "?" : ",?");
    }
    return builder.toString();
  }

  /**
   * Returns the posts flagged by addFavourite, highest post_id first.
   */
  public List<Post> getFavourites() {

    List<Post> posts = new ArrayList<Post>();

    String selectQuery = "SELECT  * FROM posts WHERE favourites = 1 ORDER BY post_id DESC";
    SQLiteDatabase postDb = this.getWritableDatabase();
    Cursor cursor = postDb.rawQuery(selectQuery, null);

    if (cursor.moveToFirst()) {
      do {

        Post post = new Post();
        post.setPostId(Integer.parseInt(cursor.getString(1)));
        post.setTitle(cursor.getString(2));
        post.setImageName(cursor.getString(3));
        post.setDescription(cursor.getString(4));
        post.setCreatedOn(cursor.getString(5));
        post.setAuthor(cursor.getString(6));
        post.setCategory(cursor.getString(7));
        post.setTags(cursor.getString(8));
        post.setLang(cursor.getString(10));

        posts.add(post);

      } while (cursor.moveToNext());
    }

    cursor.close();
    postDb.close();

    return posts;
  }

}
