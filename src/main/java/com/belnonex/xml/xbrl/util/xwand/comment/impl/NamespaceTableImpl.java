/*
 * Adapter that answers prefix-to-URI and URI-to-prefix lookups by delegating to the wrapped XBRL
 * document. Nothing is cached, so each answer reflects the document at call time.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * XBRL ドキュメントの名前空間宣言を NamespaceTable として見せるクラスです。
 * 
 */
public class NamespaceTableImpl implements NamespaceTable {

    private XBRLDocument m_document;

    /**
     * @param document
     *            名前空間宣言を持つドキュメント
     */
    public NamespaceTableImpl(XBRLDocument document) {
        // A null document is accepted here and fails only on the first lookup.
        m_document = document;
    }

    /**
     * {@inheritDoc}
     */
    public String getNamespaceURI(String prefix) {
        return m_document.getNamespaceURI(prefix);
    }

    /**
     * {@inheritDoc}
     */
    public String getNamespacePrefix(String namespaceURI) {
        return m_document.getNamespacePrefix(namespaceURI);
    }
}
