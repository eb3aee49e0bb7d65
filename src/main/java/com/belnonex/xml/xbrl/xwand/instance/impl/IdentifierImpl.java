/*
 * Entity identifier made of a scheme string and a value string, with structural equality and a
 * cached hash. Each setter may first run its input through the owner instance's validator, using
 * anyURI for the scheme and token for the value. If the validator returns non-null and
 * normalization is enabled, the interned result replaces the input; otherwise the input is stored
 * as given. Every setter then clears m_hash so that getSHashCode recomputes from getSignature,
 * which combines scheme and value.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.Map;

/**
 * Implementation class for {@link Identifier}.
 */
public final class IdentifierImpl implements Identifier, XBRLComparable, SignatureHolder, SHashCodeHolder, Serializable {

	private static final long serialVersionUID = 239201346591991687L;

	/**
	 * value of identifier.
	 */
	private String value;

	/**
	 * scheme of identifier.
	 */
	private String scheme;

	/**
     * owner instance.
     */
    private final Instance m_instance;

    /**
     * hashcode.
     */
    private transient int m_hash;
    
    /**
     * constructor.
     * @param instance owner instance.
     */
    public IdentifierImpl(final Instance instance) {
    	super();
    	// Zero marks the hash as not yet computed.
    	m_hash = 0;
        m_instance = instance;
    }

    /**
	 * @see Identifier#getValue()
	 * @return identifier
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @see Identifier#setValue(String)
	 * 
	 * @param value identifier
	 */
	public void setValue(final String value) {
    	String _value = value;
    	XBRLValidator validator = getValidator();
    	XBRLDataProperties properties = getDataProperties();
    	if (validator != null) {
    		// Only a non-null result can replace the input; a null result still lets the raw value
    		// be stored.
    		String value2 = validator.validate(_value, "http://www.w3.org/2001/XMLSchema", "token");
    		// The data properties are only read when a validator exists, since this test sits
    		// inside the validator branch.
    		if (value2 != null && properties.isNormalizeValueEnabled()) {
    			_value = Utils.intern2(value2);
    		}
    	}
		this.value = _value;
        // Clearing after every assignment keeps the cached hash in step with the new signature.
        attrChanged();
	}

	/**
	 * @see Identifier#getScheme()
	 * @return scheme
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * @see Identifier#setScheme(String)
	 * @param scheme scheme
	 */
	public void setScheme(final String scheme) {
    	String _v = scheme;
    	XBRLValidator validator = getValidator();
    	XBRLDataProperties properties = getDataProperties();
    	if (validator != null) {
			String scheme2 = validator.validate(_v, "http://www.w3.org/2001/XMLSchema", "anyURI");
			if (scheme2 != null && properties.isNormalizeValueEnabled()) {
				_v = Utils.intern2(scheme2);
			}
    	}
   		this.scheme = _v;
   		attrChanged();
   	}

	/**
     * {@inheritDoc}
     * @see com.belnonex.xml.xbrl.xwand.instance.Identifier#s_equals(Identifier)
     */
	public boolean s_equals(final Identifier info) {
    	if (info == null) {
    		return false;
    	}
    	if (info == this) {
    		return true;
    	}
    	// When fast s-equality is on and Utils.sh_equals reports a mismatch, the method returns
    	// false without comparing fields. The cast requires the argument to be an IdentifierImpl.
    	if (this.getDataProperties().isFastSEqualEnabled()
                && !Utils.sh_equals(this, (IdentifierImpl) info)) {
            return false;
        }
    	// Scheme is compared before value; both must match under XBRLUtils.equals.
    	if (!XBRLUtils.equals(info.getScheme(), getScheme())) {
    		return false;
    	}
    	if (!XBRLUtils.equals(info.getValue(), getValue())) {
    		return false;
    	}
    	return true;
    }

    /**
     * {@inheritDoc}
     * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#s_equals(Object)
     */
    public boolean s_equals(final XBRLComparable atom, final Map namespaceCheckTbl) {
    	// Any argument that is not an Identifier gives false; otherwise the one-argument form
    	// decides.
    	if (atom == null || !(atom instanceof Identifier)) {
    		return false;
    	}
    	return s_equals((Identifier) atom);
    }
    
    /**
     * reset hashcode.
     */
    protected final synchronized void attrChanged() {
        //set dirty flag
        m_hash = 0;
    }
    
    /**
     * {@inheritDoc}
     * @see SignatureHolder#getSignature()
     */
    public final String getSignature() {
        // Built only from scheme and value, so two identifiers with equal fields get the same
        // signature and hash.
        return Utils.getSignature(getScheme(), getValue());
    }

    /**
     * {@inheritDoc}
     * @see SHashCodeHolder#getSHashCode()
     */
    public final synchronized int getSHashCode() {
        // The stored hash is 31 times the Identifier class hash plus the signature hash, run
        // through Utils.getNonZeroSHashCode. It is recomputed whenever the field holds 0.
        if (m_hash == 0) {
            int hashcode = Identifier.class
                    .hashCode();
            m_hash = Utils.getNonZeroSHashCode(hashcode * 31 + getSignature().hashCode());
        }
        return m_hash;
    }
    
    /**
     * @return the validator
     */
    protected final XBRLValidator getValidator() {
    	return XBRLUtils.getValidator(m_instance);
    }

    /**
     * @return data properties
     */
    protected final XBRLDataProperties getDataProperties() {
    	return XBRLUtils.getDataProperties(m_instance);
    }
}
