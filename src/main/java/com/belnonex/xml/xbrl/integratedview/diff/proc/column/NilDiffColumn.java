/*
 * Provides the diff table column that shows whether a user element was marked nil, for the old or
 * new side. The value is "true" or "false" when nil is given explicitly, and null when it is not.
 * A change in the nil setting, taken from the element's diff info, is reported as modified.
 * Otherwise the base class decides.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * nil列。
 */
public class NilDiffColumn extends OldNewDiffColumnBase
{
    //------------------------------------------------------------
    // Implement DiffColumn
    //------------------------------------------------------------

    public String getName_sub()
    {
        return "nil";
    }

    //------------------------------------------------------------
    // OldNewDiffColumn
    //------------------------------------------------------------

    public NilDiffColumn(boolean isOld)
    {
        super(isOld);
    }

    //------------------------------------------------------------
    // SingleDiffColumn
    //------------------------------------------------------------

    /*
     * Modified列は、nil列の場合特殊な扱いをする。
     * nilの指定に変更があればModifiedとする。
     */
    protected String getModified_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        // Rows without a user element or without UserElementDiffInfo fall through to the base
        // class.
        UserElement userElement = rowValue.getUserElement();
        if(userElement != null) {
            UserElementDiffInfo userElementDiffInfo
                = (UserElementDiffInfo)getFirstDiffInfo(userElement, UserElementDiffInfo.class);
            if(userElementDiffInfo != null) {
                // Only the nil flag is checked here, so changes to other attributes of the element
                // are left to the base class.
                if(userElementDiffInfo.isNilModified()) {
                    return getModifiedString(userElementDiffInfo, "Nil");
                }
            }
        }

        return super.getModified_sub(valueHandlerManager, rowValue);
    }

    protected String getStringValue_sub(ValueHandlerManager valueHandlerManager, InstanceSheetValue rowValue)
    {
        String strValue = null;

        // Three cases are distinguished. An element without nil specified gives null, one with
        // nil="false" gives "false", and one with nil="true" gives "true".
        UserElement userElement = rowValue.getUserElement();
        if(userElement != null) {
            // Checking isNilSpecified first keeps an absent nil from being shown as "false".
            if(userElement.isNilSpecified()) {
                strValue = userElement.isNil() ? "true" : "false";
            }
        }

        return strValue;
    }
}
