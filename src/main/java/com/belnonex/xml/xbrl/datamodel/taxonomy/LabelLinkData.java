package com.belnonex.xml.xbrl.datamodel.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;

import java.util.Enumeration;

/**
 * ラベルリンクを表現するインタフェースです。
 */
public interface LabelLinkData extends LinkData{

  /**
   * ラベルの対象となる要素をすべて取得します。
   */
  public Enumeration getElements();
  
  /**
   * 指定した要素のラベルをすべて取得します。
   */
  public Enumeration getLabels(XBRLElement element);
  
  /**
   * 指定した要素の解決済みのラベルをすべて取得します。
   */
  public Enumeration getResolvedLabels(XBRLElement element);

  /**
   * 要素とラベルとの関連を登録します。
   */
  public boolean addLabel(XBRLElement element, Label label);
  
  /**
   * 要素とラベルとの関連を削除します。
   */
  public boolean removeLabel(XBRLElement element, Label label);
  
  /**
   * 要素とラベルとの関連についての情報を取得します。
   */
  public LinkInformation getLinkInformation(XBRLElement element, Label label);

  /**
   * 要素とラベルとの関連についての情報を登録します。
   */
  public void setLinkInformation(
      XBRLElement element, Label label, LinkInformation linkInformation);

  /**
   * ラベルデータを創成して返します。
   */
  public Label createLabel();

}
