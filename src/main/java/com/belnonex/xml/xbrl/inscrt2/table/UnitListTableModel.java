/*
 * Lists the units of one Instance, one row per unit in the order of the instance's unit list. Each
 * cell's text comes from the converter at the same index as the column. With no instance set the
 * table has zero rows.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitContentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitIdStringConverter;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import javax.swing.table.AbstractTableModel;

/** 
 * ユニット一覧表を保持するモデルクラスです。
 */
public class UnitListTableModel extends AbstractTableModel
{
    private static final java.lang.String [] columnNames
        = InstanceCreatorConstants.DEFAULT_UNIT_COLUMNS;
        
    /**
     * The column index selects both the header name and this converter, so column 0 shows the unit
     * id and column 1 the unit content.
     */
    private static final StringConverter [] converters
        = new StringConverter [] 
                   {
                       new UnitIdStringConverter(),
                       new UnitContentStringConverter()
                   };
    
    private Instance instance;
    
    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        if(instance == null)
        {
            return 0;
        }
        return instance.getUnits().size();
    }

    /**
     * Units are fetched from the instance on every call and never cached. The table calls this
     * only for rows below getRowCount, which is 0 while no instance is set.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Unit unit = instance.getUnits().get(rowIndex);
        return  converters[columnIndex].convertToString(unit);
    }
    
    public Instance getInstance()
    {
        return instance;
    }
    
    /**
     * Passing null empties the table; the full data-change event makes listeners read every row
     * again.
     */
    public void setInstance(Instance instance)
    {
        this.instance = instance;
        fireTableDataChanged();
    }

    public String getColumnName(int column)
    {
        return columnNames[column];
    }
    
    /**
     * Unlike getRowCount, this does not check for a null instance.
     */
    public Unit getUnitAtRow(int row)
    {
         return instance.getUnits().get(row);
    }
    
}
