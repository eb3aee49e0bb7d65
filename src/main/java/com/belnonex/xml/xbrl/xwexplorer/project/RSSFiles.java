package com.belnonex.xml.xbrl.xwexplorer.project;

import java.util.Map;
import java.util.Set;

/**
 * RSSファイルに関する情報をひとまとめにしたものです．<br>
 */
public class RSSFiles {

  
  /**
   * RSSのシステム識別子です．
   */
   private String[] m_okRsss;
  
  /**
   * RSSファイルの一つ一つのシステム識別子です．
   */
   private String[] m_files;

  
  /**
   * ファイル属性マップです．<br>
   * ファイルのシステム識別子をキーとして，ファイル属性が格納されています．
   */
  private Map m_fileAttrMap;
  
  
  /**
   * RSSのメンバのシステム識別子集合です．
   */
  private Set m_rssMemberIdSet;
  
  
  
  /**
   * RSSのシステム識別子を返します．
   * @return RSSのシステム識別子
   */
  public String[] getOkRSSs() {
    // Every setter stores the given reference as is, with no null check or copy, and every getter
    // returns it, so null stays null.
    return m_okRsss;
  }

  
  /**
   * RSSのシステム識別子を設定します．
   * @param okRsss RSSのシステム識別子
   */
  public void setOkRSSs(String[] okRsss) {
    m_okRsss = okRsss;
  }
  

  /**
   * @return files を戻します。
   */
  public String[] getFiles() {
    return m_files;
  }

  /**
   * @param files 設定する files。
   */
  public void setFiles(String[] files) {
    m_files = files;
  }

  
  /**
   * ファイル属性マップを返します．
   * @return ファイル属性マップ
   */
  public Map getFileAttrMap() {
    return m_fileAttrMap;
  }
  
  /**
   * ファイル属性マップを設定します．
   * @param fileAttrMap ファイル属性マップ
   */
  public void setFileAttrMap(Map fileAttrMap) {
    m_fileAttrMap = fileAttrMap;
  }

  
  /**
   * @return rssMemberIdSet を戻します。
   */
  public Set getRSSMemberIdSet() {
    // All fields start as null until their setters are called.
    return m_rssMemberIdSet;
  }
  
  /**
   * @param rssMemberIdSet 設定する rssMemberIdSet。
   */
  public void setRSSMemberIdSet(Set rssMemberIdSet) {
    m_rssMemberIdSet = rssMemberIdSet;
  }
  
}
