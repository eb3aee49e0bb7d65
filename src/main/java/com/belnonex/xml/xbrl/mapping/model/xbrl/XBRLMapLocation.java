package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;

/**
 * This interface is the marker of single map location for XBRL data.
 */
public interface XBRLMapLocation extends SingleMapLocation {
}
