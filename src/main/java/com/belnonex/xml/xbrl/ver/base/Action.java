package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;

/**
 * Represents an action definition.
 */
public interface Action extends VersioningComponent,IDAttributeHolder, GenericAnchor {

    ////////////////// AssignmentRef management //////////////////////////

    /**
     * Gets list of AssignmentRef components belonging to this component.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<AssignmentRef> getAssignmentRefs();

    /**
     * Adds an assignment reference in this component.
     *
     * @param assignment an assignment
     * @return the assignmentRef created.
     */
    public AssignmentRef addAssignmentRef(Assignment assignment);

    /**
     * Adds a assignmentRef in this component.
     *
     * @param assignmentRef target assignmentRef
     */
    public void addAssignmentRef(AssignmentRef assignmentRef);

    /**
     * Inserts a assignmentRef in this component.
     *
     * @param assignmentRef1 new assignmentRef to be added
     * @param anchor the assignmentRef after which the new assignmentRef is inserted
     */
    public void insertAssignmentRef(AssignmentRef anchor, AssignmentRef assignmentRef1);

    /**
     * Removes an assignmentRef from this component.
     *
     * @param assignment target assignment
     * @return true if the target assignment is removed.
     */
    public boolean removeAssignmentRef(AssignmentRef assignment);

    ////////////////// Event management //////////////////////////

    /**
     * Gets list of Event components belonging to this component.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<Event> getEvents();

    /**
     * Adds an event in this component.
     *
     * @param event target event
     */
    public void addEvent(Event event);

    /**
     * Inserts an event in this component.
     *
     * @param event new event to be added
     * @param anchor the event after which the new event is inserted
     */
    public void insertEvent(Event anchor,Event event);

    /**
     * Removes an Event from this component.
     *
     * @param event target event
     * @return true if the target event is removed.
     */
    public boolean removeEvent(Event event);
}
