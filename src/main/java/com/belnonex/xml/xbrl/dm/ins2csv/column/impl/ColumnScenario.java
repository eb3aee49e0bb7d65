/*
 * Returns the scenario content of a context as trimmed text. The context is taken from the item
 * when obj yields one, and otherwise from obj itself through DMUtils.getContext.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import org.w3c.dom.DocumentFragment;

/**
 * SCENARIOカラムの実装クラスです。
 */
public final class ColumnScenario extends AbstractColumn
{
  // コンストラクタ
  public ColumnScenario()
  {
  }

  // Column
  public String getString(Object obj) throws MappingProcessorException
  {
    Item item = DMUtils.getItem(obj);
    // The item's own context takes precedence. The direct context lookup is tried only when obj
    // does not yield an item.
    Context context = item != null ? item.getContext()
                                        : DMUtils.getContext(obj);
    
    //コンテキストを取得
    if(context != null)
    {
      Scenario scenario = context.getScenario();
      if(scenario != null)
      {
        DocumentFragment frag
            = scenario.getScenarioElements();
        
        if(frag != null)
        {
          return DMUtils.trim(DMUtils.documentFragmentToString(frag, true));
        }
      }
      // If a context exists but has no scenario or no scenario fragment, null is returned directly
      // without going through checkString.
      return null;
    }
    else
    {
      // checkString is reached only when no context was found, and it is always given a null
      // value.
      return checkString(item, context, null);
    }
  }
}
