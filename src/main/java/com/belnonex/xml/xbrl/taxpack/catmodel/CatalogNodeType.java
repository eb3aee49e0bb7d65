package com.belnonex.xml.xbrl.taxpack.catmodel;

/**
 * 
 * CatalogNodeのタイプ区別用のダミー
 * 
 *  
 */
public interface CatalogNodeType
{
}
