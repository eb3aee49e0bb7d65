/*
 * Evaluates its argument columns in the order they were added and returns the first non-null
 * string, or null when every argument returns null or none were added. getMinSize reports two as
 * the smallest expected argument count.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;

import java.util.ArrayList;
import java.util.List;

public final class ColumnOr extends AbstractColumn implements
                                                  VariableArgumentList
{
  //引数リスト
  private List m_argList;

  public ColumnOr()
  {
    m_argList = new ArrayList();
  }
  
  //最初にnullでない値を返した引数の値を返す。
  public String getString(Object obj) throws MappingProcessorException
  {
    int size = m_argList.size();
    for(int i = 0; i < size; i++)
    {
      Column arg = (Column)m_argList.get(i);
      
      String str = arg.getString(obj);
      // Only null falls through to the next argument. An empty string from an earlier argument is
      // returned as it is.
      if(str != null)
      {
        return str;
      }
    }
    
    return null;
  }
  
  protected List getArguments()
  {
    return m_argList;
  }
  
  // VariableArgumentList
  public void addArgument(Column arg)
  {
    if(arg == null) throw new NullPointerException();
    m_argList.add(arg);
  }
  
  // VariableArgumentList
  public int getMinSize() { return 2; }
}
