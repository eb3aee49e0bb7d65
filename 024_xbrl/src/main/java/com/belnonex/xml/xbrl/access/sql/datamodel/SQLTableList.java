/*
 * Keeps table names in insertion order, and duplicate names are kept.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.ArrayList;
import java.util.List;

public class SQLTableList {
    private List tables = new ArrayList();
    
    public SQLTableList() {
        
    }
    
    public int getTableCount() {
        return tables.size();
    }
    
    public String getTable(int index) {
        return (String)tables.get(index);
    }

    public void addTable(String str) {
        tables.add(str);
    }
    
    /**
     * Shifts later names up by one; an index outside 0 to getTableCount throws
     * IndexOutOfBoundsException.
     */
    public void addTable(int index, String str) {
        tables.add(index, str);
    }

    /**
     * Removes only the first matching name and reports whether one was found.
     */
    public boolean removeTable(String str) {
        return tables.remove(str);
    }
    
    public String removeTable(int index) {
        return (String)tables.remove(index);
    }
}
