/*
 * Holds Arc objects in insertion order, skipping any arc already present by equals, and gives
 * indexed access with an explicit bounds check.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;

import java.util.ArrayList;
import java.util.List;

public final class ArcListImpl implements ArcList
{
  private List impl = new ArrayList();

  public Arc item(int index) throws ArrayIndexOutOfBoundsException
  {
    if(0 > index || index >= this.impl.size())
    {
        throw new ArrayIndexOutOfBoundsException();
    }

    return (Arc)this.impl.get(index);
  }

  public int getLength()
  {
      return this.impl.size();
  }

  public boolean contains(Arc newAIF)
  {
        return this.impl.contains(newAIF);
  }

  public void add(Arc newAIF)
  {
        // ArcImpl defines no equals, so for it this is an identity test. Each add scans the whole
        // list.
        if(!contains(newAIF))
        {
            this.impl.add(newAIF);
        }
    }
}
