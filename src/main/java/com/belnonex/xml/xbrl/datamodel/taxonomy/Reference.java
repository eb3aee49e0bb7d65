/*
 * Reference resource: an ordered list of Part objects, read by index and edited by append, insert
 * at an anchor, remove and contains, plus a language and a factory for new parts.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

/**
 * リファレンスリンクのリファレンスを表すインタフェースです。
 */
public interface Reference {

  /*
   * パートに関するメソッド
   */
  
  public Part getPart(int index); 
  
  public int getPartCount();
  
  public void addPart(Part part);
  
  public void insertPart(Part anchor, Part part);
  
  public boolean removePart(Part part);
  
  public boolean containsPart(Part part);

  public Part createPart();

  /*
   * プロパティ
   */
  
  
  public String getLanguage();
  
  public void setLanguage(String language);
  
}
