package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * Represents an assignment reference definition.
 */
public interface AssignmentRef extends VersioningComponent, IDAttributeHolder {

    /**
     * gets the referenced Assignment component.
     *
     * @return Assignment component
     */
    public Assignment getAssignment();

    /**
     * sets the referenced Assignment component.
     *
     * @param assignment Assignment component
     */
    public void setAssignment(Assignment assignment);
}
