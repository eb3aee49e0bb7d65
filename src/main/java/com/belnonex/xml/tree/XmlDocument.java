/*
 * Document node that a parser fills in; it passes the document system id and the DOCTYPE public
 * id, system id and internal subset on to the inherited m_pDomXmlDoc.
 */
package com.belnonex.xml.tree;

/**
 * パーサが構築する文書ノード。文書のシステムIDとDOCTYPE宣言の情報(FiDomXmlDoc)を設定する。
 */
public class XmlDocument extends FiDocument {

  public XmlDocument() {
    super();
  }

  /**
   * cloneNode用。元の文書のロケールを引き継ぐ。子ノードやDTD情報は呼び出し側が設定する。
   */
  XmlDocument(XmlDocument doc) {
    super();
    m_locale = doc.m_locale;
  }

  /**
   * 文書のシステムIDを設定する。
   */
  public void setSystemId(String systemId) {
    // Only the document's own system id changes here; the DOCTYPE system id is set separately
    // through setDoctype.
    m_pDomXmlDoc.SetSystemId(systemId);
  }

  /**
   * DOCTYPE宣言の公開識別子、システム識別子、内部サブセットを設定する。
   */
  void setDoctype(String publicId, String systemId, String internalSubset) {
    m_pDomXmlDoc.SetDtdPublicId(publicId);
    m_pDomXmlDoc.SetDtdSystemId(systemId);
    m_pDomXmlDoc.SetInternalDtd(internalSubset);
  }
}
