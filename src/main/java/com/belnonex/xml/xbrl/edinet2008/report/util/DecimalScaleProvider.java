package com.belnonex.xml.xbrl.edinet2008.report.util;

import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * DecimalScaleProvider returns the string which represents the scale of values.
 */
public interface DecimalScaleProvider {
    /**
     * This method returns the string which represents the scale of values.
     * 
     * @param instance
     *            instance.
     * @param contextList
     *            contextList.
     */
    public String getDecimalScale(Instance instance, ContextList contextList);
}
