/*
 * Keeps Locators in insertion order, rejecting nulls and duplicates. The default constructor
 * starts with a HashSet mirror of the list. The sized constructor starts without one and builds it
 * once the list holds four elements. From then on contains uses the set instead of a linear scan,
 * and add keeps list and set in step.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LocatorListImpl implements LocatorList
{
  /**
   * Applies only to the sized constructor: the add that brings the list to 4 elements builds the
   * set from all of them.
   */
  private static final int SPEED_UP_COUNT = 4;

  private List impl;
  private Set speedupTable;

  public LocatorListImpl()
  {
    this.impl = new ArrayList();
    this.speedupTable = new HashSet();
  }

  public LocatorListImpl(int size)
  {
    // No set yet, so small lists such as ArcImpl's capacity-1 ending-locator list use a plain
    // scan.
    this.impl = new ArrayList(size);
  }

  public Locator item(int index) throws ArrayIndexOutOfBoundsException
  {
    if(0 > index || index >= this.impl.size()) throw new ArrayIndexOutOfBoundsException();

    return (Locator)this.impl.get(index);
  }

  public int getLength()
  {
    return this.impl.size();
  }

  public boolean contains(Locator newLocator)
  {
    if(null == newLocator) return false;

        if(null != this.speedupTable)
    {
            return this.speedupTable.contains(newLocator);
    }
        else
    {
            return this.impl.contains(newLocator);
        }
    }

  public void add(Locator newLocator)
  {
    if(null == newLocator) return;

        if(!contains(newLocator))
        {
            this.impl.add(newLocator);

      if(null != this.speedupTable)
    {
        this.speedupTable.add(newLocator);
      }
      //SPEED_UP_COUNT以上になれば、スピードアップテーブルを有効にする
      else
      {
        final int localSize = this.impl.size();
        if( localSize >= SPEED_UP_COUNT )
        {
          this.speedupTable = new HashSet();

          for(int i = 0; i < localSize; ++i)
          {
            this.speedupTable.add( this.impl.get(i) );
                }
            }
        }
    }
  }
}
