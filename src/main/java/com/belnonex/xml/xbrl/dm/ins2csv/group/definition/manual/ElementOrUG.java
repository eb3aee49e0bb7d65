/*
 * Handles an or element inside a unit group definition, combining the unit sets of its operands
 * through GDUtils.or.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * orエレメントのクラス。<BR>
 * 
 */
public final class ElementOrUG
extends
AndOrUGBase
{
    /**
     * ElementUnitGroup uses this check to pick this class for an or child.
     */
    public static boolean accept(Element element)
    {
        return "or".equals(element.getNodeName());
    }

    public ElementOrUG(Element element)
    throws
    MappingProcessorException
    {
        super(element);
    }

    // 結合処理はGDUtils.orに委譲する。
    @Override
    protected Set merge(Set retSet, Set rhsSet)
    {
        return GDUtils.or(retSet, rhsSet);
    }
}
