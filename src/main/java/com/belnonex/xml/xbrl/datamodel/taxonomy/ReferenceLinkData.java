package com.belnonex.xml.xbrl.datamodel.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkData;
import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;

import java.util.Enumeration;

/**
 * リファレンスリンクを表現するインタフェースです。
 */
public interface ReferenceLinkData extends LinkData{
  
  /**
   * リファレンスの対象となる要素をすべて取得します。
   */
  public Enumeration getElements();
  
  /**
   * 指定した要素のリファレンスをすべて取得します。
   */
  public Enumeration getReferences(XBRLElement element);
  
  /**
   * 指定した要素の解決済みのリファレンスをすべて取得します。
   */
  public Enumeration getResolvedReferences(XBRLElement element);

  /**
   * 要素とリファレンスとの関連を登録します。
   */
  public boolean addReference(XBRLElement element, Reference reference);
  
  /**
   * 要素とリファレンスとの関連を削除します。
   */
  public boolean removeReference(XBRLElement element, Reference reference);

  /**
   * 要素とリファレンスとの関連についての情報を取得します。
   */
  public LinkInformation getLinkInformation(XBRLElement element, Reference reference);

  /**
   * 要素とリファレンスとの関連についての情報を登録します。
   */
  public void setLinkInformation(XBRLElement element, Reference reference, LinkInformation linkInformation);

  /**
   * リファレンスデータを創成して返します。
   */
  public Reference createReference();


}
