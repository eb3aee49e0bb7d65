/*
 * Column reading the preferredLabel attribute of presentation arcs, with the arc unwrapping
 * inherited from the base class.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

/**
 * PresentationArcのpreferredLabel属性の値を列とするものです．
 */
public class PreferredLabelColumn extends ArcColumnBase {
            
	public static final String NAME = "PreferredLabel";

	public String convertArcToString(XBRLQueryContext context, Arc arc) {
		// Arcs of any other type carry no preferred label, so null is returned for them.
		if (arc instanceof PresentationArc) {
			return ((PresentationArc) arc).getPreferredLabel();
		}
		return null;
	}

    public String getName() {
        return NAME;
    }

	public String getDescription() {
		return "Preferred Label";
	}
}
