/*
 * Context equivalence test; callers in this package call initialize with the instance first, then
 * equals, then dispose.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public interface ContextComparator {
  
  public void initialize (final Instance instance);
  
  public void dispose ();
  
  public boolean equals (final Context c1, final Context c2);
  
}
