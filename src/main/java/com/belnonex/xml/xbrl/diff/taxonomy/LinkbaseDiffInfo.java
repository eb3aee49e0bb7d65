/*
 * Extends the common document comparison for linkbases with both compared linkbases and a
 * DiffInfoList of their documentation differences.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * LinkbaseDiffInfo の差分情報。
 */
public interface LinkbaseDiffInfo extends XBRLDocumentDiffInfo {
  public Linkbase getFirstLinkbase();
  public Linkbase getSecondLinkbase();
  public DiffInfoList getDocumentationDiffInfoList();
}
