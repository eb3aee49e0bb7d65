/*
 * Returns the text given to the constructor for every source; a null text makes the column always
 * yield null.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;

public final class ColumnConst extends AbstractColumn {
    
    private String m_text;

    public ColumnConst(String text) {
        m_text = text;
    }

    /**
     * @see com.belnonex.xml.xbrl.dm.ins2csv.column.Column#getString(java.lang.Object)
     */
    public String getString(Object source) throws MappingProcessorException {
        return m_text;
    }
}
