/*
 * Resolves namespace prefixes for one XBRL document by scanning its namespace URIs and comparing
 * each URI's prefix with the requested one. The first match is returned through Utils.nullify, and
 * null means no URI uses that prefix.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.NamespacePrefixMap;

import java.util.Enumeration;

/**
 * ネームスペースプレフィックスを解決する機構を与える。
 */
public final class NamespacePrefixMapImpl implements NamespacePrefixMap {

  private final XBRLDocument m_xbrlDoc;

  public NamespacePrefixMapImpl(XBRLDocument xbrlDoc) {
    m_xbrlDoc = xbrlDoc;
  }

  /**
   *  デフォルトの名前空間を取得する。
   */
  public String getDefaultNamespace() {
    return getNamespace("");
  }

  /**
   *  ネームスペースプレフィックスに関連付けられている
   *  ネームスペースのURIを取得する。
   *  プレフィックスが関連付けられていない場合は null を返す。
   */
  public String getNamespace(String prefix) {
    // The enumeration is fetched anew on each call and nothing is cached, so every lookup reflects
    // the document's declarations at that moment.
    final Enumeration e = m_xbrlDoc.getNamespaceURIs();
    while (e.hasMoreElements()) {
      final String ns = (String) e.nextElement();
      final String pfx = m_xbrlDoc.getNamespacePrefix(ns);
      if (pfx.equals(prefix)) {
        return Utils.nullify(ns);
      }
    }
    return null;
  }
}
