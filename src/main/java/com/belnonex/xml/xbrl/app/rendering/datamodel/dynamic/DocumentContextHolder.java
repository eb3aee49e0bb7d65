/*
 * Gives access to the DocumentContext held by an implementing object.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

/**
 * DocumentContextを保持するインタフェイスです。<br>
 */
public interface DocumentContextHolder {
    DocumentContext getDocumentContext();
}
