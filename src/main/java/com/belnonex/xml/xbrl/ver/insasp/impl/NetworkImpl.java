/*
 * Models a versioning-dimensions network component that describes a DRS network by axis, linkrole,
 * arcrole and the qualified names of its link and arc elements. Axis, linkrole and arcrole are
 * kept as ordinary unqualified attributes. Link and arc are kept as separate namespace URI and
 * local name fields, checked against XML Schema anyURI and NCName when set. They are shown back as
 * computed, read-only attributes. init must run first to capture the link and arc attribute
 * objects, which the error reporting and value overrides rely on.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.Network;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

/**
 * DRS ネットワーク用追加情報を扱うためのクラスです。
 *
 */
public final class NetworkImpl extends VersioningComponentIDAttributeImpl implements Network {
	private static final long serialVersionUID = -328903864251949775L;

	/**
	 * リンク名前空間 URI。
	 */
	private String m_linkNsURI;

	/**
	 * リンクローカル名。
	 */
	private String m_linkLName;

	/**
	 * アーク名前空間 URI。
	 */
	private String m_arcNsURI;

	/**
	 * アークローカル名。
	 */
	private String m_arcLName;

	/**
	 * the attribute representing link attribute of that component
	 */
	private Attribute m_linkAttr;

	/**
	 * the attribute representing arc attribute of that component
	 */
	private Attribute m_arcAttr;

