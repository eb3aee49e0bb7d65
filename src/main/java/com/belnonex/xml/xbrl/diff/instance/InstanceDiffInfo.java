/*
 * The root diff of a pair of instances. It is also a document diff and an instance element diff.
 * It holds both Instance objects and the DiffInfo lists for schemas and linkbases, and links to
 * the dimensional taxonomy and taxonomy set diffs.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * InstanceDiffInfo の差分情報。
 */
public interface InstanceDiffInfo extends XBRLRootDiffInfo, XBRLDocumentDiffInfo, InstanceElementDiffInfo {
  public Instance getFirstInstance();
  public Instance getSecondInstance();
  public DiffInfoList getXMLSchemaDiffInfoList();
  /**
   * The linkType argument chooses which linkbase diff list is returned. Its valid short values are
   * not declared in this interface.
   */
  public DiffInfoList getLinkbaseDiffInfoList(short linkType);
  public DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo();
  public TaxonomySetDiffInfo getTaxonomySetDiffInfo();
  public DiffInfoList getDTSPartModelDiffInfoListOfSelf();
  public short getTypeOfSelf();
}
