/*
 * Bundles the context group list and unit group list of a mapping run, both fixed at construction,
 * so WildCardColumn.initialize can receive them together with each instance and its error handler.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;

/**
 * Class to provide informations for Mapping process.
 * It is used to initializing WildCardColumn.
 */
public final class ProcessInformation{

    private final ContextGroupList m_conGroupList;
    private final UnitGroupList m_unitGroupList;

    public ProcessInformation(ContextGroupList conGroupList, UnitGroupList unitGroupList){
        m_conGroupList = conGroupList;
        m_unitGroupList = unitGroupList;
    }

    public ContextGroupList getContextGroups(){
        return m_conGroupList;
    }

    public UnitGroupList getUnitGroups(){
        return m_unitGroupList;
    }
}
