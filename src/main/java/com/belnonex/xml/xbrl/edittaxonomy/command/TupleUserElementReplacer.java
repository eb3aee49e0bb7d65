package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;

/**
 * <code>TupleUserElementReplacer</code> saves the child elements of a given Tuple
 * when it is created.
 * <p>
 * {@link #removeChildren()} removes the saved child elements from the Tuple,
 * and {@link #restoreChildren()} puts them back.
 */
public class TupleUserElementReplacer {

  private Tuple tuple;
  private InstanceElementList savedChildren;

  public TupleUserElementReplacer(Tuple tuple) {
    this.tuple = tuple;
    InstanceElementList children = tuple.getChildren();
    // Copied into a separate list so the saved set stays fixed while removeChildren changes the
    // tuple's own children.
    InstanceElementListImpl savedChildren = new InstanceElementListImpl();
    for (int i = 0, n = children.size(); i < n; i++) {
      savedChildren.add(children.get(i));
    }
    this.savedChildren = savedChildren;
  }

  /**
   * Removes all the saved child elements of <code>tuple</code>.
   */
  public void removeChildren() {
    // Removes only the children saved at construction; children added later stay.
    for (int i = 0, n = this.savedChildren.size(); i < n; i++) {
      this.tuple.removeChild(this.savedChildren.get(i));
    }
  }

  /**
   * Restores all the saved child elements of <code>tuple</code>.
   */
  public void restoreChildren() {
    for (int i = 0, n = this.savedChildren.size(); i < n; i++) {
      UserElement userElement = (UserElement) this.savedChildren.get(i);
      // Each child goes through addUserElementToCorrectPosition instead of a plain append.
      XWandUtils.addUserElementToCorrectPosition(this.tuple, userElement);
    }
  }
}
