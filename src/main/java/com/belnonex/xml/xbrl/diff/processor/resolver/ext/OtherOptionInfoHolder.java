/*
 * Supplies the extra-option descriptions for a given comparison context and option set.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ext;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;

public interface OtherOptionInfoHolder {

    OtherOptionInfo[] getOtherOptionInfos(InnerInformation info, DiffOption option);
    
}
