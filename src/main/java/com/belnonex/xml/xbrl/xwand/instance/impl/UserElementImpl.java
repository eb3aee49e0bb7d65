/*
 * Abstract base for instance elements (items and tuples) that are each bound to one element
 * declaration. The constructor accepts a declaration only if it is registered, belongs to the
 * owner instance's taxonomy set and is not abstract. The id, nil flag and nil-specified flag live
 * in a lazily created UnCommonInfo holder. The holder is allocated only when a non-default value
 * is written, so an element left at the defaults carries no extra object. Linkbase traversal and
 * creation are passed to LinkbaseUtils with this element as the anchor. Duplicate detection
 * narrows by declaration and parent, then leaves the final comparison to each subclass.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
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

import java.io.Serializable;
import java.util.Map;

public abstract class UserElementImpl
    extends InstanceElementImpl
    implements UserElement, XBRLComparable
{
    //////////////////////////////////////////////////
    // Inner class
    //////////////////////////////////////////////////

    protected static class UnCommonInfo
        implements Serializable
    {
        private static final long serialVersionUID = 79721826833079821L;

        /**
         * id
         */
        private String id;

        /**
         * Indicates whether this element is nil element or not.
         */
        private boolean nil;

        /**
         * Becomes true whenever setNil runs, even with false, or after setNilSpecified(true); this
         * lets callers tell an explicitly set nil value from the untouched default.
         */
        private boolean m_isNilSpecified;
    }


    //////////////////////////////////////////////////
    // Constants
    //////////////////////////////////////////////////

    private static final long serialVersionUID = 4977917467585487340L;


    //////////////////////////////////////////////////
    // Variables
    //////////////////////////////////////////////////

    /**
     * The declaration of the element.
     */
    private ElementDecl elemDecl;

    /**
     * Null until some setter stores a non-default value; while null, the id reads as null and both
     * flags read as false. It is created only through getUnCommonInfo(true).
     */
    private UnCommonInfo m_ucInfo;

    //////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////

    public UserElementImpl(
        Instance        owner,
        ElementDecl     elemDecl)
    {
        super(owner);

        // Checked before any use because every accessor below reads elemDecl. Note that the super
        // constructor has already run with owner by this point.
        if (elemDecl == null) {
            throw new NullPointerException(); // internal error
        }

        XMLSchema xs = elemDecl.getOwnerXMLSchema();
        // Every declaration passed in must also implement ElementDeclInt; otherwise a
        // ClassCastException is thrown here, before any of the XBRL checks.
        ElementDeclInt edi = (ElementDeclInt) elemDecl;

        // An attempt to create an instance for an unregistered
        // ElementDecl is regarded as an error.
        if (!edi.isRegistered()) {
            throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA, null, null);
        }


        // elemDecl must belong to the taxonomy set of the owner instance
        if (xs.getOwnerTaxonomySet() != owner.getTaxonomySet()) {
            // Taxonomy sets are compared by reference, so a declaration from a separate but
            // equivalent taxonomy set is still rejected.
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL, null, null);
        }

        // elemDecl should not be abstract element
        if (elemDecl.isAbstract()) {
            // The error arguments are the including schema's target namespace and the element's
            // local name, in that order.
            String schemaUri = elemDecl.getOwnerXMLSchema().
                getTargetNamespaceOfIncludingSchema();
            String elemName = elemDecl.getName();
            throw new XBRLDataException(
                XBRLDataException.ERROR_ABSTRACT_ELEMENT_CAN_NOT_BE_INSTANTIATED,
                new String[] {schemaUri, elemName}, null);
        }

        // Stored only after every check passes. The following setNil_int(false) writes nothing
        // when there is no holder, so construction never allocates an UnCommonInfo.
        this.elemDecl = elemDecl;

        // By default, nil is false.
        this.setNil_int(false);
    }

    //////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////

    /** Namespace URI. */
    public final String getNamespace()
    {
        return elemDecl.getNamespace();
    }

    /** Namespace Prefix. */
    public final String getPrefix()
    {
        // A null namespace returns null without asking the owner instance for a prefix.
        String nsuri = getNamespace();
        if (nsuri == null) {
            return null;
        }
        return getOwnerInstance().getNamespacePrefix(nsuri);
    }

    /** Local Name. */
    public final String getName()
    {
        return elemDecl.getName();
    }

    /** Return element's ID attribute value. */
    public final String getId()
    {
        // Returns null until an id has been stored, because the holder may not exist.
        return getId_int();
    }

    /**
     *  Set element's ID attribute value.
     */
    public final void setId(String id)
    {
        // Normalization happens only when a validator exists and returns a non-null normalized id,
        // and even then only when the data properties have value normalization enabled. Otherwise
        // the caller's id is stored unchanged.
        XBRLValidator validator = getValidator();
        XBRLDataProperties dp = getDataProperties();

        if (validator != null) {
            String normalizedId = validator.validateID(id);
            if (normalizedId != null) {
                if (dp.isNormalizeValueEnabled()) {
                    id = normalizedId;
                }
            }
        }

        Instance locateInstance = getOwnerInstance();

        // Only top-level elements, whose root is the owner instance, are tracked in the instance's
        // id map. checkUserElement is given the new id before anything changes. The map entry is
        // then removed and re-added around setId_int, so the map reflects the new id.
        if (InstanceUtils.getRootElement(this) == locateInstance) { // is top element?
            InstanceImpl implInstance = (InstanceImpl) locateInstance;
            implInstance.checkUserElement(this, id);
                // if id is registered, it will be removed from map below
            implInstance.removeUserElementId(this); // removes id from map
            this.setId_int(id);
            implInstance.addUserElementId(this);
        } else {
            // Elements nested in a tuple, or not under the instance, just store the id without any
            // map bookkeeping.
            this.setId_int(id);
        }
    }

    /** Return element declaration. */
    public final ElementDecl getElementDecl()
    {
        return elemDecl;
    }

    /** Return whether this element is nil or not. */
    public final boolean isNil()
    {
        return this.isNil_int();
    }

    /**
     *  Set whether this element is nil or not.
     */
    public void setNil(boolean nil)
    {
        // Setting nil to true runs four checks: the declaration must be nillable, an item must
        // have no specified value, a fraction item must have neither numerator nor denominator,
        // and a tuple must have no children. Setting false skips all checks.
        if (nil) {
            short type = getElementType();

            if (getElementDecl().isNillable() == false) { // not nillable
                // Code 4163 is the failure for a declaration that is not nillable.
                throw new XBRLIllegalStateException(4163, null);
            }
            if (type == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                Item item = (Item) this;
                // check the item is empty
                if (item.getSpecifiedValue() != null) { // cannot set to NIL
                    throw new XBRLIllegalStateException(4164, null);
                }

                // For numeric items declared as fraction items, a set numerator or denominator
                // also blocks nil, with the same code 4164 used for a specified value.
                if (type == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) { // for fraction item
                    NumericItem noItem = (NumericItem) item;
                    if (elemDecl.isFractionItemDecl()) {
                        if (noItem.getNumerator() != null
                            || noItem.getDenominator() != null) {

                            throw new XBRLIllegalStateException(4164, null);
                        }
                    }
                }
            } else if (type == InstanceElement.ELEMENT_TYPE_TUPLE) {
                // tuple should be empty
                Tuple tuple = (Tuple) this;
                // A tuple with one or more children cannot become nil; the failure code is 4165.
                if (tuple.getChildren().size() > 0) {
                    throw new XBRLIllegalStateException(4165, null);
                }
            }
        }
        // Both flags are written on every call. For example, setNil(false) on a fresh element
        // creates nothing for the nil value, but setNilSpecified_int(true) still allocates the
        // holder.
        this.setNil_int(nil);
        this.setNilSpecified_int(true);
    }
    
    /**
     *  Return whether setNil_int() called or not.
     */
    public final boolean isNilSpecified()
    {
        return this.isNilSpecified_int();
    }
    
    /**
     *  Set whether setNil_int() called or not.
     */
    public final void setNilSpecified(boolean info)
    {
        // Passing false when no holder exists does nothing, because a missing holder already reads
        // as false.
        this.setNilSpecified_int(info);
    }
    
    public final short getAnchorType()
    {
        return Anchor.ANCHOR_TYPE_USER_ELEMENT;
    }

    public abstract boolean hasUserAttrs();

    //////////////////////////////////////////////////////
    /// For linkbase traversal
    //////////////////////////////////////////////////////

    public final Link getLink(short linkType)
    {
        // Each traversal and creation method in this group passes this element as the anchor to
        // LinkbaseUtils. getChildRelationLinkModels, getParentRelationLinkModels, addChild,
        // insertChild and addResource are not final, so subclasses may override them.
        return LinkbaseUtils.getLink(this, linkType);
    }

    public
    LinkModelList
        getChildRelationLinkModels(
            short linkType,
            RelationLinkFilter filter,
            String arcRole,
            String targetRole)
    {
        return LinkbaseUtils.getChildRelationLinkModels(
            this, linkType, filter, arcRole, targetRole);
    }

    public
    LinkModelList
        getParentRelationLinkModels(
            short linkType,
            RelationLinkFilter filter,
            String arcRole,
            String targetRole)
    {
        return LinkbaseUtils.getParentRelationLinkModels(
            this, linkType, filter, arcRole, targetRole);
    }

    public final
    LinkModelList
        getResourceLinkModels(
            short linkType,
            ResourceLinkFilter filter,
            String arcRole,
            String resourceType)
    {
        return LinkbaseUtils.getResourceLinkModels(
            this, linkType, filter, arcRole, resourceType);
    }

    public final
    LinkModelList
        getResourceLinkModels(
            short linkType,
            ResourceLinkFilter filter,
            String arcRole,
            String resourceType,
            String resourceRole,
            String resourceLang)
    {
        return LinkbaseUtils.getResourceLinkModels(
            this, linkType, filter, arcRole, resourceType,
                resourceRole, resourceLang);
    }

    //////////////////////////////////////////////////////
    /// For linkbase creation
    //////////////////////////////////////////////////////

    public
    RelationLinkModel addChild(
        short      linkType,
        Anchor     to,
        XLinkDecl  locator,
        String     linkRole)
    {
        return LinkbaseUtils.addChild(this, linkType, to, locator, linkRole);
    }

    public
    RelationLinkModel insertChild(
        short      linkType,
        Anchor     after,
        Anchor     to,
        XLinkDecl  locator,
        String     linkRole)
    {
        // Differs from addChild only in the extra after anchor passed through to
        // LinkbaseUtils.insertChild.
        return LinkbaseUtils.insertChild(
            this, linkType, after, to, locator, linkRole);
    }

    public
    ResourceLinkModel addResource(
        short      linkType,
        Resource   to,
        XLinkDecl  locator,
        String     arcRole,
        String     linkRole)
    {
        return LinkbaseUtils.addResource(
            this, linkType, to, locator, arcRole, linkRole);
    }

    //////////////////////////////////////////////////////
    /// For XBRLComparable
    //////////////////////////////////////////////////////

    public final boolean s_equals(XBRLComparable obj, Map visitedMap)
    {
        // A null argument, or one that is not a UserElement, returns false. Otherwise the argument
        // is cast and the UserElement overload is called with the same visitedMap.
        if (obj != null && obj instanceof UserElement) {
            return s_equals((UserElement) obj, visitedMap);
        }
        return false;
    }

    ////////////////////////////////////////
    // For XBRL Model
    ////////////////////////////////////////

    /**
     *  Check whether the parent is this.parent or not.
     */
    public final boolean p_equals(UserElement o)
    {
        // Parents are compared by reference, so two elements that both have a null parent count as
        // having the same parent.
        boolean ret = (o != null && o.getParent() == this.getParent());
        return ret;
    }

    /**
     * Duplicated system is checked.
     */
    public boolean isDuplicate(UserElement elem)
    {
        // Passes a null visitedMap through to isDuplicate_NPE.
        return isDuplicate(elem, null);
    }

    /**
     * Duplicated system is checked.
     */
    public boolean isDuplicate(UserElement elem, Map visitedMap)
    {
        // Do not check the same object!
        // One element can have only one parent element.

        if (elem != null && elem != this) {
            // Three gates must pass before the subclass comparison runs: the same declaration
            // object, the same parent (checked from elem's side through p_equals) and a different
            // object. A null argument or this element itself always gives false.
            if (elem.getElementDecl() == this.getElementDecl()) {
                if (elem.p_equals(this)) {

                    if (isDuplicate_NPE(elem, visitedMap)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Specify comparison process for each derived class.
     */
    protected abstract boolean isDuplicate_NPE(UserElement elem, Map visitedMap);


    public String toString()
    {
        // The declaration is normally non-null, since the constructor rejects null, so
        // super.toString() is only a fallback.
        ElementDecl ed = getElementDecl();
        String strRet;
	if (ed != null) {
	    strRet = "user element for " + ed.toString();
	}
        else {
	    strRet = super.toString();
        }
        return strRet;
    }

    ////////////////////////////////////////
    // internal methods
    ////////////////////////////////////////

    public final XBRLValidator getValidator()
    {
        // The validator is looked up through the owner instance on every call and never cached.
        // setId allows the result to be null.
        return XBRLUtils.getValidator(getOwnerInstance());
    }

    public final XBRLDataProperties getDataProperties()
    {
        return XBRLUtils.getDataProperties(getOwnerInstance());
    }

    protected final TaxonomySetImpl getTaxonomySet()
    {
        // Like the two methods above, this resolves through the owner instance on each call.
        return XBRLUtils.getRelatedTaxonomySet(getOwnerInstance());
    }

    private String getId_int() {
        UnCommonInfo ucInfo = getUnCommonInfo(false);
        return (ucInfo != null) ? ucInfo.id : null;
    }

    /**
     * An existing holder is overwritten even with null. A holder is created only for a non-null
     * id, so setId(null) on a fresh element allocates nothing.
     */
    private void setId_int(String id) {
        UnCommonInfo ucInfo = getUnCommonInfo(false);
        if (ucInfo != null) {
            ucInfo.id = id;
        }
        else if (id != null) {
            ucInfo = getUnCommonInfo(true);
            ucInfo.id = id;
        }
    }

    private boolean isNil_int() {
        UnCommonInfo ucInfo = getUnCommonInfo(false);
        return (ucInfo != null) ? ucInfo.nil : false;
    }

    /**
     * Follows the same pattern as setId_int: a holder is created only when nil is true and none
     * exists yet.
     */
    private void setNil_int(boolean nil) {
        UnCommonInfo ucInfo = getUnCommonInfo(false);
        if (ucInfo != null) {
            ucInfo.nil = nil;
        }
        else if (nil) {
            ucInfo = getUnCommonInfo(true);
            ucInfo.nil = nil;
        }
    }

    private boolean isNilSpecified_int() {
        UnCommonInfo ucInfo = getUnCommonInfo(false);
        return (ucInfo != null) ? ucInfo.m_isNilSpecified : false;
    }

    /**
     * A holder is created only for true; false with no holder leaves the default in place.
     */
    private void setNilSpecified_int(boolean info) {
        UnCommonInfo ucInfo = getUnCommonInfo(false);
        if (ucInfo != null) {
            ucInfo.m_isNilSpecified = info;
        }
        else if (info) {
            ucInfo = getUnCommonInfo(true);
            ucInfo.m_isNilSpecified = info;
        }
    }

    /**
     * Passing false may return null, so each caller checks for null before reading or writing.
     * Passing true creates the holder once and returns the same instance afterwards.
     */
    protected final UnCommonInfo getUnCommonInfo(boolean reqCreate) {
        if (reqCreate && m_ucInfo == null) {
            m_ucInfo = createUnCommonInfo();
        }
        return m_ucInfo;
    }

    /**
     * Factory hook: subclasses can override it to return a subclass of UnCommonInfo that carries
     * more fields, since getUnCommonInfo(true) always goes through this method.
     */
    protected UnCommonInfo createUnCommonInfo() {
        return new UnCommonInfo();
    }
}
