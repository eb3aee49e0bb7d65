/*
 * Supplies the mapping entries for a given comparison context and option set; implementations
 * decide their content.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ext;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;

public interface MapInfoHolder {

    MapInfo[] getMapInfos(InnerInformation info, DiffOption option);
    
}
