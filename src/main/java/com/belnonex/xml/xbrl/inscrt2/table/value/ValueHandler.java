package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

/**
 * This interface indicates the component which handle instance values in cells. Following controller objects must implement this interface.
 * 
 */
public interface ValueHandler {
    public String getName();
    
    /**
     * Text loaded into the editor when a cell that already has a value starts editing.
     */
    public String getEditStringValue(InstanceSheetValue sheetValue);
    public String getViewStringValue(InstanceSheetValue sheetValue);
    public String getCalculatedStringValue(NumericValue calculated);
    public Command setValue(InstanceItemCreator creator, InstanceSheetValue sheetValue, Object value);
    public void setItemValue(Item item, String newValue);
    /**
     * Signals an invalid value by throwing. Callers here treat any exception as invalid and show
     * its message, and a normal return as valid.
     */
    public void checkStringValue(InstanceSheetValue sheetValue, String newValue);
    public EditComponentDelegate getEditComponentDelegate();

    /**
     * Set nil value at InstanceSheetValue.
     * 
     * @param creator InstanceItemCreator
     * @param sheetValue InstanceSheetValue
     * @return Command
     */
    public Command setValueToNil(InstanceItemCreator creator, InstanceSheetValue sheetValue);
}
