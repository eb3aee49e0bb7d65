/*
 * Holds a source object, an int target code and an array of rows for listeners; the array
 * reference is stored and returned unchanged.
 */
package com.belnonex.xml.xbrl.xwexplorer.event;

import java.util.EventObject;

public class FolderEvent extends EventObject {
    private static final long serialVersionUID = -7785240664310838873L;

    public static final int TARGET_UNKNOWN = 0;

    private int m_tgt;
    private int[] m_rows;

    public FolderEvent(Object obj, int tgt, int[] rows) {
        super(obj);
        m_tgt = tgt;
        m_rows = rows;
    }

    public int getTarget() {
        return m_tgt;
    }
    
    public int[] getRows(){
        return m_rows;
    }
}
