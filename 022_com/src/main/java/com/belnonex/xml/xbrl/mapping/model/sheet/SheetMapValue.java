package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

/**
 * SheetMapLocationの値のトレース用
 */
public class SheetMapValue extends StringMapValue {

    /**
     * The cell this value was read from, so the value can be traced back to the sheet.
     */
    private SheetMapLocation location;

    /**
     * @param location 値の位置
     * @param value 値
     */
    public SheetMapValue(SheetMapLocation location, String value) {
        super(value);
        this.location = location;
    }

    /**
     * 値の位置を返します。
     *
     * @return location 値の位置。
     */
    public SheetMapLocation getLocation() {
        return location;
    }
}
