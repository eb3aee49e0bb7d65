/*
 * Holder pairing a parsed DOM Document with its public and system identifiers; LinkbaseProcessor
 * takes these in an array in process and singly in addLinkbase.
 */
package com.belnonex.xml.xbrl.processor;

import org.w3c.dom.Document;

/** 
 * DOMドキュメントのリソースを表すオブジェクトです。
 */
public class DOMResource {

  /**
   * All three fields stay null after the default constructor until the matching setter is called.
   */
  private Document document;
  private String sysId;
  private String pubId;
  /**
   * デフォルトコンストラクタです。
   */
  public DOMResource(){
  }
  /**
   * コンストラクタです。
   */
  public DOMResource(Document document, String publicId, String systemId){
    // Arguments are stored as given, with no null checks and no copying, so the Document stays
    // shared with the caller.
    this.document = document;
    // The constructor takes publicId before systemId, the reverse of the field declaration order
    // above.
    this.pubId = publicId;
    this.sysId = systemId;
  }
  /**
   * DOMドキュメントを取得します。
   */
  public Document getDocument(){ return document;}
  /**
   * DOMドキュメントを設定します。
   */
  public void setDocument(Document document){this.document=document;}
  /**
   * publicIDを取得します。
   */
  public String getPublicId(){return pubId;}
  /**
   * publicIDを設定します。
   */
  public void setPublicId(String publicId){this.pubId=publicId;}
  /**
   * systemIDを取得します。
   */
  public String getSystemId(){return sysId;}
   /**
   * systemIDを設定します。
   */
  public void setSystemId(String systemId){this.sysId=systemId;}
}
