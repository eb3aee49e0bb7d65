/*
 * Gives an ArcWrapper the DefinitionArc type with no fields or methods of its own, unlike
 * CalculationArcWrapper, which also exposes a weight.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.wrapper.ArcWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;

public final class DefinitionArcWrapper
        extends      ArcWrapper
        implements   DefinitionArc {

	private static final long serialVersionUID = -8621220991216153549L;

	/**
     * Constructor
     */
    public DefinitionArcWrapper(LinkInformationWrapper arcInfoWrapper) {
        // The link information is passed to ArcWrapper unchanged.
        super(arcInfoWrapper);
    }

}
