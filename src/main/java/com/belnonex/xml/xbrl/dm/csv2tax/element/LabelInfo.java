/*
 * Holds one label: its text, language and role, each set once by the constructor and returned
 * unchanged by its getter; any of them may be null, since the constructor does no checks.
 */
package com.belnonex.xml.xbrl.dm.csv2tax.element;

/**
 * ラベル情報を保持するクラスです。
 *
 */
public class LabelInfo {

  private String m_value;
  private String m_lang;
  private String m_role;

  /**
   * コンストラクタです。
   */
  public LabelInfo(String value, String lang, String role){
    m_value = value;
    m_lang = lang;
    m_role = role;
  }

  /**
   * ラベル文字列を返します。
   */
  public String getValue(){
    return m_value;
  }

  /**
   * ラベル文字列の言語を返します。
   */
  public String getLanguage(){
    return m_lang;
  }

  /**
   * ラベルのロールを返します。
   */
  public String getRole(){
    return m_role;
  }

}
