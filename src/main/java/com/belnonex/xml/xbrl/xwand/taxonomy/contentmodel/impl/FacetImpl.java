package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XSDecimal;

import java.io.Serializable;
import java.util.Set;

/**
 * An abstract class implementation of
 * <code>Facet</code>.
 */
public abstract class FacetImpl implements FacetInt, Serializable, ModificationStatus {

    private static final long serialVersionUID = 4960953905819100130L;

    /**
     * The value of this facet.
     *
     * @serial
     */
    private String m_value;

    /**
     * The owner DerivedType of this facet.
     *
     * @serial
     */
    private DerivedTypeInt m_derivedType;

    /**
     * The fixed state information.
     *
     * @serial
     */
    private boolean m_fixed;

    /**
     * <code>true</code> if the <code>fixed</code> attribute is actually
     * attributed. That is, <code>true</code> if <code>m_fixed</code> can
     * be considered not taking its default value.
     *
     * @serial
     */
    private boolean m_isFixedSpecified;

    /**
     * The ID of this facet.
     *
     * @serial
     */
    private String m_id;

    /**
     * The <code>XMLSchema</code> that owns this facet.
     *
     * @serial
     */
    private XMLSchema m_schema;

    /**
     * Set to <code>true</code> if this object is modified.
     *
     * @serial
     */
    private boolean m_modified;

    /**
     * Constructs a new FacetImpl object
     * with the owner XML Schema passed in.
     *
     * @param ownerXMLSchema the owner XML Schema of this facet
     */
    public FacetImpl(XMLSchema ownerXMLSchema) {
        // m_id starts null and m_isFixedSpecified starts false.
        m_schema = ownerXMLSchema;
        m_value = null;
        m_derivedType = null;
        m_fixed = false;
        m_modified = false;
    }

    /**
     * A null value is stored without validation. Without a validator the value is stored as given.
     * Normalization happens only when it is enabled in the data properties. Once attached to a
     * derived type, the typed result replaces the syntax-normalized string: an XSDecimal is
     * rendered through Utils.toString and a String is used as is.
     */
    public final void setValue(String value) throws XBRLDataException {
        XBRLValidator validator = getValidator();
        XBRLDataProperties props = getDataProperties();

        if (value != null && validator != null) {
            String newValue = validateSyntax(value);
            if (m_derivedType != null) {
                // The original value is passed here, not the syntax-normalized one.
                Object o = validateValue(value, m_derivedType);
                if (o != null && props.isNormalizeValueEnabled()) {
                    if (o instanceof XSDecimal) {
                        newValue = Utils.toString(((XSDecimal) o).getValue());
                    }
                    else if (o instanceof String) {
                        newValue = (String) o;
                    }
                }
            }

            if (newValue != null && props.isNormalizeValueEnabled()) {
                value = newValue;
            }
        }

        // The comparison uses the value after normalization. A different input that normalizes to
        // the stored value does not mark the facet modified.
        if (!XBRLUtils.equals(m_value, value)) {
            setModified(true);
        }
        m_value = value;
    }

    public final String getValue() {
        return m_value;
    }

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        XBRLValidator validator = getValidator();
        XBRLDataProperties props = getDataProperties();

        if (validator != null) {
            String newValue = validator.validateID(id);
            if (newValue != null && props.isNormalizeValueEnabled()) {
                id = newValue;
            }
        }

        XMLSchemaInt xmlSchema = (XMLSchemaInt) m_schema;
        // Id conflicts are checked here only when the schema already contains this facet. A
        // detached facet is checked when it is inserted into a holder.
        if (xmlSchema.contains(this))
        {
            xmlSchema.checkFacetId(this, id);
        }

