package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.XBRLDocumentRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Represents a DTS Identifier.<br>
 * An identifier specifies a DTS.
 *
 */
public interface DTSIdentifier extends Identifier,IDAttributeHolder {
    /**
     * gets the target taxonomy.
     *
     * @return target taxonomy
     */
    public TaxonomySet getTaxonomySet();

    /**
     * sets the target taxonomy.
     *
     * @param dts target taxonomy
     */
    public void setTaxonomySet(TaxonomySet dts);

    /**
     * gets the target dimensional taxonomy.
     *
     * @return target dimensional taxonomy
     */
    public DimensionalTaxonomy getDimensionalTaxonomy();

    /**
     * sets the dimensional target taxonomy.
     *
     * @param dimensionalTaxonomy dimensional target taxonomy
     */
    public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy);

    /**
     * gets list of XBRLDocumentRef components belonging to this component.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<XBRLDocumentRef> getXBRLDocumentRefs();
}
