/*
 * Returns the segment content of a context's entity as trimmed text. The context comes from the
 * item when obj yields one, and otherwise from obj through DMUtils.getContext. The segment is
 * reached through context, then entity, then segment, then its element fragment.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import org.w3c.dom.DocumentFragment;

/**
 * SEGMENTカラムの実装クラスです。
 */
public final class ColumnSegment extends AbstractColumn
{
  // コンストラクタ
  public ColumnSegment()
  {
  }

  // Column
  public String getString(Object obj) throws MappingProcessorException
  {
    Item item = DMUtils.getItem(obj);
    Context context = item != null ? item.getContext()
                                        : DMUtils.getContext(obj);
    // Both branches that lack a level of the chain pass null to checkString. That happens when
    // there is no context or no entity.
    if(context != null)
    {
      ContextEntity entity = context.getEntity();
      if(entity != null)
      {
        Segment segment = entity.getSegment();
        if(segment != null)
        {
          DocumentFragment frag
              = segment.getSegmentElements();
          
          if(frag != null)
          {
            return DMUtils.trim(DMUtils.documentFragmentToString(frag, true));
          }
        }
        // An entity without a segment, or a segment without elements, returns null directly and
        // skips checkString.
        return null;
      }
      else
      {
        return checkString(item, context, null);
      }    
    }
    else
    {
      return checkString(item, context, null);
    }
  }
}
