/*
 * Holds the XLink attributes of one arc (arcrole, title, actuate, show, use, priority, order),
 * plus title and user-attribute lists that are created on first use, all tied to the owning
 * XLinkDecl that supplies the document, validator and data properties. Setters check values
 * against XBRLStringManager or against the arcrole and role types of the DTS, and throw
 * XBRLIllegalArgumentException with a numeric message code when a value is rejected. The arc's
 * namespace and local name live in the owner document, not in the arc. getSignature builds a
 * cached key from arc type, declaration signature, arcrole, normalized order and user-attribute
 * signature. setArcrole and setOrder clear that cache through attrChanged.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;

public abstract class ArcImpl implements ArcInt, Serializable
{
	private static final long serialVersionUID = 1238445324341929962L;

	/**
	 * Expanded name in {namespace}local form that a role type's usedOn must contain before it can
	 * serve as a generic preferred label on an arc of type 0.
	 */
	public static final String USED_ON_GNL_LABEL = "{http://xbrl.org/2008/label}label";

	// ----------------------------------------------------------------------------
	// xlink attributes
	// ----------------------------------------------------------------------------
	protected XLinkDeclInt xlDecl;

	/**
	 * Holds either the URI string taken from the matching DTS arcrole type or the given value
	 * passed through Utils.intern.
	 */
	protected String m_arcrole;

	private String title;

	private TitleHolderImpl m_titleHolder;

	private String actuate;

	private String show;

	private String use;

	/**
	 * False until setUse runs, so the constructor default "optional" is not reported as specified.
	 */
	private boolean m_isUseSpecified;

	private int priority;

	/**
	 * Set by setPriority only; the constructor default 0 leaves it false.
	 */
	private boolean m_isPrioritySpecified;

	/**
	 * Defaults to 1.0; setOrder refuses infinite and NaN values.
	 */
	private double order;

	private boolean m_isOrderSpecified;

	// ----------------------------------------------------------------------------
	// user attributes
	// ----------------------------------------------------------------------------
	private UserAttrList m_atts;

	// ****************************************************************************
	// Constructor related
	// ****************************************************************************
	public ArcImpl(XLinkDeclInt xlDecl)
	{
		// The declaration is required because the owner document, taxonomy set, validator and data
		// properties are all reached through it.
		if (xlDecl == null)
			throw new NullPointerException();

		this.xlDecl = xlDecl;
		// Defaults are written straight to the fields so the matching "specified" flags stay
		// false.
		use = "optional";
		priority = 0;
		order = 1.0d;
	}

	// ****************************************************************************
	// Arc related
	// ****************************************************************************
	public final ArcroleTypeInt getArcroleType()
	{
		// Instead of retrieving a ArcroleType object from XLinkDecl,
		// it retrieves it from DTS.

		XBRLDocument ownerDoc = getOwnerDocument();

		// The arcrole type is looked up in the owner document's DTS on each call rather than
		// cached; a null arcrole gives null.
		String arcrole = getArcrole();
		return ((arcrole != null) ? (ArcroleTypeInt) XBRLUtils.getArcroleTypeByArcroleURI(
					ownerDoc, arcrole) : null);
	}

	public final String getArcrole()
	{
		return m_arcrole;
	}

	public void setArcrole(String arcrole)
	{
		XBRLDocument ownerDoc = xlDecl.getOwnerDocument();
		ArcroleTypeInt arcroleType = null;
		if (arcrole != null)
		{
			// The lookup runs for every non-null arcrole, so a standard arcrole that also has a
			// DTS type still takes that type's URI string below.
			arcroleType = (ArcroleTypeInt) XBRLUtils.getArcroleTypeByArcroleURI(ownerDoc,
					arcrole);

			// Non-standard arcroles are checked in this order: no arcrole type gives 4101, a
			// usedOn that lacks the arc's expanded name gives 4100 (skipped when the name is
			// null), and a non-absolute URI gives 4134 wrapping message 4099.
			if (XBRLStringManager.isArcrole(arcrole, getArcType()) == false)
			{
				// This checks is performed only when the arcrole is not derived from
				// standard ones.

				String expandedName = getExpandedName();
				if (arcroleType == null)
				{
					String[] params = { arcrole, expandedName };
					throw new XBRLIllegalArgumentException(4101, params);
				}
				else if ((expandedName != null) && !arcroleType.hasUsedOn(expandedName))
				{
					String[] params = { arcrole, expandedName };
					throw new XBRLIllegalArgumentException(4100, params);
				}
				else if (XMLUtils.isAbsoluteURI(arcrole) == false)
				{
					String key = CommonResourceKeys.MESSAGE_CREATOR.createMessage(
							4099, new String[] { arcrole });
					String[] params = { key };
					throw new XBRLDataException(4134, params, null);
				}
			}
		}

		// Null is accepted and clears the arcrole without any check.
		m_arcrole = (arcroleType != null) ? arcroleType.getArcroleURI()
				: Utils.intern(arcrole);

		// The arcrole is part of the signature, so the cached one is dropped.
		attrChanged();
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setTitle(String title)
	{
		// The title is not part of the signature, so no attrChanged call is needed.
		this.title = title;
	}

	// ****************************************************************************
	// TitleHolder and Title related
	// ****************************************************************************
	public final synchronized TitleList getTitles()
	{
		// The holder is created on first use, so getTitles creates an empty holder even on an arc
		// that never had titles.
		if (m_titleHolder == null)
			m_titleHolder = new TitleHolderImpl();
		return m_titleHolder.getTitles();
	}

	public final void addTitle(Title title)
	{
		if (m_titleHolder == null)
			m_titleHolder = new TitleHolderImpl();
		m_titleHolder.addTitle(title);
	}

	public final void insertTitle(Title newTitle, Title refTitle)
	{
		if (m_titleHolder == null)
			m_titleHolder = new TitleHolderImpl();
		m_titleHolder.insertTitle(newTitle, refTitle);
	}

	public final boolean removeTitle(Title title)
	{
		// Without a holder no title was ever added, so there is nothing to remove.
		if (m_titleHolder == null)
			return false;
		else
			return m_titleHolder.removeTitle(title);
	}

	public final synchronized boolean hasTitles()
	{
		return (m_titleHolder != null) && m_titleHolder.hasTitles();
	}

	public final String getActuate()
	{
		return actuate;
	}

	public final void setActuate(String actuate)
	{
		// Null clears actuate; any other value must be accepted by XBRLStringManager or code 4102
		// is thrown.
		if ((actuate != null) && (XBRLStringManager.isActuateAttr(actuate) == false))
			throw new XBRLIllegalArgumentException(4102,
					new String[] { actuate });
		this.actuate = actuate;
	}

	public final String getShow()
	{
		return show;
	}

	public final void setShow(String show)
	{
		if ((show != null) && (XBRLStringManager.isShowAttr(show) == false))
			throw new XBRLIllegalArgumentException(4103,
					new String[] { show });
		this.show = show;
	}

	public final String getUse()
	{
		return use;
	}

	public final void setUse(String use)
	{
		// Null resets use to "optional" but still marks it as specified.
		if (use == null)
			this.use = "optional";
		else
		{
			if (XBRLStringManager.isUseAttr(use) == false)
				throw new XBRLIllegalArgumentException(4104,
						new String[] { use });
			this.use = use;
		}

		m_isUseSpecified = true;
	}

	public final boolean isUseSpecified()
	{
		return m_isUseSpecified;
	}

	/**
	 * Lets callers change the flag without touching the stored value.
	 */
	public final void setUseSpecified(boolean flag)
	{
		m_isUseSpecified = flag;
	}

	public final int getPriority()
	{
		return priority;
	}

	public final void setPriority(int priority)
	{
		// Priority is not part of the signature, so unlike setOrder this does not call
		// attrChanged.
		this.priority = priority;
		m_isPrioritySpecified = true;
	}

	public final boolean isPrioritySpecified()
	{
		return m_isPrioritySpecified;
	}

	public final void setPrioritySpecified(boolean flag)
	{
		m_isPrioritySpecified = flag;
	}

	public final double getOrder()
	{
		return order;
	}

	public final void setOrder(double order)
	{
		// For example, 2.5 is stored and marked specified, while NaN or positive infinity throws
		// 4105 and leaves the old order.
		if (Double.isInfinite(order) || Double.isNaN(order))
			throw new XBRLIllegalArgumentException(4105,
					new String[] { String.valueOf(order) });

		this.order = order;
		m_isOrderSpecified = true;

		// Order is part of the signature, so the cached one is dropped.
		this.attrChanged();
	}

	public final boolean isOrderSpecified()
	{
		return m_isOrderSpecified;
	}

	public final void setOrderSpecified(boolean flag)
	{
		m_isOrderSpecified = flag;
	}

	public String getGenericPreferredLabel()
	{
		// Throws UnsupportedOperationException for arc types 4 to 6.
		this.checkArcTypeForGPL();

		// The generic preferred label is kept as a user attribute in its own namespace, not in a
		// field.
		return getUserAttrs().getValue("http://xbrl.org/2013/preferred-label", "preferredLabel");
	}

	/**
	 * Sets the Generic Preferred Label value of this arc. The role given must be
	 * defined somehow, otherwise an exception will be thrown.
	 * 
	 * @param preferredLabel
	 *        a role URI of the label resource. If the role type of the
	 *        <code>preferredLabel</code> does not have the usedOn value matching
	 *        the arc type (<code>USED_ON_GNL_LABEL</code> for standard arcs, the
	 *        linkbase label otherwise), then an exception will be thrown.
	 */
	public void setGenericPreferredLabel(String preferredLabel)
	{
		this.checkArcTypeForGPL();

		XBRLDocument doc = this.getOwnerDocument();
		if (preferredLabel != null)
		{
			// Arc type 0 needs a role type whose usedOn includes USED_ON_GNL_LABEL, and every
			// other type needs the linkbase label; an undefined role gives 4133 and a usedOn
			// mismatch gives 4134.
			short arcType = this.getArcType();
			RoleTypeInt genericLabelRoleType = (RoleTypeInt) XBRLUtils.getRoleTypeByRoleURI(doc, preferredLabel);
			if (genericLabelRoleType == null)
				throw new XBRLIllegalArgumentException(4133,
						new String[] { preferredLabel });
			else if ((arcType == 0 && !genericLabelRoleType.hasUsedOn(USED_ON_GNL_LABEL))
					|| (arcType != 0 && !genericLabelRoleType.hasUsedOn("{http://www.xbrl.org/2003/linkbase}label")))
			{
				throw new XBRLIllegalArgumentException(4134,
						new String[] { preferredLabel });
			}
		}
		// Written even when null, so passing null is how the label is cleared.
		this.getUserAttrs().setAttribute("http://xbrl.org/2013/preferred-label", "preferredLabel",
				preferredLabel);

		if (preferredLabel != null)
		{
			// The "gpl" prefix is registered only when the document has no prefix for this
			// namespace yet.
			String nsPrefix = doc.getNamespacePrefix("http://xbrl.org/2013/preferred-label");
			if (nsPrefix == null)
				doc.putNamespacePrefix("http://xbrl.org/2013/preferred-label", "gpl");
		}
	}

	private void checkArcTypeForGPL()
	{
		short arcType = this.getArcType();
		if (arcType >= 4
				&& arcType <= 6)
		{
			throw new UnsupportedOperationException();
		}
	}

	// ****************************************************************************
	// UserAttrList related
	// ****************************************************************************
	public final synchronized UserAttrList getUserAttrs()
	{
		// Created through createUserAttrs, which subclasses can override to supply another list
		// type.
		if (m_atts == null)
			m_atts = createUserAttrs();
		return m_atts;
	}

	protected UserAttrList createUserAttrs()
	{
		return new ArcAttrListImpl(this);
	}

	public final synchronized boolean hasUserAttrs()
	{
		// Returns false both when the list was never created and when it is empty, without
		// creating the list.
		return (m_atts != null) && (m_atts.getLength() > 0);
	}

	// ****************************************************************************
	// Clone related
	// ****************************************************************************
	public Arc clone(XLinkDecl xlDecl)
	{
		// The copy comes from the target declaration and takes this arc's type. Every value goes
		// through the setters, so it is checked against the target document's DTS, and setArcrole
		// can throw there. Use, priority and order end up marked as specified even when they were
		// not on this arc.
		Arc arc = xlDecl.createArc(this.getArcType());

		arc.setActuate(this.getActuate());
		arc.setArcrole(this.getArcrole());
		arc.setOrder(this.getOrder());
		arc.setPriority(this.getPriority());
		arc.setShow(this.getShow());
		arc.setTitle(this.getTitle());
		arc.setUse(this.getUse());

		if (this.hasTitles())
		{
			TitleList titles = this.getTitles();
			int length = titles.size();
			// The same Title objects are passed to addTitle on the new arc.
			for (int cooli = 0; cooli < length; cooli++)
				arc.addTitle(titles.get(cooli));
		}

		if (this.hasUserAttrs())
		{
			UserAttrList atts = this.getUserAttrs();
			UserAttrList newAtts = arc.getUserAttrs();
			int length = atts.getLength();
			for (int cooli = 0; cooli < length; cooli++)
			{
				newAtts.setAttribute(atts.getNamespaceURI(cooli), atts.getLocalName(cooli),
						atts.getValue(cooli));
			}
		}

		return arc;
	}

	// ****************************************************************************
	// Node related
	// ****************************************************************************
	public XBRLDocument getOwnerDocument()
	{
		// The document is always reached through the owning declaration.
		return getOwnerXLinkDecl().getOwnerDocument();
	}

	public final XLinkDecl getOwnerXLinkDecl()
	{
		return xlDecl;
	}

	protected String getExpandedName()
	{
		return Utils.getExpandedName(getNamespaceURI_int(), getLocalName_int());
	}

	public String getNamespaceURI()
	{
		return getNamespaceURI_int();
	}

	private String getNamespaceURI_int()
	{
		XBRLDocumentInt doc = (XBRLDocumentInt) getOwnerDocument();
		// The namespace is stored in the document under this arc object.
		return doc.getNamespaceURI(this);
	}

	public String getLocalName()
	{
		return getLocalName_int();
	}

	private String getLocalName_int()
	{
		XBRLDocumentInt doc = (XBRLDocumentInt) getOwnerDocument();
		return doc.getLocalName(this);
	}

	/**
	 * If either part is null, or the namespace is the XBRL linkbase namespace, the call returns
	 * without changing the name.
	 */
	public void setName(String uri, String localName)
	{
		// Ignore if either uri or localName is null.
		if (uri == null || localName == null)
			return;

		// Ignore if the namespace is the link namespace.
		if (XBRLStringManager.isXbrlLinkbaseNsURI(uri))
			return;

		XBRLDocumentInt doc = (XBRLDocumentInt) getOwnerDocument();
		doc.setName(this, uri, localName);
	}

	// ****************************************************************************
	// Others
	// ****************************************************************************
	protected final TaxonomySetImpl getTaxonomySet()
	{
		return XBRLUtils.getRelatedTaxonomySet(xlDecl.getOwnerDocument());
	}

	// ****************************************************************************
	// Signature related
	// ****************************************************************************
	// Signature
	private transient String m_signature = null;

	private transient String m_uaSig = null;

	private transient String m_xlDeclSig = null;

	/**
	 * Only the combined signature is cleared; the stored sub-signatures stay so that getSignature
	 * can compare against them.
	 */
	protected final synchronized void attrChanged()
	{
		m_signature = null;
	}

	public final String getSignature()
	{
		// Both sub-signatures are computed outside the lock on every call; an arc without user
		// attributes contributes an empty string.
		String uaSig = (this.hasUserAttrs() ? Utils.getSignature((ArcAttrListImpl) getUserAttrs())
				: "");
		String xlDeclSig = Utils.getSignature((XLinkDeclInt) getOwnerXLinkDecl());

		synchronized (this)
		{
			// A cached signature is reused only while both sub-signatures equal the ones it was
			// built from, so changes in the declaration or the user attributes are caught without
			// attrChanged.
			if (m_signature != null
					&& (uaSig.equals(m_uaSig) == false || xlDeclSig.equals(m_xlDeclSig) == false))
			{
				m_signature = null;
			}

			if (m_signature == null)
			{
				m_uaSig = uaSig;
				m_xlDeclSig = xlDeclSig;
				m_signature = getSignature_sub(xlDeclSig, uaSig);
			}
			return m_signature;
		}
	}

	protected String getSignature_sub(String xlDeclSig, String uaSig)
	{
		String arcrole = com.belnonex.xml.xbrl.xwand.util.Utils
				.getNonNullString(getArcrole());

		StringBuffer buff = new StringBuffer();
		buff.append(getArcType());
		buff.append('\u001f');
		buff.append(xlDeclSig);
		buff.append('\u001f');
		buff.append(arcrole);
		buff.append('\u001f');
		buff.append(XBRLUtils.getNormalizedValue(this.getOrder()));
		buff.append('\u001f');
		buff.append('{');
		buff.append(uaSig);
		buff.append('}');
		return buff.toString();
	}

	protected final XBRLValidator getValidator()
	{
		return xlDecl.getValidator();
	}

	protected final XBRLDataProperties getDataProperties()
	{
		return xlDecl.getDataProperties();
	}

	// ****************************************************************************
	// Inner interface
	// ****************************************************************************
	public interface RelationArcroleOld
	{
		public static final String ARCROLE_PARENT_CHILD = "http://www.xbrl.org/linkprops/arc/parent-child";

		public static final String ARCROLE_CHILD_PARENT = "http://www.xbrl.org/linkprops/arc/child-parent";

		public static final String ARCROLE_ELEMENT_DIMENSION = "http://www.xbrl.org/linkprops/arc/element-dimension";

		public static final String ARCROLE_DIMENSION_ELEMENT = "http://www.xbrl.org/linkprops/arc/dimension-element";
	}

	public interface FootnoteArcroleOld
	{
		public static final String ARCROLE_FACT_FOOTNOTE = "http://www.xbrl.org/linkprops/arc/fact-footnote";

		public static final String ARCROLE_FOOTNOTE_FACT = "http://www.xbrl.org/linkprops/arc/footnote-fact";
	}

	public interface LabelArcroleOld
	{
		public static final String ARCROLE_ELEMENT_LABEL = "http://www.xbrl.org/linkprops/arc/element-label";

		public static final String ARCROLE_LABEL_ELEMENT = "http://www.xbrl.org/linkprops/arc/label-element";
	}

	public interface ReferenceArcroleOld
	{
		public static final String ARCROLE_ELEMENT_REFERENCE = "http://www.xbrl.org/linkprops/arc/element-reference";

		public static final String ARCROLE_REFERENCE_ELEMENT = "http://www.xbrl.org/linkprops/arc/reference-element";

		public static final String ARCROLE_ELEMENT_ACTUAL = "http://www.xbrl.org/linkprops/arc/element-actual";

		public static final String ARCROLE_ACTUAL_ELEMENT = "http://www.xbrl.org/linkprops/arc/actual-element";
	}

	// ****************************************************************************
	// Overridden methods
	// ****************************************************************************
	public String toString()
	{
		// Shows the arcrole when one is set and otherwise falls back to Object.toString.
		String ret = "";
		String arcrole = getArcrole();
		if (arcrole != null)
			ret += "(arcrole='" + arcrole + "')";

		if (ret.length() > 0)
			return ret;
		else
			return super.toString();
	}
}
