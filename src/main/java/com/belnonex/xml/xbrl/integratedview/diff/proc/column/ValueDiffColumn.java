package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * The class to output the diff column for value
 */
public class ValueDiffColumn extends OldNewDiffColumnBase implements DummyDiffColumn
{
    /**
     * ValueDiffColumn constructor
     * @param oldFlag flag to indicate the current column. If true, the current column will
     * be old instance.
     */
    public ValueDiffColumn( boolean oldFlag)
    {
        super( oldFlag);
    }

    /**
     * Returns column name
     * @return column name
     */
    public String getName_sub()
    {
        return MessageCreator.createMessage( IntegratedViewDiffResourceKeys.labelValue);
    }

    /**
     * Returns preferred column width
     * @return preferred column width
     */
    public int getPreferredWidth()
    {
        // A fixed preferred width that does not depend on the content.
        return 120;
    }

    /**
     *  Returns string value to be output
     * @param manager handler manager
     * @param rv sheet value
     * @return always null
     */
    protected String getStringValue_sub( ValueHandlerManager manager, InstanceSheetValue rv)
    {
        // Always null, so this column supplies no text of its own through this method.
        return null;
    }
}
