package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Checked exception that records the schema corpus and the node number where validation failed.
 * Both values are stored exactly as given.
 */
public class VersioningSchemaValidatorException
  extends Exception {

  private static final long serialVersionUID = -5415340253698922718L;

  /**
   * スキーマ文書
   */
  private final SchemaCorpus m_schema;

  /**
   * スキーマ文書ノード
   */
  private final int m_node;

  /**
   * コンストラクタ
   * @param message メッセージ
   * @param schema スキーマ文書
   * @param node スキーマ文書ノード
   */
  public VersioningSchemaValidatorException(String message, SchemaCorpus schema, int node) {
    super(message);
    m_schema = schema;
    m_node = node;
  }

  /**
   * スキーマ文書取得
   * @return SchemaCorpus
   */
  public SchemaCorpus getSchemaCorpus(){
    return m_schema;
  }

  /**
   * 例外の原因となったスキーマ最小単位ノード取得
   * @return int
   */
  public int getSchemaNode(){
    return m_node;
  }

}
