/*
 * Keeps an ordered workbook of sheets, with a parallel list of sheet names and one properties
 * object. Every add, insert, set and remove changes both lists at the same index, which keeps name
 * i paired with sheet i.
 */
package com.belnonex.xml.xbrl.util.csv;

import java.util.ArrayList;
import java.util.List;

public class Book {
  private List/*String*/ sheetNames= new ArrayList/*String*/(5);
  private List/*Sheet*/  sheets= new ArrayList/*Sheet*/ (5);
  private BookProperties properties= new BookProperties ();
  public
  Book () {
  }
  public
  Book (Sheet[] sheets) {
    this ();
    for (int i= 0; i < sheets.length; ++ i) {
      Sheet sheet= sheets[i];
      addSheet ("Sheet" + (i+1), sheet);
    }
  }
  public int getSheetCount () {
    return sheets.size ();
  }
  public String getSheetName (int index) {
    return (String)sheetNames.get (index);
  }
  public Sheet getSheet (int index) {
    return (Sheet)sheets.get (index);
  }
  public Sheet[] getSheets () {
    return (Sheet[])sheets.toArray (new Sheet[sheets.size ()]);
  }
  /**
   * ブックの文書プロパティを返す。
   */
  public BookProperties getProperties () {
    return properties;
  }
  public void addSheet (String sheetName, Sheet sheet) {
    sheetNames.add (sheetName);
    sheets.add (sheet);
  }
  public void addSheet (int index, String sheetName, Sheet sheet) {
    sheetNames.add (index, sheetName);
    sheets.add (index, sheet);
  }
  public void setSheet (int index, String sheetName, Sheet sheet) {
    sheetNames.set (index, sheetName);
    sheets.set (index, sheet);
  }
  public void remove(int index) {
    sheetNames.remove (index);
    sheets.remove (index);
  }
  /**
   * Names need not be unique. Only the first sheet with that name is removed, and an unknown name
   * does nothing.
   */
  public void remove(String sheetName) {
    int index= sheetNames.indexOf (sheetName);
    if (index != -1)
      remove (index);
  }
  /**
   * Matching uses the sheet's equals, and only the first match is removed.
   */
  public void remove(Sheet sheet) {
    int index= sheets.indexOf (sheet);
    if (index != -1)
      remove (index);
  }
}
