/*
 * Models a tuple element of an instance, with type code 4. Its children are items (type codes 2
 * and 3, handled as ItemImpl) and nested tuples. The constructor rejects any declaration that is
 * not a tuple declaration. Candidate lists, completeness and child validation defer to the
 * instance's validator when there is one and accept everything when there is none. Children and
 * user attributes are created lazily, and attributes live in a tuple-specific uncommon-info
 * object. Duplicate and equivalence tests match the two child lists as unordered collections and
 * recurse into nested tuples. The ESignature is the parent's signature followed by each child's
 * signature.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public final class TupleImpl
  extends UserElementImpl
  implements Tuple {

  private static final long serialVersionUID = 7799377947838469104L;

  /**
   * Null until first needed. hasChildren reads it without creating it, while getChildren creates
   * an empty list.
   */
  private InstanceElementListImpl m_children;

  public TupleImpl(Instance u, ElementDecl ed) {
    // Casts the declaration to ElementDeclInt and asks for a checked tuple test with no validation
    // info.
    this(u, (ElementDeclInt) ed, true, null);
  }

  public TupleImpl(Instance u, ElementDeclInt ed, boolean checked,
                      ValidationInfo valinfo) {
    super(u, ed);
    // A non-tuple declaration fails with error 4129, carrying the target namespace of the
    // including schema and the declaration's name.
    if (! ed.isTupleDecl(checked, valinfo) ) {
      String ns = ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
      String lname = ed.getName();
      String[] multi_args = {ns, lname};
      throw new XBRLDataException(4129, multi_args, null);
    }
  }

  protected final void checkChild(InstanceElement ie) {
    short t = ie.getElementType();
    // Types 2, 3 and 4 may be children unless this tuple is nil, which raises 4160. Any other type
    // raises 4103, whether or not the tuple is nil.
    if (t == 3 || t == 2 || t == 4) {
      //check nillable
      if (isNil()) {
        throw new XBRLIllegalStateException(4160, null);
      }
    } else {
      throw new XBRLDataException(4103, null, null);
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#canAddAsChild(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
   */
  public boolean canAddAsChild(ElementDecl e) {
    // A null declaration is rejected here, even though hasAllRequiredChildren passes null straight
    // to the validator. Without a validator, every declaration is accepted.
    if (e == null) {
      throw new NullPointerException();
    } else {
      XBRLValidator validator = getValidator();
      if (validator == null) {
        return true;
      } else {
        return validator.canAddAsChild(this, e);
      }
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#hasAllRequiredChildren()
   */
  public boolean hasAllRequiredChildren() {
    XBRLValidator validator = getValidator();
    if (validator == null) {
      return true;
    } else {
      // With no validator the tuple always counts as complete. Otherwise the validator's
      // canAddAsChild is asked with a null declaration.
      return validator.canAddAsChild(this, null);
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#validateChildren()
   */
  public InstanceElementList validateChildren() {
    XBRLValidator validator = getValidator();
    if (validator == null) {
      // No validator means no problems are reported, and the EMPTY_INSTANCE_ELEMENT_LIST constant
      // is returned.
      return EMPTY_INSTANCE_ELEMENT_LIST;
    } else {
      return validator.validateChildren(this);
    }
  }

  /**
   * Gets the candidate element declarations which can be added
   * as children of the current <code>Tuple</code>
   * 
   * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getCandChildren()
   */
  public ElementDeclList getCandChildren() {
    // Filters every declaration reachable from this tuple's own schema through canAddAsChild, so
    // with no validator the result holds all of them.
    ElementDeclListImpl result = new ElementDeclListImpl();
    Iterator iter = getAllElementDecls();
    while (iter.hasNext()) {
      ElementDecl e = (ElementDecl) iter.next();
      if (canAddAsChild(e)) {
        result.add(e);
      }
    }
    return result;
  }

  /**
   * Gets the candidate element declarations of the taxonomy set which can
   * be added as children of the current <code>Tuple</code>
   * 
   * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getCandChildrenFromTaxonomySet()
   */
  public ElementDeclList getCandChildrenFromTaxonomySet() {
    // Same filter, but the walk starts from each primary schema of the owning taxonomy set.
    ElementDeclListImpl result = new ElementDeclListImpl();
    Iterator iter = getAllElementDeclsFromTaxonomySet();
    while (iter.hasNext()) {
      ElementDecl e = (ElementDecl) iter.next();
      if (canAddAsChild(e)) {
        result.add(e);
      }
    }
    return result;
  }
  
  private Iterator getAllElementDecls() {
    // Collects the declarations of this tuple's schema and of every schema it includes or is based
    // on, in visit order.
    ArrayList list = new ArrayList();
    XMLSchema mySchema = getElementDecl().getOwnerXMLSchema();
    addElementDecls(mySchema, list, new Stack());
    return list.iterator();
  }
  
  private Iterator getAllElementDeclsFromTaxonomySet() {
    ArrayList list = new ArrayList();
    XMLSchema mySchema = getElementDecl().getOwnerXMLSchema();
    XBRLDocumentList primarySchemas =
      mySchema.getOwnerTaxonomySet().getPrimarySchemas();
    int len = primarySchemas.size();
    for (int i = 0; i < len; i++) {
      XMLSchema schema = (XMLSchema) primarySchemas.get(i);
      // Each primary schema starts with a fresh stack, but the shared list drops declarations
      // already collected from an earlier schema.
      addElementDecls(schema, list, new Stack());
    }
    return list.iterator();
  }
  
  private void addElementDecls(XMLSchema schema, ArrayList list, Stack schemaStack) {
    // schemaStack holds the schemas on the current include/base path, and a schema already on it
    // is skipped. This ends cycles such as A includes B includes A. Popping in finally lets a
    // sibling branch visit the same schema again.
    if (schemaStack.contains(schema)) {
      return;
    }
    schemaStack.push(schema);
    try {
      ElementDeclList elems = schema.getElementDecls();
      int len = elems.size();
      for (int i = 0; i < len; i++) {
        ElementDecl elem = (ElementDecl) elems.get(i);
        // Keeps each declaration once even when its schema is reached along two paths.
        if (!list.contains(elem)) {
          list.add(elem);
        }
      }
      XBRLDocumentList incl = schema.getIncludedSchemas();
      len = incl.size();
      for (int i = 0; i < len; i++) {
        addElementDecls((XMLSchema) incl.get(i), list, schemaStack);
      }
      XBRLDocumentList base = schema.getBaseSchemas();
      len = base.size();
      for (int i = 0; i < len; i++) {
        addElementDecls((XMLSchema) base.get(i), list, schemaStack);
      }
    } finally {
      schemaStack.pop();
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#hasUserAttrs()
   */
  public final synchronized boolean hasUserAttrs() {
    // Reads without creating the attribute list, so tuples without attributes never allocate one.
    return (getAtts_int() != null && getAtts_int().getLength() > 0);
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getUserAttrs()
   */
  public final synchronized UserAttrList getUserAttrs() {
    if (getAtts_int() == null) {
      // The first call creates an empty TupleAttrListImpl and stores it, which also creates the
      // uncommon-info object.
      setAtts_int(new TupleAttrListImpl(this));
    }
    return getAtts_int();
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl#s_equals
   * (com.belnonex.xml.xbrl.xwand.instance.UserElement)
   */
  public boolean s_equals(UserElement u) {
    return s_equals(u, null);
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl#s_equals
   * (com.belnonex.xml.xbrl.xwand.instance.UserElement, java.util.Map)
   */
  public boolean s_equals(UserElement e, Map replacements) {
    // Only another tuple (type 4) can match. Equality then reduces to comparing the two child
    // lists with the replacement map, with the other tuple's list as the receiver.
    if (e == null || e.getElementType() != 4) {
      return false;
    } else {
      boolean result = false;
      InstanceElementListImpl iel1 =
        (InstanceElementListImpl) ((Tuple) e).getChildren();
      InstanceElementListImpl iel2 =
        (InstanceElementListImpl) getChildren();
      result = true
        && iel1.s_equals(iel2, replacements);
      return result;
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl
   * #isDuplicate_NPE(com.belnonex.xml.xbrl.xwand.instance.UserElement, java.util.Map)
   */
  protected boolean isDuplicate_NPE(UserElement ue, Map replMap) {
    // ue must be a Tuple, or the cast throws.
    Tuple tuple = (Tuple) ue;
    InstanceElementList children0 = this.getChildren();
    InstanceElementList children1 = tuple.getChildren();
    int size0 = children0.size();
    // Lists with different child counts cannot pair up one to one.
    if (size0 != children1.size()) {
      return false;
    }
    // NOTE : there is no problem to not use clone method here since
    // this ArrayList is used only inside this method.
    ArrayList list = new ArrayList();
    // Working copy of the other tuple's children. Each matched child is removed so it cannot pair
    // with a second child of this tuple.
    int size1 = children1.size();
    for (int i = 0; i < size1; i++) {
      list.add(children1.get(i));
    }
    // Greedy one-to-one matching that ignores order: each child here takes the first
    // still-unmatched duplicate there. For example, [a, b] against [b', a'] matches a with a',
    // then b with b', and returns true. A child with no partner makes the result false at once.
    for (int i = 0; i < size0; i++) {
      InstanceElement elem0 = children0.get(i);
      short type0 = elem0.getElementType();
      boolean removed = false;
      // At this time, if the checking might be required the duplicate items,
      // then it should set 'false' at removed with 'continue'.
      // And if the check is no need, then it should set 'true' each 
      // path by using keyword 'break'.
      int size2 = list.size();
      for (int j = 0; j < size2; j++) {
        InstanceElement elem1 = (InstanceElement) list.get(j);
        short type1 = elem1.getElementType();
        // A tuple pairs only with a distinct tuple object that has the identical declaration
        // object, and the test recurses into the pair.
        if (type0 == 4 && type1 == 4) {
          TupleImpl tuple0 = (TupleImpl) elem0;
          TupleImpl tuple1 = (TupleImpl) elem1;
          if (tuple0 != tuple1) {
            if (tuple0.getElementDecl() == tuple1.getElementDecl()) {
              if (tuple0.isDuplicate_NPE(tuple1, replMap)) {
                list.remove(j);
                removed = true;
                break;
              }
            }
          }
        } else if ((type0 == 2 && type1 == 2)
                   || (type0 == 3 && type1 == 3)) {
          // Items must share type code and declaration object, be value-equal under replMap, and
          // then pass the item's own duplicate test.
          ItemImpl item0 = (ItemImpl) elem0;
          ItemImpl item1 = (ItemImpl) elem1;
          if (item0 != item1) {
            if (item0.getElementDecl() == item1.getElementDecl()) {
              if (item0.v_equals(item1, replMap)) {
                if (item0.isDuplicate_NPE(item1, replMap)) {
                  list.remove(j);
                  removed = true;
                  break;
                }
              }
            }
          }
        } else {
          // Pairs with differing type codes are never compared, and the next candidate is tried.
          continue;
        }
      }
      if (!removed) {
        return false;
      }
    }
    return true;
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl
   * #isEquivalent_NPE(com.belnonex.xml.xbrl.xwand.instance.UserElement, ComparisonOption)
   */
  protected boolean isEquivalent_NPE(UserElement ue, ComparisonOption opt) {
    // The element-level check inherited from UserElementImpl must pass before any children are
    // compared.
    if (!super.isEquivalent_NPE(ue, opt)) {
      return false;
    }
    Tuple tuple = (Tuple) ue;
    InstanceElementList children0 = this.getChildren();
    InstanceElementList children1 = tuple.getChildren();
    int size0 = children0.size();
    if (size0 != children1.size()) {
      return false;
    }
    // NOTE : there is no problem to not use clone method here since
    // this ArrayList is used only inside this method.
    ArrayList list = new ArrayList();
    int size1 = children1.size();
    for (int i = 0; i < size1; i++) {
      list.add(children1.get(i));
    }
    // Uses the same unordered greedy matching as isDuplicate_NPE. Here, though, tuples and items
    // are both paired through isEquivalent_NPE with the comparison option, and there is no
    // separate value check.
    for (int i = 0; i < size0; i++) {
      InstanceElement elem0 = children0.get(i);
      short type0 = elem0.getElementType();
      boolean removed = false;
      // At this time, if the checking might be required the duplicate items,
      // then it should set 'false' at removed with 'continue'.
      // And if the check is no need, then it should set 'true' each 
      // path by using keyword 'break'.
      int size2 = list.size();
      for (int j = 0; j < size2; j++) {
        InstanceElement elem1 = (InstanceElement) list.get(j);
        short type1 = elem1.getElementType();
        if (type0 == 4 && type1 == 4) {
          TupleImpl tuple0 = (TupleImpl) elem0;
          TupleImpl tuple1 = (TupleImpl) elem1;
          if (tuple0 != tuple1) {
            if (tuple0.getElementDecl() == tuple1.getElementDecl()) {
              if (tuple0.isEquivalent_NPE(tuple1, opt)) {
                list.remove(j);
                removed = true;
                break;
              }
            }
          }
        } else if ((type0 == 2 && type1 == 2)
                   || (type0 == 3 && type1 == 3)) {
          ItemImpl item0 = (ItemImpl) elem0;
          ItemImpl item1 = (ItemImpl) elem1;
          if (item0 != item1) {
            if (item0.getElementDecl() == item1.getElementDecl()) {
              if (item0.isEquivalent_NPE(item1, opt)) {
                list.remove(j);
                removed = true;
                break;
              }
            }
          }
        } else {
          continue;
        }
      }
      if (!removed) {
        return false;
      }
    }
    return true;
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl
   * #getESignature_NPE(ComparisonOption)
   */
  protected String getESignature_NPE(ComparisonOption opt) {
    String retVal = super.getESignature_NPE(opt);
    StringBuffer sb = new StringBuffer();
    sb.append(retVal);
    ComparisonOption optTmp = null;
    InstanceElementList list = getChildren();
    int size = list.size();
    for (int i = 0; i < size; i++) {
      // One option derived from opt, with parent use turned off, is built for the first child and
      // shared by all children. Childless tuples never build it.
      if (optTmp == null) {
        optTmp = new ComparisonOption(opt);
        optTmp.setParentUsed(false);
      }
      InstanceElement child = (InstanceElement) list.get(i);
      sb.append('\u001f');
      // Each child is cast to UserElementImpl to get its ESignature.
      sb.append( ((UserElementImpl) child).getESignature(optTmp) );
    }
    return sb.toString();
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getElementType()
   */
  public short getElementType() {
    return 4;
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl#initChildren(int)
   */
  public synchronized void initChildren(int i) {
    // Creates a list sized by i only when none exists yet and i is positive; otherwise the call
    // has no effect.
    if (m_children == null && i > 0) {
      m_children = new InstanceElementListImpl(i);
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementImpl#hasChildren()
   */
  public synchronized boolean hasChildren() {
    return (m_children != null && m_children.size() > 0);
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementImpl#getChildren()
   * 
   * @see com.belnonex.xml.xbrl.xwand.instance.Tuple#getChildren()
   */
  public synchronized InstanceElementList getChildren() {
    if (m_children == null) {
      m_children = new InstanceElementListImpl();
    }
    return m_children;
  }

  private UserAttrList getAtts_int() {
    UnCommonInfo_tuple uc = getUnCommonInfo_tuple(false);
    // Null when no uncommon-info object exists yet, and reading never creates one.
    return (uc != null) ? uc.m_atts : null;
  }

  private void setAtts_int(UserAttrList atts) {
    UnCommonInfo_tuple uc = getUnCommonInfo_tuple(false);
    // Existing info is updated even with null. When there is no info yet, it is created only for a
    // non-null list.
    if (uc != null) {
      uc.m_atts = atts;
    } else if (atts != null) {
      uc = getUnCommonInfo_tuple(true);
      uc.m_atts = atts;
    }
  }

  private UnCommonInfo_tuple getUnCommonInfo_tuple(boolean create) {
    UnCommonInfo_tuple uc = (UnCommonInfo_tuple) getUnCommonInfo(create);
    return uc;
  }

  /**
   * Supplies the subclass that getUnCommonInfo_tuple casts to.
   */
  protected UserElementImpl.UnCommonInfo createUnCommonInfo() {
    return new UnCommonInfo_tuple();
  }

  private static class UnCommonInfo_tuple
    extends UserElementImpl.UnCommonInfo
  {
    private static final long serialVersionUID = -6216253594086496526L;
    /**
     * Tuple attribute list, null until getUserAttrs creates it.
     */
    private UserAttrList m_atts;
  }
}
