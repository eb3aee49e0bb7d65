/*
 * Turns a footnote's fact into the display string of its value, using the predefined value-handler
 * lookup to format the item. Tuple facts yield an empty string.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.AllContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.xwand.csv.FootnoteInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

public class FootnoteFactValueStringConverter
extends FootnoteStringConverter{
    private ValueHandlerManager valueHandlerManager =
            new PredefinedValueHandlerManager();
    private NamedFilter contextFilter = new AllContextFilter();

    public FootnoteFactValueStringConverter(){
    }

    public String convertFootnoteInfoToString(FootnoteInfo footnoteInfo){
        // The tuple check comes before the cast to Item below.
        if(footnoteInfo.getUserElement().getElementDecl().isTupleDecl()){
            return "";
        }
        Item item = (Item)footnoteInfo.getUserElement();
        // The item is wrapped with a filter that accepts all contexts and with two null arguments.
        // The handler chosen for that wrapped value then renders its view string.
        UserElementInstanceSheetValue instanceSheetValue =
                new UserElementInstanceSheetValue(item,contextFilter,null,null);
        return valueHandlerManager.getValueHandler(instanceSheetValue)
                .getViewStringValue(instanceSheetValue);
    }

    public String getName(){
        return "Value";
    }
}
