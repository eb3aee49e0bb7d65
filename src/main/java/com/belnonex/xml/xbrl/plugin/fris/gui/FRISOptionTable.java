/*
 * Shows FRIS sections in a table with one checkbox row per section, and the checkbox in the first
 * column adds the section to, or removes it from, the target sections of the current FRISOption.
 * In editable mode every candidate section is listed so any of them can be switched on. In
 * view-only mode only the sections the option currently targets are listed, and the checkbox
 * column is collapsed to zero width. setOption, updateTable and setEditable all rebuild the row
 * array from the option.
 */
package com.belnonex.xml.xbrl.plugin.fris.gui;

import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.TooltipTableCellRenderer;
import com.belnonex.xml.xbrl.plugin.fris.model.FRISSectionData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A JTable to display the details of the severity of FRIS check procedures.
 */
public class FRISOptionTable extends JTable {
    
    /** FRISOption model */
    private FRISOption option = new FRISOption();
    
    /** Table model */
    private FRISOptionTableModel model;
    
    /** editable or not */
    private boolean editable = true;
    
    /** 
        FRISOptionTable
    */
    public FRISOptionTable() {
        // The model is created in the constructor body, after the option and editable field
        // initializers have run, because its constructor calls update(), which reads both fields.
        model = new FRISOptionTableModel();
        setModel(model);
        setDefaultRenderer(String.class, new TooltipTableCellRenderer());
        
        // No column reordering
        getTableHeader().setReorderingAllowed(false);

        // Finally apply column widths.
        applyColumnWidths();
    }
    
    /**
       Apply column widths
     */
    private void applyColumnWidths() {        
        TableColumnModel cm = getColumnModel();
        int colCount = cm.getColumnCount();
        for(int i = 0; i < colCount; i ++) {
            TableColumn col = cm.getColumn(i);
            // In view-only mode the checkbox column is hidden by pinning all of its widths to zero
            // rather than by removing it from the column model.
            if(!editable && i == 0) {
                col.setWidth(0);
                col.setPreferredWidth(0);
                col.setMinWidth(0);
                col.setMaxWidth(0);
            }else {
                // A width of -1, used by the Text column, leaves the column free to take the
                // remaining space.
                int width = model.getColumnFixedWidth(i);
                if(width > 0){
                    col.setMaxWidth(width);
                    col.setMinWidth(width);
                }  
            }      
        }
    }
    
    /**
     * getOption
     */
    public FRISOption getOption() {
        return option;
    }
    
    /**
     * setOption
     */
    public void setOption(FRISOption option) {
        this.option = option;
        // The rows depend on the option in view-only mode, so they must be rebuilt after the
        // option is replaced.
        model.update();
    }
    
    /**
     * Update table
     */
    public void updateTable() {
        model.update();
    }
    
    /**
     * Is editable?
     * @return true if table is editable.
     */
    public boolean isEditable() {
        return editable;
    }
    
    /**
     * Editable or view only.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        model.update();
        // A structure change makes the JTable recreate its columns from the model, which discards
        // the fixed widths, so applyColumnWidths must run after it.
        model.fireTableStructureChanged();
        applyColumnWidths();
    }
        
    /**
     * FRISOption table model
     */
    private class FRISOptionTableModel extends AbstractTableModel {
        
        /** Column names */
        private final String[] COLUMN_NAMES = new String[]{" ", "Rule", "Text", "Man.", "Obj.", "Gen."};
        
        /** Column width */
        private final int[] COLUMN_FIXED_WIDTH = new int[]{30, 50, -1, 50, 50, 50};
        
        /** all section data */
        private final FRISSectionData[] allSectionData;
        
        /** section data */
        private FRISSectionData[] sectionData;
        
        /** 
            Constructor
        */
        FRISOptionTableModel() {
            FRISSectionData[] secD = FRISSectionData.getSectionData();
            List<FRISSectionData> sects = new ArrayList<FRISSectionData>();
            // This local option shadows the table's option field. With every check category
            // enabled, it acts as a filter for the candidate rows: it keeps each section that an
            // option enabled this way reports as a target.
            FRISOption option = new FRISOption();
            option.setProcessFRISMayCheck(true);
            option.setProcessFRISMustCheck(true);
            option.setProcessFRISShouldCheck(true);
            option.setProcessFRISSomeManualCheckAutomatically(true);
            for(int i = 0; i < secD.length; i ++) {
                FRISSectionData sect = secD[i];
                if(option.isTargetSection(sect.getSection())) {
                    sects.add(sect);
                }
            }
            
            allSectionData = sects.toArray(new FRISSectionData[sects.size()]);
            update();
        }
        
        /** 
         * update
         */
        public void update() {
            // Editable mode lists every candidate so that unchecked sections can still be turned
            // on.
            if(editable) {
                sectionData = allSectionData;
            }else{
                List<FRISSectionData> sect = new ArrayList<FRISSectionData>(allSectionData.length);
                for(int i = 0; i < allSectionData.length; i ++) {
                    FRISSectionData data = allSectionData[i];
                    if(option.isTargetSection(data.getSection())) {
                        sect.add(data);
                    }
                }
                sectionData = sect.toArray(new FRISSectionData[sect.size()]);
            }
            fireTableDataChanged();
        }
        
        /**
         * getColumnCount
         */
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }
        
        /**
         * getRowCount
         */
        public int getRowCount() {
            return sectionData.length;
        }
        
        /**
         * getValueAt
         */
        public Object getValueAt(int row, int col) {
            FRISSectionData  data = sectionData[row];
            switch(col) {
                // Returns a boxed Boolean, which matches getColumnClass for column 0, so the cell
                // is drawn as a checkbox.
                case 0: return option.isTargetSection(data.getSection());
                case 1: return data.getSection();
                case 2: return data.getText();
                case 3: return data.getMan();
                case 4: return data.getObj();
                case 5: return data.getGen();
            }
            return null;
        }
        
        /**
         * getColumnClass
         */
        public Class getColumnClass(int col) {
            if(col == 0) {
                return Boolean.class;
            }else{
                return String.class;
            }
        }
        
        /**
         * getColumnName
         */
        public String getColumnName(int col) {
            return COLUMN_NAMES[col];
        }
        
        /**
         * is cell editable?
         */
        public boolean isCellEditable(int row, int col) {
            // Only the checkbox column can be edited, and only in editable mode.
            return editable && col == 0;
        }
        
        /**
         * setValueAt
         */
        public void setValueAt(Object value, int row, int col) {
            FRISSectionData  data = sectionData[row];
            // Values that are not Boolean, and edits to any column other than 0, are ignored.
            if(col == 0 && value instanceof Boolean) {
                if(((Boolean)value).booleanValue()) {
                    option.addTargetSection(data.getSection());
                }else {
                    option.removeTargetSection(data.getSection());
                }
            }
        }
        
        /**
         * getColumnFixedWidth
         */
        public int getColumnFixedWidth(int col) {
            return COLUMN_FIXED_WIDTH[col];
        }
    }

}
