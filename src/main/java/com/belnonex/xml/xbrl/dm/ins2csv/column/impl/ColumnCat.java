/*
 * Concatenates the strings of its argument columns in the order they were added, skipping nulls.
 * Arguments arrive through addArgument, and at least two are expected. getArguments exposes the
 * list, so the inherited initialize, dispose and setLocator reach every argument.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;

import java.util.ArrayList;
import java.util.List;

public final class ColumnCat extends AbstractColumn implements VariableArgumentList {

    private List m_argList;
    
    public ColumnCat() {
        super();
        
        m_argList = new ArrayList();
    }
    
    /**
     * @see com.belnonex.xml.xbrl.dm.ins2csv.column.Column#getString(java.lang.Object)
     */
    public String getString(Object source) throws MappingProcessorException {
        StringBuffer buf = new StringBuffer();
        boolean hasStr = false;
        int argSize = m_argList.size();
        for (int i = 0; i < argSize; i++) {
            Column arg = (Column) m_argList.get(i);
            
            String str = arg.getString(source);
            if (str != null) {
                buf.append(str);
                hasStr = true;
            }
        }
        
        // For example, arguments giving "A", null and "B" produce "AB". If every argument gives
        // null, the result is null rather than an empty string.
        if (hasStr) return buf.toString();
        return null;
    }
    
    // -------------------------------------------------------------------------------
    
    /**
     * @see com.belnonex.xml.xbrl.dm.ins2csv.column.impl.VariableArgumentList#addArgument(com.belnonex.xml.xbrl.dm.ins2csv.column.Column)
     */
    public void addArgument(Column arg) {
        // Nulls are rejected so that getString and the inherited lifecycle loops never meet a null
        // argument.
        if (arg == null) throw new NullPointerException();
        m_argList.add(arg);
    }
    
    /**
     * @see com.belnonex.xml.xbrl.dm.ins2csv.column.impl.VariableArgumentList#getMinSize()
     */
    public int getMinSize() {
        return 2;
    }
    
    // -------------------------------------------------------------------------------
    
    protected List getArguments() {
        return m_argList;
    }

}
