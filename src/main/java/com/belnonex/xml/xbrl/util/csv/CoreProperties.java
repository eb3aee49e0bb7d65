/*
 * Holds five independent string fields for a book's core properties, each read and written through
 * its own getter and setter with no checks.
 */
package com.belnonex.xml.xbrl.util.csv;

/**
 * ブックのコアプロパティ (タイトル、件名、分類、キーワード、説明)。
 */
public class CoreProperties {
  private String title;
  private String subject;
  private String category;
  private String keyword;
  /**
   * One string; nothing here splits or joins several keywords.
   */
  private String description;

  public String getTitle () {
    return title;
  }
  /**
   * Setters store null or empty strings unchanged, and each getter returns null until its setter
   * is called.
   */
  public void setTitle (String title) {
    this.title= title;
  }
  public String getSubject () {
    return subject;
  }
  public void setSubject (String subject) {
    this.subject= subject;
  }
  public String getCategory () {
    return category;
  }
  public void setCategory (String category) {
    this.category= category;
  }
  public String getKeyword () {
    return keyword;
  }
  public void setKeyword (String keyword) {
    this.keyword= keyword;
  }
  public String getDescription () {
    return description;
  }
  public void setDescription (String description) {
    this.description= description;
  }
}