        if (!XBRLUtils.equals(m_id, id)) {
            setModified(true);
        }
        m_id = id;
    }

    public final String getFacetName() {
        // getFacetType indexes FACET_NAMES, so every facet type must have an entry there.
        return XBRLWords.FACET_NAMES[getFacetType()];
    }

    public final void setDerivedType(DerivedTypeInt dt) throws XBRLDataException {
        if (dt != null) {
            // Validation runs before the assignment. On failure the previous derived type is kept.
            // A null detaches the facet without validation.
            validate(dt); // throw an exception if errors exist in the value or it is not appropriate for the derived type
        }
        m_derivedType = dt;
    }

    public final DerivedType getDerivedType() {
        return m_derivedType;
    }

    /**
     * Validates the syntax of the passed facet value.
     *
     * @param value the string representation of the value
     *
     * @return a normalized string representation of the value.
     *
     * @throws XBRLDataException an error in the syntax
     */
    protected abstract String validateSyntax(String value) throws XBRLDataException;

    /**
     * Validates this facet in the context of the given derived type.
     * If this facet is not in the context of any derived type or
     * the base type has been modified, nothing will happen.
     * To forcibly throw an exception for such cases, please use validateValue.
     *
     * @param dti the derived type to validate with
     *
     * @return the trans type value, or null if the base type has been modified.
     *
     * @throws XBRLDataException an error in the facet or
     * if the value does not satisfy this facet.
     */
    public final Object validate(DerivedTypeInt dti) throws XBRLDataException {
        // While the base type is modified, validation is skipped entirely and returns null.
        if (dti == null || isBaseTypeModified(dti)) {
            return null;
        }

        // Affinity is checked even when there is no value or validator, so a facet with no value
        // can still be rejected for an incompatible base type.
        validateAffinity(dti);

        XBRLValidator validator = getValidator();
        if (m_value == null || validator == null) {
            return null;
        }

        try {
            return validateValue(m_value, dti);
        }
        catch (XBRLDataException e) {
            throw new XBRLDataException(
                                        XBRLDataException.ERROR_FACET_VALUE_INVALID_WRT_BASE_TYPE,
                                        new String[] { getFacetName(), m_value },
                                        new Object[] { this, dti });
        }
    }

    /**
     * Checks the base simple type info and determines if this facet
     * can be applied to it.
     *
     * @param dti the derived type to validate with
     *
     * @throws XBRLDataException an error in the XBRL xml
     * if the value does not satisfy this facet.
     */
    protected abstract void validateAffinity(DerivedTypeInt dti) throws XBRLDataException;

    /**
     * Validates this facet in the context of the given derived type.
     * The validation failures will throw an exception.
     *
     * @param value the string representation of the value
     * @param dti the derived type to validate with
     *
     * @throws XBRLDataException an error in the facet or
     * if the value does not satisfy this facet.
     */
    protected abstract Object validateValue(String value, DerivedTypeInt dti) throws XBRLDataException;

    /**
     * This type's counterpart types. -- That is, primitive type IDs that
     * may be a base type of this type.
     *
     * @return an integer array of primitive type IDs that are counterparts of this.
     */
    protected abstract int[] getAffiliatedPrimitiveTypeIds();

    /**
     * Returns whether the given primitive type id is in the whole set returned as a result of <code>getAffiliatedPrimitiveTypeIds</code>.
     *
     * @param primitiveTypeId the primitive type id to look for
     *
     * @return <code>true</code> iff the id is contained in the set.
     */
    protected final boolean isAffiliatedPrimitiveTypeId(int primitiveTypeId) {
        boolean found = false;
        int[] affiliates = getAffiliatedPrimitiveTypeIds();
        // This is a linear scan that stops at the first match. An empty affiliate array always
        // gives false.
        for (int i = 0; i < affiliates.length && !found; ++i) {
            found = affiliates[i] == primitiveTypeId;
        }
        return found;
    }

    /**
     * Returns the primitive type Serial of a given atomic type.
     */
    protected static final int getPrimitiveTypeIdOfAtomic(int node, SchemaCorpus xsc) {
        // This is a precondition. Callers must pass a non-null corpus and a variety 2 node, or an
        // unchecked exception is thrown.
        if (node == -1 || xsc == null || xsc.getVarietyOfSimpleType(node) != 2) {
            throw new XBRLIllegalArgumentException(0,
                    new String[] { "Cannot get the type of primitive type given an atomic simple type." });
        }
        // The chain of primitive-type lookups is followed until a primitive type is reached. The
        // loop ends only if the chain does end at one.
        while (!xsc.isPrimitiveSimpleType(node)) {
            node = xsc.getPrimitiveTypeOfAtomicSimpleType(node);
        }
        return xsc.getSerialOfType(node);
    }

    /**
     * Reports that a <em>wrong-value-wrt-type</em> error has occurred.
     */
    protected final void reportFacetValueErrorWrtBaseType(String facetValue, DerivedType dt) throws XBRLDataException {
        throw new XBRLDataException(
                                    XBRLDataException.ERROR_FACET_VALUE_INVALID_WRT_BASE_TYPE,
                                    new String[] { getFacetName(), facetValue },
                                    new Object[] { this, dt });
    }

    /**
     * Reports that a <em>wrong-type-wrt-type</em> error has occurred.
     */
    protected final void reportFacetTypeAffinityErrorWrtBaseType(DerivedType dt) throws XBRLDataException {
        throw new XBRLDataException(
                                    XBRLDataException.ERROR_FACET_TYPE_AFFINITY_WRT_BASE_TYPE,
                                    new String[] {
                                    getFacetName(),
                                    dt.getBaseNamespaceURI(),
                                    dt.getBaseLocalName() },
                                    new Object[] { this, dt });
    }

    /**
     * Determines whether the base type has already been modified.
     *
     * @param dti the derived type
     *
     * @return <code>true</code> iff the base type has already been modified.
     */
    protected boolean isBaseTypeModified(DerivedTypeInt dti) {
        String namespace = dti.getBaseNamespaceURI();
        String local = dti.getBaseLocalName();
        // A null name part or an ignorable namespace counts as unmodified, so validation goes
        // ahead.
        if (namespace == null || local == null || XBRLStringManager.isXbrlIgnorableNsURI(namespace)) {
            return false;
        }
        XMLSchema baseXSI = dti.getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema(namespace);
        if (baseXSI == null) {
            return false;
        }
        // The content type is looked up first, and the simple type only when no content type has
        // that name.
        Object content = baseXSI.getContentTypeByName(local);
        if (content == null) {
            content = baseXSI.getSimpleTypeByName(local);
        }
        if (content == null) {
            return false;
        }

        return XMLSchemaUtils.isModified(content, null);
    }

    public final void setFixed(boolean fixed) {
        if (m_fixed != fixed) {
            setModified(true);
        }
        m_fixed = fixed;
        // Any call marks the attribute as specified, even when the value does not change.
        m_isFixedSpecified = true;
    }

    public final boolean isFixed() {
        return m_fixed;
    }

    public final boolean isFixedSpecified() {
        return m_isFixedSpecified;
    }

    public final void setFixedSpecified(boolean isSpecified) {
        // This changes only the specified flag and never the modified state.
        m_isFixedSpecified = isSpecified;
    }

    public final XMLSchema getOwnerXMLSchema() {
        return m_schema;
    }

    /**
     * Gets the validator provided from the owner schema of this facet.
     *
     * @return the validator
     */
    protected final XBRLValidator getValidator() {
        return ((XMLSchemaInt) m_schema).getValidator();
    }

    /**
     * Gets the data properties provided from the owner schema of this facet.
     *
     * @return the data properties
     */
    protected final XBRLDataProperties getDataProperties() {
        return ((XMLSchemaInt) m_schema).getDataProperties();
    }

    /**
     * Gets whether this object has been modified.
     *
     * @return <code>true</code> iff this object has been modified.
     */
    public final boolean isModified() {
        return isModified(null);
    }

    /**
     * Gets whether this object has been modified during one session.
     *
     * @param session the active session
     *
     * @return true iff this object has been modified
     */
    public final boolean isModified(Set session) {
        // This uses the same session gate as FacetHolderImpl. An unmodified taxonomy set hides the
        // local flag.
        if (!((TaxonomySetImpl) getOwnerXMLSchema().getOwnerTaxonomySet()).isModified(session)) {
            return false;
        }
        return m_modified;
    }

    /**
     * Sets whether this object has been modified.
     *
     * @param modified the value to set
     */
    public final void setModified(boolean modified) {
        setModified(modified, null);
    }

    /**
     * Sets whether this object has been modified.
     *
     * @param modified the value to set
     * @param session the session that should have initiated the modification
     */
    public final void setModified(boolean modified, Set session) {
        // Unlike the holder, setting either value twice does nothing, and clearing does not spread
        // anywhere.
        if (modified == m_modified) {
            return;
        }
        XMLSchema xmlSchema = getOwnerXMLSchema();
        // Changes made while the taxonomy set is loading are not recorded.
        if (((TaxonomySetImpl) xmlSchema.getOwnerTaxonomySet()).isLoading()) {
            return;
        }

        m_modified = modified;
        if (modified) {
            // Only marking spreads, and it goes up to the owner schema.
            XMLSchemaUtils.setModified(xmlSchema, true, session);
        }
    }
}
