/*
 * Compares two facets that the diff has paired and, when one side lacks the facet, adds or removes
 * it so that both sides match. Three checks (value, fixed and id) are computed once and cached in
 * Boolean fields. The constructor fills these caches, and isModified combines them.
 * updateAddedRemoved chooses between adding and removing from getType() and applyToFirst. Adding
 * builds a facet of the same kind in the target schema, inserts it into the target simple type or
 * simple content, and then imports the reference facet's content into it.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;

import java.util.List;

/**
 * The inner implementation which offers the diff information of a facet.<br>
 *
 */
public final class FacetDiffInfoImpl extends XBRLDiffInfoImpl implements FacetDiffInfo {
    
    /**
     * These four fields cache lazily computed answers, with null meaning not yet computed. Once a
     * field is set it is reused, so later edits to the facets are not reflected.
     */
    private Boolean modified;
    private Boolean valueModified;
    private Boolean fixedModified;
    private Boolean idModified;
    
    /**
     * The constructor runs the three checks so their caches are filled up front. isModified is not
     * called here, so modified stays null until it is first asked for.
     */
    public FacetDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo, 
            Facet firstFacet, Facet secondFacet, InnerInformation innerInfo, DiffOption option) {
        super(taxonomySetDiffInfo, parentDiffInfo, firstFacet, secondFacet, innerInfo, option);
        
        // initialize
        isValueModified();
        isFixedModified();
        isIdModified();
    }

    /**
     * The cast relies on the base class holding the Facet objects passed to the constructor.
     */
    public Facet getFirstFacet() {
        return (Facet)getFirstObject();
    }
    
    public Facet getSecondFacet() {
        return (Facet)getSecondObject();
    }

    @Override
    protected boolean isModified() {
        // The || short-circuits, but that loses nothing: the constructor has already cached all
        // three flags.
        if (modified == null) {
            modified = isValueModified() || isFixedModified() || isIdModified();
        }
        return modified.booleanValue();
    }

    public boolean isValueModified() {
        if (valueModified == null) {
            Facet firstFacet = getFirstFacet();
            Facet secondFacet = getSecondFacet();
            // When isTargetClass rejects the pair, no value comparison is made and the flag is
            // FALSE.
            if (isTargetClass(firstFacet, secondFacet)) {
                String firstValue = firstFacet.getValue();
                String secondValue = secondFacet.getValue();
                
                // facet type 11 is an enumeration
                if (firstFacet.getFacetType() == Facet.FACET_TYPE_ENUMERATION && secondFacet.getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
                    // compare the values according to their primitive type
                    XMLSchema firstOwnerSchema = XWandUtils.getOwnerSchema(firstFacet);
                    XMLSchema secondOwnerSchema = XWandUtils.getOwnerSchema(secondFacet);
                    short firstPrimitiveType = XWandUtils.getPrimitiveType(firstFacet);
                    short secondPrimitiveType = XWandUtils.getPrimitiveType(secondFacet);
                    // The typed comparison through x_equals runs only when both facets resolve to
                    // the same primitive type and that type is not -1. It uses both owner schemas
                    // and the namespace URI map. Enumerations whose primitive types differ, or
                    // whose type is -1, fall back to DiffUtils.equals on the raw strings.
                    if (firstPrimitiveType != -1 && firstPrimitiveType == secondPrimitiveType) {
                        valueModified = Boolean.valueOf(!DiffUtils.x_equals(
                                firstOwnerSchema, secondOwnerSchema, firstValue, secondValue, firstPrimitiveType, m_inInfo.getNamespaceURIMap()));
                    } else {
                        valueModified = Boolean.valueOf(!DiffUtils.equals(firstValue, secondValue));
                    }
                } else {
                    // Every other facet kind compares its raw value strings with DiffUtils.equals
                    // and applies no typed comparison.
                    valueModified = Boolean.valueOf(!DiffUtils.equals(firstValue, secondValue));
                }
            } else {
                valueModified = Boolean.FALSE;
            }
        }
        return valueModified.booleanValue();
    }
    
    public boolean isFixedModified() {
        if (fixedModified == null) {
            Facet firstFacet = getFirstFacet();
            Facet secondFacet = getSecondFacet();
            if (isTargetClass(firstFacet, secondFacet)) {
                // Only each side's fixed status is compared. For example, a facet that is fixed on
                // the first side and not fixed on the second yields true, while fixed on both
                // sides yields false.
                fixedModified = Boolean.valueOf(isFixedFacet(firstFacet) != isFixedFacet(secondFacet));
            } else {
                fixedModified = Boolean.FALSE;
            }
        }
        return fixedModified.booleanValue();
    }
    
    /**
     * This is a thin wrapper, so the fixed rule can be changed in one place.
     */
    private boolean isFixedFacet(Facet facet) {
        return XWandUtils.isFixed(facet);
    }
    
    public boolean isIdModified() {
        if (idModified == null) {
            Facet firstFacet = getFirstFacet();
            Facet secondFacet = getSecondFacet();
            if (isTargetClass(firstFacet, secondFacet)) {
                // Ids are compared with DiffUtils.equals, so a changed id alone makes the facet
                // count as modified.
                idModified = Boolean.valueOf(!DiffUtils.equals(firstFacet.getId(), secondFacet.getId()));
            } else {
                idModified = Boolean.FALSE;
            }
        }
        return idModified.booleanValue();
    }

    @Override
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    @Override
    protected boolean updateAddedRemoved(boolean applyToFirst) throws XBRLProcessorException {
        Facet firstFacet = getFirstFacet();
        Facet secondFacet = getSecondFacet();
        XMLSchemaDiffInfo xmlSchemaDiffInfo = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XMLSchemaDiffInfo.class);
        XMLSchema firstSchema = (xmlSchemaDiffInfo != null) ? xmlSchemaDiffInfo.getFirstXMLSchema() :null;
        XMLSchema secondSchema = (xmlSchemaDiffInfo != null) ? xmlSchemaDiffInfo.getSecondXMLSchema() : null;
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent = (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
        Object secondParent = (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;
        
        // type 1: added, type 2: removed
        if (getType() == 1 && secondFacet != null) {
            // For an added facet, applying to the first side copies the second facet into the
            // first parent, while applying to the second side removes it from the second parent.
            // The second branch also requires secondSchema even though removeFacet does not use
            // it.
            if (applyToFirst && firstSchema != null && firstParent != null) {
                return addFacet(firstSchema, firstParent, secondParent, secondFacet, applyToFirst);
            } else if (!applyToFirst && secondSchema != null && secondParent != null) {
                return removeFacet(secondParent, secondFacet);
            }
        } else if (getType() == 2 && firstFacet != null) {
            // This mirrors the added case: applying to the first side deletes the first facet,
            // while applying to the second side copies it into the second parent.
            if (applyToFirst && firstSchema != null && firstParent != null) {
                return removeFacet(firstParent, firstFacet);
            } else if (!applyToFirst && secondSchema != null && secondParent != null) {
                return addFacet(secondSchema, secondParent, firstParent, firstFacet, applyToFirst);
            }
        }
        
        // false is reached when the type is neither 1 nor 2, when the needed facet is null, or
        // when the schema or parent for the chosen side is missing.
        return false;
    }
    
    /**
     * The steps run in a fixed order: create an empty facet of the reference's kind, find where
     * the reference sits among its siblings, insert the new facet at the matching place, then
     * import the content. An XBRLProcessorException from the import propagates to the caller.
     */
    private boolean addFacet(XMLSchema newOwnerSchema, Object newParent, Object refParent, Facet refFacet, boolean applyToFirst) throws XBRLProcessorException {
        Facet newFacet = createFacet(newOwnerSchema, refFacet);
        // The sibling is looked up in the reference parent, so it may belong to the other side's
        // tree; insertFacet checks for that.
        Facet nextSibling = (Facet)getNextSibling(refParent, refFacet, applyToFirst);
        insertFacet(newParent, newFacet, nextSibling);
        
        // import
        TaxonomySetImporter importer = getTaxonomySetImporter(applyToFirst);
        putValueIMP(refFacet, newFacet, applyToFirst);
        try {
            importFacet(importer, newFacet, refFacet);
        } catch (XBRLDataException e) {
            // After an XBRLDataException the half-built facet stays in the parent unless
            // isRemoveErrorComponentEnabled is set. Either way the method returns false.
            if (m_option.isRemoveErrorComponentEnabled()) {
                removeFacet(newParent, newFacet);
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns the facet list of a SimpleType or SimpleContent parent, and null for any other
     * parent.
     */
    protected final List getChildren(Object parent) {
        List children = null;
        if (parent instanceof SimpleType) {
            children = DiffUtils.asList(((SimpleType)parent).getFacets());
        } else if (parent instanceof SimpleContent) {
            children = DiffUtils.asList(((SimpleContent)parent).getFacets());
        }
        return children;
    }

    @Override
    public boolean canUpdate(ModifiedInfo modifiedInfo) {
        return super.canUpdate(modifiedInfo);
    }

    /**
     * Maps the reference facet's type to the matching factory method of the owner schema, so the
     * new facet belongs to that schema. A type not listed here leaves the result null.
     */
    private Facet createFacet(XMLSchema ownerSchema, Facet refFacet) {
        Facet newFacet = null;
        
        if (refFacet.getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
            newFacet = ownerSchema.createEnumeration();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_FRACTION_DIGITS) {
            newFacet = ownerSchema.createFractionDigits();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_LENGTH) {
            newFacet = ownerSchema.createLength();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MAX_EXCLUSIVE) {
            newFacet = ownerSchema.createMaxExclusive();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MAX_INCLUSIVE) {
            newFacet = ownerSchema.createMaxInclusive();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MAX_LENGTH) {
            newFacet = ownerSchema.createMaxLength();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MIN_EXCLUSIVE) {
            newFacet = ownerSchema.createMinExclusive();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MIN_INCLUSIVE) {
            newFacet = ownerSchema.createMinInclusive();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MIN_LENGTH) {
            newFacet = ownerSchema.createMinLength();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_PATTERN) {
            newFacet = ownerSchema.createPattern();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_TOTAL_DIGITS) {
            newFacet = ownerSchema.createTotalDigits();
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_WHITE_SPACE) {
            newFacet = ownerSchema.createWhiteSpace();
        }
        
        return newFacet;
    }
    
    /**
     * Uses the same type dispatch as createFacet. The casts hold because newFacet was created from
     * the same refFacet type. For an unlisted type nothing is imported and no exception is thrown.
     */
    private void importFacet(TaxonomySetImporter importer, Facet newFacet, Facet refFacet) throws XBRLProcessorException {
        if (refFacet.getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
            importer.importEnumeration((Enumeration)newFacet, (Enumeration)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_FRACTION_DIGITS) {
            importer.importFractionDigits((FractionDigits)newFacet, (FractionDigits)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_LENGTH) {
            importer.importLength((Length)newFacet, (Length)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MAX_EXCLUSIVE) {
            importer.importMaxExclusive((MaxExclusive)newFacet, (MaxExclusive)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MAX_INCLUSIVE) {
            importer.importMaxInclusive((MaxInclusive)newFacet, (MaxInclusive)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MAX_LENGTH) {
            importer.importMaxLength((MaxLength)newFacet, (MaxLength)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MIN_EXCLUSIVE) {
            importer.importMinExclusive((MinExclusive)newFacet, (MinExclusive)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MIN_INCLUSIVE) {
            importer.importMinInclusive((MinInclusive)newFacet, (MinInclusive)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_MIN_LENGTH) {
            importer.importMinLength((MinLength)newFacet, (MinLength)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_PATTERN) {
            importer.importPattern((Pattern)newFacet, (Pattern)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_TOTAL_DIGITS) {
            importer.importTotalDigits((TotalDigits)newFacet, (TotalDigits)refFacet);
        } else if (refFacet.getFacetType() == Facet.FACET_TYPE_WHITE_SPACE) {
            importer.importWhiteSpace((WhiteSpace)newFacet, (WhiteSpace)refFacet);
        }
    }
    
    /**
     * The sibling is used as an anchor only when the target parent's facet list contains it;
     * otherwise null is passed to insertFacet. For a parent of any other kind nothing is inserted.
     */
    private void insertFacet(Object parent, Facet newFacet, Facet nextSibling) {
        if (parent instanceof SimpleType) {
            if (nextSibling != null && !((SimpleType)parent).getFacets().contains(nextSibling)) {
                nextSibling = null;
            }
            ((SimpleType)parent).insertFacet(newFacet, nextSibling);
        } else if (parent instanceof SimpleContent) {
            if (nextSibling != null && !((SimpleContent)parent).getFacets().contains(nextSibling)) {
                nextSibling = null;
            }
            ((SimpleContent)parent).insertFacet(newFacet, nextSibling);
        }
    }
    
    /**
     * Returns false only when the parent is neither a SimpleType nor a SimpleContent; otherwise it
     * reports true after asking the parent to remove the facet.
     */
    private boolean removeFacet(Object parent, Facet facet) {
        if (parent instanceof SimpleType) {
            ((SimpleType)parent).removeFacet(facet);
        } else if (parent instanceof SimpleContent) {
            ((SimpleContent)parent).removeFacet(facet);
        } else {
            return false;
        }
        return true;
    }

}
