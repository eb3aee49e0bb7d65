package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;

import java.io.Serializable;

/**
 * UnresolvedAnchor implementation class. (unresolve an URI reference that
 * points to any XBRL document)
 * 
 */
public class UnresolvedAnchorImpl implements UnresolvedAnchor, Serializable {

    private static final long serialVersionUID = -1724920440269936252L;

    /**
     * The owner is kept as a plain Object. The owner getters below test its runtime type, and the
     * validator and data properties are looked up from it.
     */
    private final Object m_xbrlObj;

    private String m_sysId;

    private String m_fid;

    /**
     * Constructor.
     * 
     * @param xbrlObj
     *            parent XBRLObject of this object.
     */
    public UnresolvedAnchorImpl(final Object xbrlObj) {
        super();
        m_xbrlObj = xbrlObj;
    }

    /**
     * Gets system ID.
     * 
     * @return system ID.
     * @see #setSystemId(String)
     */
    public String getSystemId() {
        return m_sysId;
    }

    /**
     * Sets system ID.
     * 
     * @param sysId
     *            system ID.
     * @see #getSystemId()
     */
    public void setSystemId(final String sysId) {
        // The caller's value is stored unchanged unless a validator exists, it returns a non-null
        // normalized value, and normalization is enabled. There is no rejection path here.
        String nVal, setVal = sysId;
        final XBRLValidator vali = getValidator();
        final XBRLDataProperties dp = getDataProperties();
        if (vali != null) {
            nVal = vali.validate(setVal,
                    "urn:com.belnonex.xml.xsc.XBRLSchema", "systemId");
            // With normalization disabled, the validator's result is discarded and the original
            // string is kept.
            if (nVal != null && dp.isNormalizeValueEnabled() == true) {
                setVal = nVal;
            }
        }
        m_sysId = setVal;
    }

    /**
     * Gets fragment identifier.
     * 
     * @return fragment identifier.
     * @see #setFragmentIdentifier(String)
     */
    public String getFragmentIdentifier() {
        return m_fid;
    }

    /**
     * Sets fragment identifier.
     * 
     * <pre>
     * <b>About XPointer</b>
     *   Currently, this implementation has full support for only XPointer 
     *   Framework, Element() Scheme. But, the other XPointer schemes are not 
     *    supported full, so you cannot get or set the ownerDocument of such a 
     *    UserNode with the other schemes.
     *   You can specify only one sub-resource scheme.
     * </pre>
     * 
     * @param fid
     *            fragment identifier.
     * @see #getFragmentIdentifier()
     */
    public void setFragmentIdentifier(final String fid) {
        // Unlike the system ID, the fragment identifier is stored as given, with no validation or
        // normalization.
        m_fid = fid;
    }

    /**
     * Gets the owner TaxonomySet of this unresolved Anchor.
     * 
     * @return the owner TaxonomySet.
     * @see #getOwnerInstance()
     */
    public TaxonomySet getOwnerTaxonomySet() {
        // This returns null when the owner is an Instance or any other type. At most one of the
        // two owner getters is non-null.
        return (m_xbrlObj instanceof TaxonomySet) ? (TaxonomySet) m_xbrlObj
                : null;
    }

    /**
     * Gets the owner Instance of this Anchor.
     * 
     * @return the owner Instance.
     * @see #getOwnerTaxonomySet()
     */
    public Instance getOwnerInstance() {
        return (m_xbrlObj instanceof Instance) ? (Instance) m_xbrlObj : null;
    }

    /**
     * Gets the type of this Anchor.
     * 
     * @return the anchor type, always 0.
     */
    public short getAnchorType() {
        return Anchor.ANCHOR_TYPE_UNSPECIFIED;
    }

    /**
     * Returns the string represents this current object.
     * 
     * @return the string represents this current object.
     */
    public String toString() {
        // A fragment is only shown together with a system ID. Without a system ID, Object's
        // default text is used even if a fragment is set.
        if (m_sysId != null) {
            if (m_fid != null) {
                return "xlink:href=\"" + m_sysId + "#" + m_fid + "\"";
            } else {
                return "xlink:href=\"" + m_sysId + "\"";
            }
        } else {
            return super.toString();
        }
    }

    //
    // Internal method
    //
    protected final XBRLValidator getValidator() {
        return XBRLUtils.getValidator(m_xbrlObj);
    }

    protected final XBRLDataProperties getDataProperties() {
        return XBRLUtils.getDataProperties(m_xbrlObj);
    }
}
