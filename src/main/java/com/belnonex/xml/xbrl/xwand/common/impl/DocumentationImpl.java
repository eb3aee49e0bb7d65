package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

/**
 * An instance of this class represents a documentation in the TaxonomySet.
 * This class is not intended to be extended by users.
 */
public final class DocumentationImpl implements Documentation, Serializable {
	private static final long serialVersionUID = -6223546568852618969L;

	private String             lang;
	private String             value;
	private UserAttrList       m_atts;
	private final XBRLDocument m_xbrlDoc;

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Documentation#getLanguage()
	 */
	public String getLanguage() {
		return lang;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Documentation#setLanguage(java.lang.String)
	 */
	public void setLanguage(String lang) {
	    // When a validator exists, the value is checked as xs:language. The normalized form
	    // replaces the input only when normalization is enabled, and it is interned. Without a
	    // validator, or when validation yields null, the given string is stored unchanged.
	    XBRLValidator validator  = getValidator();
	    XBRLDataProperties props = getDataProperties();
        if (validator != null) {
            String normalized = validator.validate(lang, "http://www.w3.org/2001/XMLSchema", "language");
            if (normalized != null && props.isNormalizeValueEnabled()) {
                lang = Utils.intern(normalized);
            }
        }
		this.lang = lang;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Documentation#getValue()
	 */
	public String getValue() {
		return value;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.Documentation#setValue(java.lang.String)
	 */
	public void setValue(String value) {
		// The value is stored without validation.
		this.value = value;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.UserAttrList#getUserAttrs()
	 */
	public final synchronized UserAttrList getUserAttrs() {
		// The list is created lazily under the lock, so a documentation has at most one attribute
		// list.
		if (m_atts == null) {
			m_atts = new DocumentationAttrListImpl(m_xbrlDoc);
		}
		return m_atts;
	}

	/**
	 * Constructs.
	 */
	public DocumentationImpl(XBRLDocument xbrlDoc) {
		m_xbrlDoc = xbrlDoc; // the owner XBRLDocument
	}
	
	/**
	 * Returns the XBRLValidator this object bellongs.
	 * @return the XBRLValidator this object bellongs.
	 */
	protected final XBRLValidator getValidator() {
		return XBRLUtils.getValidator(m_xbrlDoc);
	}

	/**
	 * Returns the XBRLDataProperties related to this object.
	 * @return the XBRLDataProperties related to this object.
	 */
	protected final XBRLDataProperties getDataProperties() {
		return XBRLUtils.getDataProperties(m_xbrlDoc);
	}
	
}
