/*
 * Abstract base for items: user elements that never have children, carrying a context and a
 * specified string value. The constructor accepts only declarations that pass the item-declaration
 * check. setContext only accepts a registered context from the same owner instance.
 * setSpecifiedValue validates the value against the element declaration. c_equals matches items by
 * context, and x_equals matches their values by the declaration's base type.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Map;

/**
 * The ItemImpl is an abstract class.
 */
public abstract class ItemImpl extends UserElementImpl implements Item
{

	private static final long serialVersionUID = -7038290979127180583L;

	/**
	 * One shared empty list is returned by getChildren for every item.
	 */
	private static final InstanceElementListImpl emptyChildren = new InstanceElementListImpl();

	private Context context;
	private String specified;

	/**
	 * Constructor.  Calls the four-param constructor.
	 * @param instance the parent instance document
	 * @param decl the Element Declaration known to be valid for this Item.
	 */
	public ItemImpl(Instance instance, ElementDecl decl)
	{
		// The declaration is cast to its internal form and checked with validation on and no
		// ValidationInfo.
		this(instance, (ElementDeclInt) decl, true, null);
	}

	/**
	 * Constructor.
	 * @param instance the parent instance document
	 * @param edi the Element Declaration known to be valid for this Item.
	 * @param validateEDI passed to the item declaration check
	 * @param result validation info passed to the item declaration check
	 */
	public ItemImpl(Instance instance, ElementDeclInt edi,
			boolean validateEDI, ValidationInfo result)
	{
		super(instance, edi);
		// Failure throws error 4128, with the target namespace of the including schema and the
		// element name as parameters.
		if (! edi.isItemDecl(validateEDI, result))
		{
			String ns = edi.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
			String ln = edi.getName();
			String[] param = {ns, ln};
			throw new XBRLDataException(4128,
					param,
					null);
		}
	}

	protected final void checkChild(InstanceElement child)
	{
		// Any non-null child is rejected; only null passes.
		if (child != null)
			throw new XBRLDataException(4103, null, null);
	}


	// ----------------------------------------------------- Item implementations

	public final Context getContext()
	{
		return context;
	}

	public final void setContext(Context context)
	{
		// A null context is accepted without checks and clears the item's context.
		if (context != null)
		{
			Instance instance = this.getOwnerInstance();
			// Owner instances are compared by identity, so a context from another document fails
			// even if it is equal in content.
			if (context.getOwnerInstance() != instance)
				throw new XBRLDataException(4195, null, null);

			// The cast assumes a ContextImpl. An unregistered context is refused with 4112.
			if (! ((ContextImpl) context).isRegistered())
				throw new XBRLDataException(4112, null, null);
		}
		this.context = context;
	}

	public String getSpecifiedValue()
	{
		return specified;
	}

	/**
	 * Sets the specified value. <br />
	 * Throws XBRLIllegalStateException if the {@link #isNil()} returns true ans a valeu to set isn't null.
	 */
	public void setSpecifiedValue(String strValue)
	{
		// A nil item may only have its value cleared, never set.
		if (isNil() && strValue != null)
			throw new XBRLIllegalStateException(4161, null);

		XBRLValidator validator = getValidator();
		XBRLDataProperties dataProp = getDataProperties();

		if (validator != null)
		{
			ElementDeclInt edi = (ElementDeclInt)this.getElementDecl();
			// Only QName-typed items get a prefix map from the owner instance, used to resolve
			// prefixes in the value. Other types pass null.
			NamespacePrefixMapImpl nsPrefixMap = edi.isQNameItemDecl() ? new NamespacePrefixMapImpl(this.getOwnerInstance()) : null;
			// A null result, or disabled normalization, leaves the caller's string stored
			// unchanged.
			String normalized = edi.validate(strValue, nsPrefixMap);
			if (normalized != null && dataProp.isNormalizeValueEnabled())
				strValue = Utils.intern2(normalized);
		}
		specified = strValue;
	}

	public final boolean c_equals(Item otherItem)
	{
		return c_equals(otherItem, null);
	}

	public final boolean c_equals(Item otherItem, Map feedback)
	{
		if (otherItem == null)
			return false;

		Context contextB = otherItem.getContext();
		Context contextA = getContext();
		// The same object, including both null, counts as equal. Otherwise the other item's
		// context performs the structural comparison, so a null contextB with a non-null contextA
		// yields false.
		return
		contextB == contextA ||
		(contextB != null && contextB.s_equals(contextA, feedback));
	}

	// ----------------------------------------------------- package-private
	// ----------------------------------------------------- method

	protected boolean x_equals(Item other, boolean whiteSpace)
	{
		String baseType = null;
		String baseNSURI = null;
		// The base type comes from the simple type if present, else the content type, else the
		// declared type. With no declaration, both stay null.
		ElementDecl ed = this.getElementDecl();
		if (ed != null)
		{
			if (ed.getSimpleType() != null)
			{
				baseNSURI = ed.getSimpleType().getBaseNamespaceURI();
				baseType = ed.getSimpleType().getBaseLocalName();
			}
			else if (ed.getContentType() != null)
			{
				baseNSURI = ed.getContentType().getBaseNamespaceURI();
				baseType = ed.getContentType().getBaseLocalName();
			}
			else
			{
				baseNSURI = ed.getTypeNamespaceURI();
				baseType = ed.getTypeLocalName();
			}
		}

		XBRLValidator validator = getValidator();
		// With whiteSpace set, both values are trimmed before comparison.
		String a = whiteSpace ? Utils.trim(this.getSpecifiedValue()) : this.getSpecifiedValue();
		String b = whiteSpace ? Utils.trim(other.getSpecifiedValue()) : other.getSpecifiedValue();
		// Values of an ItemImpl from another document go through the two-instance overload. All
		// other cases use this item's owner alone.
		if (other.getOwnerInstance() != this.getOwnerInstance())
		{
			if (other instanceof ItemImpl)
			{
				Instance ownA = this.getOwnerInstance();
				Instance ownB = other.getOwnerInstance();
				return XBRLUtils.x_equals(ownA, ownB,
						a, b, baseNSURI, baseType, validator);

			}
		}
		return XBRLUtils.x_equals(this.getOwnerInstance(), 
				a, b, baseNSURI, baseType, validator);
	}


	protected boolean isDuplicate_NPE(UserElement thisItem, Map feedback)
	{
		// Arguments are reversed here: the other item's c_equals is called with this item, so
		// duplicates are decided by context equality only.
		return ((Item) thisItem).c_equals(this, feedback);
	}

	/**
	 * Items have no children, so this does nothing.
	 */
	public final void initChildren(int md)
	{}

	public final boolean hasChildren()
	{
		return false;
	}

	 public final InstanceElementList getChildren()
	{
		return emptyChildren;
	}
}
