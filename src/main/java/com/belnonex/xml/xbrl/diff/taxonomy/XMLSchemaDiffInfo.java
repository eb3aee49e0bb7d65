/*
 * Describes the comparison of two XML Schema documents on top of the common document comparison:
 * both schemas, whether the target namespace changed, and one DiffInfoList per kind of content,
 * namely element, attribute, group and attribute group declarations, content and simple types,
 * role and arcrole types, and user attributes.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XMLSchemaDiffInfo の差分情報。
 */
public interface XMLSchemaDiffInfo extends XBRLDocumentDiffInfo {
  public XMLSchema getFirstXMLSchema();
  public XMLSchema getSecondXMLSchema();
  public boolean isTargetNamespaceModified();
  public DiffInfoList getElementDeclDiffInfoList();
  public DiffInfoList getAttrDeclDiffInfoList();
  public DiffInfoList getGroupDeclDiffInfoList();
  public DiffInfoList getAttrGroupDeclDiffInfoList();
  public DiffInfoList getContentTypeDiffInfoList();
  public DiffInfoList getSimpleTypeDiffInfoList();
  public DiffInfoList getRoleTypeDiffInfoList();
  public DiffInfoList getArcroleTypeDiffInfoList();
  public DiffInfoList getUserAttrDiffInfoList();
}
