/*
 * Reads code samples, topic trees, language and locale lists and a version number from a SQLite
 * database that getDatabase opens on first use and that every query goes through. The mutable
 * fields parentId, topicId and offset, together with AppState, choose the topic and language a
 * query targets; getLangId derives the language id from AppState.topicId and offset. Topic queries
 * are built as strings whose [fieldList] and [leftJoinList] placeholders expandTopicQuery fills
 * with ancestor columns, and readTopic with readNames turns each row into a TopicItem. Language
 * and locale lists are kept after the first load, and queryTopics fills cache so later searches
 * filter in memory.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import util.TextDecoder;

import app.billing.HtmlFormatter;
import app.billing.SampleLanguage;
import app.billing.UserPrefs;
import app.billing.AppState;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class ExampleDatabase {

  public final Context context;
  public final String dbName;
  /**
   * Null until the first query; getDatabase opens it once and later calls reuse the same handle.
   */
  public SQLiteDatabase database;
  /**
   * Selects SQL-specific behaviour: getLanguages lists every language for SQL, and isSortByName
   * keeps id order for the SQL sources.
   */
  public SampleLanguage sourceType;

  public List<app.model.LocaleInfo> locals;
  /**
   * Filled by the first getLanguages call; later calls return this list even if AppState's flavor
   * code has changed since.
   */
  public List<app.model.DataUpdateTask> languages;

  /**
   * Parent whose children getTopics lists; 1000 selects the favorites list instead of a database
   * parent.
   */
  public int parentId = 0;
  /**
   * Topic whose sample getExampleText loads; getLangId does not read it but uses AppState.topicId.
   */
  public int topicId = 0;
  /**
   * Shifts the language numbering: getLangId subtracts it, and getTopics adds it back when picking
   * a favorites list.
   */
  public int offset = 0;
  public Map<String, String> darkColors;


  /**
   * Keyed by language id and locale; holds every topic with a sample longer than 10 characters,
   * with its lowercased sample text in keywords. search hands out these same TopicItem objects, so
   * ranks set there also change the cached items.
   */
  public final Map<app.model.TopicKey, java.util.List<app.model.TopicItem>> cache = new HashMap<>();

  public ExampleDatabase(Context context, String dbName, SampleLanguage sourceType) {
    this.context = context;
    this.dbName = dbName;
    this.sourceType = sourceType;
  }

  /**
   * Returns HTML for the current topic, or the raw sample text when loadDescr is false. With no
   * matching row the result depends on DatabaseManager.needsCopy(): an empty HTML page or an
   * empty string.
   */
  public String getExampleText(boolean loadDescr) {

    int topicId = this.topicId;
    int langId = getLangId();
    String locale = AppState.localeCode;
        
    // One row per example of the topic in the language. The two subqueries take the smallest image
    // url and title over every example of the topic in any language, as fallbacks. Four left joins
    // fetch descriptions of the topic and of its parent topic, each in the current locale and in
    // English, so missing ones arrive as null in columns 7 to 10.
    String query = "select example.example, example.url,"
			+ "        example.img_url, example.img_title, example.start_url, "
			+ "(  select min(example.img_url)"
			+ "  from example "
			+ "  where "
			+ "      example.id_topic = " + topicId + ") as img_url_all, "
			+ "(  select min(example.img_title)"
			+ "  from example "
			+ "  where "
			+ "      example.id_topic = " + topicId + ") as img_title_all,"
			+ "   description.description,"
			+ "   description_en.description AS description_en,"
			+ "   description_p.description AS description_p,"
			+ "   description_p_en.description AS description_p_en,"
			+ "   example.result "
			+ "from example "
			+ "inner join topic on"
			+ "   topic.id_topic = example.id_topic "
			+ "left join description on"
			+ "   description.id_topic = example.id_topic and"
			+ "   description.id_lang = example.id_lang and"
			+ "   description.local = '" + locale + "' "
			+ "left join description AS description_en on"
			+ "   description_en.id_topic = example.id_topic and"
			+ "   description_en.id_lang = example.id_lang and"
			+ "   description_en.local = 'en' "
			+ "left join description AS description_p on"
			+ "   description_p.id_topic = topic.id_topic_parent and"
			+ "   description_p.id_lang = example.id_lang and"
			+ "   description_p.local = '" + locale + "' "
			+ "left join description AS description_p_en on"
			+ "   description_p_en.id_topic = topic.id_topic_parent and"
			+ "   description_p_en.id_lang = example.id_lang and"
			+ "   description_p_en.local = 'en' "
			+ "where"
			+ "   example.id_topic = " + topicId + " and"
			+ "   example.id_lang = " + langId;
      
    Cursor cursor = getDatabase().rawQuery(query, null);      
    String exampleText = null;
    
    // Only the first row is read when several match.
    if (cursor != null && cursor.getCount() != 0) {        
        
      cursor.moveToFirst();

      String example = cursor.getString(0);
      String url = cursor.getString(1);

      String imageUrl = cursor.getString(2);
      String imageTitle = cursor.getString(3);
      String startUrl = cursor.getString(4);
      String imageUrlAll = cursor.getString(5);
      String imageTitleAll = cursor.getString(6);

      String descr = cursor.getString(7);
      String descrEn = cursor.getString(8);
      String descrCat = cursor.getString(9);
      String descrCatEn = cursor.getString(10);
      String res = cursor.getString(11);

      // An example with no img_url of its own takes img_url_all, the topic-wide value; the title
      // works the same way.
      if (imageUrl == null) {
        imageUrl = imageUrlAll;
      }
      if (imageTitle == null) {
        imageTitle = imageTitleAll;
      }
        
      if(example == null) {
        example = "";
      }
      if(res == null) {
        res = "";
      }

      // descr may be null here from the left join; the fallbacks below rely on TextDecoder.decode
      // returning a string for it, since length() is called right after.
      example = TextDecoder.decode(example);          
      descr = TextDecoder.decode(descr);
              
      // The first non-empty description wins, in the order: topic in locale, topic in English,
      // parent in locale, parent in English.
      if (descr.length() == 0) {
        descr = TextDecoder.decode(descrEn);
      }
      if (descr.length() == 0) {
        descr = TextDecoder.decode(descrCat);
      }
      if (descr.length() == 0) {
        descr = TextDecoder.decode(descrCatEn);
      }
              
      res = TextDecoder.decode(res);
                                
      exampleText = example;
      // Without descriptions only the decoded sample is returned; the url, image, result and
      // description fetched above go unused.
      if (loadDescr) {
        exampleText = HtmlFormatter.buildHtml(example, res, url, imageUrl, imageTitle, startUrl, descr);
      }

      cursor.close();
    } else {
      if (cursor != null) cursor.close();

      if (!DatabaseManager.needsCopy()) {
        exampleText = HtmlFormatter.buildHtml("","","","","","","");
      } else {
        exampleText = "";
      }
    }
    return exampleText;
  }

  /**
   * Returns the children of parentId that have a sample on their own level or up to nine levels
   * below, or the favorite topics when parentId is 1000. Each item carries its names, its own
   * sample flag, a count of samples in deeper topics and its ancestor names.
   */
  public List<app.model.TopicItem> getTopics() {
      
    int topicParentId = parentId;      
    int langId = getLangId();
    String locale = getLocale();

    // A language id of -1 (AppState.topicId equal to offset minus 2) falls back to the flavor
    // code, and then to language 1.
    if(langId == -1) {
      langId = AppState.getFlavorCode();
      if(langId == -1) {
        langId = 1;
      }
    }
      
    String query = "";
    String sql = "";
          
    // parent id 1000 stands for the favorites list
    if (topicParentId == 1000) {
      // Favorites are stored per language at index offset + langId - 1: with offset 0 and langId 1
      // list 0 is read, and ids 12 and 15 become the text "12, 15" for the in clause.
      Set<String> favoriteIds = UserPrefs.getBestList(offset + langId - 1);              
      StringBuilder ids = new StringBuilder();
      for (String favoriteId : favoriteIds) {
        ids.append((ids.length() == 0 ? "" : ", "));
        ids.append(favoriteId);
      }
      query = ids.toString();              
    } else {
      StringBuilder sampleConditions = new StringBuilder();
      StringBuilder joins = new StringBuilder();
                
      // Builds a downward chain t1 to t10, each a child of the previous one, with each level's
      // example joined in; the where keeps t1 when any level has a sample, and distinct collapses
      // the repeated rows this fan-out produces.
      for (int i = 1; i <= 10; i++) {
        if (i > 1) {
          joins.append("left join topic t").append(i).append(" on \n   t").append(i).append(".id_topic_parent = t").append(i - 1).append(".id_topic \n");
        }
              
        joins.append("left join example e").append(i).append(" on \n   e").append(i).append(".id_topic = t").append(i).append(".id_topic and \n   e").append(i).append(".id_lang = ").append(langId).append(" \n");
        sampleConditions.append((sampleConditions.length() == 0 ? "" : " or ")).append(" e").append(i).append(".example is not null");
      }
      query = "select distinct t1.id_topic \n"
					+ "from topic t1 \n"
					+ joins
					+ "where t1.id_topic_parent = " + topicParentId + "   and \n"
					+ "(" + sampleConditions + ")";
    }
          
    // Columns 0 to 2 are id, parent and need_pay, 3 to 6 the four names readNames expects, 7
    // whether the topic's own sample is longer than 10 characters, and 8 a count of samples in
    // topics whose id starts with this id as text and whose parent id is larger. expandTopicQuery
    // adds ancestor names at 9 to 17.
    query = "select t1.id_topic, t1.id_topic_parent, t1.need_pay, t1.topic_" + locale + ", \n"
					+ "  topic_lang.topic_" + locale + ", t1.topic_en, topic_lang.topic_en, \n"
					+ "  (example.example is not null and LENGTH(example.example) > 10), \n"
					+ "( \n"
					+ "  select count(*) \n"
					+ "  from example \n"
					+ "  inner join topic on \n"
					+ "    topic.id_topic = example.id_topic \n"
					+ "  where \n"
					+ "    example.id_lang = " + langId + " and \n"
					+ "    example.id_topic like (t1.id_topic || \"%\") and \n"
					+ "    topic.id_topic_parent > t1.id_topic_parent and \n"
					+ "    example.example is not null and \n"
					+ "    LENGTH(example.example) > 10 \n"
					+ ") [fieldList] from topic t1\n"
					+ "left join example on \n"
					+ "  example.id_topic = t1.id_topic and \n"
					+ "  example.id_lang = " + langId + " "
					+ "left join topic_lang on \n"
					+ "  topic_lang.id_topic = t1.id_topic and \n"
					+ "  topic_lang.id_lang = " + langId + " \n"
					+ "[leftJoinList]"
					+ "where t1.id_topic in (" + query + ") ";

    // Favorites can come from different parents, so only the normal listing is restricted to one
    // parent.
    if (topicParentId != 1000) {
      query += " and t1.id_topic_parent = " + topicParentId + " \n";
    }
          
    if (isSortByName()) {
      sql = query + "order by t1.topic_" + locale;                
    } else {
      sql = query + "order by t1.id_topic";
    }
          
    sql = expandTopicQuery(sql, locale);
          
    ArrayList<app.model.TopicItem> topics = new ArrayList<app.model.TopicItem>();
    Cursor topicCur = getDatabase().rawQuery(sql, null);
            
    // On an empty result isAfterLast is already true, so the loop adds nothing and an empty list
    // is returned.
    topicCur.moveToFirst();
            
    while (!topicCur.isAfterLast()) {              
      topics.add(readTopic(topicCur));
      topicCur.moveToNext();
    }
    topicCur.close();
          
    // Sorted again with TopicItem's own ordering, after readNames has decoded the names.
    if (isSortByName()) {
      Collections.sort(topics);
    }
          
    return topics;        
  }

  public List<app.model.DataUpdateTask> getLanguages() {

    if (languages == null) {
      ArrayList<app.model.DataUpdateTask> languages = new ArrayList<app.model.DataUpdateTask>();

      String sql = "";
      // The flavor code limits the list to one language; SQL sources, or a flavor code of -1, list
      // every language.
      int langId = AppState.getFlavorCode();

      if (sourceType == SampleLanguage.SQL) {
        langId = -1;
      } 

      // samples_count counts examples longer than 5 characters; free_count counts non-empty
      // examples in topics with need_pay 0.
      sql = "select "
              + "  id_lang, lang, is_ready, page, "
              + "  ( "
              + "    select count(*) "
              + "    from example "
              + "    where "
              + "      example.id_lang = lang.id_lang and "
              + "      example.example is not null and "
              + "      LENGTH(example.example) > 5 "
              + "  ) samples_count, "
              + "  ( "
              + "    select count(*) "
              + "    from example "
              + "    inner join topic on "
              + "      example.id_topic = topic.id_topic "
              + "    where "
              + "      example.id_lang = lang.id_lang and "
              + "      example.example is not null and "
              + "      example.example <> '' and "
              + "      topic.need_pay = 0 "
              + "  ) free_count "
              + "from lang ";

      if (langId != -1) {
        sql += "where id_lang = " + langId + " ";
      }

      sql += "order by id_lang";
      Cursor langCur = getDatabase().rawQuery(sql, null);

      langCur.moveToFirst();
      int languageId = 0;
      String languageName = "";
      boolean ready = false;
      String page = "";
      int samplesCount = 0;
      int freeCount = 0;

      while (!langCur.isAfterLast()) {
        languageId = langCur.getInt(0);
        languageName = langCur.getString(1);
        ready = langCur.getInt(2) > 0;
        page = langCur.getString(3);
        samplesCount = langCur.getInt(4);
        freeCount = langCur.getInt(5);

        // Languages with no sample are left out.
        if (samplesCount > 0) {
          languages.add(new app.model.DataUpdateTask(languageId, languageName, ready, samplesCount, freeCount, page, this));
        }
        langCur.moveToNext();
      }
      langCur.close();

      this.languages = languages;
    }

    return languages;
  }

  /**
   * Returns topics of the current language and locale whose name or sample text contains every
   * whitespace-separated word of text, ranked 1 when the whole lowercased text is in the name, 2
   * when it is in the sample text, else 3, then sorted. An empty text splits into one empty word
   * that every topic contains, so every cached topic comes back with rank 1.
   */
  public List<app.model.TopicItem> search(String text) {

    int langId = getLangId();
    String locale = getLocale();

    List<app.model.TopicItem> rootTopics;
    
    app.model.TopicKey key = new app.model.TopicKey(langId, locale);

    // The first search for a key goes to the database through queryTopics, which stores the full
    // list in cache; later searches filter that list in memory.
    if (cache.containsKey(key)) {
      rootTopics = new ArrayList<app.model.TopicItem>();

      String startValue = text.toLowerCase();
      String[] parts = startValue.split("\\s+");

      List<app.model.TopicItem> topicsBase = cache.get(key);

      // A key mapped to null is handled like a cache miss.
      if (topicsBase == null) {
        rootTopics = queryTopics(startValue, key);
      } else {

        for (app.model.TopicItem topic : topicsBase) {
          boolean contain = true;
          String name = topic.name.toLowerCase();

          for (String word : parts) {
            if (!name.contains(word) && !topic.keywords.contains(word)) {
              contain = false;
              break;
            }
          }

          if (contain) {
            // Rank is written onto the shared cached item, so it holds the result of the latest
            // search that matched it.
            topic.rank = 3;
            if (name.contains(startValue)) {
              topic.rank = 1;
            } else if (topic.keywords.contains(startValue)) {
              topic.rank = 2;
            }

            rootTopics.add(topic);
          }
        }

        Collections.sort(rootTopics);
      }
    } else {
      rootTopics = queryTopics(text, key);
    }
    return rootTopics;
  }

  /**
   * Replaces [fieldList] with the names topic2 to topic10 and [leftJoinList] with an upward chain
   * in which each ti is the parent of t(i-1), so t2 is the parent, t3 the grandparent, and missing
   * ancestors come back as null. A query without the placeholders is returned unchanged.
   */
  public final String expandTopicQuery(String sql, String locale) {
            
    StringBuilder fieldList = new StringBuilder();
    StringBuilder leftJoinList = new StringBuilder();
                        
    for (int i = 2; i <= 10; i++) {
      fieldList.append(", t").append(i).append(".topic_").append(locale).append(" topic").append(i);
      leftJoinList.append("left join topic t").append(i).append(" on \n")
              .append("  t").append(i).append(".id_topic = t").append(i - 1).append(".id_topic_parent \n");
    }
        
    return sql.replace("[fieldList]", fieldList.toString()).replace("[leftJoinList]", leftJoinList.toString());
  }

  /**
   * Formats a colour as uppercase hex left-padded to six digits: 255 gives FF, the loop inserts
   * four zeros, result 0000FF. Longer strings are returned unpadded.
   */
  public final String toHexCode(int color) {

    String hex = Integer.toString(color, 16).toUpperCase();
    StringBuilder sb = new StringBuilder(hex);
    for (int i = sb.length() + 1; i <= 6; i++) {
      sb.insert(0, "0");
    }
    return sb.toString();
  }

  /**
   * AppState.topicId 5 with offset 4 gives language id 2.
   */
  public final int getLangId() {
    return AppState.topicId - offset + 1;
  }

  /**
   * Maps the locale "-" to "en", because the result is spliced into column names such as topic_en.
   * getExampleText reads AppState.localeCode without this mapping.
   */
  public final String getLocale() {

    String locale = AppState.localeCode;
    if (locale.equals("-")) {
      locale = "en";
    }
        
    return locale;
  }
  
  /**
   * Opens the database on first use; if opening fails, waits half a second
   * and tries once more.
   */
  public final SQLiteDatabase getDatabase() {
    if (database == null) {
      try {
        database = new DatabaseHelper(dbName).getReadableDatabase();
      } catch (SQLiteException ex) {
        // The retry is outside any catch, so a second SQLiteException reaches the caller.
        try {
          Thread.sleep(500);
        } catch (Exception e) {
          e.printStackTrace();
        }
        //повторяем
        database = new DatabaseHelper(dbName).getReadableDatabase();
      }
    }
    return database;
  }
  
  /**
   * Reads the version from the parameter row with id 1; returns 0.0 when the query throws or finds
   * no row.
   */
  public double getVersion() {

    double versionNumber = 0.0;
        
    Cursor versionCur;
    try {
      versionCur = getDatabase().rawQuery("select version from parameter where "
						+ "  parameter.id = 1", null);
    } catch (Exception ex) {
      return versionNumber;
    }
        
    if (versionCur != null && versionCur.getCount() != 0) {

      versionCur.moveToFirst();
      versionNumber = versionCur.getDouble(0);
      versionCur.close();
    } else if (versionCur != null) {
      versionCur.close();
    }
        
    return versionNumber;
  }

  /**
   * Loads each row of the local table as code, language name and ready flag once; later calls
   * return the same list.
   */
  public List<app.model.LocaleInfo> getLocals() {

    if (locals != null) {
      return locals;
    }
        
    locals = new ArrayList<app.model.LocaleInfo>();
    String selectQuery = "select local, language, is_ready from local ";
        
    Cursor cur = getDatabase().rawQuery(selectQuery, null);
    cur.moveToFirst();
    while (!cur.isAfterLast()) {
      locals.add(new app.model.LocaleInfo(cur.getString(0), cur.getString(1), cur.getInt(2) != 0));
      cur.moveToNext();
    }
    cur.close();        
        
    return locals;
  }
  
  /**
   * Builds a breadcrumb such as A -> B -> Loops by recursing up the parent chain, trimming leading
   * ancestors so the text fits a width set by orientation, device and back button. Each recursion
   * level opens its own cursor and closes it before returning.
   */
  public final String getTopicPath(int topicId, int langId, String locale) {
    // topic id 1000 stands for the favorites list
    if(topicId == 1000) {
      return AppState.getResourceString(R.string.favorites);
    }
    
    String q = ""                
            + "select topic.id_topic_parent, topic.topic_" + locale + ", topic_lang.topic_" + locale + ", \n"
            + "       topic.topic_en, topic_lang.topic_en \n"
            + "from topic \n"
            + "left join topic_lang on \n"
            + "  topic_lang.id_topic = topic.id_topic and \n"
            + "  topic_lang.id_lang = " + langId + " \n"
            + "where topic.id_topic = " + topicId;
            
    Cursor topicCur = getDatabase().rawQuery(q, null);
    topicCur.moveToFirst();
                  
    if(topicCur.getCount() == 0) {
      topicCur.close();
      return "";
    }
            
    String[] names = readNames(topicCur, 1);
    String path = names[0];
    
    // Width in characters: 25 portrait and 65 landscape; tablets get 50 portrait and 97 landscape
    // (65 times 1.5, truncated); a shown back button takes off 5 more.
    int maxLength = 0;
    if (AppState.isLandscape()) {
      maxLength = 65;
    } else {
      maxLength = 25;
    }

    if (AppState.isTablet()) {
      maxLength = AppState.isLandscape() ? (int) (maxLength * 1.5) : maxLength * 2;
    }

    if (UserPrefs.isBackButtonShown()) {
      maxLength -= 5;
    }
        
    String pathParent = "";
    int topicParent = topicCur.getInt(0);
    // The parent's path is built and trimmed with the same width first, then trimmed again below
    // to leave room for this name.
    if(topicParent > 0) {
      pathParent = getTopicPath(topicParent, langId, locale);
    }
    
    // Drops whole leading levels until parent, separator and name fit. With width 25, parent A ->
    // B (6 chars) and name Loops (5), 6 + 5 + 4 = 15 fits and gives A -> B -> Loops; when nothing
    // fits, only the name remains.
    while(pathParent.length() > 0) {
      int size = (pathParent.length() + path.length() + " -> ".length());
      if(size > maxLength) {
        int pos = pathParent.indexOf("->");
        if(pos > 0) {
          // drop the leading level together with "-> "
          pathParent = pathParent.substring(pos + 3);
        } else {
          pathParent = "";
        }
      } else {
        path = pathParent + " -> " + path;
        break;
      }
    }
    topicCur.close();
    return path;
  }

  /**
   * Maps one row in the layout built by getTopics and queryTopics: 0 id, 1 parent, 2 need_pay, 3
   * to 6 names, 7 sample flag, 8 sample count, then ancestor names from 9, nearest first. Rows
   * with 8 or fewer columns get count 0 and an empty path.
   */
  public final app.model.TopicItem readTopic(Cursor topicCur) {

    int topicId = topicCur.getInt(0);
    int parentId = topicCur.getInt(1);
    boolean secure = topicCur.getInt(2) != 0;

    String[] names = readNames(topicCur, 3);

    String name = names[0];
    String altName = names[1];

    int sampleCount = 0;
    if (topicCur.getColumnCount() > 8) {
      sampleCount = topicCur.getInt(8);
    }

    boolean isSample = topicCur.getInt(7) > 0;

    ArrayList<String> path = new ArrayList<String>();

    if (topicCur.getColumnCount() > 8) {

      // Collection stops at the first null, which marks the top of the chain.
      for (int i = 9; i < 19; i++) {
        String ancestorName = topicCur.getString(i);
        if (ancestorName == null) {
          break;
        }
        path.add(TextDecoder.decode(ancestorName));
      }
    }

    return new app.model.TopicItem(topicId, parentId, name, altName, secure, isSample, sampleCount, path);
  }

  /**
   * Reads four columns from index: name, localized name, English name, localized English name. A
   * non-empty localized value beats the plain one, the English name falls back to "no name", and
   * an empty name takes the English one. The second element is blanked in the free flavor and when
   * it equals the decoded name.
   */
  public final String[] readNames(Cursor topicCur, int index) {

    String name = topicCur.getString(index);
    String nameLoc = topicCur.getString(index + 1);

    String nameAlt = topicCur.getString(index + 2);
    String nameAltLoc = topicCur.getString(index + 3);

    if (nameLoc != null && nameLoc.length() != 0) {
      name = nameLoc;
    }

    if (nameAltLoc != null && nameAltLoc.length() != 0) {
      nameAlt = nameAltLoc;
    } else if(nameAlt == null || nameAlt.length() == 0) {
      nameAlt = "no name";
    }

    if(name == null || name.length() == 0) {
      name = nameAlt;
    }

    name = TextDecoder.decode(name);
    
    if(!AppState.isFreeFlavor()) {
      nameAlt = TextDecoder.decode(nameAlt);
    } else {
      nameAlt = "";
    }
    
    if(nameAlt.equals(name)) {
      nameAlt = "";  
    }
    
    return new String[]{name, nameAlt};
  }

  /**
   * False for the SQL and SqlEN sources and the SQL app type, which keep topics in id order.
   */
  public final boolean isSortByName() {
    return sourceType != SampleLanguage.SQL && 
           sourceType != SampleLanguage.SqlEN &&
           AppState.getAppType() != SampleLanguage.SQL;
  }

  /**
   * Loads every topic of the key's language with a sample longer than 10 characters, with constant
   * columns 7 (sample flag 1) and 8 (count 0), ancestor names at 9 to 17 and the sample text at
   * 18. Each tag-stripped, lowercased sample becomes keywords, and only topics matching every word
   * of text are ranked and returned.
   */
  public final List<app.model.TopicItem> queryTopics(String text, app.model.TopicKey key) {
    List<app.model.TopicItem> rootTopics = new ArrayList<app.model.TopicItem>();

    int langId = key.langId;
    String locale = key.locale;

    String sql = "select t1.id_topic, t1.id_topic_parent, t1.need_pay, t1.topic_" + locale + ", \n"
						+ "  topic_lang.topic_" + locale + ", t1.topic_en, topic_lang.topic_en, \n"
						+ "  1,   0 [fieldList], example.example from topic t1 \n"
						+ "left join example on \n"
						+ "  example.id_topic = t1.id_topic and \n"
						+ "  example.id_lang = " + langId + " \n"
						+ "left join topic_lang on \n"
						+ "  topic_lang.id_topic = t1.id_topic and \n"
						+ "  topic_lang.id_lang = " + langId + " \n"
						+ "[leftJoinList]where (example.example is not null and LENGTH(example.example) > 10)"
						+ " order by t1.topic_" + locale + "\n";

    String startValue = text.toLowerCase();
    String[] parts = startValue.split("\\s+");

    sql = expandTopicQuery(sql, locale);

    List<app.model.TopicItem> topicsBase = new ArrayList<app.model.TopicItem>();
    Cursor topicCur = getDatabase().rawQuery(sql, null);

    topicCur.moveToFirst();
                
    while (!topicCur.isAfterLast()) {

      app.model.TopicItem topic = readTopic(topicCur);
      String name = topic.name.toLowerCase();

      String sampleText = TextDecoder.decode(topicCur.getString(18));
      sampleText = HtmlFormatter.stripTags(sampleText);

      topic.keywords = sampleText.toLowerCase();
      topicsBase.add(topic);

      boolean contain = true;

      for (String word : parts) {
        if (!name.contains(word) && !topic.keywords.contains(word)) {
          contain = false;
          break;
        }
      }

      // Only matching topics get rank 3 here; the next check refines it to 1 or 2.
      if (contain) {
        topic.rank = 3;
      }

      if (topic.rank == 3) {

        if (name.contains(startValue)) {
          topic.rank = 1;
        } else if (topic.keywords.contains(startValue)) {
          topic.rank = 2;
        }

        rootTopics.add(topic);
      }
      topicCur.moveToNext();
    }
    topicCur.close();

    // The whole list is stored, not only the matches, so search can serve other texts for this key
    // without a query.
    cache.put(key, topicsBase);

    Collections.sort(rootTopics);
    return rootTopics;
  }
}
