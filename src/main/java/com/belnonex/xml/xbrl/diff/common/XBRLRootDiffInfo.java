/*
 * Declares the root of an XBRL comparison, joining the XBRL diff and root diff views; it adds an
 * element map and a validator for each side, the DTS part diffs, link model diffs by link type,
 * and tests for skipped documents.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;

/**
 * XBRLRootDiffInfo の差分情報。
 */
public interface XBRLRootDiffInfo extends XBRLDiffInfo, RootDiffInfo {
  public ExiElementMap getFirstExiElementMap();
  public ExiElementMap getSecondExiElementMap();
  public XBRLValidator getFirstValidator();
  public XBRLValidator getSecondValidator();
  public DiffInfoList getDTSPartModelDiffInfoList();
  public DiffInfoList getLinkModelDiffInfoList(short linkType);
  public boolean isFirstDocumentSkipped(XBRLDocument document);
  public boolean isSecondDocumentSkipped(XBRLDocument document);
}
