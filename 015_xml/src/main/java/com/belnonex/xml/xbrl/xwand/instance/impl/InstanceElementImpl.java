package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.EmptyInstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementTypeFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * Abstract superclass of all instance elements.<br>
 * This class implements the <CODE>InstanceElement</CODE> interface.
 * It also prescribes the parent-child relations of the instance elements.
 */
public abstract class InstanceElementImpl implements InstanceElementInt, Serializable {

  /**
   * Serial number for serializable
   */
  private static final long serialVersionUID = -6345912453345966063L;
    
  /**
   * Empty instance element list
   */
  protected static final InstanceElementList EMPTY_INSTANCE_ELEMENT_LIST = new EmptyInstanceElementListImpl();

  /**
   * Set once in the constructor and never null.
   */
  private Instance instance;
    
  /**
   * Null while the element is detached. Only insertChild and removeChild change it, through
   * setParent.
   */
  private InstanceElement parent;

  /**
   * Constructor
   * @param in Instance
   */
  public InstanceElementImpl(Instance in) {
    // A null instance is rejected at construction, so getOwnerInstance never returns null.
    if (in == null) {
      throw new NullPointerException();
    }
    this.instance = in;
  }

  /**
   * Returns the parent element of this element.
   * @return Parent element
   */
  public final InstanceElement getParent() {
    return parent;
  }
    
  /**
   * Sets the parent element.<br>
   * This this method exists since <code>InstanceElementListImpl</code> can add a parent element. 
   * @param parent New parent element
   */
  public final void setParent(InstanceElement parent) {
    this.parent = parent;
  }

  /**
   * Adds a child to this element.<br>
   * If the given child has been added to another element, or did not belong to the same instance,
   * throw an exception.<br>
   * Checking for the element's addability as a child is being implemented as an inherited method (<code>checkChild()</code>).
   * @param child Child element
   */
  public final void addChild(InstanceElement child) {
    insertChild(child, null);
  }

  /**
   * Inserts a child to this element.
   * @param child Child element
   * @param sibling Reference sibling node
   */
  public final void insertChild(InstanceElement child, InstanceElement sibling) {
    if (child == null) {
      throw new NullPointerException();
    }

    // getChildren must return an InstanceElementListImpl for this cast to hold.
    InstanceElementListImpl childNodes = (InstanceElementListImpl) getChildren();

    // The instance, parent, child and sibling checks all run before the tree is changed, so a
    // rejected insert leaves it as it was.
    if (child.getOwnerInstance() != getRealElement().getOwnerInstance()) {
      //mismatched-instance
      throw new XBRLDataException(4195, null, null);
    }
        
    // A child already under this element is accepted, and is then moved to the new position.
    if (child.getParent() != null && child.getParent() != getRealElement()) {
      //hier-request
      throw new XBRLDataException(4116, null, null);
    }

    // Subclass hook: throwing here vetoes the insert.
    checkChild(child);

    if (sibling != null && sibling.getParent() != getRealElement()) {
      //wrong-insert-location
      throw new XBRLDataException(4099, null, null);
    }

    //The user element is added to Instance only in the event of a vicinal element
    if (InstanceUtils.getRootElement(getRealElement()) == instance) {
      ((InstanceImpl)instance).checkUserElements(child);
    }
    
    // Inserting a child before itself is a no-op. Otherwise the child is removed first, so
    // indexOf(sibling) is taken from the list without it.
    if (child.getParent() == getRealElement()) {
      if (child == sibling) {
        return;
    }
    else {
        childNodes.remove(child);
    }
    }
    else {
      // Only a newly attached child is registered with the instance's user-element index, and only
      // when this element hangs under the instance. A moved child is already registered.
      if (child.getParent() == null) {

        if (InstanceUtils.getRootElement(getRealElement()) == instance) {
          ((InstanceImpl)instance).addUserElements(child);
        }
      }
    }

    // A null sibling appends the child. Otherwise the child goes just before the sibling.
    childNodes.add(sibling == null ? (int)childNodes.size() : childNodes.indexOf(sibling), child);
    ((InstanceElementImpl)child).setParent(getRealElement());
  }

  /**
   * It is possible to check the correctness as the instance element with the child element through this method.
   * If it is,  the insertion process is continued and if not, the process is interrupted.
   * @param child Instance element of child
   */
  protected abstract void checkChild(InstanceElement child);
    
  /**
   * Removes the child.<br>
   * If the child does not belong to this element, throws an exception.
   * @param child Child element
   * @return When the removal succeeds, return true.
   */
  public final boolean removeChild(InstanceElement child) {
    if (child == null) {
      return false;
    }
    
    InstanceElementListImpl childNodes = (InstanceElementListImpl) getChildren();
    Instance in = getRealElement().getOwnerInstance();    

    FootnoteLink fl = in.getFootnoteLink();
    
    // Removal is refused while the child or any descendant is a resource of the footnote link. For
    // elements that are not user elements, the namespace and name are null.
    if(hasLinkedResource(fl, child)) {
      String ns=null;
      String ln=null;
      if(child instanceof UserElement){
        ns = ((UserElement)child).getNamespace();
        ln = ((UserElement)child).getName();
      }
      String[] params = new String[] {
        ns,
        ln};
      Object[] targets = new Object[] {
        fl};
      throw new XBRLDataException(4119, params, targets);
    }

    boolean ret = childNodes.remove(child);
    // The child is unregistered and its parent cleared only when it was actually in the list.
    if (ret) {
      //If a vicinal element was removed, remove the user element from InstanceElement
      if (InstanceUtils.getRootElement(getRealElement()) == in) {
        ((InstanceImpl)in).removeUserElements(child);
      }
        
      ((InstanceElementImpl)child).setParent(null);
    }

    return ret;
  }
    
