package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * Common interface for multiple values in extended instance sheets.
 *
 */
public interface DimensionalInstanceSheetMultipleValue extends DimensionalInstanceSheetValue {
    /**
     * Returns the number of (user)elements.
     */
    public int getUserElementCount();

    /**
     * Returns the user element at the specified index.
     */
    public UserElement getUserElement(int index);
}
