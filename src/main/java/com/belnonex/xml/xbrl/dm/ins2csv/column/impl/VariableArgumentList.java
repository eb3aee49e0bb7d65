package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;

/**
 * Column class which can have a variable argument list.
 */
public interface VariableArgumentList{
    /**
     * Fewest arguments accepted. The resolver rejects shorter lists before calling addArgument.
     */
    public int getMinSize();
    public void addArgument(Column c);
}
