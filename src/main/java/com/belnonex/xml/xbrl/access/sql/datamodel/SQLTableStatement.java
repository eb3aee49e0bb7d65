/*
 * Base for statements tagged with an int type given at construction, such as SELECT or
 * SET_OPERATION; subclasses report their table names into a caller's set.
 */
package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.Set;

public abstract class SQLTableStatement {
    public static final int SELECT = 0;
    public static final int SET_OPERATION = 1;
    
    private int type;
    
    public SQLTableStatement(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    abstract void collectTableNames(Set tableNames);
}
