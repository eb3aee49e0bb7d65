package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;

/**
 * DimensionComponentIteratorの変更を知ることが出来るListener。<br>
 * 
 */
public interface DimensionComponentIteratorChangeListener
{
  /**
   * DimensionComponentIteratorが変更されたことを通知する。<br>
   * 
   * @param source 通知元
   * @param category 対象のカテゴリ
   * @param iterator 変更後のDimensionComponentIterator
   */
  void dimensionComponentIteratorChanged(Object source,
    DimensionComponentCategory category, DimensionComponentIterator iterator);
}
