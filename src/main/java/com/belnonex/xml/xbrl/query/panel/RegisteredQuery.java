/*
 * Holds one saved query as a name and a statement, and reads and writes both through
 * ConfigProperties.
 */
package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

/**
 * 登録データの情報を保持するクラスです。
 * 
 *
 */
public class RegisteredQuery implements Configurable {

  /**
   * Shown in the name column and used as the sort key by RegisteredQueryEditPanel.
   */
  private String name;

  private String queryStatement;

  /**
   * コンストラクタ。
   */
  public RegisteredQuery() {
  }

  /**
   * コンストラクタ。
   * 
   * @param name 登録名
   * @param queryStatement 問い合わせステートメント
   */
  public RegisteredQuery(String name, String queryStatement) {
    this.name = name;
    this.queryStatement = queryStatement;
  }

  /**
   * コンストラクタ。
   * 
   * @param q コピー元となるインスタンス
   */
  public RegisteredQuery(RegisteredQuery q) {
    // Copies both fields from q; since strings are immutable, either object can later be changed
    // without affecting the other.
    this.name = q.name;
    this.queryStatement = q.queryStatement;
  }

  /**
   * 登録名を取得します。
   * 
   * @return 登録名
   */
  public String getName() {
    return name;
  }

  /**
   * 登録名を設定します。
   * 
   * @param name 登録名
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * 問い合わせステートメントを取得します。
   * 
   * @return 問い合わせステートメント
   */
  public String getQueryStatement() {
    return queryStatement;
  }

  /**
   * 問い合わせステートメントを設定します。
   * 
   * @param queryStatement 問い合わせステートメント
   */
  public void setQueryStatement(String queryStatement) {
    this.queryStatement = queryStatement;
  }

  /**
   * {@inheritDoc}
   */
  public void loadProperties(ConfigProperties props) {
    // Reads the name from the "desc" key and the statement from "statement"; saveProperties writes
    // the same keys, so both methods must change together.
    name = props.getProperty("desc");
    queryStatement = props.getProperty("statement");
  }

  /**
   * {@inheritDoc}
   */
  public void saveProperties(ConfigProperties props) {
    props.setProperty("desc", name);
    props.setProperty("statement", queryStatement);
  }
}
