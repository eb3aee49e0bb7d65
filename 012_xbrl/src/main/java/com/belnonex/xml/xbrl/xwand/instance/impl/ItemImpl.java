package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * This class implements the {@link com.belnonex.xml.xbrl.xwand.instance.Item Item} interface.
 */
public abstract class ItemImpl extends com.belnonex.xml.xbrl.xwand.instance.impl.UserElementImpl
                     implements com.belnonex.xml.xbrl.xwand.instance.Item
{
    private static final long serialVersionUID = -7038290979127180583L;
    /**
     * One shared empty list is returned by every item's getChildren, so callers must not add
     * elements to it.
     */
    private static final com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl EMPTY_INSTANCE_ELEMENT_LIST_IMPL
        = new com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl();

    /**
     * Context of this item
     */
    private com.belnonex.xml.xbrl.xwand.instance.Context context;
    
    /**
     * Text as given in the instance document, after optional normalization. setSpecifiedValue
     * keeps it null while the item is nil.
     */
    private String specified;
    
    
    /**
     * Creates a new <code>ItemImpl</code> instance.
     *
     * @param instance  the {@link com.belnonex.xml.xbrl.xwand.instance.Instance Instance}
     * that owns this object
     * @param edecl  the {@link com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl ElementDecl}
     * indicating the type of this object
     */
    public ItemImpl(
        com.belnonex.xml.xbrl.xwand.instance.Instance instance,
        com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl edecl)
    {
        // The ElementDecl must also be an ElementDeclInt, or the cast throws ClassCastException.
        // The declaration is checked on demand and without validation information.
        this(instance, (com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt) edecl, true, null);
    }
    
    /**
     * Creates a new <code>ItemImpl</code> instance.
     *
     * @param instance  the {@link com.belnonex.xml.xbrl.xwand.instance.Instance Instance}
     * that owns this object
     * @param edecl  the {@link com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl ElementDecl}
     * indicating the type of this object
     *
     * @param onDemand  passed on to the item declaration check of <code>edecl</code>
     * @param vi        validation information passed on to the item declaration check
     */
    public ItemImpl(
        com.belnonex.xml.xbrl.xwand.instance.Instance instance,
        com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt edecl,
        boolean onDemand,
        com.belnonex.xml.xbrl.xwand.helper.ValidationInfo vi)
    {
        super(instance, edecl);
        
        // The super call must come first, so the declaration check runs only after the base
        // element is built. A declaration that is not an item is rejected, with its target
        // namespace and name as message parameters.
        if ( !edecl.isItemDecl(onDemand, vi) )
        {
            String ns = edecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String ln = edecl.getName();
            String[] param = {ns, ln};
            throw new com.belnonex.xml.xbrl.xwand.common.XBRLDataException(
                4128,
                param,
                null);
        }
    }
    
    
    /**
     * Throws an exception if a child is given, because <code>Item</code>
     * (me, or other derived classes) never supports child data.
     *
     * @param child  the child to check
     */
    protected final void checkChild(
        com.belnonex.xml.xbrl.xwand.instance.InstanceElement child)
    {
        // null means "no child" and is accepted. Any actual child is rejected.
        if (child != null)
        {
            throw new com.belnonex.xml.xbrl.xwand.common.XBRLDataException(
                4103, null, null);
        }
    }

    /**
     * This method does nothing, because <code>Item</code> (me, or other derived classes)
     * never supports child data.
     *
     * @param mode ignored
     */
    public final void initChildren(int mode)
    {
    }
    
    /**
     * Reports whether this element can contain child elements. 
     * The <code>Item</code> class (including derived classes) never has children.
     * This method always returns <code>false</code>.
     *
     * @return      <code>false</code>
     */
    public final boolean hasChildren()
    {
        return false;
    }
    
    /**
     * This method returns a {@link com.belnonex.xml.xbrl.xwand.instance.InstanceElementList InstanceElementList}
     * whose size is 0, because <code>Item</code> (me, or other derived classes) 
     * never has children.
     *
     * @return      <code>InstanceElementList</code> whose size is 0
     */
    public final com.belnonex.xml.xbrl.xwand.instance.InstanceElementList getChildren()
    {
        return EMPTY_INSTANCE_ELEMENT_LIST_IMPL;
    }
    
    

    /** Returns the context of this element. 
     *
     * @return context of this Item
     *
     * @see Item#setContext
     */
    public final com.belnonex.xml.xbrl.xwand.instance.Context getContext()
    {
        return context;
    }
    
    /** Sets the context of this element.  
     * The context may be null; a non-null context must be owned by the same
     * instance and already be registered.
     */
    public final void setContext(com.belnonex.xml.xbrl.xwand.instance.Context context)
    {
        // null detaches the item from its context and is always accepted.
        if (context != null)
        {
            com.belnonex.xml.xbrl.xwand.instance.Instance instance = getOwnerInstance();
            // Owners are compared by identity. A context from another instance is rejected before
            // its registration is checked.
            if (context.getOwnerInstance() != instance)
            {
                throw new com.belnonex.xml.xbrl.xwand.common.XBRLDataException(
                        4195, null, null);
            }
            
            // Requires a ContextImpl. Other Context implementations make the cast throw
            // ClassCastException.
            if (!((ContextImpl) context).isRegistered())
            {
                // This context has not registered.
                throw new com.belnonex.xml.xbrl.xwand.common.XBRLDataException(
                        4112, null, null);
            }
        }

        this.context = context;
    }

    
    /**
     * Returns the value specified in the instance document.
     *
     * @return      the string value
     */
    public String getSpecifiedValue()
    {
        return specified;
    }
    
    /**
     * Sets the value specified in the instance document.
     *
     * @param value	the string value of this object
     * @throws com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException
     *         if this object is nil and {@code value} is not {@code null}
     */
    public void setSpecifiedValue(String value)
    {
        // A nil item can only take null. The check comes before validation, so a rejected value is
        // never validated or stored.
        if (isNil() && value != null)
        {
            throw new com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException(
                4161, null);
        }

        com.belnonex.xml.xbrl.xwand.helper.XBRLValidator validator = getValidator();
        com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties dp = getDataProperties();

        if(validator != null)
        {
            com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt edecl =
                (com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt) getElementDecl();
            // QName items get a prefix map built from the owner instance so the value's prefix can
            // be resolved. Other types pass null.
            String normalized = edecl.validate(value,
                (edecl.isQNameItemDecl()) ? new com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl(getOwnerInstance()) : null);
            // Normalized text replaces the argument only if the validator returned some and
            // normalization is enabled.
            if(normalized != null && dp.isNormalizeValueEnabled())
            {
                value = com.belnonex.xml.xbrl.xwand.util.Utils.intern2(normalized);
            }
        }
        
        specified = value;
    }

    /**
     * Indicates whether this <code>Item</code> is c-equal to the 
     * other <code>Item</code>.
     * Two Item objects are c-equal if their contexts are
     * the same object or s-equal.
     *
     * @param other
     *            <code>Item</code> whose context is compared with
     *            this <code>Item</code>'s context.
     * @return <code>true</code> if these <code>Item</code>s
     *         are <code>c-equal</code>; <code>false</code> otherwise
     */
    public final boolean c_equals(
        com.belnonex.xml.xbrl.xwand.instance.Item other)
    {
        return c_equals(other, null);
    }

    public final boolean c_equals(
        com.belnonex.xml.xbrl.xwand.instance.Item other, java.util.Map visitedItems)
    {
        // visitedItems is passed through unchanged. The one-argument overload sends null.
        if(other == null)
        {
            return false;
        }
        com.belnonex.xml.xbrl.xwand.instance.Context otherContext = other.getContext();
        com.belnonex.xml.xbrl.xwand.instance.Context context = getContext();
        // The same context object, including both being null, counts as equal. Otherwise the
        // comparison is delegated to the other item's context, so a null context on the other side
        // never equals a non-null one here.
        return (otherContext == context ||
                (otherContext != null && otherContext.s_equals(context, visitedItems)));
    }

    /**
     * Indicates whether this <code>Item</code> is asp-equal (aspect-equal) 
     * to the other <code>Item</code>.
     * Two Item objects are asp-equal if the 
     * {@link com.belnonex.xml.xbrl.xwand.instance.Context Context}
     * of one is asp-equal to that of the other for the optional
     * <code>{@link ComparisonOption ComparisonOption}</code>.
     *
     * @param other
     *            <code>Item</code> whose context is compared with
     *            this <code>Item</code>'s context.
     * @param options
     *            the ComparisonOption that allows evaluation of the 
     *            aspect equality with some options specified
     * @return <code>true</code> if these <code>Item</code>s
     *         are <code>asp-equal</code>; <code>false</code> otherwise
     */
    public final boolean c_asp_equals(
        com.belnonex.xml.xbrl.xwand.instance.Item other, ComparisonOption options)
    {
        if(other == null)
        {
            return false;
        }
        com.belnonex.xml.xbrl.xwand.instance.Context otherContext = other.getContext();
        com.belnonex.xml.xbrl.xwand.instance.Context context = getContext();
        // Same shape as c_equals, but delegates to asp_equals with the given options.
        return (otherContext == context ||
                (otherContext != null && otherContext.asp_equals(context, options)));
    }

    /**
     * Indicates whether this Item is x-equal to the other Item.
     *
     * @param other another <code>Item</code>
     * @param tolerance if <code>true</code>, both values are trimmed
     *                  before they are compared
     * @return <code>true</code> if these items are x-equal,
     *         <code>false</code> otherwise
     */
    protected boolean x_equals(
        Item other, boolean tolerance)
    {
        java.lang.String basenamespace = null;
        java.lang.String baselname = null;
        
        com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl edecl = getElementDecl();
        // The comparison type comes from the simple type's base, else the content type's base,
        // else the declared type name. With no declaration both stay null.
        if(edecl != null)
        {
            if(edecl.getSimpleType() != null)
            {
                basenamespace = edecl.getSimpleType().getBaseNamespaceURI();
                baselname = edecl.getSimpleType().getBaseLocalName();
            }
            else if(edecl.getContentType() != null)
            {
                basenamespace = edecl.getContentType().getBaseNamespaceURI();
                baselname = edecl.getContentType().getBaseLocalName();
            }
            else
            {
                basenamespace = edecl.getTypeNamespaceURI();
                baselname = edecl.getTypeLocalName();
            }
        }
        
        com.belnonex.xml.xbrl.xwand.helper.XBRLValidator val = getValidator();
        // With tolerance both values are trimmed the same way, so surrounding whitespace on either
        // side does not affect the result.
        java.lang.String v1 = tolerance ? com.belnonex.xml.xbrl.xwand.util.Utils.trim(getSpecifiedValue())
                                        : getSpecifiedValue();
        java.lang.String v2 = tolerance ? com.belnonex.xml.xbrl.xwand.util.Utils.trim(other.getSpecifiedValue())
                                        : other.getSpecifiedValue();
        // When the items belong to different instances and the other is an ItemImpl, both owners
        // are passed along. Otherwise only this item's instance is used for both values.
        if(other.getOwnerInstance() != getOwnerInstance() && other instanceof com.belnonex.xml.xbrl.xwand.instance.impl.ItemImpl)
        {
            com.belnonex.xml.xbrl.xwand.instance.Instance otherinst = other.getOwnerInstance();

            return com.belnonex.xml.xbrl.xwand.helper.XBRLUtils.x_equals(getOwnerInstance(),
                                   otherinst,
                                   v1,
                                   v2,
                                   basenamespace,
                                   baselname,
                                   val);
        }
        else
        {
            return XBRLUtils.x_equals(
                    getOwnerInstance(), v1, v2, basenamespace, baselname, val);
        }
    }

    /**
     * Returns the Item value in a normalized form.
     * @return the normalized value
     */
    protected String getXValue(boolean tolerance)
    {
        java.lang.String namespace = null;
        java.lang.String lname = null;
        // Unlike x_equals, this uses the element's own namespace and name rather than its base
        // type.
        com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl edecl = getElementDecl();
        if(edecl != null)
        {
            namespace = edecl.getNamespace();
            lname = edecl.getName();
        }
        com.belnonex.xml.xbrl.xwand.helper.XBRLValidator val = getValidator();
        java.lang.String v = tolerance ? com.belnonex.xml.xbrl.xwand.util.Utils.trim(getSpecifiedValue()) : getSpecifiedValue();
        return com.belnonex.xml.xbrl.xwand.helper.XBRLUtils.getNormalizedElemValue(getOwnerInstance(), v, namespace, lname, val);
    }

    
    /**
     * Tests c-equality of this <code>Item</code> and a
     * <code>UserElement</code> specified as an argument.
     * 
     * @param other   <code>Item</code> to be compared.
     * @param linked  <code>Map</code> of linked pairs of objects already visited.
     *
     * @return  <code>true</code> if other has the same context as this Item;
     *          <code>false</code> otherwise
     */
    protected boolean isDuplicate_NPE(
        UserElement other, java.util.Map linked)
    {
        // The other element must be an Item. The comparison runs from the other side: its context
        // is compared against this item's.
        return ((Item) other).c_equals(this, linked);
    }

    /**
     * Indicates whether this element and the other element are equivalent.
     *
     * @param other   Another element.
     * @param options Additional options.
     *
     * @return <code>true</code> if these elements are equivalent,
     *         <code>false</code> otherwise
     */
    protected boolean isEquivalent_NPE(
        com.belnonex.xml.xbrl.xwand.instance.UserElement other,
        com.belnonex.xml.xbrl.xwand.instance.ComparisonOption options)
    {
        // The base comparison runs first. Contexts are compared only if it succeeds.
        if ( !super.isEquivalent_NPE(other, options) )
        {
            return false;
        }
        return ((Item) other).c_asp_equals(this, options);
    }

    /**
     * Returns the aspect equivalence signature of the {@link #c_asp_equals(Item,ComparisonOption) asp-equality}
     * of this element.
     *
     * @param options Additional options.
     *
     * @return signature
     */
    protected String getESignature_NPE(
        com.belnonex.xml.xbrl.xwand.instance.ComparisonOption options)
    {
        // Combines the base signature with the context's aspect signature for the same options.
        // The context must be a ContextImpl for the cast.
        return com.belnonex.xml.xbrl.xwand.util.Utils.getSignature(
            super.getESignature_NPE(options),
            com.belnonex.xml.xbrl.xwand.util.Utils.getESignature(
                    (com.belnonex.xml.xbrl.xwand.instance.impl.ContextImpl) getContext(), options));
    }


}
