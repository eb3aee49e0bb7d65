package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * UNITIDカラムの実装クラスです。
 */
public final class ColumnUnitId extends AbstractColumn
{
  // コンストラクタ
  public ColumnUnitId()
  {
  }

  // Column
  public String getString(Object obj) throws MappingProcessorException
  {
    //obj から NumericItemを取得
    NumericItem numericItem = DMUtils.getNumericItem(obj);
 
    //ItemからUnit要素を取得
    Unit unit = numericItem != null ? numericItem.getUnit() : DMUtils.getUnit(obj);
    
    //NumericItem及びUnit要素からIDを読み出して返します。
    return checkString(numericItem, unit, unit != null ? unit.getId() : null);
  }
}
