/*
 * Keeps table names in insertion order and allows duplicates; the index-based methods throw
 * IndexOutOfBoundsException for an out-of-range index.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.ArrayList;
import java.util.List;

public class SQLTableList {
    private List tables;
    
    public SQLTableList() {
        tables = new ArrayList();
    }
    
    public int getTableCount() {
        return tables.size();
    }
    
    public String getTable(int index) {
        return (String)tables.get(index);
    }
    
    public void addTable(String tableName) {
        tables.add(tableName);
    }
    
    public void addTable(int index, String tableName) {
        tables.add(index, tableName);
    }
    
    public boolean removeTable(String tableName) {
        // Removes only the first equal name and returns false when none matches.
        return tables.remove(tableName);
    }
    
    public String removeTable(int index) {
        return (String)tables.remove(index);
    }
}
