/*
 * Evaluates the RESULT argument on a unit chosen either by the id from the UNIT argument or,
 * during wildcard expansion, as the first unit of the unit group. CONTEXT is optional and only
 * supplies a context id. When no unit is found, RESULT is evaluated on null.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.List;

/**
 * UNITREFカラムの実装クラスです。
 */
public final class ColumnUnitRef extends AbstractWildCardColumn
{
  //CONTEXT引数
  private Column m_context;
  //UNIT引数
  private Column m_unit;
  //RESULT引数
  private Column m_result;
  
  //----------------------------------------------------------------------------
  //
  //コンストラクタ
  
  /**
   * @param unit UNIT引数
   * @param result RESULT引数
   */
  public ColumnUnitRef(Column unit, Column result)
  {
    // The two-argument form leaves CONTEXT null.
    this(null, unit, result);
  }
  
  /**
   * @param context CONTEXT引数
   * @param unit UNIT引数
   * @param result RESULT引数
   */
  public ColumnUnitRef(Column context, Column unit, Column result)
  {
    //nullチェック
    if(unit == null || result == null) throw new NullPointerException();
    
    m_context = context;
    m_unit    = unit;
    m_result  = result;
  }
  
  //----------------------------------------------------------------------------
  //
  //抽象メソッドの実装
  
  // Column
  public String getString(Object obj) throws MappingProcessorException
  {
    // For a non-null id, the unit is looked up by id from obj. A null id skips the lookup and
    // passes null to RESULT.
    String unitId = getUnitId(obj);

    if(unitId != null)
    {
      return getString(getFirstUnitById(obj, unitId));
    }
    else
    {
      return getString(null);
    }
  }

  // AbstractWildCardColumn
  protected String getString(Object obj, ElementDecl elemDecl,
                             ContextGroup contextGroup, UnitGroup unitGroup)
    throws MappingProcessorException
  {
    // Only the unit group is used here. obj, the declaration and the context group are ignored.
    return getString(getFirstUnit(unitGroup));
  }
  
  /**
   * @param unit ユニット要素
   * @return RESULT引数から取得された値
   * @throws MappingProcessorException
   */
  private String getString(Unit unit) throws MappingProcessorException
  {
    // RESULT is evaluated whether or not a unit was found, so it has to accept null.
    if(unit != null)
    {
      return m_result.getString(unit);
    }
    else
    {
      return m_result.getString(null);
    }
  }

  // AbstractColumn
  protected List getArguments()
  {
    // The argument order here is unit, result, context, which differs from the constructor's order
    // of context, unit, result.
    return toList(new Column[]{m_unit, m_result, m_context});
  }

  // AbstractWildCardColumn
  protected String getContextId(Object obj) throws MappingProcessorException
  {
    return getString(obj, m_context);
  }

  // AbstractWildCardColumn
  protected String getUnitId(Object obj) throws MappingProcessorException
  {
    return getString(obj, m_unit);
  }
}
