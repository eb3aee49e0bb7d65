package com.belnonex.xml.xbrl.datamodel.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;

import java.util.Enumeration;

/**
 * リレーションリンクを表すインタフェースです。
 */
public interface RelationLinkData extends LinkData{

  /**
   * このリレーションの対象となる要素を取得します。
   * @return 要素
   */
  public XBRLElement getElement();
  
  /**
   * このリレーションの対象となる要素を設定します。
   * @param element 対象となる要素
   */
  public void setElement(XBRLElement element);

  /**
   * 指定した位置の子を表す<code>RelationLinkData</code>を取得します。
   * @param index 位置
   */
  public RelationLinkData getChild(int index);
  
  /**
   * 子の数を取得します。
   * @return 子の数
   */
  public int getChildCount();

  /**
   * 子に関連づく解決済みのリレーションデータをすべて取得します。
   */
  public Enumeration getResolvedChildren();
  
  /**
   * この<code>RelationLinkData</code>の子を追加します。
   * @param child 子の<code>RelationLinkData</code>
   */
  public void addChild(RelationLinkData child);
  
  /**
   * この<code>RelationLinkData</code>の子を挿入します。
   * @param anchor 挿入位置となる<code>RelationLinkData</code>
   * @param child 子の<code>RelationLinkData</code>
   */
  public void insertChild(RelationLinkData anchor, RelationLinkData child);

  /**
   * この<code>RelationLinkData</code>の子を削除します。
   * @param child 子の<code>RelationLinkData</code>
   */
  public boolean removeChild(RelationLinkData child);
  
  /**
   * 指定した<code>RelationLinkData</code>が
   * すでに子として含まれているならば
   * true を返します。
   * @param childLink  子 <code>RelationLinkData</code>。
   */
  public boolean containsChild(RelationLinkData childLink);
  
  /**
   * 指定した位置の親を表す<code>RelationLinkData</code>を取得します。
   * @param index 位置
   */
  public RelationLinkData getParent(int index);
  
  /**
   * 親の数を取得します。
   * @return 親の数
   */
  public int getParentCount();

  /**
   * 親に関連づく解決済みのリレーションデータをすべて取得します。
   */
  public Enumeration getResolvedParents();
  
  /**
   * すでに、指定した親があるかどうかをチェックします。
   * @return boolean 親があるならtrue
   */
  public boolean containsParent(RelationLinkData parent);
  
  /**
   * 親（との関連）に対して付加された
   * <code>LinkInformation</code>を
   * すべて取得します。
   */
  public Enumeration getLinkInformation(RelationLinkData parent);

  /**
   * 親（との関連）に対して付加された
   * 解決済みの<code>LinkInformation</code>を取得します。
   */
  public LinkInformation getResolvedLinkInformation(RelationLinkData parent);
  
  /**
   * 親（との関連）に対して<code>LinkInformation</code>を登録します。
   */
  public boolean addLinkInformation(
      RelationLinkData parent, LinkInformation linkInformation);
  
  /**
   * 親（との関連）から<code>LinkInformation</code>を削除します。
   */
  public boolean removeLinkInformation(
      RelationLinkData parent, LinkInformation linkInformation);

  /**
   * 指定された要素と対応する<code>RelationLinkData</code>を捜索します。
   * @param element
   */
  public RelationLinkData getRelationLinkDataByElement(XBRLElement element);

  /**
   * 指定された要素と対応する解決済みの<code>RelationLinkData</code>を捜索します。
   * @param element
   */
  public RelationLinkData getResolvedRelationLinkDataByElement(XBRLElement element);
  
}
