package com.belnonex.xml.xbrl.xwand.instance.impl;

/**
 * This class implements {@link com.belnonex.xml.xbrl.xwand.instance.Identifier}.
 */
public final class IdentifierImpl
    implements com.belnonex.xml.xbrl.xwand.instance.Identifier,
               com.belnonex.xml.xbrl.xwand.helper.XBRLComparable,
               com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder,
               com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula,
               com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder,
               java.io.Serializable
{
    private static final long serialVersionUID = 239201346591991687L;

    /**
     * The value of this identifier
     * @serial
     */
    private String value;

    /**
     * The scheme of this identifier
     * @serial
     */
    private String scheme;

    /**
     * The {@link com.belnonex.xml.xbrl.xwand.instance.Instance} that owns this object.
     * @serial
     */
    private final com.belnonex.xml.xbrl.xwand.instance.Instance m_instance;

    /**
     * Hash value for s-equal test
     */
    private transient int m_hash = 0;
    
    /**
     * Constructs a new <code>Identifier</code> instance.
     * 
     * @param instance
     *            the {@link com.belnonex.xml.xbrl.xwand.instance.Instance}
     *            that owns this object
     */
    public IdentifierImpl(
        com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
        // The owner is fixed for the object's lifetime. The validator and data properties are
        // looked up through it on each call, not cached here.
        m_instance = instance;
    }

    /**
     * Returns the value of this identifier.
     * 
     * @return value of this identifier
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets the value of this identifier.
     * 
     * @param value
     *            value of this identifier
     */
    public void setValue(String value)
    {
        // Validation runs only when the owner supplies a validator. Without one, the argument is
        // stored exactly as given, including null.
        com.belnonex.xml.xbrl.xwand.helper.XBRLValidator validator =
            getValidator();
        com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties dp =
            getDataProperties();

        if (validator != null)
        {
            String normalized =
                validator.validate(
                    value,
                    "http://www.w3.org/2001/XMLSchema",
                    "token");
            // The normalized token replaces the argument only if the validator returned one and
            // normalization is enabled. Otherwise the caller's string is kept.
            if (normalized != null && dp.isNormalizeValueEnabled())
            {
                value = com.belnonex.xml.xbrl.xwand.util.Utils.intern2(normalized);
            }
        }

        this.value = value;
        // Must follow the assignment. It clears the cached S-hash so the next getSHashCode call
        // reflects the new value.
        attrChanged();
    }

    /**
     * Returns the scheme of this identifier.
     * 
     * @return scheme of this identifier
     */
    public String getScheme()
    {
        return scheme;
    }

    /**
     * Sets the scheme of this identifier.
     * 
     * @param scheme
     *            scheme of this identifier
     * @throws com.belnonex.xml.xbrl.xwand.common.XBRLDataException
     *             if the scheme is an empty string.
     */
    public void setScheme(String scheme)
    {
        // As in setValue, no validator means no anyURI check and no empty-string check, so an
        // empty scheme is then stored as given.
        com.belnonex.xml.xbrl.xwand.helper.XBRLValidator validator =
            getValidator();
        com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties dp =
            getDataProperties();

        if (validator != null)
        {
            String normalized =
                validator.validate(
                    scheme,
                    "http://www.w3.org/2001/XMLSchema",
                    "anyURI");
            if (normalized != null && dp.isNormalizeValueEnabled())
            {
                scheme = com.belnonex.xml.xbrl.xwand.util.Utils.intern2(normalized);
            }
            // Checked after normalization, so a scheme that normalizes to an empty string is
            // rejected too. Null is allowed and stored.
            if (scheme != null && scheme.length() == 0)
            {
                // Scheme CANNOT be an empty string
                String[] param =
                    {
                        com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys.MESSAGE_CREATOR
                            .createMessage(4097, new String[0])};
                // Thrown before the assignment, so the previous scheme and cached hash stay
                // unchanged.
                throw new com.belnonex.xml.xbrl.xwand.common.XBRLDataException(
                    4134,
                    param,
                    null);
            }
        }

        this.scheme = scheme;
        attrChanged();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.instance.Identifier#s_equals(com.belnonex.xml.xbrl.xwand.instance.Identifier)
     */
    public boolean s_equals(com.belnonex.xml.xbrl.xwand.instance.Identifier other)
    {
        // null is never s-equal, and the same object always is.
        if (other == null)
        {
            return false;
        }
        if (other == this)
        {
            return true;
        }
        
        com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties dp = getDataProperties();
        // The S-hash check can only reject early; equal hashes still fall through to the field
        // comparison below. In this mode other must be an IdentifierImpl, since the cast throws
        // ClassCastException for any other Identifier.
        if (dp.isFastSEqualEnabled())
        {
            // Use S-Hash value
            if (!com.belnonex.xml.xbrl.xwand.util.Utils.sh_equals(this, (IdentifierImpl) other))
            {
                return false;
            }
        }

        // Compare scheme
        if (!com.belnonex.xml.xbrl.xwand.helper.XBRLUtils.equals(other.getScheme(), getScheme()))
        {
            return false;
        }
        // Compare value
        if (!com.belnonex.xml.xbrl.xwand.helper.XBRLUtils.equals(other.getValue(), getValue()))
        {
            return false;
        }

        return true;
    }

    /**
     * Indicates whether this <code>Identifier</code> is S-equal to the 
     * <code>other</code> XBRLComparable.
     * Two SEntities are s-equal if they have the same contents in their 
     * elements and attributes, disregarding the owner objects.
     *
     * <p>s-equal relation is an equivalence relation.</p>
     * <ol type="i">
     * <li>It is reflexive: for any <code>Identifier</code> 
     *     <code>x</code>, <code>x.s_equals(x)</code> should return 
     *    <code>true</code>.</li>
     * <li>It is symmetric: for any <code>Identifier</code> <code>x</code> and
     *     <code>y</code>, <code>x.s_equals(y)</code> should return 
     *     <code>true</code> if and only if 
     *     <code>y.s_equals(x)</code> returns <code>true</code>.</li>
     * <li>It is transitive: for three <code>s</code>-equal
     *     <code>Identifier</code> <code>x</code>, <code>y</code>, 
     *     and <code>z</code>, <code>x.s_equals(y)</code> and 
     *     <code>y.s_equals(z)</code> should return <code>true</code>
     *     means that <code>x.s_equals(z)</code> should return 
     *     <code>true</code>.</li>
     * </ol>
     * 
     * @param other
     *            another <code>XBRLComparable</code> from which
     *            this <code>Identifier</code> is compared.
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
        // linked_objects is not used. A null or non-Identifier argument is simply not s-equal.
        if(other != null && other instanceof com.belnonex.xml.xbrl.xwand.instance.Identifier)
        {
            return s_equals((com.belnonex.xml.xbrl.xwand.instance.Identifier)other);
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
        // 0 is the "not computed" marker tested by getSHashCode. The field is transient, so it is
        // also 0 after deserialization and the hash is rebuilt on first use.
        m_hash = 0;
    }
    

    public final String getSignature()
    {
        // Scheme and value together form the signature, so identifiers that differ in either get
        // different signatures. getSignatureFormula uses the same pair.
        return com.belnonex.xml.xbrl.xwand.util.Utils.getSignature(getScheme(), getValue());
    }

    public final String getSignatureFormula()
    {
        return com.belnonex.xml.xbrl.xwand.util.Utils.getSignature(getScheme(), getValue());
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder#getSHashCode()
     */
    public final synchronized int getSHashCode()
    {
        if (m_hash == 0)
        {
            // Mixes the Identifier interface's class hash into the signature hash. For example, a
            // class hash of 10 and a signature hash of 5 give 31 * 10 + 5 = 315, and int overflow
            // simply wraps. The result is kept until attrChanged resets it.
            m_hash = com.belnonex.xml.xbrl.xwand.util.Utils.getNonZeroSHashCode(
                31 * (   IdentifierImpl.identifierClass != null
                         ? IdentifierImpl.identifierClass
                         : (IdentifierImpl.identifierClass = IdentifierImpl.loadClass("com.belnonex.xml.xbrl.xwand.instance.Identifier")) ).hashCode()
                + getSignature().hashCode());
        }
        return m_hash;
    }
    /**
     * Filled lazily by getSHashCode. That method locks per instance, so two threads may both
     * resolve the class, but both store the Class returned by Class.forName for the same name.
     */
    private static Class identifierClass;
    
    
    /**
     * Returns the {@link com.belnonex.xml.xbrl.xwand.helper.XBRLValidator XBRLValidator} object
     * that is used to manage this object.
     *
     * @return      the XBRLValidator object
     */
    protected final com.belnonex.xml.xbrl.xwand.helper.XBRLValidator getValidator()
    {
        // May return null. The setters then skip validation and normalization.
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
    
    
    /**
     * Turns the checked ClassNotFoundException into an Error, so it can be called inside the hash
     * expression without a try block. Only the message is carried over.
     */
    static final Class loadClass(String className)
    {
        try
        {
        return Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }


    
}
