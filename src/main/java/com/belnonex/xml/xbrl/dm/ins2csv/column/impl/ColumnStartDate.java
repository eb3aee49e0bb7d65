/*
 * Returns the start date of a context whose period is a duration. The context is taken from the
 * item when obj yields one, and otherwise from obj through DMUtils.getContext.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

/**
 * STARTDATEカラムの実装クラスです。
 */
public final class ColumnStartDate extends AbstractColumn
{
  // コンストラクタ
  public ColumnStartDate()
  {
  }

  // Column
  public String getString(Object obj) throws MappingProcessorException
  {
    Item item = DMUtils.getItem(obj);
    Context context = item != null ? item.getContext()
                                        : DMUtils.getContext(obj);
    String  string  = null;
    
    //コンテキストを取得
    if(context != null)
    {
      // Any period that is not a Duration, including a null period, returns null at once and
      // bypasses checkString.
      Period  period = context.getPeriod();
      
      //コンテキストが期間ではない場合nullを返す。
      if(!(period instanceof Duration)) return null;
      
      //開始日付を出力する。
      string = ((Duration)period).getStartDate();
    }
    // Without a context, string stays null and checkString receives null.
    return checkString(item, context, string);
  }
}
