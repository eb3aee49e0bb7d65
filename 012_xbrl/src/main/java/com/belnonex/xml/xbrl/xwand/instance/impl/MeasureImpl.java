package com.belnonex.xml.xbrl.xwand.instance.impl;

/**
 * This class implements interface Measure.
 */
public final class MeasureImpl implements com.belnonex.xml.xbrl.xwand.instance.Measure,
                                    com.belnonex.xml.xbrl.xwand.helper.XBRLComparable,
                                    com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder,
                                    com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula,
                                    com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder,
                                    java.io.Serializable
{
    private static final long serialVersionUID = 7670436429967643153L;

    /**
     * Local names that are allowed as measures in the XBRL instance namespace
     */
    private final static java.util.HashSet insLocalNameSet = new java.util.HashSet();
    
    /**
     * namespace
     * @serial
     */
    private String namespaceURI;
    
    /**
     * local name of measure
     * @serial
     */
    private String localName;

    /**
     * The {@link com.belnonex.xml.xbrl.xwand.instance.Instance Instance} that owns this object.
     * @serial
     */
    private final com.belnonex.xml.xbrl.xwand.instance.Instance m_instance;
    
    /**
     * Hash value for s-equal test
     */
    private transient int m_hash = 0;

    /**
     * Filled once during class initialization. Afterwards the set is only read, in setValue.
     */
    static
    {
        insLocalNameSet.add("pure");
        insLocalNameSet.add("shares");
    }
    
    
    /**
     * Creates a <code>MeasureImpl</code> instance.
     *
     * @param instance the {@link com.belnonex.xml.xbrl.xwand.instance.Instance Instance}
     * that owns this object
     */
    public MeasureImpl(com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
      m_instance = instance;
    }
    
    
    /**
     * Sets namespace and unit of measure.
     * 
     * @param namespaceURI
     *              Namespace for unit of measure element
     * @param localName
     *              Unit of measure element
     *
     * @exception XBRLIllegalArgumentException the namespace is not permitted
     *                                         or the unit of measure is not 
     *                                         allowed in the given namespace.
     *                                      
     */
    public void setValue(String namespaceURI, String localName)
    {
        // Checked first: a namespace matched by isPhNsURI is rejected outright, whatever the local
        // name.
        if (namespaceURI != null && com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager.isPhNsURI(namespaceURI))
        {
            String[] param = new String[1];
            param[0] = namespaceURI;
            throw new com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException(
                4118, param);
        }

        // Check if the name is allowed in the XBRL instance namespace
        if ((namespaceURI == null || 
             namespaceURI.length() == 0 || 
             com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager.isXbrlInsNsURI(namespaceURI)) &&
             (localName != null && !insLocalNameSet.contains(localName)))
        {
            // Reached when the namespace is null, empty or the XBRL instance namespace, and the
            // local name is neither pure nor shares. For example, (null, "pure") passes and ("",
            // "EUR") is rejected. A null local name passes this check.
            String[] param = {
                         com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(namespaceURI),
                         com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(localName),
                         "http://www.xbrl.org/2003/instance",
                         "measure"};
            throw new com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException(
                4154, param);
        }
        // A measure in the ISO 4217 namespace needs a local name accepted as a currency code. All
        // three rule checks run before validation, so a rejected pair leaves the fields and hash
        // untouched.
        if (com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager.isIso4217NsURI(namespaceURI) &&
             !com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager.isISO4217CurrencyCode(localName))
        {
            String[] param = {
                         com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(namespaceURI), 
                         com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(localName),
                         "http://www.xbrl.org/2003/instance",
                         "measure"};
            throw new com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException(
                4154, param);
        }

        // Validation and normalization come only after the rule checks. Without a validator both
        // parts are stored as given.
        com.belnonex.xml.xbrl.xwand.helper.XBRLValidator validator = getValidator();
        com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties dp = getDataProperties();
        if (validator != null)
        {
            String normalized = validator.validate(
                namespaceURI, 
                "http://www.w3.org/2001/XMLSchema", 
                "anyURI");
            if (normalized != null && dp.isNormalizeValueEnabled())
            {
                // The normalized URI replaces the argument only when the validator returned one
                // and normalization is enabled. The local name below follows the same rule with an
                // NCName check.
                namespaceURI = com.belnonex.xml.xbrl.xwand.util.Utils.intern(normalized);
            }
            normalized = validator.validateNCName(localName);
            if (normalized != null && dp.isNormalizeValueEnabled())
            {
                localName = com.belnonex.xml.xbrl.xwand.util.Utils.intern(normalized);
            }
        }
        
        // Both parts are replaced before attrChanged resets the S-hash.
        this.namespaceURI = namespaceURI;
        this.localName = localName;
        attrChanged();
    }

    /**
     * Returns the namespace of this measure
     *
     * @return      the namespace of this measure
     */
    public String getNamespaceURI()
    {
        return namespaceURI;
    }

    /**
     * Returns the local name of this measure
     *
     * @return      the local name of this measure
     */
    public String getLocalName()
    {
        return localName;
    }

    /**
     * Indicates whether this <code>Measure</code> is S-equal to the 
     * <code>other</code> XBRLComparable.
     * Two SEntities are s-equal if they have the same contents in their 
     * elements and attributes, disregarding the owner objects.
     *
     * <p>s-equal relation is an equivalence relation.</p>
     * <ol type="i">
     * <li>It is reflexive: for any <code>Measure</code> 
     *     <code>x</code>, <code>x.s_equals(x)</code> should return 
     *    <code>true</code>.</li>
     * <li>It is symmetric: for any <code>Measure</code> <code>x</code> and
     *     <code>y</code>, <code>x.s_equals(y)</code> should return 
     *     <code>true</code> if and only if 
     *     <code>y.s_equals(x)</code> returns <code>true</code>.</li>
     * <li>It is transitive: for three <code>s</code>-equal
     *     <code>Measure</code> <code>x</code>, <code>y</code>, 
     *     and <code>z</code>, <code>x.s_equals(y)</code> and 
     *     <code>y.s_equals(z)</code> should return <code>true</code>
     *     means that <code>x.s_equals(z)</code> should return 
     *     <code>true</code>.</li>
     * </ol>
     * 
     * @param other
     *            another <code>Measure</code> from which
     *            this <code>Measure</code> is compared.
     * @return <code>true</code> if these <code>Measure</code>s
     *         are <code>s-equal</code>; <code>false</code> otherwise
     */
    public boolean s_equals(com.belnonex.xml.xbrl.xwand.instance.Measure other)
    {
        // null is never s-equal, and the same object always is.
        if(other == null)
        {
            return false;
        }
        if (other == this)
        {
            return true;
        }
        
        com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties dp = getDataProperties();
        // An S-hash mismatch rejects early; a match still falls through to comparing namespace and
        // local name. In this mode other must be a MeasureImpl, or the cast throws
        // ClassCastException.
        if (dp.isFastSEqualEnabled())
        {
            // Use S-Hash value
            if (!com.belnonex.xml.xbrl.xwand.util.Utils.sh_equals(this, (MeasureImpl) other))
            {
                return false;
            }
        }

        // Compare namespace
        if (!com.belnonex.xml.xbrl.xwand.helper.XBRLUtils
                .equals(other.getNamespaceURI(), getNamespaceURI()))
        {
            return false;
        }
        // Compare Local Name
        if (!com.belnonex.xml.xbrl.xwand.helper.XBRLUtils
                .equals(other.getLocalName(), getLocalName()))
        {
            return false;
        }

        return true;
    }

    /**
     * Indicates whether this <code>Measure</code> is S-equal to the 
     * <code>other</code> XBRLComparable.
     * Two SEntities are s-equal if they have the same contents in their 
     * elements and attributes, disregarding the owner objects.
     *
     * <p>s-equal relation is an equivalence relation.</p>
     * <ol type="i">
     * <li>It is reflexive: for any <code>Measure</code> 
     *     <code>x</code>, <code>x.s_equals(x)</code> should return 
     *    <code>true</code>.</li>
     * <li>It is symmetric: for any <code>Measure</code> <code>x</code> and
     *     <code>y</code>, <code>x.s_equals(y)</code> should return 
     *     <code>true</code> if and only if 
     *     <code>y.s_equals(x)</code> returns <code>true</code>.</li>
     * <li>It is transitive: for three <code>s</code>-equal
     *     <code>Measure</code> <code>x</code>, <code>y</code>, 
     *     and <code>z</code>, <code>x.s_equals(y)</code> and 
     *     <code>y.s_equals(z)</code> should return <code>true</code>
     *     means that <code>x.s_equals(z)</code> should return 
     *     <code>true</code>.</li>
     * </ol>
     * 
     * @param other
     *            another <code>XBRLComparable</code> from which
     *            this <code>Measure</code> is compared.
     * @param linked_objects
     *            a "table" (implemented as a <code>java.util.Map</code>) of
     *            pair of <code>XBRLComparable</code> objects, which indicates
     *            that these <code>XBRLComparable</code> objects are already 
     *            linked with other conbinations during traversing
     * @return <code>true</code> if these <code>XBRLComparable</code>s
     *         are <code>s-equal</code>; <code>false</code> otherwise
     *         
     * TODO <code>linked_objects</code>
     */
    public boolean s_equals(com.belnonex.xml.xbrl.xwand.helper.XBRLComparable other,
                            java.util.Map linked_objects)
    {
        // linked_objects is not used. A null or non-Measure argument is not s-equal.
        if(other != null && other instanceof com.belnonex.xml.xbrl.xwand.instance.Measure)
        {
            return s_equals((com.belnonex.xml.xbrl.xwand.instance.Measure)other);
        }

        return false;
    }

    /**
     * This method must be called whenever an attribute value is changed,
     * so that the S-Hash value of this object can be re-calculated,
     * and some other cache values can be cleared.
     */
    protected final synchronized void attrChanged()
    {
        // 0 marks the hash as not computed. The field is transient, so it is also 0 after
        // deserialization and is rebuilt on first use.
        m_hash = 0;
    }
    

    /**
     * Returns the signature of this object.
     * 
     * @return signature of this object
     */
    public String getSignature()
    {
        // The expanded name of namespace and local name, with each null part passed through
        // getNonNullString first. getSignatureFormula builds the same string.
        return com.belnonex.xml.xbrl.xwand.util.Utils.getExpandedName(com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(getNamespaceURI()),
                                                              com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(getLocalName()));
    }

    public String getSignatureFormula()
    {
        return com.belnonex.xml.xbrl.xwand.util.Utils.getExpandedName(com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(getNamespaceURI()),
                                                              com.belnonex.xml.xbrl.xwand.util.Utils.getNonNullString(getLocalName()));
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder#getSHashCode()
     */
    public final synchronized int getSHashCode()
    {
        if (m_hash == 0)
        {
            // 31 times the Measure interface's class hash plus the signature hash. For example, 10
            // and 5 give 315, and overflow wraps. The result is kept until attrChanged resets it.
            m_hash = com.belnonex.xml.xbrl.xwand.util.Utils.getNonZeroSHashCode(
                31 * (   MeasureImpl.measureClass != null
                         ? MeasureImpl.measureClass
                         : (MeasureImpl.measureClass = MeasureImpl.loadClass("com.belnonex.xml.xbrl.xwand.instance.Measure")) ).hashCode()
                + getSignature().hashCode());
        }
        return m_hash;
    }
    /**
     * Resolved lazily by getSHashCode and shared by all measures.
     */
    private static Class measureClass;
    
    
    /**
     * Returns the {@link com.belnonex.xml.xbrl.xwand.helper.XBRLValidator XBRLValidator} object
     * that is used to manage this object.
     *
     * @return      the XBRLValidator object
     */
    protected final com.belnonex.xml.xbrl.xwand.helper.XBRLValidator getValidator()
    {
        // May return null, in which case setValue stores both parts unchecked.
        return com.belnonex.xml.xbrl.xwand.helper.XBRLUtils.getValidator(m_instance);
    }
    
    /**
     * Returns the {@link com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties XBRLDataProperties} object
     * that represents global XBRL settings that affect various types of behaviors 
     * for this object.
     *
     * @return      the XBRLDataProperties object
     */
    protected final com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties getDataProperties()
    {
        return com.belnonex.xml.xbrl.xwand.helper.XBRLUtils.getDataProperties(m_instance);
    }
    
    
    static final Class loadClass(String className)
    {
        try
        {
        // ClassNotFoundException is rethrown as NoClassDefFoundError, keeping only its message, so
        // the hash expression needs no try block.
        return Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }


    
}
