package com.belnonex.xml.xbrl.xwand.rendering.model.formula.impl;

import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * The formula link model of a taxonomy set on which the filters of rendering constructs are
 * built: the rendering builders and editors hand it to the formula filter factories as the
 * generic link that owns the filters they create.
 */
public class RenderingLinkImpl extends FLFormulaLinkImpl {

    /**
     * Maps the linkbases, link declarations and schemas of the taxonomy set.
     * @throws GNLDataModelException if the taxonomy set cannot be mapped
     */
    public RenderingLinkImpl(TaxonomySet taxonomySet, GNLDataModelContext context) throws GNLDataModelException {
        super(taxonomySet, context);
    }
}
