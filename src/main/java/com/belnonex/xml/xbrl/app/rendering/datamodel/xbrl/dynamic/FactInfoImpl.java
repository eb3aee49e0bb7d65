/*
 * Describes one fact position, built either from an existing Item or from parts for a fact not yet
 * created. An existing Item supplies the instance, declaration, context, unit and parent path.
 * createItem materialises the fact under the parent that the stored path locates, and removeItem
 * detaches it again, so isEmpty toggles with these calls. The negated flag is only stored and
 * returned.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class FactInfoImpl implements FactInfo {

  private Instance instance;
  private Item item;
  private String parentPath;
  private ElementDecl elementDecl;
  private Context context;
  private Unit unit;
  private boolean negated;
  
  public FactInfoImpl(Instance instance, String parentPath, ElementDecl elementDecl, 
                      Context context, Unit unit, boolean negated) {
    this.instance = instance;
    this.parentPath = parentPath;
    this.elementDecl = elementDecl;
    this.context = context;
    this.unit = unit;
    this.negated = negated;
  }
  
  public FactInfoImpl(Item item, boolean negated) {
    this.item = item;
    this.negated = negated;
    
    instance = item.getOwnerInstance();
    elementDecl = item.getElementDecl();
    // A null parent path marks an item directly under the instance. Any other parent is recorded
    // as a pseudo-XPath string so it can be located again once the item is gone.
    if (item.getParent() == instance) {
      parentPath = null;
    } else {
      parentPath = PseudoXPathUtils.getPXPathString(item.getParent());
    }
    
    context = item.getContext();
    // Only numeric items carry a unit; for any other item the unit stays null.
    if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
      unit = ((NumericItem)item).getUnit();
    }
  }
  
  public ElementDecl getElementDecl() {
    return elementDecl;
  }
  
  public Item getItem() {
    return item;
  }
  
  public boolean isEmpty() {
    return item == null;
  }
  
  public Instance getInstance() {
    return instance;
  }
  
  /**
   * Uses the live parent of an existing item first. Otherwise it resolves the stored path, and
   * returns null when the lookup throws PseudoXPathException, after printing the stack trace.
   */
  public InstanceElement getParent() {
    if (item != null) {
      return item.getParent();
    }
    try {
      return PseudoXPathUtils.getInstanceElementByPXPath(instance, parentPath);
    } catch (PseudoXPathException pxe) {
      pxe.printStackTrace();
    }
    return null;
  }
  
  public String getParentPath() {
    return parentPath;
  }
  
  public Context getContext() {
    return context;
  }
  
  public Unit getUnit() {
    return unit;
  }
  
  /**
   * Does nothing when an item already exists or the parent cannot be found, so repeated calls
   * create at most one item.
   */
  public void createItem() {
    if (item != null)
      return;
    InstanceElement parent = getParent();
    if (parent == null)
      return;
    if (elementDecl.isNumericItemDecl()) {
      NumericItem ni = instance.createNumericItem(elementDecl);
      item = ni;
      // A unit given at construction wins. Only when there is none is a unit taken from
      // XWandUtils.getUnit for the declaration, and that unit is kept for later calls.
      if (unit == null)
        unit = XWandUtils.getUnit(instance, elementDecl);
      ni.setUnit(unit);
    } else {
      item = instance.createNonNumericItem(elementDecl);
    }
    item.setContext(context);
    // Under a tuple, the item goes where XWandUtils.addUserElementToCorrectPosition places it;
    // under any other parent it is simply appended.
    if (parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
      XWandUtils.addUserElementToCorrectPosition((Tuple)parent, item);
    } else {
      parent.addChild(item);
    }
  }
  
  /**
   * Detaches the item from its current parent and forgets it. The path, context and unit stay, so
   * createItem can build the fact again later.
   */
  public void removeItem() {
    if (item != null) {
      item.getParent().removeChild(item);
    }
    item = null;
  }
  
  public boolean isNegated() {
    return negated;
  }
}
