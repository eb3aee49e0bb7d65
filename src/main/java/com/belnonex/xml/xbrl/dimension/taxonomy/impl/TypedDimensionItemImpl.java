package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * Typed dimension item: a dimension with an xbrldt:typedDomainRef.
 */
public class TypedDimensionItemImpl extends AbstractDimensionItem implements TypedDimensionItem, Serializable {

    /** Element declaration the typedDomainRef points to. */
    private ElementDecl domainElementDecl;

    /** Value of xbrldt:typedDomainRef. */
    private String typedDomainRef;

    /**
     * @param dimensionItemDecl ElementDecl of the dimension item
     * @param domainElementDecl ElementDecl that typedDomainRef points to
     * @param typedDomainRef value of xbrldt:typedDomainRef
     */
    public TypedDimensionItemImpl(ElementDecl dimensionItemDecl, ElementDecl domainElementDecl, String typedDomainRef) {
        super(dimensionItemDecl);
        this.domainElementDecl = domainElementDecl;
        this.typedDomainRef = typedDomainRef;
    }

    public ElementDecl getDomainElementDecl() {
        return domainElementDecl;
    }

    public DimensionItemType getType() {
        return DimensionItemType.TYPED;
    }
}
