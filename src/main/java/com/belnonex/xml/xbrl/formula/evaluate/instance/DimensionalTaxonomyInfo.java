/*
 * Precomputes dimension facts from a dimensional taxonomy at construction: the list of all
 * dimensions, the typed-domain name of each typed dimension, the explicit dimensions, and which
 * explicit dimensions have a default member and what it is. Getters return these stored values.
 * Only the valid domain members are computed on demand, per explicit dimension, and cached in a
 * map guarded by its own lock.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A class representing dimensional-taxonomy information.
 */
public class DimensionalTaxonomyInfo {
    private DimensionalTaxonomy dimTax = null;
    private ElementDecl[] dtsDimEds = null;
    /**
     * Null when the taxonomy has no typed dimensions, which getTypedDomainQName checks before
     * looking up.
     */
    private Map<ElementDecl, QName> dtsDimToTypedDomainQNameMap = null; //typed-dimension ElementDecl -> typed-domain qname
    private ElementDecl[] dtsExpDims = null;
    /**
     * Starts empty so isAllExpDimHaveDefault works even when the taxonomy has no explicit
     * dimension items.
     */
    private ElementDecl[] dtsExpDimsHaveDefault = new ElementDecl[0];
    /**
     * Stays null without explicit dimension items, so getDTSDimDefaultMap can return null, while
     * getExplicitDimensionsDefault checks for null first.
     */
    private Map<ElementDecl, ElementDecl> dtsDimDefaultMap = null;
    private Map<ElementDecl, ElementDecl[]> validDomainMemberEdMap = new HashMap<>();


    public DimensionalTaxonomyInfo(DimensionalTaxonomy dimTax) {
        this.dimTax = dimTax;

        setDimensionalInfo();
    }

    private void setDimensionalInfo() {
        // Insertion-ordered set: typed dimensions come first and explicit ones after, and a
        // declaration added twice keeps its first position.
        Set<ElementDecl> dtsDimEdSet = new LinkedHashSet<>();
        DimensionItemSet dimItemSet = dimTax.getDimensionItemSet();
        DimensionItemList typedDims = dimItemSet.getTypedDimensionItems();

        if (typedDims.size() > 0) {
            dtsDimToTypedDomainQNameMap = new HashMap<>();

            int m = typedDims.size();

            for (int i = 0; i < m; i++) {
                TypedDimensionItem tdi = (TypedDimensionItem)typedDims.get(i);
                ElementDecl typedDimEd = tdi.getElementDecl();

                dtsDimEdSet.add(typedDimEd);

                ElementDecl typedDomainEd = tdi.getDomainElementDecl();
                QName typedDomainQName = new QName(typedDomainEd.getNamespace(), typedDomainEd.getName());

                dtsDimToTypedDomainQNameMap.put(typedDimEd, typedDomainQName);
            }

        }

        DimensionItemList expDIs = dimItemSet.getExplicitDimensionItems();

        // Assigned whether or not any explicit items exist, so getDTSExpDims returns this call's
        // result in every case.
        dtsExpDims = FLXWandUtils.getExplicitDimensionsDTS(dimItemSet);

        if (expDIs.size() > 0) {
            Map dimDefaultMap = new HashMap();
            Set<ElementDecl> dtsExpDimsHaveDefaultSet = new LinkedHashSet<>();
            int n = dtsExpDims.length;

            for (int j = 0; j < n; j++) {
                ElementDecl dimEd = dtsExpDims[j];

                dtsDimEdSet.add(dimEd);

                ElementDecl defaultDomainMemberEd = dimItemSet.getDefaultDomainMemberDecl(dimEd);

                // Dimensions without a default member are left out of both the default list and
                // the map.
                if (defaultDomainMemberEd != null) {
                    dtsExpDimsHaveDefaultSet.add(dimEd);
                    dimDefaultMap.put(dimEd, defaultDomainMemberEd);
                }

            }

            dtsExpDimsHaveDefault = dtsExpDimsHaveDefaultSet.toArray(new ElementDecl[0]);
            dtsDimDefaultMap = dimDefaultMap;
        }

        dtsDimEds = dtsDimEdSet.toArray(new ElementDecl[0]);
    }

    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return dimTax;
    }

    protected ElementDecl[] getDTSDimEds() {
        return dtsDimEds;
    }

    protected ElementDecl[] getDTSExpDims() {
        return dtsExpDims;
    }

    protected boolean isAllExpDimHaveDefault() {
        // True only when there is at least one explicit dimension and every one has a default.
        // Example: 3 explicit with 3 defaults gives true, 3 with 2 gives false, and 0 gives false.
        return dtsExpDims.length > 0 && dtsExpDims.length == dtsExpDimsHaveDefault.length;
    }

    protected QName getTypedDomainQName(ElementDecl typedDimEd) {
        if (dtsDimToTypedDomainQNameMap == null) {
            return null;
        }

        return dtsDimToTypedDomainQNameMap.get(typedDimEd);
    }

    protected ElementDecl[] getDTSExpDimsHaveDefault() {
        return dtsExpDimsHaveDefault;
    }

    protected Map<ElementDecl, ElementDecl> getDTSDimDefaultMap() {
        return dtsDimDefaultMap;
    }

    public ElementDecl getExplicitDimensionsDefault(ElementDecl dimEd) {
        if (dtsDimDefaultMap == null) {
            return null;
        }

        return dtsDimDefaultMap.get(dimEd);
    }

    public ElementDecl[] getValidDomainMembers(ElementDecl explicitDimEd) {
        // Lookup and computation both run under the lock, so concurrent callers for the same
        // dimension wait and then share one computed array.
        synchronized(validDomainMemberEdMap) {
            ElementDecl[] domainMemberEds = validDomainMemberEdMap.get(explicitDimEd);

            if (domainMemberEds == null) {
                domainMemberEds = FLXWandUtils.getExplicitDomainMemberEds(dimTax, explicitDimEd);

                validDomainMemberEdMap.put(explicitDimEd, domainMemberEds);
            }

            return domainMemberEds;
        }
    }

    /**
     * A null namespace or an unresolved name returns a new empty array and leaves the cache
     * untouched.
     */
    public ElementDecl[] getValidDomainMembers(String dimNamespace, String dimName) {
        ElementDecl dimEd = dimNamespace != null ? dimTax.getTaxonomySet().getElementDecl(dimNamespace, dimName) : null;

        if (dimEd == null) {
            return new ElementDecl[0];
        }

        return getValidDomainMembers(dimEd);
    }

}
