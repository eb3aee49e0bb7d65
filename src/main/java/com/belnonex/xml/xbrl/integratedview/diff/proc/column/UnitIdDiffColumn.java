package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * The class to output the diff column for unit id
 */
public class UnitIdDiffColumn extends OldNewDiffColumnBase
{
    /**
     * UnitIdDiffColumn constructor
     * @param oldFlag flag to indicate the current column. If true, the current column will
     * be old instance.
     */
    public UnitIdDiffColumn( boolean oldFlag)
    {
        super( oldFlag );
    }
    /**
     * Returns column name
     * @return column name
     */
    public String getName_sub()
    {
        return MessageCreator.createMessage( IntegratedViewDiffResourceKeys.labelUnitId);
    }

    /**
     *  Returns string value to be output
     * @param manager handler manager
     * @param rv sheet value
     * @return string to be output
     */
    protected String getStringValue_sub( ValueHandlerManager manager, InstanceSheetValue rv)
    {
        String retVal = null;
        UserElement ue = rv.getUserElement();
        if( ue instanceof NumericItem)
        {
            Unit unit = ((NumericItem)ue).getUnit();
            if( unit != null)
            {
                // Stays null for non-numeric elements and for numeric items without a unit.
                retVal = unit.getId();
            }
        }
        return retVal;
    }

    /**
     * Returns whether to highlight modified output
     * @param manager handler manager
     * @param rv sheet value
     * @return value to be given if modified
     */
    protected String getModified_sub( ValueHandlerManager manager, InstanceSheetValue rv)
    {
        UserElement ue = rv.getUserElement();
        if( ue instanceof NumericItem && ((NumericItem)ue).getUnit() != null)
        {
            Unit _unit = ((NumericItem)ue).getUnit();
            // The comparison is always against the unit on the opposite side of this column.
            Unit unit = getUnit(rv, !isOld());
            UnitDiffInfo udi = (UnitDiffInfo)getFirstDiffInfo( _unit, unit, UnitDiffInfo.class);
            // Only a changed id is reported here. Measure changes are reported by the unit column.
            if( udi != null
              && udi.isIdModified())
            {
                // Added or removed elements keep the base class highlighting instead of the id
                // message.
                if( isUserElementAddedOrRemoved( manager, rv))
                {
                    return super.getModified_sub( manager, rv);
                }
                return getModifiedString( udi, "Id");
            }
        }
        return super.getModified_sub( manager, rv);
    }

}
