package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base implementation of UserElement.
 *
 */
public abstract class UserElementImpl
   extends InstanceElementImpl
   implements UserElement,
           XBRLComparable,
           ESignatureHolder,
           EHashCodeHolder {
   
   
   private static final long serialVersionUID = 4977917467585487340L;
   
   /**
    * default ComparisonOption.
    */
   protected static final ComparisonOption DEF_COMP_OPTION = new ComparisonOption();

   /**
    * The element declaration.
    */
   private ElementDecl elemDecl;

   /**
    * Uncommon information.
    */
   private UnCommonInfo m_ucInfo;

   //=============================================================
   //  constructor
   //=============================================================

   /**
    * Constructor.<br>
    * 
    * @param ins the Instance that owns this UserElement
    * @param decl the ElementDecl
    */
   public UserElementImpl(Instance ins, ElementDecl decl) {
      // super(ins) has to run first, so the declaration checks follow it in a fixed order:
      // non-null, registered, same taxonomy set as the instance, not abstract.
      super(ins);
      if (decl == null) {
         throw new NullPointerException();
      }
      // The owner schema is read before the registration check. The taxonomy-set test compares by
      // identity, so an equal but distinct set is rejected.
      XMLSchema xs = decl.getOwnerXMLSchema();
      // If ElementDecl is not registered in current TaxonomySet..
      if (!((ElementDeclInt) decl).isRegistered()) {
         throw new XBRLDataException(4115,
            null, null);
      }
      // If ElementDecl is not included in same TaxonomySet as Instance...
      if (xs.getOwnerTaxonomySet() != ins.getTaxonomySet()) {
         throw new XBRLDataException(4109,
            null, null);
      }

      // If element is abstract...
      if (decl.isAbstract()) {
         // The error arguments name the element by the including schema's target namespace and its
         // local name.
         String nsPath =
            decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
         String eName = decl.getName();
         String[] args = { nsPath, eName };
         throw new XBRLDataException(4132,
            args, null);
      }

      elemDecl = decl;
      // With no UnCommonInfo yet, storing false does nothing, so a new element allocates no extra
      // object.
      setNil_int(false);
   }

   //=============================================================
   //  public methods
   //=============================================================

   /**
    * Get target namespace of this UserElement.<br>
    * 
    * @return namespace
    * @see ElementDecl#getNamespace
    */
   public final String getNamespace() {
      return elemDecl.getNamespace();
   }

   /**
    * Get prefix corresponding to namespace of this UserElement.<br>
    * 
    * @return prefix, null if prefix is not found.
    */
   public final String getPrefix() {
      String namespace = getNamespace();
      // A null namespace skips the prefix lookup and yields null.
      return (namespace != null) ? getOwnerInstance().getNamespacePrefix(namespace) : null;
   }

   /**
    * Get name of this UserElement.<br>
    * 
    * @return name
    * @see ElementDecl#getName
    */
   public final String getName() {
      return elemDecl.getName();
   }

   /**
    * Get the value of the id attribute of this UserElement.<br>
    * 
    * @return id if specified, null otherwise.
    * @see UserElement#getId
    */
   public final String getId() {
      return getId_int();
   }

   /**
    * Set the value of the id attribute for this UserElement..<br>
    * @param idValue id
    */
   public final void setId(String idValue) {
      // Same rule as for units: the normalized id replaces the argument only when a validator
      // exists, it returns a normalized form, and normalization is enabled.
      XBRLValidator vl = getValidator();
      XBRLDataProperties prop = getDataProperties();

      if (vl != null) {
         // ID validation
         String normalized = vl.validateID(idValue);
         if (normalized != null) {
            // normalize value
            if (prop.isNormalizeValueEnabled()) {
               idValue = normalized;
            }
         }
      }
      Instance ins = getOwnerInstance();
      // Membership is decided by the root element, not by a flag. Only an element whose root is
      // its owner instance is kept in the instance's id lookup.
      if (InstanceUtils.getRootElement(this) == ins) {
         // This element is included in XBRL instance.
         InstanceImpl ii = (InstanceImpl) ins;
         // check Id
         ii.checkUserElement(this, idValue);

         // Remove before the change and add after it, so the lookup never keeps this element under
         // its old id.
         ii.removeUserElementId(this);
         setId_int(idValue);
         ii.addUserElementId(this);
      } else {
         // This element is not included in XBRL instance.
         setId_int(idValue);
      }
   }

   /**
    * Get the ElementDecl of the element declaration of the user element.
    * 
    * @return the ElementDecl
    */
   public final ElementDecl getElementDecl() {
      return elemDecl;
   }

   /**
    * Get nil attribute information of this InstanceElement.<br>
    * @return nil attribute information,
    *       true if this Element is a nil, 
    *       false otherwise.
    * @see InstanceElement#isNil
    */
   public final boolean isNil() {
      return isNil_int();
   }

   /**
    * Set nil attribute information of this UserElement.<br>
    * @param val nil attribute information <br>
    *   true if this Element is a nil, false otherwise.
    * @see InstanceElement#setNil(boolean)
    */
   public void setNil(boolean val) {
      // Only setting nil to true is checked. Setting it false never throws, even for a declaration
      // that is not nillable.
      if (val) {
         short type = getElementType();
         // If ElementDecl is not nillable..
         if (!getElementDecl().isNillable()) {
            throw new XBRLIllegalStateException(4163,
               null);
         }

         // if this element is Item (type 3: non-numeric, type 2: numeric) and value is specified..
         if (type == 3 || type == 2) {
            Item item = (Item) this;
            if (item.getSpecifiedValue() != null) {
               // item value must be null if nil is specified to true
               throw new XBRLIllegalStateException(4164,
                  null);
            }
            // if this element is NumericItem, fraction declaration and nominator/denominator is specified
            if (type == 2) {
               NumericItem ni = (NumericItem) item;
               // For a fraction declaration, the numerator and denominator count as a value too,
               // so either one being non-null blocks nil.
               if (elemDecl.isFractionItemDecl()) {
                  if (ni.getNumerator() != null || ni.getDenominator() != null) {
                     // item value must be null if nil is specified to true
                     throw new XBRLIllegalStateException(
                        4164,
                        null);
                  }
               }
            }
         }
         // type 4: tuple
         if (type == 4 && ((Tuple) this).getChildren().size() > 0) {
            // tuple must be empty if nil is specified to true
            throw new XBRLIllegalStateException(
               4165,
               null);
         }
      }
      // nilSpecified becomes true on every call, including setNil(false). This keeps an explicit
      // false apart from the constructor's default.
      setNil_int(val);
      setNilSpecified_int(true);
   }

   /**
        * Gets nilSpecified attribute information of this UserElement.<br>
        * @return nil specified attribute information
        *       true if this Element is specified nil attribute, 
        *       false otherwise.
        */

   public final boolean isNilSpecified() {
      return isNilSpecified_int();
   }

   /**
         * Set nilSpecified attribute information of this UserElement.<br>
         * @param val nil specified attribute information <br>
         *   true if this Element is specified nil attribute, false otherwise.
         */

   public final void setNilSpecified(boolean val) {
      setNilSpecified_int(val);
   }

   /**
    * For Anchor Interface
    * @return anchor type of a user element
    */
   public final short getAnchorType() {
      return 2;
   }

   /**
    * Checks whether UserElement has UserAttributes.<br>
    * 
    * @return true if hasUserAttrs, false otherwise.
    */
   public abstract boolean hasUserAttrs();

   /**
    * Samve as function defined in "Anchor interface".
    * 
    * @param linkbaseType XLink type
    * @return Link instance corresponding to type
    */
   public final Link getLink(short linkbaseType) {
      return LinkbaseUtils.getLink(this, linkbaseType);
   }

   /**
    * Samve as function defined in "Anchor interface".
    * 
    * @param linkbaseType XLink type
    * @param relationFilter "filter" of child anchor
    * @param arcrole target arcrole
    * @param linkrole target linkrole
    * @return LinkModelList instance corresponding to linkbaseType
    */
   public LinkModelList getChildRelationLinkModels(short linkbaseType,
      RelationLinkFilter relationFilter,
      String arcrole,
      String linkrole) {

      return LinkbaseUtils.getChildRelationLinkModels(this,
         linkbaseType,
         relationFilter,
         arcrole,
         linkrole);
   }

   /**
    * Samve as function defined in "Anchor interface".
    * 
    * @param linkbaseType XLink type
    * @param relationFilter "filter" of parent anchor
    * @param arcrole target arcrole
    * @param linkrole target linkrole
    * @return LinkModelList instance corresponding to linkbaseType
    */
   public LinkModelList getParentRelationLinkModels(short linkbaseType,
      RelationLinkFilter relationFilter,
      String arcrole,
      String linkrole) {

      return LinkbaseUtils.getParentRelationLinkModels(this,
         linkbaseType,
         relationFilter,
         arcrole,
         linkrole);
   }

   /**
    * Samve as function defined in "Anchor interface".
    * 
    * @param linkbaseType XLink type
    * @param resourceFilter ResourceLinkFilter
    * @param arcrole target arcrole
    * @param linkrole target linkrole
    * @return LinkModelList instance corresponding to linkbaseType
    */
   public final LinkModelList getResourceLinkModels(short linkbaseType,
      ResourceLinkFilter resourceFilter,
      String arcrole,
      String linkrole) {

      return LinkbaseUtils.getResourceLinkModels(this,
         linkbaseType,
         resourceFilter,
         arcrole,
         linkrole);
   }

   /**
    * Samve as function defined in "Anchor interface".
    * 
    * @param linkbaseType XLink type
    * @param resourceFilter ResourceLinkFilter
    * @param arcrole target arcrole
    * @param linkrole target linkrole
    * @param fromLabel target from(source) label
    * @param toLabel target to(target) label
    * @return LinkModelList instance corresponding to linkbaseType
    */
   public final LinkModelList getResourceLinkModels(short linkbaseType,
      ResourceLinkFilter resourceFilter,
      String arcrole,
      String linkrole,
      String fromLabel,
      String toLabel) {

      return LinkbaseUtils.getResourceLinkModels(this,
         linkbaseType,
         resourceFilter,
         arcrole,
         linkrole,
         fromLabel,
         toLabel);
   }

   /**
    * Same as function defined in {@link Anchor#addChild(short, Anchor, XLinkDecl, String)}&nbsp;interface.
    * 
    * @param linkbaseType XLink type
    * @param child target anchor
    * @param linkDecl XLinkDecl instance
    * @param linkrole target linkrole
    * @return RelationLinkModel applied arcType.
    */
   public RelationLinkModel addChild(short linkbaseType,
      Anchor child,
      XLinkDecl linkDecl,
      String linkrole) {

      return LinkbaseUtils.addChild(this, linkbaseType, child, linkDecl, linkrole);
   }

   /**
    * Same as function defined in {@link Anchor#insertChild(short, Anchor, Anchor, XLinkDecl, String)}&nbsp;interface.
    * 
    * @param linkbaseType XLink type
    * @param child target child anchor
    * @param anchor anchor locator target
    * @param linkDecl XLinkDecl instance
    * @param linkrole target linkrole
    * @return inserted RelationLinkModel.
    */
   public RelationLinkModel insertChild(short linkbaseType,
      Anchor child,
      Anchor anchor,
      XLinkDecl linkDecl,
      String linkrole) {

      return LinkbaseUtils.insertChild(this,
         linkbaseType,
         child,
         anchor,
         linkDecl,
         linkrole);
   }

   /**
    * Same as function define in "Anchor interface".
    * 
    * @param linkbaseType XLink type
    * @param resource resource for linkbaseType
    * @param linkDecl appliedXLinkDecl
    * @param arcrole arcrole.<br>
    *   Set Arcrole.ARCROLE_LABEL or Arcrole.ARCROLE_REFERENCE.
    * @param linkrole target linkrole
    * @return ResourceLinkModel applied linkDecl and arcrole.
    */
   public ResourceLinkModel addResource(short linkbaseType,
      Resource resource,
      XLinkDecl linkDecl,
      String arcrole,
      String linkrole) {

      return LinkbaseUtils.addResource(this,
         linkbaseType,
         resource,
         linkDecl,
         arcrole,
         linkrole);
   }

   /**
     * Determined whether this object is semantically equal to the specified Object.<br>
     * 
     * @param obj the Object to compare, it must be an UserElement.<br>
     * if it is not UserElement, returns <code>false</code>.
     * @param otherFixedDecimals a Map containing the decimals attributes of other fixed approximate decimal.
     * @return <code>true</code> if this object is equal to the other Object. 
     * <code>false</code> otherwise.
     */
   public final boolean s_equals(XBRLComparable obj, Map otherFixedDecimals) {
      // Anything that is not a UserElement, null included, is never equal.
      if (obj == null || !(obj instanceof UserElement)) {
         return false;
      }
      return s_equals((UserElement) obj, otherFixedDecimals);
   }

   /**
    * Determines whether this object is parent-equivalent to the specified object.<br>
    * When u is the child of an Item, <code>true</code> is returned if the parent of u is same object as this parent object.<br>
    * When u is the child of a Tuple, <code>true</code> is returned if the parent of u is same object as this parent Tuple object.
    * 
    * @param u the UserElement to test.<br>
    * If it is null, <code>false</code> is returned.
    * @return <code>true</code> if u is parent-equivalent to this object, <code>false</code> otherwise.
    */
   public final boolean p_equals(UserElement u) {
      // Parents are compared by identity. Two elements that both have no parent count as
      // parent-equal.
      return (u == null) ? false : u.getParent() == getParent();
   }

   /**
    * Determines whether this object is semantically duplicate to the specified object.<br>
    * Both u and this must have same ancestor, and must have same name and different id attribute.
    * 
    * @param u the InstanceElement to test.<br>
    * If the node is null, <code>false</code> is returned.
    * @return true if u is duplicate user element to this.
    * @see  #isDuplicate(UserElement, Map)
    */
   public boolean isDuplicate(UserElement u) {
      return isDuplicate(u, null);
   }

   /**
    * Determines whether this object is semantically duplicate to the specified object.<br>
    * Both u and this must have same ancestor, and must have same name and different id attribute.
    * 
    * @param u the InstanceElement to test.<br>
    * If the node is null, <code>false</code> is returned.
    * @param comparerInfo CompareInfo
    * @return true if u is duplicate user element to this.
    * @see  #isDuplicate(UserElement)
    */
   public boolean isDuplicate(UserElement u, Map comparerInfo) {
      // The short-circuit order means isDuplicate_NPE only sees a non-null element other than this
      // one, with the very same ElementDecl object and the same parent. An element is never its
      // own duplicate.
      return !(u == null || u == this
         || u.getElementDecl() != getElementDecl()
         || !u.p_equals(this)
         || !isDuplicate_NPE(u, comparerInfo));
   }

   /**
    * Determines whether this object is semantically duplicate to the specified object.
    * 
    * @param u the UserElement to test.<br>
    * @param comparerInfo CompareInfo
    * @return true if u is duplicate user element to this.
    * @see  #isDuplicate(UserElement, Map)
    */
   protected abstract boolean isDuplicate_NPE(UserElement u, Map comparerInfo);

   /**
    * Determines the equivalence between two UserElement with default ComparisonOption.<br>
    * 
    * @param u the UserElement to test.
    * @return true if the XBRL elements are equivalent, false otherwise.
    * @see #isEquivalent(UserElement, ComparisonOption)
    * @see #DEF_COMP_OPTION
    */
   public boolean isEquivalent(UserElement u) {
      return isEquivalent(u, null);
   }

   /**
    * Determines the equivalence between two items.<br>
    * Following two parts are specified in order to determined the equivalence.<br>
    * <dl>
    * <dt>&nbsp;</dt>
    * <dd><strong>1.Compare locations</strong>: equivalent.<br>
    * If this target UserElement is child UserElement,
    * compare the child positions of both UEs relative to their root</dd>
    * 
    * <dd><strong>2.Compare items</strong>: equivalent.<br>
    * <dl>
    * <dt>&#8226;</dt>
    * <dd>the items have equivalent attributes and, if present, equal id and nill attributes.</dd>
    * <dt>&#8226;</dt>
    * <dd>the items have the same element names and identical namespace.</dd>
    * </dl></dd>
    * </dl>
    * <br>
    * 
    * @param u the UserElement to test.<br>
    * If it is null, <code>false</code> is returned.
    * @param option ComparisonOption instance.<br>
    *   set the value of ComparisonOption of following methods as true.<br>
    *   <code>isParentUsed()</code><br>
    *   <code>isIDAttributeUsed()</code><br>
    *   <code>isNilAttributeUsed()</code><br>
    *   <code>isOtherAttributesUsed()</code>
    * @return true if the items are equivalent, false otherwise.
    * @see ComparisonOption
    */
   public boolean isEquivalent(UserElement u, ComparisonOption option) {

      if (option == null) {
         // A null option falls back to DEF_COMP_OPTION.
         option = DEF_COMP_OPTION;
      }
      // Declarations are matched here by name and namespace, not by identity as in isDuplicate, so
      // equivalent elements may hold distinct ElementDecl objects. Location counts only when the
      // option uses the parent, and the subclass check runs last.
      return !(u == null
         || !equals(u.getElementDecl(), getElementDecl())
         || (option.isParentUsed() && !location_equals(u, this))
         || !isEquivalent_NPE(u, option));
   }

   /**
    * Determines the equivalence between two user element by receiving two user profile
    *         (&lt;expandedName(namespaceURI + localName) + location&gt;).<br>
    *         
    * @param elemDecl1 ElementDecl
    * @param elemDecl2 ElementDecl
    * @return true if the user profiles are equal; return false otherwise
    */
   private boolean equals(ElementDecl elemDecl1, ElementDecl elemDecl2) {
      // The identity check comes first and also makes two nulls equal, while a single null is
      // unequal.
      if (elemDecl1 == elemDecl2) {
         return true;
      }
      if (elemDecl1 == null || elemDecl2 == null) {
         return false;
      }
      return Utils.equals(elemDecl1.getName(), elemDecl2.getName())
         && Utils.equals(elemDecl1.getNamespace(), elemDecl2.getNamespace());
   }

   /**
     * Determines whether the two user elements have the same position relative to their root.
     *
     * @param element1 the first UserElement
     * @param element2 the second UserElement
     * @return true if both positions are equal, false otherwise
     */

   private boolean location_equals(UserElement element1, UserElement element2) {
      // Each sequence describes the element's ancestors, not its own position, so two siblings
      // always compare equal here.
      return Utils.equals(getChildSequence(element1), getChildSequence(element2));
   }

   /**
    * Creates data for returning both the relative position of the user element 
        * to be specified and the UserElement when the parent of the element is set to Root.
    * 
    * @param element the UserElement whose data is targeted
    * @return data for returning both the relative position of the user element 
         * to be specified and the UserElement when the parent of the element is set to Root
    */
   private String getChildSequence(UserElement element) {
      // An element whose parent is missing or is not a UserElement yields an empty sequence.
      UserElement parent = (element.getParent() instanceof UserElement)
         ? (UserElement) element.getParent()
         : null;
      return parent != null ? getChildSequence_sub(parent) : "";
   }

   /**
    * Creates data for returning the relative position of the user element to be specified.
    * 
    * @param element the UserElement whose data is targeted
    * @return data for returning the relative position of the user element to be specified
    */

   private String getChildSequence_sub(UserElement element) {
      UserElement anchor = (element.getParent() instanceof UserElement)
         ? (UserElement) element.getParent()
         : null;
      // The path is built from the outermost ancestor inward. Example: the parent is the 2nd child
      // of a tuple, and that tuple is the 1st child of its own parent, which is not a UserElement.
      // The sequence is then /1/2.
      String base = anchor != null ? getChildSequence_sub(anchor) : "";
      String location = getLocation_sub(element);
      return new StringBuffer().append(base).append("/").append(location).toString();
   }

   /**
    * Gets the value of the location attribute in element.
    * 
    * @param element the UserElement whose data is targeted
    * @return the value of the location attribute in element
    */
   private String getLocation_sub(UserElement element) {
      InstanceElement parent = element.getParent();
      // Positions are 1-based, and 0 marks an element with no parent. The cast throws
      // ClassCastException unless the children list is an InstanceElementListImpl.
      return parent != null
         ? String.valueOf(((InstanceElementListImpl) parent.getChildren()).indexOf(element) + 1)
         : "0";
   }

   /**
    * Compares the attributes for {@link #isEquivalent(UserElement, ComparisonOption)}.
    * 
    * @param u      UserElement instance
    * @param option ComparisonOption instance
    * @return true if the both user elements are equal; return false otherwise
    */
   protected boolean isEquivalent_NPE(UserElement u, ComparisonOption option) {

      // compare the attributes (id, nil, user attributes) that are "used".
      if (option.isIDAttributeUsed() && !XBRLUtils.equals(u.getId(), getId())) {
         return false;
      }

      if (option.isNilAttributeUsed() && !(u.isNil() == isNil())) {
         return false;
      }

      // finally. compare two other user attributes.
      if (option.isOtherAttributesUsed()
         && !XBRLUtils.equals(u.getOwnerInstance(),
            getOwnerInstance(), // compare two user attr with commonly for two user element
            u.getUserAttrs(),
            getUserAttrs())) {
         return false;
      }

      return true;
   }

   /**
    * Same as function defined in {@link ESignatureHolder#getESignature()}&nbsp;interface.
    * default ComparisonOption is applied.
    * 
    * @return signature value
    * @see #isEquivalent(UserElement)
    */
   public String getESignature() {
      return getESignature((ComparisonOption) null);
   }

   /**
    * Same as function defined in {@link ESignatureHolder#getESignature(ComparisonOption)}  interface.
    * 
    * @param option ComparisonOption if value is null, default option is applied.
    * @return signature value
    * @see #isEquivalent(UserElement, ComparisonOption)
    */
   public String getESignature(ComparisonOption option) {
      if (option == null) {
         option = DEF_COMP_OPTION;
      }
      // A null option falls back to DEF_COMP_OPTION, the same default isEquivalent uses.
      return getESignature_int(option);
   }

   /**
    * Internal use.
    * 
    * @param option ComparisonOption instance
    * @return signature
    */
   protected String getESignature_int(ComparisonOption option) {
      // get name space and local name
      return Utils.getSignature("{" + getNamespace() + "}" + getName(),
         (option.isParentUsed()) ? getChildSequence(this) : "",
         getESignature_NPE(option));
   }

   /**
    * For implementing {@link #getESignature_int(ComparisonOption)} method
    * 
    * @param option CompolisonOption
    * @return signature result
    */
   protected String getESignature_NPE(ComparisonOption option) {
      // Disabled parts contribute an empty string instead of being dropped, so each part keeps its
      // position in the combined signature.
      String idA = (option.isIDAttributeUsed()) ? Utils.getNonNullString(getId()) : "";
      String nilA = (option.isNilAttributeUsed()) ? String.valueOf(isNil()) : "";
      String ops = "";
      if (option.isOtherAttributesUsed()) {
         UserAttrList ual = getUserAttrs();
         int len = ual.getLength();
         // With no user attributes, ops stays empty.
         if (len > 0) {
            // A TreeMap keyed by expanded name makes the signature independent of attribute order.
            // A repeated expanded name keeps only its last value.
            Map prop = new TreeMap();
            for (int i = 0; i < len; i++) {
               String nsURI = Utils.getNonNullString(ual.getNamespaceURI(i));
               String localName = Utils.getNonNullString(ual.getLocalName(i));
               // Each value is normalized through the owner instance and the validator before it
               // enters the signature.
               String val =
                  XBRLUtils.getNormalizedAttrValue(getOwnerInstance(),
                     nsURI,
                     localName,
                     ual.getValue(i),
                     getValidator());

               prop.put(Utils.getExpandedName(nsURI, localName), val);
            }
            ops = Utils.getSignature(prop);
         }
      }

      return Utils.getSignature(idA, nilA, ops);
   }

   /**
    * Same as function defined in "EHashCodeHolder interface"
    * 
    * @return hashcode value
    */
   public int getEHashCode() {
      return getEHashCode(null);
   }

   /**
    * Same as function defined in "EHashCodeHolder interface"
    * 
    * @param option ComparisonOption instance
    * @return hashcode value
    */
   public int getEHashCode(ComparisonOption option) {
      // Example: h = classHash * 31 + signatureHash, with int overflow wrapping silently, and
      // getNonZeroSHashCode is then applied. Elements whose signatures match under the same option
      // get the same hash.
      int h = getESignature(option).hashCode();
      h = UserElement.class.hashCode() * 31 + h;
      h = Utils.getNonZeroSHashCode(h);

      return h;
   }

   /**
   * Returns the String representation of this object.
   * 
   * @return the String representation of this object.
   */
   public String toString() {
      ElementDecl edecl = getElementDecl();
      // Falls back to the inherited form when no declaration is present.
      return (edecl != null) ? "user element for " + edecl.toString() : super.toString();
   }

   /**
    * {@inheritDoc}
    */
   public final XBRLValidator getValidator() {
      return XBRLUtils.getValidator(getOwnerInstance());
   }

   /**
    * {@inheritDoc}
    */
   public final XBRLDataProperties getDataProperties() {
      return XBRLUtils.getDataProperties(getOwnerInstance());
   }

   /**
    * {@inheritDoc}
    */
   protected final TaxonomySetImpl getTaxonomySet() {
      return XBRLUtils.getRelatedTaxonomySet(getOwnerInstance());
   }

   //
   // private methods
   //

   /**
    * Get the value of the id attribute of this UserElement.<br>
    * 
    * @return id if specified, null otherwise.
    * @see UserElement#getId
    */
   private String getId_int() {
      // Without UnCommonInfo the id reads as null.
      UnCommonInfo uinfo = getUnCommonInfo(false);
      return (uinfo != null) ? uinfo.id : null;
   }

   /**
    * Setter: id
    * 
    * @param v id attribute value
    */
   private void setId_int(String v) {
      UnCommonInfo uinfo = getUnCommonInfo(false);
      if (uinfo != null) {
         uinfo.id = v;
      } else {
         // Storing null with no UnCommonInfo is a no-op, so clearing an id never allocates. An
         // existing object is overwritten, null included.
         if (v != null) {
            getUnCommonInfo(true).id = v;
         }
      }
   }

   /**
    * Getter: nil
    * 
    * @return nil attribute information.
    */
   private boolean isNil_int() {
      UnCommonInfo uinfo = getUnCommonInfo(false);
      return (uinfo != null) ? uinfo.nil : false;
   }

   /**
    * Setter: nil
    * 
    * @param v nil attribute information
    */
   private void setNil_int(boolean v) {
      UnCommonInfo uinfo = getUnCommonInfo(false);
      if (uinfo != null) {
         uinfo.nil = v;
      } else {
         // Storing false with no UnCommonInfo allocates nothing, and reading it back still gives
         // false.
         if (v) {
            getUnCommonInfo(true).nil = v;
         }
      }
   }

   /**
    * Getter: isNilSpecified flag
    * 
    * @return isNilSpecified flag
    */
   private boolean isNilSpecified_int() {
      UnCommonInfo uinfo = getUnCommonInfo(false);
      return (uinfo != null) ? uinfo.m_isNilSpecified : false;
   }

   /**
    * Setter: isNilSpecified flag
    * 
    * @param v isNilSpecified flag
    */
   private void setNilSpecified_int(boolean v) {
      UnCommonInfo uinfo = getUnCommonInfo(false);
      if (uinfo != null) {
         uinfo.m_isNilSpecified = v;
      } else {
         // As with nil, false never allocates UnCommonInfo.
         if (v) {
            getUnCommonInfo(true).m_isNilSpecified = v;
         }
      }
   }

   /**
    * Getter: uncommon information
    * 
    * @param alloc allocate object to return.
    * @return m_ucInfo
    */
   protected final UnCommonInfo getUnCommonInfo(boolean alloc) {
      // Allocation is lazy and happens at most once. With alloc false the result may be null, so
      // every reader checks it.
      if (alloc && m_ucInfo == null) {
         m_ucInfo = createUnCommonInfo();
      }
      return m_ucInfo;
   }

   /**
    * Create UnCommonInfo object.
    * 
    * @return object of UnCommonInfo
    */
   protected UnCommonInfo createUnCommonInfo() {
      // Protected and non-final, so a subclass can return its own subclass of UnCommonInfo.
      return new UnCommonInfo();
   }

   /**
    * Uncommon Information.<br>
    * This class has properties that are seldom used for all the UserElements.
    * 
    */
   protected static class UnCommonInfo implements java.io.Serializable {

      private static final long serialVersionUID = 79721826833079821L;
      /**
       * Following attributes are declared in XBRL Instance Schema.<br>
       * <br>
       * type id = ID<br>
       * type nil = boolean
       */
      private String id;
      /**
       * Defaults to false, the same value isNil reports when no UnCommonInfo exists.
       */
      private boolean nil;
      /**
       * true if this nil attribute is explictly specified, false otherwise.
       */
      private boolean m_isNilSpecified;
   }
}
