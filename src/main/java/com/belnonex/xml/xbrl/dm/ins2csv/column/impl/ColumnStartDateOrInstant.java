/*
 * Returns the start date when the context has a duration period and falls back to the instant
 * column otherwise. Both inner columns are created once per instance.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;

import java.util.List;

/**
 * STARTDATEORINSTANTカラムの実装クラスです。
 */
public final class ColumnStartDateOrInstant extends AbstractColumn
{
  //STARTDATEカラム
  public final Column COLUMN_START_DATE = new ColumnStartDate();
  //INSTANTカラム
  public final Column COLUMN_INSTANT = new ColumnInstant();
  
  //コンストラクタ
  public ColumnStartDateOrInstant() { }
  
  //Column
  public String  getString(Object obj) throws MappingProcessorException
  {
    //開始日付を取得する。
    String startDate = COLUMN_START_DATE.getString(obj);
    
    // The fallback happens only on null. A context with an instant period, for example, makes the
    // start-date column return null, so the instant column is asked next.
    if(startDate == null) //開始日付がない場合
    {
      return COLUMN_INSTANT.getString(obj);
    }
    
    return startDate;
  }
  
  //AbstractColumn
  protected List getArguments()
  {
    return toList(new Column[]{COLUMN_START_DATE, COLUMN_INSTANT});
  }
}
