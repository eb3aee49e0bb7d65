/*
 * Specializes DerivedTypeDiffInfo for content types. Besides the second ContentType, it gives
 * DiffInfoLists for attribute declarations, group references and facets, along with an
 * AnyAttrDiffInfo, a SimpleTypeDiffInfo, and flags for extension and content-type changes.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * ContentTypeDiffInfo の差分情報。
 */
public interface ContentTypeDiffInfo extends DerivedTypeDiffInfo {
  public ContentType getSecondContentType();
  public DiffInfoList getAttrDeclDiffInfoList();
  public DiffInfoList getAttrGroupRefDiffInfoList();
  public AnyAttrDiffInfo getAnyAttrDiffInfo();
  public boolean isExtensionModified();
  public SimpleTypeDiffInfo getSimpleTypeDiffInfo();
  public DiffInfoList getFacetDiffInfoList();
  public boolean isContentTypeModified();
}
