/*
 * Summarises which hypercubes and dimensions apply to one concept, grouped by link role. The
 * constructor turns a null link-role array into an empty one and computes once whether any
 * hypercube is open. The lookup methods search the link roles in array order for a hypercube that
 * lists a given dimension. canHaveSpecifiedDimension combines that search with the open and
 * no-dimension cases.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A class representing dimension information.
 */
public class DimensionInfo {
    private static final DimensionLinkroleInfo[] EMPTY_DIMENSION_LINKROLE_INFO = new DimensionLinkroleInfo[0];
    private final DimensionLinkroleInfo[] dimensionLinkroleInfos;
    private final ElementDecl conceptEd;
    private final boolean hasOpenHypercube;

    public DimensionInfo(ElementDecl conceptEd, DimensionLinkroleInfo[] dimensionLinkroleInfos) {
        // Replacing null with an empty array here lets hasDimension and the loops below use the
        // array without null checks.
        this.dimensionLinkroleInfos = (dimensionLinkroleInfos == null)? EMPTY_DIMENSION_LINKROLE_INFO : dimensionLinkroleInfos;
        this.conceptEd = conceptEd;
        this.hasOpenHypercube = hasOpenHypercubeOrNot(this.dimensionLinkroleInfos);
    }

    public boolean hasDimension() {
        return (dimensionLinkroleInfos.length != 0);
    }

    public boolean hasOpenHypercube() {
        return hasOpenHypercube;
    }

    public ElementDecl getConceptName() {
        return conceptEd;
    }

    public DimensionLinkroleInfo[] getDimensionLinkroleInfos() {
        return dimensionLinkroleInfos;
    }

    /**
     * True as soon as any hypercube in any link role is not closed; false for an empty array.
     */
    private static boolean hasOpenHypercubeOrNot(DimensionLinkroleInfo[] dimensionLinkroleInfos) {
        for (DimensionLinkroleInfo dli : dimensionLinkroleInfos) {
            DimensionHypercubeInfo[] dhis = dli.getDimensionItemInfo();

            for (DimensionHypercubeInfo dhi : dhis) {
                if (! dhi.isClosed()) {
                    return true;
                }
            }
        }

        return false;
    }

    public DimensionHypercubeInfo getHypercubeWithSpecifiedDimension(QName dimName) {
        ElementDecl dimEd = null;

        // A QName without a namespace is not resolved, so the method returns null for it.
        if (null != dimName.getNamespaceURI()) {
            // The dimension is looked up in the taxonomy set that owns the concept's schema; an
            // unknown name also leads to null.
            dimEd = conceptEd.getOwnerXMLSchema().getOwnerTaxonomySet().getElementDecl(dimName.getNamespaceURI(), dimName.getLocalName());
        }

        if (dimEd == null) {
            return null;
        }
        int n = dimensionLinkroleInfos.length;

        for (int i = 0; i < n; i++) {
            for (DimensionHypercubeInfo dim_di : dimensionLinkroleInfos[i].getDimensionItemInfo()) {
                DimensionItem[] dimItems = dim_di.getDimItems();

                for (DimensionItem dimItem : dimItems) {
                    // Compared by reference, so the first hypercube in link-role order whose items
                    // hold the same declaration object is returned.
                    if (dimEd == dimItem.getElementDecl()) {
                        return dim_di;
                    }
                }
            }
        }
        return null;
    }

    public boolean canHaveSpecifiedDimension(QName dimName) {
        DimensionHypercubeInfo dhci = getHypercubeWithSpecifiedDimension(dimName);

        // Returns false only when no hypercube lists the dimension and every hypercube is
        // closed. With no hypercubes at all it returns true.
        if (dhci != null || hasOpenHypercube() || !hasDimension()) {
            return true;
        }

        return false;
    }

}
