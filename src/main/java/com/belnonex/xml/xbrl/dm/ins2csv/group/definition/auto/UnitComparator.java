/*
 * Unit equivalence test; callers in this package call initialize with the instance first, then
 * equals, then dispose.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public interface UnitComparator {
  
  public void initialize (final Instance instance);
  
  public void dispose ();
  
  public boolean equals (final Unit u1, final Unit u2);
  
}
