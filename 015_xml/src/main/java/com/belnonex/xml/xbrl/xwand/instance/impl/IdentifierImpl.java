package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Map;

/**
 * Entity identifier as a scheme and value pair. Two identifiers are S-equal only when both parts
 * match.
 */
public final class IdentifierImpl implements 
    Identifier, XBRLComparable, SignatureHolder, SignatureHolderFormula,
    SHashCodeHolder, Serializable {

    private static final long serialVersionUID = 239201346591991687L;
    private String value;
    private String scheme;

    private final Instance m_instance;

    /**
     * Create the entity identifier
     * @param in Instance object to which entity identifier is linked.
     */
    public IdentifierImpl (Instance in) {
	m_instance = in;
    }

    /**
     * Returns value of entity identifier
     * @return Value of entity identifier
     */
    public String getValue() {
	return value;
    }

    /**
     * Sets the value of entity identifier.
     * <P>This member of entity identifier is mandatory.<P>
     * @param value value of entity identifier
     */
    public void setValue(String value) {

	// Validation
	XBRLValidator validator = getValidator();
	// prop is used only when a validator exists. Without one, the value is stored exactly as
	// given.
	XBRLDataProperties prop = getDataProperties();
	if (validator != null) {
	    String value2 = validator.validate(
		value,
		"http://www.w3.org/2001/XMLSchema",
		"token"
		);
	    // Data normalization
	    if (value2 != null && prop.isNormalizeValueEnabled()) {
		// The normalized form replaces the input only when normalization is enabled. Otherwise the
		// validated raw string is kept.
		value = Utils.intern2(value2);
	    }
	}
	this.value = value;
	attrChanged();
    }


    /**
     * Returns the scheme for entity identifier.
     * @return Entity identifier scheme
     */
    public String getScheme() {
	return scheme;
    }

    /**
     * Sets the scheme for the entity identifier.<br>
     * This member of entity identifier is mandatory.<br>
     * <p>Scheme attributes for entity identifier is mandatory.<p>
     * @param scheme Scheme of entity identifier.
     */
    public void setScheme(String scheme) {

	// Validation
	XBRLValidator validator = getValidator();
	XBRLDataProperties prop = getDataProperties();
	if (validator != null) {
	    String value = validator.validate(
		scheme,
		"http://www.w3.org/2001/XMLSchema",
		"anyURI"
		);
	    // Data normalization
	    if (value != null && prop.isNormalizeValueEnabled()) {
		scheme = Utils.intern2(value);
	    }

	    // An empty scheme is rejected only when a validator is present. Without one, the empty
	    // string is stored.
	    if (scheme != null && scheme.length() == 0) {
		String[] params = new String[] {
		    CommonResourceKeys.MESSAGE_CREATOR.createMessage(4097, new String[0])
		};
		throw new XBRLDataException(4134, params, null);
	    }

	}
	this.scheme = scheme;
	attrChanged();
    }

    /**
     * Checked the equality which is based on the S-equal rule.
     * @param id Entity identifier for comparing
     * @return Returns "true" if two objects are identical from the standpoint of S-equal rule.
     */
    public boolean s_equals(Identifier id) {
	if ( id == null)
	    return false;
	if (id == this) {
	    return true;
	}
	// When fast S-equal is enabled, id must be an IdentifierImpl for this cast to succeed.
	if (getDataProperties().isFastSEqualEnabled() && !Utils.sh_equals(this, (IdentifierImpl)id)) {
	    return false;
	}	
	// XBRLUtils.equals decides how nulls compare, for both the scheme and the value.
	if(!XBRLUtils.equals(id.getScheme(), getScheme())) {
	    return false;
	}
	if (!XBRLUtils.equals(id.getValue(), getValue())){
	    return false;
	} 
	return true;
    }

    public boolean s_equals(XBRLComparable c, Map s) {
	// A null argument or one that is not an Identifier is never S-equal.
	if (c == null || !(c instanceof Identifier)) {
	    return false;
	}
	return s_equals((Identifier)c);
    }

    private transient int sHashCode = 0;
    
    protected final synchronized void attrChanged() {
	sHashCode = 0;
    }

    public final String getSignature() {
	// The formula signature below is built the same way, from the scheme followed by the value.
	return Utils.getSignature(getScheme(), getValue());
    }

    public final String getSignatureFormula() {
	return Utils.getSignature(getScheme(), getValue());
    }

    public final synchronized int getSHashCode() {
	if (sHashCode == 0) {
	    sHashCode = Utils.getNonZeroSHashCode
		(getSignature().hashCode() 
		 + ((identifierClass == null ? (identifierClass = loadClass("com.belnonex.xml.xbrl.xwand.instance.Identifier")) : identifierClass).hashCode() * 31));
	}
	return sHashCode;
    }

    protected final XBRLValidator getValidator() {
	return XBRLUtils.getValidator(m_instance);
    }

    protected final XBRLDataProperties getDataProperties() {
	return XBRLUtils.getDataProperties(m_instance);
    }

    static Class identifierClass;
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
