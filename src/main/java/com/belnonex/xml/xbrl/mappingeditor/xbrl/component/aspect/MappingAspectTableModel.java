/*
 * Swing table model with three columns (category, mode, value) and one row per
 * MappingAspectInfoBase, in list order. The constructor seeds period start, period end, identifier
 * and scheme rows, and adds the concept row only outside template mode; dimension rows are
 * appended or removed later and are matched by ElementDecl identity. The setters for sheet pane,
 * editor view and taxonomy pass the value to each row present at the time of the call, so rows
 * added afterwards receive it only if the setter is called again. None of the list-changing
 * methods fire table-model events.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MappingAspectTableModel
extends AbstractTableModel
{
    /**
     * getValueAt uses the positions of these headers as column indexes.
     */
    private static final String[] columnNames = 
    { "Category", "Mode", "Value" };

    /**
     * Row order is list order: the fixed aspects first, then dimension rows in the order they were
     * added.
     */
    private List mappingAspectList = new ArrayList();

    private MappingAspectInfoBase periodStartInfo;

    private MappingAspectInfoBase periodEndInfo;

    private MappingAspectInfoBase identifierInfo;

    private MappingAspectInfoBase schemeInfo;

    private MappingAspectInfoBase conceptInfo;

    public MappingAspectTableModel(
        boolean template)
    {
        super();
        
        periodStartInfo = new MappingAspectInfoBase(
            "Period Start", true, template, false);
        
        periodEndInfo = new MappingAspectInfoBase(
            "Period End", true, template, false);
        
        identifierInfo = new MappingAspectInfoBase(
            "Identifier", true, template, false);
        
        schemeInfo = new MappingAspectInfoBase(
            "Scheme", true, template, false);
        
        conceptInfo = new MappingAspectInfoBase(
            "Concept", false, template, true);

        mappingAspectList.add(periodStartInfo);
        mappingAspectList.add(periodEndInfo);
        mappingAspectList.add(identifierInfo);
        mappingAspectList.add(schemeInfo);
        
        // In template mode conceptInfo is still built, and getConceptMappingAspectInfo returns it,
        // but it never appears as a row.
        if(! template)
            mappingAspectList.add(conceptInfo);
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return mappingAspectList.size();
    }

    /**
     * Columns 0 to 2 map to category, mode and display string; any other column index gives null.
     */
    public Object getValueAt(int row, int column)
    {
        MappingAspectInfoBase mappingAspectInfo = 
            (MappingAspectInfoBase)mappingAspectList.get(row);

        if(column == 0)
            return mappingAspectInfo.getCategoryName();
        else if(column ==  1)
            return mappingAspectInfo.getMode();
        else if(column == 2)
            return mappingAspectInfo.getDisplayString();

        return null;
    }

    /**
     * Only the Mode column accepts edits.
     */
    public boolean isCellEditable(int row, int col)
    {
        return col == 1;
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }
    
    public MappingAspectInfoBase getPeriodStartMappingAspectInfo()
    {
        return periodStartInfo;
    }

    public MappingAspectInfoBase getPeriodEndMappingAspectInfo()
    {
        return periodEndInfo;
    }

    public MappingAspectInfoBase getIdentifierMappingAspectInfo()
    {
        return identifierInfo;
    }

    public MappingAspectInfoBase getSchemeMappingAspectInfo()
    {
        return schemeInfo;
    }

    public MappingAspectInfoBase getConceptMappingAspectInfo()
    {
        return conceptInfo;
    }

    public MappingAspectInfoBase getMappingAspectInfo(int index)
    {
        return (MappingAspectInfoBase)mappingAspectList.get(index);
    }

    /**
     * Returns the first row whose dimension item is the same object as the argument, using ==
     * rather than equals, or null when none matches.
     */
    public MappingAspectInfoBase getDimensionMappingAspectInfo(ElementDecl dimensionItem)
    {
        int i;
        int size;
        MappingAspectInfoBase mappingAspectInfo;

        size = mappingAspectList.size();
        
        for(i = 0; i < size; i ++)
        {
            mappingAspectInfo = (MappingAspectInfoBase)mappingAspectList.get(i);
            
            if(mappingAspectInfo.getDimensionItem() == dimensionItem)
            {
                return mappingAspectInfo;
            }
        }
        
        return null;
    }

    /**
     * Removes only the first identity match and returns it, or returns null and leaves the list
     * unchanged.
     */
    public MappingAspectInfoBase removeDimensionMappingAspectInfo(ElementDecl dimensionItem)
    {
        int i;
        int size;
        MappingAspectInfoBase mappingAspectInfo;

        size = mappingAspectList.size();

        for(i = 0; i < size; i ++)
        {
            mappingAspectInfo = (MappingAspectInfoBase)mappingAspectList.get(i);

            if(mappingAspectInfo.getDimensionItem() == dimensionItem)
            {
                mappingAspectList.remove(i);
                
                return mappingAspectInfo;
            }
        }

        return null;
    }

    /**
     * Removes every row that has a dimension item and keeps the fixed aspect rows.
     */
    public void removeDimensionAspects()
    {
        int i;
        MappingAspectInfoBase mappingAspectInfo;

        for(i = 0; i < mappingAspectList.size(); i ++)
        {
            mappingAspectInfo = (MappingAspectInfoBase)mappingAspectList.get(i);
            
            if(mappingAspectInfo.getDimensionItem() != null)
            {
                mappingAspectList.remove(mappingAspectInfo);
                
                // Steps back because removal shifts the next row into index i; for rows [A, dimB,
                // dimC], removing dimB at 1 moves dimC to 1, and i-- then i++ checks index 1
                // again.
                i--;
            }
        }
    }

    /**
     * Returns null, not the existing row, when the dimension is already present; otherwise the new
     * row is appended at the end.
     */
    public MappingAspectInfoBase addDimensionMappingAspectInfo(String name, ElementDecl dimensionItem)
    {
        MappingAspectInfoBase	mappingAspectInfo;

        mappingAspectInfo = getDimensionMappingAspectInfo(dimensionItem);

        if(mappingAspectInfo != null)
        {
            // The dimension exists already. -- ignore.
            return null;
        }
        
        // The new row gets no sheet pane, editor view or taxonomy here; these arrive only through
        // a later call to the setters below.
        mappingAspectInfo = 
            new MappingAspectInfoBase(name, false, false, true);
        
        mappingAspectInfo.setDimensionItem(dimensionItem);

        mappingAspectList.add(mappingAspectInfo);

        return mappingAspectInfo;
    }
    
    public void setSheetPane(SheetPane sheetPane)
    {
        int i;
        int size;
        
        size = mappingAspectList.size();
        
        for(i = 0; i < size; i ++)
        {
            ((MappingAspectInfoBase)mappingAspectList.get(i)).setSheetPane(
                sheetPane);
        }
    }

    public void setEditorView(EditorView editorView)
    {
        int i;
        int size;
        
        size = mappingAspectList.size();
        
        for(i = 0; i < size; i ++)
        {
            ((MappingAspectInfoBase)mappingAspectList.get(i)).setEditorView(
                editorView);
        }
    }
    
    public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy)
    {
        int i;
        int size;
        
        size = mappingAspectList.size();
        
        for(i = 0; i < size; i ++)
        {
            ((MappingAspectInfoBase)mappingAspectList.get(i)).setDimensionalTaxonomy(
                dimensionalTaxonomy);
        }
    }
}
