package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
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

/**
 * This class represents the implementation of 'Tuple' type.<p>
 * 
 * 1. In addition to 'UserElement' type, 'Tuple' type has some 'InstanceElement'(s) as children.<br>
 * The element types of the children are restricted by {@link #checkChild(InstanceElement)}.<p>
 * 
 * 2. 'Tuple' type can have user attributes.
 * 
 * @see com.belnonex.xml.xbrl.xwand.instance.Tuple
 * @see com.belnonex.xml.xbrl.xwand.instance.impl.TupleAttrListImpl
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt#isTupleDecl(boolean, ValidationInfo)
 */
public final class TupleImpl extends UserElementImpl implements Tuple {
  
  // version ID
  private static final long serialVersionUID = 7799377947838469104L;
  
  //--- Instance
  private InstanceElementListImpl m_children;
  
  /**
   * Constructs the 'Tuple' type with specified properties and values.<p>
   * 
   * This constructor is the same as the following, but doesn't create a 'ValidationInfo' object.<br/>
   *    TupleImpl(instance, elementDecl, true, null); // strict = true
   * 
   * @param instance      the 'Instance' to which this type belongs
   * @param elementDecl   the declaration part
   * 
   * @throws XBRLDataException if the declaration part is not a tuple declaration
   */
  public TupleImpl(Instance instance, ElementDecl elementDecl) {
    // The cast means a declaration that is not an ElementDeclInt fails here with
    // ClassCastException, before any tuple check runs.
    this(instance, (ElementDeclInt) elementDecl, true, null); // strict = true
  }
  
