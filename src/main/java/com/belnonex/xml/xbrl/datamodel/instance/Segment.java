package com.belnonex.xml.xbrl.datamodel.instance;

import org.w3c.dom.NodeList;

/**
 * @dddl.clnote
 * Segment セグメント情報を表すインターフェスです。
 * <p>
 * Segmentは、エンティティの場所や、連結の属性を持ちます。
 */
public interface Segment {

  /**
   * @dddl.gsmethod Segment セグメント情報の名前を取得します。
   * @return String セグメント情報の名前
   */
  public String getName();

  /**
   * @dddl.gsmethod Segment セグメント情報の名前を、指定した名前に設定します。
   * @param String name セグメント情報の名前
   */
  public void setName(String name);

  /**
   * @dddl.gsmethod Segment 注釈内容のリストを取得します。
   * @return NodeList 注釈内容のリスト
   */
  public NodeList getNodes();

  /**
   * @dddl.gsmethod Segment 注釈内容のリストを、指定した注釈内容に設定します。
   * @param NodeList nodes 設定したい注釈内容のリスト
   */
  public void setNodes(NodeList nodes);

}
