/*
 * Builds spec descriptions for Generic Preferred Label 1.0, fixing spec name and version and
 * passing the rest through.
 */
package com.belnonex.xml.xbrl.gpl;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

public class GenPrefLabelSpecDescription extends ExternalSpecDescriptionImpl {
	public GenPrefLabelSpecDescription(final String sectionNumber, final String title, final String description, final short level) {
		super("Generic Preferred Label", "1.0", sectionNumber, title, description, level);
	}
}
