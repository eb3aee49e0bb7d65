/*
 * Accepts a table value when its item or context belongs to the wrapped ContextGroup and the
 * requested value matches that context's beginning status; tuples always pass. The filter's name
 * is the group's header string.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.DefaultNamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * ContextGroupを条件にしたフィルター
 */
public class ContextGroupFilter
  extends DefaultNamedFilter
{
  private ContextGroup contextGroup;

  public ContextGroupFilter(ContextGroup contextGroup)
  {
    super(contextGroup.getHeaderString());
    this.contextGroup = contextGroup;
  }

  public boolean accept(Object condition, Object value)
  {
    // タプルは常に accept する
    if (condition instanceof Tuple)
    {
      return true;
    }

    // Item または Context から Context を取得
    Context context = null;
    // Conditions that are neither Item, Context nor Tuple leave the context null and are rejected.
    if (condition instanceof Item)
    {
      context = ((Item)condition).getContext();
    }
    else if (condition instanceof Context)
    {
      context = (Context)condition;
    }
    if (context == null)
    {
      return false;
    }
    if (contextGroup.contains(context) == false)
    {
      return false;
    }
    // For a beginning context only the value "beginning" passes. For any other member context,
    // every value except "beginning" passes, including null.
    if (contextGroup.isBeginningContext(context))
    {
      return "beginning".equals(value);
    }
    return !"beginning".equals(value);
  }

  /**
   * This Filter-object's ContextGroup.
   *
   * @return ContextGroup
   */
  public ContextGroup getContextGroup()
  {
    return this.contextGroup;
  }
}
