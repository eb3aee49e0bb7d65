package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;

import java.util.Collections;
import java.util.Iterator;

/**
 * NamespaceDeclarationProvider reading the namespace declarations of an XBRL document.
 */
public class XBRLDocumentNamespaceDeclarationProvider implements NamespaceDeclarationProvider {
    private XBRLDocument document;

    public XBRLDocumentNamespaceDeclarationProvider(XBRLDocument document) {
        this.document = document;
    }

    /**
     * The namespace URIs declared in the document at the time of the call.
     */
    public Iterator getNamespaceURIs() {
        return Collections.list(document.getNamespaceURIs()).iterator();
    }

    public String getPrefix(String uri) {
        return document.getNamespacePrefix(uri);
    }
}
