/*
 * Declares the diff of two XBRL documents: both documents, flags for system id, schema location,
 * base URI, id and language, and child diff lists for arcrole and role references, namespace
 * declarations, XLink declarations and DTS parts.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * XBRLDocumentDiffInfo の差分情報。
 */
public interface XBRLDocumentDiffInfo extends XBRLDiffInfo {
  public XBRLDocument getFirstXBRLDocument();
  public XBRLDocument getSecondXBRLDocument();
  public boolean isSystemIdModified();
  public boolean isSchemaLocationModified();
  public boolean isBaseURIModified();
  public boolean isIdModified();
  public boolean isLanguageModified();
  public DiffInfoList getArcroleRefDiffInfoList();
  public DiffInfoList getRoleRefDiffInfoList();
  public DiffInfoList getNamespaceDeclarationDiffInfoList();
  public DiffInfoList getXLinkDeclDiffInfoList();
  public DiffInfoList getDTSPartModelDiffInfoList();
}
