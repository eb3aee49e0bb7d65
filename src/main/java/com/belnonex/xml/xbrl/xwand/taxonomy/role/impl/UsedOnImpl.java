/*
 * Holds one usedOn entry of a role or arcrole type as a namespace URI, a local name and the
 * expanded form "{namespace}local". setValue(String) accepts only the linkbase element names in a
 * fixed set and splits them into their two parts. setValue(String, String) validates and
 * normalizes those parts, rejects a value already used by another entry of the same owner, and
 * lets the owner check the removal of the old value. It assigns the fields only after all of that.
 * The owner comes from UsedOnListImpl's add, remove and clear, and the validator and data
 * properties come from the schema given at construction.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.UsedOnInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.HashSet;

/**
 * This class is derived from UsedOn.
 * 
 */
public final class UsedOnImpl implements UsedOnInt, Serializable {
	private static final long serialVersionUID = 813399120109013919L;
	/**
	 * Expanded names accepted by setValue(String); any other non-null string is rejected there.
	 */
	private static final HashSet expandedNameSet = new HashSet();
	private final XMLSchema m_schema;

	static {
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}loc");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}label");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}reference");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}footnote");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}definitionLink");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}calculationLink");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}presentationLink");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}labelLink");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}referenceLink");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}footnoteLink");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}linkbaseRef");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}schemaRef");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}roleRef");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}arcroleRef");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}definitionArc");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}calculationArc");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}presentationArc");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}labelArc");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}referenceArc");
		expandedNameSet.add("{http://www.xbrl.org/2003/linkbase}footnoteArc");
	}

	/**
	 * Constructor.
	 */
	public UsedOnImpl(XMLSchema schema) {
		m_schema = schema;
		this.namespaceURI = null;
		this.localName = null;
		this.expandedName = null;
		m_abstractRoleType = null;
	}

	/**
	 * Sets the namespace URI and the local name.
	 * 
	 * @param namespaceURI The namespace URI
	 * @param localName The Local Name
	 */
	public void setValue(String namespaceURI, String localName) throws XBRLDataException {
		// Without a validator both parts are stored exactly as given.
		XBRLValidator v = getValidator();
		XBRLDataProperties dprop = getDataProperties();
		if (v != null) {
			String normalizedUri = v.validate(namespaceURI, "http://www.w3.org/2001/XMLSchema", "anyURI");
			if (normalizedUri != null && dprop.isNormalizeValueEnabled()) {
				// The normalized URI replaces the input only when normalization is enabled, and it
				// is interned like the expanded name.
				namespaceURI = Utils.intern(normalizedUri);
			}
			String normalizedName = v.validateNCName(localName);
			if (normalizedName != null && dprop.isNormalizeValueEnabled())
				localName = Utils.intern(normalizedName);
		}
		String expandedName = null;
		String ns = namespaceURI != null ? ("{" + namespaceURI + "}") : "{}";
		if (localName != null)
			expandedName = ns + localName;

		if (expandedName != null) {
			expandedName = Utils.intern(expandedName);
			if (m_abstractRoleType != null) {
				UsedOnList list = m_abstractRoleType.getUsedOns();
				int sz = list.size();
				for (int i = 0; i < sz; i++) {
					UsedOn usedOn = list.get(i);
					// Skips itself, so setting an entry to its current value is not a duplicate.
					if (usedOn == this)
						continue;
					if (XBRLUtils.equals(usedOn.getValue(), expandedName)) {
						throw new XBRLDataException(XBRLDataException.ERROR_SAME_USED_ON_ALREADY_DEFINED, new String[] { getValue() },
								new Object[] { this, usedOn });
					}
				}
			}
		}
		// Only a real change to an existing value of an owned entry calls the owner's
		// checkRemoveUsedOn.
		if (this.expandedName != null && !XBRLUtils.equals(expandedName, this.expandedName)
				&& m_abstractRoleType != null) {
			m_abstractRoleType.checkRemoveUsedOn(this);
		}

		// Fields are assigned last, so any exception above leaves the previous value in place.
		this.namespaceURI = namespaceURI;
		this.localName = localName;
		this.expandedName = expandedName;
	}

	/**
	 * Sets the expanded namespace uri and the local name as a string.<br>
	 *
	 * @param obj the expanded namespace uri and the local name of the used-on object.
	 * @throws XBRLIllegalArgumentException if the specified value is not a known used-on element.
	 */
	public void setValue(String obj) {
		// Null passes this check and clears the entry, since both parts then stay null.
		if (obj != null && !expandedNameSet.contains(obj))
			throw new XBRLIllegalArgumentException(4097, new String[] { obj });
		String namespaceURI = null;
		String localName = null;
		int index;
		if (obj != null && obj.length() > 0 && obj.charAt(0) == '{' && (index = obj.indexOf('}', 1)) > 0) {
			namespaceURI = obj.substring(1, index);
			if (index + 1 < obj.length())
				localName = obj.substring(index + 1);
		}
		setValue(namespaceURI, localName);
	}

	/**
	 * Return the namespace URI.
	 * 
	 * @return the namespace URI.
	 */
	public String getNamespaceURI() {
		return namespaceURI;
	}

	/**
	 * Returns the local name.
	 * 
	 * @return the local name.
	 */
	public String getLocalName() {
		return localName;
	}

	/**
	 * Returns the used-on object as a string.
	 * 
	 * @return the used-on object as a string
	 */
	public String getValue() {
		return expandedName;
	}

	/**
	 * Return the expanded name.
	 * 
	 * @return the expanded name.
	 */
	public String getExpandedName() {
		return expandedName;
	}

	public void setAbstractRoleType(AbstractRoleTypeImpl roleType) {
		// Moving an entry to a different owner while the current owner's list still holds it is
		// reported as an error; setting null, as remove and clear do, or the same owner always
		// passes.
		if (m_abstractRoleType != null && roleType != null && m_abstractRoleType != roleType
				&& m_abstractRoleType.getUsedOns().contains(this)) {
			// Kind 0 means a role type, so the role error is used; any other kind gets the arcrole
			// error.
			if (m_abstractRoleType.getRoleTypeType() == 0) {
				reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(m_abstractRoleType.getName(),
						(RoleType) m_abstractRoleType, m_abstractRoleType.getOwnerXMLSchema(), m_abstractRoleType);
			} else {
				reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(m_abstractRoleType.getName(),
						(ArcroleType) m_abstractRoleType, m_abstractRoleType.getOwnerXMLSchema(), m_abstractRoleType);
			}
		}
		m_abstractRoleType = roleType;
	}

	protected void reportError_ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT(String roleURI, RoleType roleType,
			XBRLDocument doc, Object modelObject) {
		// The error carries the document's system id, with -1 for both position values.
		throw new XBRLDataException(XBRLDataException.ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT, new String[] { roleURI }, new Object[] { roleType, doc, modelObject }, null,
				doc.getSystemId(), -1, -1);
	}

	protected void reportError_ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT(String arcroleURI, ArcroleType arcrType,
			XBRLDocument doc, Object modelObject) {
		throw new XBRLDataException(XBRLDataException.ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT, new String[] { arcroleURI },
				new Object[] { arcrType, doc, modelObject }, null, doc.getSystemId(), -1, -1);
	}

	/**
	 * Compares this UsedOn with the specified UsedOn.
	 */
	public boolean s_equals(UsedOn usedOn) {
		// Two entries are equal when their expanded names match under XBRLUtils.equals; a null
		// argument is never equal.
		if (usedOn == null)
			return false;
		return XBRLUtils.equals(usedOn.getValue(), getValue());
	}

	/**
	 * Looked up from the schema given at construction on each call.
	 */
	protected final XBRLValidator getValidator() {
		return XBRLUtils.getValidator(m_schema);
	}

	protected final XBRLDataProperties getDataProperties() {
		return XBRLUtils.getDataProperties(m_schema);
	}

	private String namespaceURI;
	private String localName;
	private String expandedName;
	private AbstractRoleTypeImpl m_abstractRoleType;
}
