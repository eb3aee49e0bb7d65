package com.belnonex.xml.xbrl.dm.ins2csv.group;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * This interface provides methods to resolve <code>context</code> groups
 * and <code>unit</code> groups in an XBRL instance. Resolution is strongly
 * related to a group definition.
 */
public interface GroupListResolver {

    /**
     * Resolves the list of <code>ContextGroup</code> objects in
     * <code>instance</code>.
     *
     * @param instance  XBRL instance document
     * @return list of resolved <code>ContextGroup</code> objects
     */
    public ContextGroupList resolveContextGroups(Instance instance)
        throws MappingProcessorException;

    /**
     * Resolves the list of <code>UnitGroup</code> objects in
     * <code>instance</code>.
     *
     * @param instance  XBRL instance document
     * @return list of resolved <code>UnitGroup</code> objects
     */
    public UnitGroupList resolveUnitGroups(Instance instance)
        throws MappingProcessorException;

}