  private boolean hasLinkedResource(ResourceLink link, InstanceElement el) {
    if (el instanceof UserElement) {
      if (link.hasResources((UserElement)el)) {
        return true;
      }
    }
        
    // Elements of other implementations are always walked. This class's elements are walked only
    // when hasChildren reports children.
    if (!(el instanceof InstanceElementImpl) || ((InstanceElementInt)el).hasChildren()) {
      InstanceElementList l = el.getChildren();
      int size = (int)l.size();
      for (int i = 0; i < size; i++) {
        if (hasLinkedResource(link, l.get(i))) {
          return true;
        }
      }
    }

    return false;
  }
    
  /**
   * Returns a list of descendants including itself that satisfy the specified conditions.<br>
   *
   * @param filter Descendant conditions
   * @return Descendant list including only itself
   */
  public final InstanceElementList getDescendantsAndSelf(InstanceElementFilter filter) {
    InstanceElementListImpl l = new InstanceElementListImpl();
    collectDescendantsAndSelf(l, (InstanceElement)getRealElement(), filter);
    return l;
  }

  private void collectDescendantsAndSelf (InstanceElementListImpl l, InstanceElement ie, InstanceElementFilter filter) {
                       
    if (filter == null || filter.accept(ie)) {
      l.add(ie);
    }

    if (((InstanceElementInt)ie).hasChildren()) {
      InstanceElementList cl = ie.getChildren();
      int size = (int)cl.size();
      
      for (int i = 0; i < size; i++) {
         collectDescendantsAndSelf(l, cl.get(i), filter);
      }
    }
  }
    
  /**
   * Obtains a list of element declaration corresponding to a specified vicinal element, included in itself.
   * @param decl Superior element defined with a taxonomy schema
   * @return An instance of the vicinal element linking a taxonomy schema to all child elements
   */
  public final InstanceElementList getDescendantsAndSelf(ElementDecl decl) {
    if (decl == null) {
      throw new NullPointerException();
    }

    Instance in;

    // When attached to the instance, the instance's index by declaration is filtered down to this
    // subtree. A detached element walks its subtree with a filter.
    if (InstanceUtils.getRootElement(getRealElement()) == (in = getOwnerInstance())) {
      InstanceElementList l = in.getUserElementsByElementDecl(decl);

      // The instance itself gets the index list directly, with no filtering.
      if (getRealElement() == in) {
        return l;
      }

      InstanceElementListImpl rl = new InstanceElementListImpl();
      int size = (int)l.size();
      for (int i = 0; i < size; i++) {
        InstanceElement ie = l.get(i);
        if (isDescendantOfSelf(getRealElement(), ie)) {
          rl.add(ie);
        }
      }
        
      return rl;
    }
    else {
      return getDescendantsAndSelf (new ElementDeclFilter(decl));
    }
  }

  
  /**
   * Follows the parent chain upward, so it is true when child is father or lies anywhere below it.
   */
  protected boolean isDescendantOfSelf (InstanceElement father, InstanceElement child) {
        
    if (father == child) {
      return true;
    }
        
    InstanceElement p = child.getParent();
        
    return p != null ? isDescendantOfSelf(father, p) : false;
  }

  /**
   * Returns a list of descendants including itself that have the specified element name.<br>
   * If the given element has not been defined, returns an empty instance element list.
   * @param namespace Element namespace
   * @param name  Local part of element name
   * @return Descendant list including only itself
   */
  public final InstanceElementList getDescendantsAndSelf (String namespace, String name) {
    ElementDecl ed = getOwnerInstance().getTaxonomySet().getElementDecl(namespace, name);
    // An undeclared name gives the shared empty list, not an exception.
    return ed != null ? getDescendantsAndSelf(ed) : EMPTY_INSTANCE_ELEMENT_LIST;
  }

  /**
   * Returns a list of descendants including itself that have the specified element type.<br>
   * @param elementType element type (1 to 4)
   * @return Descendant list include only itself
   */
  public final InstanceElementList getDescendantsAndSelf (short elementType) {
    // Only types 1 to 4 are accepted. Any other value throws 4155 with the value as its argument.
    if (elementType < 1 || elementType > 4) {
      String[] args = {String.valueOf(elementType)};
      throw new XBRLIllegalArgumentException(4155, args);
    }
        
    return getDescendantsAndSelf(new ElementTypeFilter(elementType));
  }

  /**
   * Returns the Instance object held by this element.
   * @return Instance
   */
  public final Instance getOwnerInstance() {
    return instance;
  }

  /**
   * For inherited classes that allows to involve other objects
   */
  protected InstanceElement getRealElement () {
    // A subclass may return another element to stand for this one. The parent links and the
    // ownership checks use that element.
    return this;
  }
}
