package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

import java.io.Serializable;
import java.util.Set;

/**
 * A general implementation of Facet Holder.
 */
public final class FacetHolderImpl
    implements FacetHolder, Serializable, ModificationStatus {

    private static final long serialVersionUID = -1283364766821229769L;

    private final FacetListImpl facetList = new FacetListImpl();

    /**
     * The owner derived type.
     *
     * @serial
     */
    private final DerivedTypeImpl ownerDerivedType;

    /**
     * Set to <code>true</code> if this object is modified.
     *
     * @serial
     */
    private boolean m_modified;

    /**
     * Construct a new <code>FacetHolderImpl</code> object.
     *
     * @param ownerDerivedType the derived type that owns this facet holder
     */
    public FacetHolderImpl(DerivedTypeImpl ownerDerivedType) {
        this.ownerDerivedType = ownerDerivedType;
        m_modified = false;
    }

    public FacetList getFacets() {
        return facetList;
    }

    public void addFacet(Facet facet) {
        insertFacet(facet, null);
    }

    /**
     * Every check runs before the list changes, so a rejected facet leaves the list as it was.
     * This covers the id conflict and setDerivedType, which validates the facet against the owner
     * type.
     */
    public void insertFacet(Facet facet, Facet before) throws XBRLDataException {
        if (facet == null) {
            throw new NullPointerException();
        }
        if (before != null && !facetList.contains(before)) {
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
        }

        ((XMLSchemaInt) ownerDerivedType.getOwnerXMLSchema()).checkFacetId(facet, facet.getId());

        ((FacetInt) facet).setDerivedType(ownerDerivedType);
        // Inserting a facet already in the list moves it and does not set the modified flag.
        // Inserting a facet before itself changes nothing.
        if (facetList.contains(facet)) {
            if (facet == before) {
                return;
            }
            // The facet is removed before the index of before is taken. For example, inserting A
            // before C in [A, B, C] gives [B, C], then index 1, then [B, A, C].
            facetList.remove(facet);
        }
        else {
            setModified(true);
        }
        // A null before appends at the end.
        int index = before == null ? facetList.size() : facetList.indexOf(before);
        facetList.add(index, facet);
    }

    public boolean removeFacet(Facet facet) {
        if (facet == null) {
            return false;
        }
        boolean success;
        // The facet is detached and the holder marked modified only if the facet was actually in
        // the list.
        if (success = facetList.remove(facet)) {
            ((FacetInt) facet).setDerivedType(null);
            setModified(true);
        }
        return success;
    }

    /**
     * Validate all the facets' values of the owner <code>DerivedType</code>.
     *
     * @param allowMissingValue if <code>true</code>, a missing value will not raise
     * an exception.
     *
     * @throws XBRLDataException an error in the facets
     */
    void validateFacets(boolean allowMissingValue) throws XBRLDataException {
        // The size is read once, so validate must not add or remove facets from this list.
        for (int i = 0, realSize = facetList.size(); i < realSize; ++i) {
            FacetInt fi = (FacetInt) facetList.get(i);
            // Facets with no value are skipped when missing values are allowed. Otherwise the
            // first one found throws.
            if (fi.getValue() != null) {
                fi.validate(ownerDerivedType);
            }
            else {
                if (!allowMissingValue) { // this will be considered as an error in XML (i.e. lack of the value content)
                    throw new XBRLDataException(
                                                XBRLDataException.ERROR_FACET_VALUE_NOT_SPECIFIED,
                                                new String[] { fi.getFacetName() },
                                                new Object[] { fi });
                }
            }
        }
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
        // If the owner taxonomy set reports no modification for the session, the result is false
        // whatever the local flag says.
        if (!((TaxonomySetImpl) ownerDerivedType.getOwnerXMLSchema().getOwnerTaxonomySet()).isModified(session)) {
            return false;
        }
        if (m_modified) {
            return true;
        }

        FacetList fl = getFacets();
        for (int i = 0, realSize = fl.size(); i < realSize; i++) {
            // One modified facet also sets this holder's flag, so later calls return at the flag
            // check.
            if (XMLSchemaUtils.isModified(fl.get(i), session)) {
                setModified(true);
                return true;
            }
        }

        return false;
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
        // Setting true when already true does nothing. Setting false always continues so the flags
        // are cleared on every facet.
        if (modified && modified == m_modified) {
            return;
        }
        XMLSchema xmlSchema = ownerDerivedType.getOwnerXMLSchema();
        // While the taxonomy set is loading, flag changes are dropped, so building the model does
        // not mark it modified.
        if (((TaxonomySetImpl) xmlSchema.getOwnerTaxonomySet()).isLoading()) {
            return;
        }

        m_modified = modified;
        if (modified) {
            // Marking spreads up to the owner schema. Clearing spreads down to the facets.
            XMLSchemaUtils.setModified(xmlSchema, true, session);
        }
        else {
            FacetList fl = getFacets();
            for (int i = 0, realSize = fl.size(); i < realSize; i++) {
                XMLSchemaUtils.setModified(fl.get(i), false, session);
            }
        }
    }
}
