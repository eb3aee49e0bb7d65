/*
 * Returns the specified value of an item, checked through checkStringNilWarn.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * VALUEカラムの実装クラスです。
 */
public final class ColumnValue extends AbstractColumn
{
  // コンストラクタ
  public ColumnValue()
  {
  }

  // Column
  public String getString(Object obj) throws MappingProcessorException
  {
    Item item = DMUtils.getItem(obj);
    // If obj is not an item, null is returned directly and checkStringNilWarn is never called.
    return item != null ? checkStringNilWarn(item, item.getSpecifiedValue()) : null;
  }
}
