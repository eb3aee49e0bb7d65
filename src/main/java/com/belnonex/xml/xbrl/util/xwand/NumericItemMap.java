package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
  * A class to associate numeric items with elementDecls within an instance
  * context. The map is built from an instance and can then be used to
  * provide the items of an elementDecl under a parent element.
  */
public class NumericItemMap {

  /**
   * Maps each parent element to a map from ElementDecl to either a single Item or a List of Items.
   * A single item is stored directly and is replaced by a list when a second distinct item with
   * the same declaration arrives.
   */
  Map itemsByElement = new HashMap();
  Object lock = new Object();


  /**
   * Rebuilds the map from the specified instance.
   * @param inst the instance on which the map should be created.
   */
  public void update(Instance inst) {
    // Clearing first means items no longer in the instance do not linger from an earlier build.
    itemsByElement.clear();
    addChildItems(inst);
  }

  private void addChildItems(InstanceElement parent) {
    InstanceElementList children = parent.getChildren();
    for (int n = 0, size = children.size(); n < size; n++) {
      InstanceElement child = children.get(n);
      // Children of type 2 are added as items, and children of type 4 are searched recursively
      // with themselves as parent. All other types are ignored.
      if (child.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
        addItem(parent, (Item)child);
      }
      else if (child.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
        // recurse into the nested element
        addChildItems(child);
      }
    }
  }

  /**
   * Clears the map.
   */
  public void clear() {
    itemsByElement.clear();
  }
  /**
   * Adds an item to the map which then becomes
   * findable by getUserElements.
   */
  private void addItem(InstanceElement parent, Item item) {

    // find map for parent
    Map tmpMap = (Map)itemsByElement.get(parent);
    // A parent gets an entry only once it has at least one item, so parents without items have no
    // entry.
    if (tmpMap == null) {
      tmpMap = new HashMap();
      itemsByElement.put(parent, tmpMap);
    }

    // find list for item
    ElementDecl decl = item.getElementDecl();
    Object itemOrList = tmpMap.get(decl);

    if (itemOrList == null) {
      tmpMap.put(decl, item);
    }
    else {

      // if it's a single element, replace it by a list of both
      if (itemOrList instanceof UserElement) {
        Object old = itemOrList;
        // The same item added twice is stored once. Identity is used here, and equals() in the
        // list case below.
        if (old == item)
          return;
        List list = new ArrayList(2);
        list.add(old);
        list.add(item);
        tmpMap.put(decl, list);
      }
      // if it's a list, add the item at the end if not already present
      else if (itemOrList instanceof List) {
        List list = (List)itemOrList;
        if (list.contains(item))
          return;
        list.add(item);
      }
    }
  }

  /**
   * Returns the items of the specified elementDecl under the specified parent.
   * @param parent the parent of the user element.
   * @param decl the elementDecl of the user element.
   */

  public Iterator getUserElements(InstanceElement parent, ElementDecl decl) {
    // if parent not found in map, nothing to find
    if (!itemsByElement.containsKey(parent))
      return NullIterator.INSTANCE;

    // find map for parent
    Map tmpMap = (Map)itemsByElement.get(parent);

    // find list for decl
    if (!tmpMap.containsKey(decl))
      return NullIterator.INSTANCE;

    // An empty iterator is returned when the parent or the declaration has no entry. Items come
    // back in the order they were added.
    Object itemOrList = tmpMap.get(decl);

    if (itemOrList instanceof UserElement) {
      final Object o = itemOrList;
      // Yields the single stored item once.
      return new Iterator() {
        boolean more = true;

        public void remove() {
        }

        public boolean hasNext() {
          return more;
        }

        public Object next() {
          more = false;
          return o;
        }
      };
    }
    if (itemOrList instanceof List) {
      return ((List)itemOrList).iterator();
    }

    return null;
  }

}
