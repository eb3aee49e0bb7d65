/*
 * Presents one ContextGroup as a single-valued Dimension whose only filter is a ContextGroupFilter
 * and whose name is the group's header string. One dimension contains another when both wrap
 * context groups and the other group's contexts are a subset of its own.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.Dimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Dimension implementation for Context Grouping
 */
public class ContextGroupDimension
  implements Dimension
{
  ContextGroup contextGroup;
  NamedFilter filter;

  public ContextGroupDimension(ContextGroup contextGroup)
  {
    super();
    this.contextGroup = contextGroup;
    // The filter is built once and returned through the same single-element iterator each time.
    this.filter = new ContextGroupFilter(contextGroup);
  }

  public Iterator getFilterIterator()
  {
    return new SingleIterator(filter);
  }

  public String getName()
  {
    return contextGroup.getHeaderString();
  }

  public void setInstance(Instance instance)
  {
    // ContextGroupDimenstionでは処理しない
  }
  public boolean isSingleDimension()
  {
    return true;
  }

  //  このDimensionが同じ他のDimensionを含むかどうかを調べる
  public boolean contains(Dimension dimension)
  {
    // Dimensions of any other kind are never considered contained.
    if (!(dimension instanceof ContextGroupDimension))
    {
      return false;
    }
    ContextGroupDimension cdim = (ContextGroupDimension)dimension;
    // A cheap size check runs before the sets are built. For example, a group of 2 contexts cannot
    // contain a group of 3.
    if (contextGroup.getContextCount() < cdim.contextGroup.getContextCount())
    {
      return false;
    }
    // Order is ignored and membership relies on Context equality, so groups with the same contexts
    // in different order contain each other.
    return (toContextSet(contextGroup).containsAll(toContextSet(cdim.contextGroup)));
  }

  private Set toContextSet(ContextGroup contextGroup)
  {
    Set contextSet = new HashSet(contextGroup.getContextCount());
    for (int i = 0; i < contextGroup.getContextCount(); i++)
    {
      Context context = contextGroup.getContext(i);
      contextSet.add(context);
    }
    return contextSet;
  }

}
