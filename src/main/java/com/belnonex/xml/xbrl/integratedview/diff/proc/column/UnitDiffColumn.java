/*
 * Renders one side (old or new) of the unit column for numeric facts in a diff table and decides
 * what marks that cell as modified. getStringValue_sub reads the fact's unit and formats it
 * through getValue. A multiply unit becomes its measures joined by "*", and a divide unit becomes
 * numerator " / " denominator. getModified_sub pairs this side's unit with the other instance's
 * unit, takes the first UnitDiffInfo for the pair and, for type 3, builds a message from its
 * MeasureDiffInfo entries. Facts without a numeric unit get null as their value and the base-class
 * result for modification.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * Difference output column for unit
 */
public class UnitDiffColumn extends OldNewDiffColumnBase
{
    /**
     * Constructs UnitDiffColumn
     * @param oldFlag flag to indicate the current column. If true, the current column will
     * be old xbrl.
     */
    public UnitDiffColumn( boolean oldFlag)
    {
        super( oldFlag );
    }

    /**
     * Returns column name
     * @return column name
     */
    public String getName_sub()
    {
        return MessageCreator.createMessage( IntegratedViewDiffResourceKeys.labelUnit);
    }

    /**
     *  Returns string value to be output
     * @param manager handler manager
     * @param rv sheet value
     * @return string to be output
     */
    protected String getStringValue_sub( ValueHandlerManager manager, InstanceSheetValue rv)
    {
        Unit unit;
        String val = null;
        UserElement ue = rv.getUserElement();
        // Elements that are not numeric items skip this block and leave val null, so the cell is
        // empty.
        if( ue instanceof NumericItem)
        {
            unit = ((NumericItem)ue).getUnit();
            if( unit == null)
            {
                return null;
            }
            // Any unit type other than multiply or divide also leaves val null.
            int type = unit.getUnitType();
            // 1: multiply, 2: divide
            if( type == Unit.UNIT_TYPE_MULTIPLY)
            {
                MeasureList srcNum = ((Multiply)unit).getMeasures();
                val = getValue(srcNum);
            }
            else if( unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE)
            {
                MeasureList srcNum = ((Divide)unit).getNumeratorMeasures();
                MeasureList srcDenom = ((Divide)unit).getDenominatorMeasures();
                // For a divide unit with numerator measures a and b and denominator measure c, the
                // result is "a*b / c", with each measure formatted by getValue.
                val = getValue(srcNum) + " / " + getValue(srcDenom);
            }
        }
        return val;
    }

    /**
     * Returns unit string
     * @param measureList MeasureList class
     * @return unit string
     */
    private String getValue( MeasureList measureList)
    {
        EditorView editorView = getEditorView();
        String[] array = new String[ measureList.size()];
        Measure measure;
        for( int x=0,n=measureList.size(); x<n; x++)
        {
            measure = measureList.get(x);
            // With an editor view, each measure is shown as the QName that the view resolves for
            // it. Without one it falls back to "{namespace}local", so namespace N with local name
            // L gives "{N}L".
            if( editorView != null)
            {
                array[x] = editorView.getQName(new com.belnonex.xml.xbrl.util.xwand.common.QName(measure.getNamespaceURI(), measure.getLocalName()));
            }
            else
            {
                array[x] = '{' + measure.getNamespaceURI() + '}' + measure.getLocalName();
            }
        }
        // Measures are joined with "*", so two measures m1 and m2 give "m1*m2".
        return StringUtils.join( array, "*");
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
            // Fetches the unit that getUnit resolves from the other instance (new when this column
            // is old, old when it is new). getFirstDiffInfo then compares it with this side's
            // unit.
            Unit unit = getUnit(rv, !isOld());
            UnitDiffInfo udi = (UnitDiffInfo)getFirstDiffInfo( _unit, unit, UnitDiffInfo.class);
            // 3: modified
            if( udi != null
              && udi.getType() == 3)
            {
                // When the whole element was added or removed, the base-class marker takes
                // precedence over unit-level detail.
                if( isUserElementAddedOrRemoved( manager, rv))
                {
                    return super.getModified_sub( manager, rv);
                }
                // Stays null when no MeasureDiffInfo is found, so a type 3 diff with no measure
                // entries returns null rather than the base result.
                String message = null;
                DiffInfoList[] diffInfoList = udi.getDiffInfoLists();
                for( int x=0,n=diffInfoList.length; x<n; x++)
                {
                    DiffInfoList list = diffInfoList[x];
                    for( int z=0,m=list.size(); z<m; z++)
                    {
                        DiffInfo diffInfo = list.get(z);
                        if( diffInfo instanceof MeasureDiffInfo)
                        {
                            String str = getModifiedString( diffInfo, "Value");
                            // bindMessage folds each measure's "Value" string into the accumulated
                            // message, starting from null on the first match.
                            message = bindMessage( message, str);
                        }
                    }
                }
                return message;
            }
        }
        return super.getModified_sub( manager, rv);
    }

}
