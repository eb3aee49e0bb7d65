/*
 * An annotation holding a language tag and a body that can be read or written either as a DOM
 * DocumentFragment or as a string.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import org.w3c.dom.DocumentFragment;

public interface XSDocumentation extends Annotation {

    public String getLanguage();
    public void setLanguage(String lang);

    public DocumentFragment getDocumentationElements();
    public void setDocumentationElements(DocumentFragment docelm);

    public String getDocumentationElementsAsString();
    public void setDocumentationElementsAsString(String docelm);
}
