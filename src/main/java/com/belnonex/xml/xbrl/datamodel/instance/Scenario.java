package com.belnonex.xml.xbrl.datamodel.instance;

import org.w3c.dom.NodeList;

/**
 * @dddl.clnote
 * Scenario シナリオを表すインターフェスです。
 * <p>
 * Scenarioは、XBRLインスタンス文書で指定しているシナリオを表します。
 */
public interface Scenario {
  /**
   * @dddl.gsmethod Scenario シナリオ名を取得します。
   * @return String シナリオ名
   */
  public String getName();

  /**
   * @dddl.gsmethod Scenario シナリオ名を、指定したシナリオ名に設定します。
   * @param String name 設定したいシナリオ名
   */
  public void setName(String name);

  /**
   * @dddl.gsmethod Scenario 注釈内容のリストを取得します。
   * @return NodeList 注釈内容のリスト
   */
  public NodeList getNodes();

  /**
   * @dddl.gsmethod Scenario 注釈内容のリストを、指定した注釈内容のリストに設定します。
   * @param NodeList node 設定したい注釈内容のリスト
   */
  public void setNodes(NodeList nodeList);

}
