/*
 * Records a tuple's children when constructed, so they can be detached from the tuple and later
 * re-inserted one by one through XWandUtils.addUserElementToCorrectPosition.
 */
package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;

public class TupleUserElementReplacer
{
  private Tuple tuple;
  /**
   * Separate list filled once in the constructor, so removeChildren and restoreChildren both act
   * on the children present at that moment, even after the tuple's own children change.
   */
  private InstanceElementList childrenSnapshot;

  public TupleUserElementReplacer(Tuple tuple)
  {
    this.tuple = tuple;
    InstanceElementList children = tuple.getChildren();
    InstanceElementListImpl ilist = new InstanceElementListImpl();
    int size = children.size();
    for (int i = 0; i < size; ++i)
    {
      ilist.add(children.get(i));
    }
    childrenSnapshot = ilist;
  }

  public void removeChildren()
  {
    int size = childrenSnapshot.size();
    for (int i = 0; i < size; ++i)
    {
      tuple.removeChild(childrenSnapshot.get(i));
    }
  }

  public void restoreChildren()
  {
    int size = childrenSnapshot.size();
    for (int i = 0; i < size; ++i)
    {
      // Every snapshot entry must be a UserElement, or this cast throws ClassCastException.
      UserElement ue = (UserElement) childrenSnapshot.get(i);
      XWandUtils.addUserElementToCorrectPosition(tuple, ue);
    }
  }
}
