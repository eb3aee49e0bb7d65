package com.belnonex.xml.xbrl.integratedview.diff.proc;

import java.util.ArrayList;
import java.util.List;

/**
 * Data structure for comparison table column settings
 */
public class DiffColumnSetting {
    /**
     * The three lists are parallel: entry i of each describes column i. Only addColumn appends,
     * and it appends to all three at once, so they always have the same length.
     */
    private List m_columnClsList = new ArrayList();
    private List m_columnNameList = new ArrayList();
    private List m_columnVisibleList = new ArrayList();

    /**
     * Add a new column definition. If the same class is specified, it is ignored. 
     * @param cls column class
     * @param name column name
     */
    public void addColumn(Class cls, String name){
        // Matching is by class, so each class owns at most one index. Adding a class again keeps
        // its first name and its current visibility.
        if(!m_columnClsList.contains(cls)){
            m_columnClsList.add(cls);
            m_columnNameList.add(name);
            // A newly added column starts out visible.
            m_columnVisibleList.add(Boolean.TRUE);
        }
    }

    /**
     * Returns the number of defined columns.
     * @return number of columns
     */
    public int getColumnCount(){
        return m_columnClsList.size();
    }

    /**
     * Returns the column class corresponding to the specified column index.
     * @param index column index
     * @return column class
     */
    public Class getColumnClass(int index){
        return (Class)m_columnClsList.get(index);
    }

    /**
     * Returns the column index of the specified column class.
     * @param cls column class
     * @return column index (returns -1 if not found)
     */
    public int getColumnIndex(Class cls){
        return m_columnClsList.indexOf(cls);
    }
    
    /**
     * Returns the column name corresponding to the specified column index.
     * @param index column index
     * @return column name
     */
    public String getColumnName(int index){
        return (String)m_columnNameList.get(index);
    }
    
    /**
     * Returns the column name associated with the specified column class.
     * @param cls column class
     * @return column name (null if the class is not defined)
     */
    public String getColumnName(Class cls){
        int index = getColumnIndex(cls);
        // A negative index means the class was never added. Null is returned instead of an
        // exception being thrown.
        return (index >= 0) ? getColumnName(index) : null;
    }

    /**
     * Returns the display/non-display state of the specified column.
     * @param index column index
     * @return TRUE if displayed, FALSE if not
     */
    public Boolean isColumnVisible(int index){
        return (Boolean)m_columnVisibleList.get(index);
    }
    
    /**
     * Returns the display/non-display state of the specified column class.
     * @param cls column class
     * @return TRUE if displayed, FALSE if not, null if the class is not defined
     */
    public Boolean isColumnVisible(Class cls){
        int index = getColumnIndex(cls);
        return (index >= 0) ? isColumnVisible(index) : null;
    }
    
    /**
     * Sets the display/non-display state of the column of the specified column index.
     * @param index column index
     * @param v whether to display the column (true is displayed)
     */
    public void setColumnVisible(int index, boolean v){
        // This only replaces an existing entry and never adds a column. The index must be below
        // getColumnCount().
        m_columnVisibleList.set(index, v);
    }
    
    /**
     * Sets the display/non-display state of the column of the specified column class.
     * @param cls column class
     * @param v whether to display the column (true is displayed)
     */
    public void setColumnVisible(Class cls, boolean v){
        int index = getColumnIndex(cls);
        // An unknown class is silently ignored rather than added.
        if(index >= 0){
            setColumnVisible(index, v);
        }
    }
}