	/**
	 * デフォルトコンストラクタです。
	 *
	 * @param parent 親コンポーネント。
	 * @param nsURI スキーマの名前空間 URI。
	 * @param lName ローカル名。
	 * @param idx インデックス。
	 * @param innerInfo 内部情報。
	 * @param opt オプション。
	 */
	public NetworkImpl(final Report parent,
					   final String nsURI,
					   final String lName,
					   final int idx,
					   final InnerInformation innerInfo,
					   final VersioningOption opt) {
		super(parent, nsURI, lName, idx, innerInfo, opt);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#init()
	 */
	public void init() {
		super.init();
		// Captured once so the overrides can recognise these attributes by identity; both stay
		// null until init runs.
		m_linkAttr = getAttribute(null, "link");
		m_arcAttr = getAttribute(null, "arc");
		// A missing attribute is only logged, and only when getSchemaNode() is not -1.
		if (m_linkAttr == null && getSchemaNode() != -1) {
			VersioningUtils.debug("m_linkAttrf\u304cnull", this);
		}
		if (m_arcAttr == null && getSchemaNode() != -1) {
			VersioningUtils.debug("m_arcAttrf\u304cnull", this);
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#getComponentNamespaceURI_int()
	 */
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2013/versioning-dimensions";
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl#getComponentLocalName_int()
	 */
	protected String getComponentLocalName_int() {
		return "network";
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetwork#getAxis()
	 */
	public final String getAxis() {
		// Unlike link and arc, the axis is stored and read back through the attribute itself and
		// remains editable.
		return getAttributeValue(null, "axis");
	}

	/**
	 * axis を設定します。
	 *
	 * @param axis axis。
	 */
	public final void setAxis(final String axis) {
		setAttribute(null, "axis", axis);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.DRSNetwork#getLinkrole()
	 */
	public String getLinkrole() {
		return getAttributeValue(null, "linkrole");
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#setLinkrole(java.lang.String)
	 */
	public void setLinkrole(final String linkrole) {
		setAttribute(null, "linkrole", linkrole);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#getLinkNamespaceURI()
	 */
	public String getLinkNamespaceURI() {
		return m_linkNsURI;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#getLinkLocalName()
	 */
	public String getLinkLocalName() {
		return m_linkLName;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#setLink(java.lang.String,
	 *      java.lang.String)
	 */
	public void setLink(final String nsURI,
						final String lName) {
		// Both parts must be given or both null. Calls such as ("u", null) or (null, "x") are
		// rejected with the namespace-or-local-name-null cause, reported against the link
		// attribute. (null, null) passes this check.
		if ((nsURI != null && lName == null)
				|| nsURI == null && lName != null) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
															m_linkAttr,
															nsURI,
															lName,
					new VersioningIllegalArgumentException(
									"ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL",
									null));
		}

		try {
			// The namespace URI is checked as anyURI and the local name as NCName, and the
			// returned values are interned before they are stored.
			m_linkNsURI = StringUtils.intern(validateValue(
											"http://www.w3.org/2001/XMLSchema",
											"anyURI", nsURI));
			m_linkLName = StringUtils.intern(validateValue(
											"http://www.w3.org/2001/XMLSchema",
											"NCName", lName));
		} catch (SchemaCorpusRuntimeException e) {
			// Each of the three validation failure types becomes the same invalid-attribute error
			// on the link attribute. It carries the rejected pair and the original exception.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_linkAttr,
															nsURI,
															lName,
															e);
		} catch (SchemaValidatorException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_linkAttr,
															nsURI,
															lName,
															e);
		} catch (VersioningSchemaValidatorException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_linkAttr,
															nsURI,
															lName,
															e);
		}

		// The namespace declaration is added only after both parts passed validation, since any
		// failure above throws first.
		addNamespaceDeclarationIfAccessible(nsURI, lName);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#getArcNamespaceURI()
	 */
	public String getArcNamespaceURI() {
		return m_arcNsURI;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#getArcLocalName()
	 */
	public String getArcLocalName() {
		return m_arcLName;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#setArc(java.lang.String,
	 *      java.lang.String)
	 */
	public void setArc(final String nsURI,
					   final String lName) {
		// Same pairing rule as setLink, but failures are reported against the arc attribute.
		if ((nsURI != null && lName == null)
				|| nsURI == null && lName != null) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
															m_arcAttr,
															nsURI,
															lName,
					new VersioningIllegalArgumentException(
									"ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL",
									null));
		}

		try {
			// Validated and interned exactly as in setLink, into the arc fields.
			m_arcNsURI = StringUtils.intern(validateValue(
											"http://www.w3.org/2001/XMLSchema",
											"anyURI", nsURI));
			m_arcLName = StringUtils.intern(validateValue(
											"http://www.w3.org/2001/XMLSchema",
											"NCName", lName));
		} catch (SchemaCorpusRuntimeException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_arcAttr,
															nsURI,
															lName,
															e);
		} catch (SchemaValidatorException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_arcAttr,
															nsURI,
															lName,
															e);
		} catch (VersioningSchemaValidatorException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_arcAttr,
															nsURI,
															lName,
															e);
		}

		addNamespaceDeclarationIfAccessible(nsURI, lName);
	}


	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#getArcrole()
	 */
	public String getArcrole() {
		// The arcrole is a plain attribute, with no validation or computed value here.
		return getAttributeValue(null, "arcrole");
	}


	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.insasp.Network#setArcrole(java.lang.String)
	 */
	public void setArcrole(final String arcrole) {
		setAttribute(null, "arcrole", arcrole);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#cloneComponent(com.belnonex.xml.xbrl.ver.base.Report,
	 *      com.belnonex.xml.xbrl.ver.common.VersioningComponent)
	 */
	public VersioningComponent cloneComponent(final Report parent,
											  final VersioningComponent index) {
		// Link and arc are copied through setLink and setArc, so the clone re-runs the pairing
		// check and schema validation on those values.
		Network network = (Network)super.cloneComponent(parent, index);
		network.setLink(getLinkNamespaceURI(), getLinkLocalName());
		network.setArc(getArcNamespaceURI(), getArcLocalName());
		return network;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.VersioningComponent#getComponentType()
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_NETWORK;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#isLocalElement()
	 */
	public boolean isLocalElement() {
		return true;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#isEditable(com.belnonex.xml.xbrl.ver.common.Attribute)
	 */
	public boolean isEditable(final Attribute attr) {
		// Link and arc are read-only as attributes; their values change only through setLink and
		// setArc.
		if (attr == m_linkAttr) {
			return false;
		}
		if (attr == m_arcAttr) {
			return false;
		}
		return super.isEditable(attr);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#getValue(com.belnonex.xml.xbrl.ver.common.Attribute,
	 *      java.lang.String)
	 */
	public String getValue(final Attribute attr,
						   final String value) {
		if (attr == m_linkAttr) {
			// The displayed value is a QName built from the stored namespace URI and local name.
			return getQName(m_linkNsURI, m_linkLName);
		}
		if (attr == m_arcAttr) {
			return getQName(m_arcNsURI, m_arcLName);
		}
		return super.getValue(attr, value);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#getValueNamespaceURI(com.belnonex.xml.xbrl.ver.common.Attribute,
	 *      java.lang.String)
	 */
	public String getValueNamespaceURI(final Attribute attr,
									   final String nsURI) {
		if (attr == m_linkAttr) {
			return m_linkNsURI;
		}
		if (attr == m_arcAttr) {
			return m_arcNsURI;
		}
		return super.getValueNamespaceURI(attr, nsURI);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#getValueLocalName(com.belnonex.xml.xbrl.ver.common.Attribute,
	 *      java.lang.String)
	 */
	public String getValueLocalName(final Attribute attr,
									final String lName) {
		if (attr == m_linkAttr) {
			return m_linkLName;
		}
		if (attr == m_arcAttr) {
			return m_arcLName;
		}
		return super.getValueLocalName(attr, lName);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.ver.common.Locatable#getValuePrefix(com.belnonex.xml.xbrl.ver.common.Attribute,
	 *      java.lang.String)
	 */
	public String getValuePrefix(final Attribute attr,
								 final String prefix) {
		if (attr == m_linkAttr) {
			// The prefix is resolved from namespace declarations on this element or its ancestors,
			// and is null when no namespace is set.
			return m_linkNsURI != null ? getPrefixByNamespaceURIFromAncestorOrSelf(m_linkNsURI)
									   : null;
		}
		if (attr == m_arcAttr) {
			return m_arcNsURI != null ? getPrefixByNamespaceURIFromAncestorOrSelf(m_arcNsURI)
									  : null;
		}
		return super.getValuePrefix(attr, prefix);
	}
}
