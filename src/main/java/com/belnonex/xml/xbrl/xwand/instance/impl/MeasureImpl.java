/*
 * Holds one unit measure as a namespace URI and local name, checked and optionally normalized in
 * setValue and compared in s_equals by those two parts. The validator and data properties come
 * from the instance given to the constructor. getSHashCode caches a hash of the signature, and
 * setValue clears that cache through attrChanged, so the cache must be reset whenever the fields
 * change.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;

public final class MeasureImpl implements Measure, XBRLComparable,
SignatureHolder, SHashCodeHolder, Serializable {
    private static final long serialVersionUID = 7670436429967643153L;

    /**
     * The only local names a measure may use when its namespace is null, empty or the XBRL
     * instance namespace.
     */
    private final static HashSet insLocalNameSet = new HashSet();
    static {
      insLocalNameSet.add("pure");
      insLocalNameSet.add("shares");
    }

    private String namespaceURI;
    private String localName;
    private final Instance m_instance;

    public MeasureImpl(Instance instance) {
        m_instance = instance;
    }

    public void setValue(String nsURI, String localName) {
        // Namespaces that XBRLStringManager.isPhNsURI reports are refused with error 4118 before
        // any other check.
        if ((nsURI != null) && (XBRLStringManager.isPhNsURI(nsURI))) {
            String[] args = { nsURI };
            throw new XBRLIllegalArgumentException(4118,
                                                   args);
        }
        // Measures in no namespace or the instance namespace are limited to the allowed local names
        if (!(
          nsURI != null && nsURI.length() != 0 && !XBRLStringManager.isXbrlInsNsURI(nsURI) ||
          localName == null ||
          insLocalNameSet.contains(localName)
        )) {
            // Reached when the rule above fails; a null local name always passes it. For example,
            // (null, "shares") passes, while ("", "USD") fails because an empty namespace is
            // treated like the instance namespace.
            String[] args = { Utils.getNonNullString(nsURI),
            Utils.getNonNullString(localName),
            "http://www.xbrl.org/2003/instance",
            "measure" };
            throw new XBRLIllegalArgumentException(4154,
                                                   args);
        }
        // In the ISO 4217 namespace the local name must also pass the currency-code check, else
        // the same 4154 error is raised.
        if (XBRLStringManager.isIso4217NsURI(nsURI)
            && !XBRLStringManager.isISO4217CurrencyCode(localName)) {
            String[] args = { Utils.getNonNullString(nsURI),
            Utils.getNonNullString(localName),
            "http://www.xbrl.org/2003/instance",
            "measure" };
            throw new XBRLIllegalArgumentException(4154,
                                                   args);
        }

        // The checks above see the raw arguments; only afterwards, and only with a validator, are
        // the URI validated as xs:anyURI and the local name as an NCName, each replaced by its
        // interned normalized form when normalization is enabled.
        XBRLValidator validator = getValidator();
        XBRLDataProperties dProp = getDataProperties();
        if (validator != null) {
            String occurence = validator.validate(nsURI, "http://www.w3.org/2001/XMLSchema", "anyURI");
            if ((occurence != null) && (dProp.isNormalizeValueEnabled())) {
                nsURI = Utils.intern(occurence);
            }
            occurence = validator.validateNCName(localName);
            if ((occurence != null) && (dProp.isNormalizeValueEnabled())) {
                localName = Utils.intern(occurence);
            }
        }

        this.namespaceURI = nsURI;
        this.localName = localName;
        // Clears the cached hash so the next getSHashCode call rebuilds it from the new signature.
        attrChanged();
    }

    public String getNamespaceURI() {
        return this.namespaceURI;
    }

    public String getLocalName() {
        return this.localName;
    }

    /**
     * Null is never equal and the same object always is. With fast comparison enabled,
     * Utils.sh_equals can reject early, and that path casts the argument to MeasureImpl. Otherwise
     * namespace and local name decide, compared through XBRLUtils.equals.
     */
    public boolean s_equals(Measure m) {
        if (m == null) {
            return false;
        }
        if (m == this) {
            return true;
        }
        if (getDataProperties().isFastSEqualEnabled()) {
            if (!Utils.sh_equals(this, (MeasureImpl) m)) {
                return false;
            }
        }
        if (!XBRLUtils.equals(m.getNamespaceURI(), this.getNamespaceURI())) {
            return false;
        }
        if (!XBRLUtils.equals(m.getLocalName(), this.getLocalName())) {
            return false;
        }
        return true;
    }

    /**
     * Anything that is not a Measure is unequal; the map is not used.
     */
    public boolean s_equals(XBRLComparable comparable, Map map) {
        if (comparable == null || !(comparable instanceof Measure)) {
            return false;
        }
        return s_equals((Measure) comparable);
    }

    protected final synchronized void attrChanged() {
        m_hash = 0;
    }

    /**
     * Null parts go through Utils.getNonNullString before being joined into the expanded name.
     */
    public String getSignature() {
      return Utils.getExpandedName(Utils.getNonNullString(this.getNamespaceURI()),
                                   Utils.getNonNullString(this.getLocalName()));
    }

    /**
     * Zero marks the cache as empty; the field is transient, so a deserialized measure starts at
     * zero and recomputes on first use.
     */
    private transient int m_hash = 0;
    /**
     * Synchronized together with attrChanged so a reset cannot interleave with a recomputation.
     */
    public final synchronized int getSHashCode() {
        if (m_hash == 0) {
            m_hash = 31 * Measure.class.hashCode() + this.getSignature().hashCode();
            m_hash = Utils.getNonZeroSHashCode(m_hash);
        }
        return m_hash;
    }

    protected final XBRLValidator getValidator() {
      return XBRLUtils.getValidator(m_instance);
    }

    protected final XBRLDataProperties getDataProperties() {
      return XBRLUtils.getDataProperties(m_instance);
    }
}