  /**
   * Constructs the 'Tuple' type with specified properties and values.<p>
   * 
   * @param instance      the 'Instance' to which this type belongs
   * @param elementDecl   the declaration part
   * @param strict        the strictness flag passed to the tuple declaration check
   * @param validInfo     the 'ValidationInfo' object passed to the tuple declaration check
   * 
   * @throws XBRLDataException if the declaration part is not a tuple declaration
   * 
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt#isTupleDecl(boolean, ValidationInfo)
   */
  public TupleImpl(Instance instance, ElementDeclInt elementDecl,
                   boolean strict, ValidationInfo validInfo) {
    // The base constructor runs first, so the tuple-declaration check only happens on an already
    // initialised element; a failing check throws and the object is never returned.
    super(instance, elementDecl);
    
    // strict and validInfo are passed through unchanged; the public two-argument constructor
    // always uses strict = true with no ValidationInfo.
    if (!elementDecl.isTupleDecl(strict, validInfo)) {
      // The error arguments are the target namespace of the including schema and the declaration's
      // local name, in that order.
      String tns = elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
      String ln  = elementDecl.getName();
      String[] args = {tns, ln};
      throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_DECL_NOT_DEFINED_AS_TUPLE, args, null);
    }
  }
  
  /**
   * Throws eror if the 'child' is not appropriate as a child of this 'Tuple' type.<p>
   * 
   * @param child   the implementation of 'InstanceElement' to check
   * 
   * @throws XBRLDataException if the element type of the 'child' is not allowed
   * @throws XBRLIllegalStateException if this 'Tuple' is nil
   */
  protected final void checkChild(InstanceElement child) {
    // The type check comes before the nil check, so a child of a disallowed type reports 4103 even
    // when this tuple is nil.
    short eleType = child.getElementType();
    // Only types 2, 3 and 4 pass; 4 is what TupleImpl.getElementType returns, and 2 and 3 are the
    // types isDuplicate_NPE casts to ItemImpl.
    if (   eleType != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
           eleType != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM &&
           eleType != InstanceElement.ELEMENT_TYPE_TUPLE) {
      
      throw new XBRLDataException(XBRLDataException.ERROR_INVALID_INSTANCE_ELEMENT, null, null);
    }
    
    if (isNil()) {
      throw new XBRLIllegalStateException(4160, null);
    }
  }
  
  /**
   * Checks whether the new 'InstanceElement' according to the 'ElementDecl' can be appended to
   * this 'Tuple' as an child part.<p>
   *
   * @param elementDecl   the declaration part of the child to check
   * @return true  if the new 'InstanceElement' can be appended to this 'Tuple' as a child
   *         false otherwise
   */
  public boolean canAddAsChild(ElementDecl elementDecl) {
    // A null declaration is rejected here rather than handed to the validator, where null has
    // another use in hasAllRequiredChildren.
    if (elementDecl == null) {
      throw new NullPointerException();
    }
    
    XBRLValidator validator = getValidator();
    if (validator == null) {
      // With no validator nothing restricts the children, so every declaration counts as addable.
      return true; // NOTE: unexpected
    }
    return validator.canAddAsChild(this, elementDecl);
  }
  
  /**
   * Checks whether this 'Tuple' has required number of child elements.<p>
   * 
   * @return true  if this 'Tuple' has required number of child elements
   *         false otherwise
   */
  public boolean hasAllRequiredChildren() {
    XBRLValidator validator = getValidator();
    if (validator == null) {
      return true; // NOTE: unexpected
    }
    // A null declaration asks the validator about the current children alone. The public
    // canAddAsChild rejects null, so the validator is called directly.
    return validator.canAddAsChild(this, null);
  }
  
  /**
   * Gets an 'InstanceElementList' of the invalid child elements.<p>
   * 
   * @return an 'InstanceElementList' of the invalid child elements
   */
  public InstanceElementList validateChildren() {
    XBRLValidator validator = getValidator();
    if (validator == null) {
      // With no validator no child can be reported invalid, so the shared empty list is returned.
      return EMPTY_INSTANCE_ELEMENT_LIST; // NOTE: unexpected
    }
    return validator.validateChildren(this);
  }
  
  /**
   * Gets an 'ElementDeclList' of the candidates as a child part of this 'Tuple' type.<p>
   * 
   * @return an 'ElementDeclList' of the candidates as a child part of this 'Tuple' type
   */
  public ElementDeclList getCandChildren() {
    // One validator check runs per reachable declaration, so the cost grows with the size of the
    // schema graph.
    ElementDeclListImpl list = new ElementDeclListImpl();
    
    Iterator iter = getAllElementDecls();
    while (iter.hasNext()) {
      ElementDecl ed = (ElementDecl) iter.next();
      if (canAddAsChild(ed)) {
        list.add(ed);
      }
    }
    return list;
  }
  
  /**
   * Gets an 'ElementDeclList' of the candidates as a child part of this 'Tuple' type from the
   * 'ElementDecl'(s) in this 'TaxonomySet'.<p>
   * 
   * @return an 'ElementDeclList' of the candidates as a child part of this 'Tuple' type from the
   *         'ElementDecl'(s) contained in this 'TaxonomySet'
   */
  public ElementDeclList getCandChildrenFromTaxonomySet() {
    ElementDeclListImpl list = new ElementDeclListImpl();
    
    Iterator iter = getAllElementDeclsFromTaxonomySet();
    while (iter.hasNext()) {
      ElementDecl ed = (ElementDecl) iter.next();
      if (canAddAsChild(ed)) {
        list.add(ed);
      }
    }
    return list;
  }
  
  /**
   * Gets an 'Iterator' of all 'ElementDecl'(s) in this 'XMLSchema' and 'XMLSchema'(s) which
   * can be reached from this one.<p>
   * 
   * @return an 'Iterator' of all 'ElementDecl'(s) in this 'XMLSchema' and 'XMLSchema'(s) which
   *         can be reached from this one
   */
  private Iterator getAllElementDecls() {
    ArrayList list = new ArrayList();
    // The search starts from the schema that declares this tuple, not from the whole taxonomy set;
    // see getAllElementDeclsFromTaxonomySet for the wider search.
    addElementDecls(getElementDecl().getOwnerXMLSchema(), list, new Stack());
    
    return list.iterator();
  }
  
  /**
   * Gets an 'Iterator' of all 'ElementDecl'(s) in the 'TaxonomySet' which this 'Tuple' instance
   * belongs to.<p>
   * 
   * @return an 'Iterator' of all 'ElementDecl'(s) in the 'TaxonomySet' which this 'Tuple' instance
   *         belongs to
   */
  private Iterator getAllElementDeclsFromTaxonomySet() {
    ArrayList list = new ArrayList();
    
    XMLSchema schema;
    XBRLDocumentList schemas = getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet()
                                                                   .getPrimarySchemas();
    int size = schemas.size();
    for (int i = 0; i < size; i++) {
      schema = (XMLSchema) schemas.get(i); 
      // Each primary schema gets a fresh visit stack, but all share one list, so a declaration
      // reachable from several primary schemas is listed once.
      addElementDecls(schema, list, new Stack());
    }
    
    return list.iterator();
  }
  
  /**
   * Adds the 'ElementDecl' in the 'XMLSchema' to the 'ArrayList' object.<p>
   * 
   * This method adds all 'ElementDecl'(s) in the 'XMLSchema' and in its included and base schemas.
   * 
   * @param schema   an 'XMLSchema'
   * @param list     an 'ArrayList' object collecting 'ElementDecl'(s)
   * @param stack    a 'Stack' of the schemas being visited, for avoiding a loop
   */
  private void addElementDecls(XMLSchema schema, ArrayList list, Stack stack) {
    // The stack holds only the schemas on the current path. A cycle of includes or bases stops
    // here, while a schema reached by two separate paths is walked twice; the contains check below
    // keeps its declarations from being added twice.
    if (stack.contains(schema)) {
      return; // avoiding a loop
    }
    
    // Push and the pop in finally must stay paired, or an exception thrown mid-walk would leave
    // schemas on the stack and hide them from later paths.
    stack.push(schema);
    try {
      // all ElementDecl
      ElementDeclList edlist = schema.getElementDecls();
      ElementDecl ed;
      int size = edlist.size();
      for (int i = 0; i < size; i++) {
        ed = edlist.get(i);
        // List order follows first discovery: this schema's own declarations, then included
        // schemas, then base schemas.
        if (!list.contains(ed)) {
          list.add(ed);
        }
      }
      
      // recurse to included schemas
      XBRLDocumentList schemas = schema.getIncludedSchemas();
      XMLSchema is; // included schema
      size = schemas.size();
      for (int i = 0; i < size; i++) {
        is = (XMLSchema) schemas.get(i);
        addElementDecls(is, list, stack);
      }
      
      // recurse to base schemas
      schemas = schema.getBaseSchemas();
      XMLSchema bs;
      size = schemas.size();
      for (int i = 0; i < size; i++) {
        bs = (XMLSchema) schemas.get(i);
        addElementDecls(bs, list, stack);
      }
    } finally {
      stack.pop();
    }
  }
  
  /**
   * Checks whether this 'Tuple' has the user attributes.<p>
   * 
   * @return true  if this 'Tuple' has the user attributes
   *         false otherwise
   */
  public final synchronized boolean hasUserAttrs() {
    // Only reads the uncommon info and never creates it, so asking does not allocate an attribute
    // list.
    return (getAtts_int() != null && getAtts_int().getLength() > 0);
  }
  
  /**
   * Gets the 'UserAttrList' which contains the user attributes of this 'Tuple'.<p>
   * 
   * @return the 'UserAttrList' which contains the user attributes of this 'Tuple'
   */
  public final synchronized UserAttrList getUserAttrs() {
    // Created on first request and kept, so repeated calls return the same list.
    if (getAtts_int() == null) {
      setAtts_int(new TupleAttrListImpl(this));
    }
    return getAtts_int();
  }
  
   /**
   * Checks whether the 'Tuple' s-equals to another 'Tuple'.<p>
   * 
   * @param another  another 'Tuple' implementation to check
   * @return true  if the 'Tuple' s-equals to another 'Tuple'
   *         false otherwise
   */
  public boolean s_equals(UserElement another) {
    return s_equals(another, null);
  }
  
  /**
   * Checks whether the 'Tuple' s-equals to another 'Tuple'.<p>
   * 
   * @param another  another 'Tuple' implementation to check
   * @param pMap     the checked pairs of objects
   * @return true  if the 'Tuple' s-equals to another 'Tuple'
   *         false otherwise
   */
  public boolean s_equals(UserElement another, Map pMap) {
    // Only another tuple can match; the comparison then rests on the two child lists alone, and
    // the element declarations themselves are not compared here.
    if (another == null || another.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
      return false;
    }
    
    boolean result = true;

    InstanceElementListImpl tari = (InstanceElementListImpl) ((Tuple) another).getChildren();
    InstanceElementListImpl thisi = (InstanceElementListImpl) getChildren();
    result = result && tari.s_equals(thisi, pMap);

    return result;
  }
  
  /**
   * Checks whether the 'Tuple' is duplicated to another 'UserElement'.<p>
   * 
   * @param another  another 'UserElement' implementation to check
   * @param pMap     the checked pairs of objects
   * @return true  if the 'Tuple' is duplicated to another 'UserElement'
   *         false otherwise
   */
  protected boolean isDuplicate_NPE(UserElement another, Map pMap) {
    // The caller must pass a Tuple; anything else fails this cast.
    Tuple anotherTuple = (Tuple) another;
    InstanceElementList list1 = getChildren();
    InstanceElementList list2 = anotherTuple.getChildren();
    
    // Different child counts can never pair up one to one, so this exits early.
    if (list1.size() != list2.size()) {
      return false;
    }
    
    // contains children of another list
    ArrayList arrayList = new ArrayList();
    int size = list2.size();
    for (int i = 0; i < size; i++) {
      arrayList.add(list2.get(i));
    }
    
    InstanceElement ie1;
    InstanceElement ie2;
    size = list1.size();
    for (int i = 0; i < size; i++) {
      ie1 = list1.get(i);
      
      short et1 = ie1.getElementType(); 
      boolean result = false;
      // Read before the inner loop; safe because each removal is followed at once by break.
      int remaining = arrayList.size();
      for (int localIndex = 0; localIndex < remaining; localIndex++) {
        ie2 = (InstanceElement) arrayList.get(localIndex);
        
        short et2 = ie2.getElementType();
        if (et1 == InstanceElement.ELEMENT_TYPE_TUPLE && et2 == InstanceElement.ELEMENT_TYPE_TUPLE) { // checks Tuple(s)
          TupleImpl tuple1 = (TupleImpl) ie1;
          TupleImpl tuple2 = (TupleImpl) ie2;
          // The identity check keeps an element from counting as a duplicate of itself; tuples
          // must also share the very same declaration object and have duplicate children, checked
          // recursively.
          if (tuple1 != tuple2 && // same object check
              tuple1.getElementDecl() == tuple2.getElementDecl() && // check ElementDecl
              tuple1.isDuplicate_NPE(tuple2, pMap)) { // check another extra information
            arrayList.remove(localIndex); // matched children are not compared again
            result = true;
            break;
          }
          
        } else {
          // Passes only when both elements are type 2 or both are type 3; any other pairing moves
          // on to the next candidate.
          if ((et1 != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM || et2 != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) && (et1 != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || et2 != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)) {
            continue; // another element type
          }
          ItemImpl item1 = (ItemImpl) ie1;
          ItemImpl item2 = (ItemImpl) ie2;
          // Items also need equal values through v_equals before the extra duplicate check runs.
          if (item1 != item2 && // same object check
              item1.getElementDecl() == item2.getElementDecl() && // check ElementDecl
              item1.v_equals(item2, pMap) && // check value of child if they've same ElementDecl
              item1.isDuplicate_NPE(item2, pMap)) { // check another extra information
            arrayList.remove(localIndex); // matched children are not compared again
            result = true;
            break;
          }
        }
      }
      if (!result) {
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Gets the element type of this 'Tuple' type.<p>
   * 
   * @return the element type of this 'Tuple' type
   * 
   * @see UserElement#getElementType()
   */
  public short getElementType() {
    return InstanceElement.ELEMENT_TYPE_TUPLE;
  }
  
  //------------------
  // INSTANCE METHODS
  //------------------
  
  /**
   * Initializes the size of the 'InstanceElementList' containing the children of this 'Tuple'.<p>
   * 
   * @param size   size to initialize the 'InstanceElementList'
   * 
   * @see InstanceElementList
   */
  public synchronized void initChildren(int size) {
    // A size of zero or less leaves the list unallocated; getChildren creates it on demand. A list
    // that already exists is never replaced.
    if (m_children == null && size > 0) {
      m_children = new InstanceElementListImpl(size);
    }
  }
  
  /**
   * Checks whether this 'Tuple' has the children.<p>
   * 
   * @return true  if this 'Tuple' has the children
   *         false otherwise
   */
  public synchronized boolean hasChildren() {
    // Does not allocate the list, unlike getChildren.
    return m_children != null && m_children.size() > 0;
  }
  
  /**
   * Gets the 'InstanceElementList' which contains the children of this 'Tuple'.<p>
   * 
   * @return the 'InstanceElementList' which contains the children of this 'Tuple'
   * 
   * @see InstanceElementList
   */
  public synchronized InstanceElementList getChildren() {
    // Created lazily, so callers always get a list and never null.
    if (m_children == null) {
      m_children = new InstanceElementListImpl();
    }
    return m_children;
  }
  
  //---------------------
  // ACCESS TO UNCOMMON
  //---------------------
  
  private UserAttrList getAtts_int() {
    UnCommonInfo_tuple uc = getUnCommonInfo_tuple(false);
    return (uc != null) ? uc.m_atts : null;
  }
  
  /**
   * Storing null when no uncommon info exists yet does not create one.
   */
  private void setAtts_int(UserAttrList atts) {
    UnCommonInfo_tuple uc = getUnCommonInfo_tuple(false);
    if (uc != null) {
      uc.m_atts = atts;
    } else {
      if(atts != null) {
        uc = getUnCommonInfo_tuple(true);
        uc.m_atts = atts;
      }
    }
  }
  
  /**
   * The cast relies on createUnCommonInfo returning an UnCommonInfo_tuple.
   */
  private UnCommonInfo_tuple getUnCommonInfo_tuple(boolean create) {
    UserElementImpl.UnCommonInfo uc = getUnCommonInfo(create);
    return (UnCommonInfo_tuple) uc;
  }

  /**
   * Creates the object representing extra-attributes of this 'UserElement'.<p>
   * 
   * @return the object representing extra-attributes of this 'UserElement'
   */
  protected UserElementImpl.UnCommonInfo createUnCommonInfo() {
    // Must return UnCommonInfo_tuple; getUnCommonInfo_tuple casts to it.
    return new UnCommonInfo_tuple();
  }
  
  /**
   * This class represents uncomman information of 'Tuple' property.<p>
   */
  private static class UnCommonInfo_tuple extends UserElementImpl.UnCommonInfo {
    
    // version ID
    private static final long serialVersionUID = -6216253594086496526L;
    
    // user attributes of this 'Tuple'
    private UserAttrList m_atts;
  }
  
}
