package com.belnonex.xml.xbrl.datamodel.taxonomy;

/**
 * デフィニションリンクを表すインタフェースです。
 */
public interface DefinitionLinkData extends RelationLinkData{
  
}
