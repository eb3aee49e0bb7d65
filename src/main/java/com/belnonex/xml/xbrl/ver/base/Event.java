package com.belnonex.xml.xbrl.ver.base;

import com.belnonex.xml.xbrl.ver.common.ComponentSubTypeHolder;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;

/**
 * Represents an event definition.
 */
public interface Event extends VersioningComponent,IDAttributeHolder,ComponentSubTypeHolder, GenericAnchor {

    /**
    * Event type is the same as that of another event.
    */
    public final static short EVENT_TYPE_IDENTICAL = 0;

    /**
     * A new URI is introduced.
     */
    public final static short EVENT_TYPE_ADDED = 1;

    /**
    * An old URI is deleted.
    */
    public final static short EVENT_TYPE_DELETED = 2;

    /**
     * A URI is changed.</br>
     * It can be viewed as a creation of a new URI and a deletion of an old URI that they share the same name.
     */
    public final static short EVENT_TYPE_CHANGED = 3;

    /**
     * A URI is changed a certain extent.</br>
     * It can be viewed as a creation of a new URI and a deletion of an old URI that they are related.
     */
     public final static short EVENT_TYPE_RELATED = 4;

     /** Valid Event */
    public final static short EVENT_STATUS_VALID = 1;

    /** Invalid Event */
    public final static short EVENT_STATUS_INVALID = 2;

    /** Missing in one of the taxonomy*/
    public final static short EVENT_STATUS_AVAILABILITY_CHANGED = 3;


    /**
     * Checks whether these events are related with each other. two events are considered to be related when the event types and the types of names are the same.
     * @param event target event to be compared with this event
     * @return <code>true</code> if these events are related each other.
     */
    public boolean isRelated(Event event);

    /**
     * Combines this event with the input event.<br>
     * If this method is invoked multiple times, the last invocation of combine
     * method reflects the accumulation of the events in this object.
     * The return value might be null when the two events cannot be combined together.
     * @param event target event
     * @return combined version of this object.
     */
    public Event combine(Event event);

    /**
     * gets the status of the event. The event status is one of the following type :<br>
     * EVENT_STATUS_VALID = 1;<br>
     * EVENT_STATUS_INVALID = 2;<br>
     * EVENT_STATUS_AVAILABILITY_CHANGED = 3;<br>
     *
     * @return the status of the event
     */
     public short getEventStatus();

    /**
     * gets the type of the event. The event type is one of the following type :<br>
     * EVENT_TYPE_IDENTICAL = 0;<br>
     * EVENT_TYPE_ADDED = 1;<br>
     * EVENT_TYPE_DELETED = 2;<br>
     * EVENT_TYPE_CHANGED = 3;<br>
     * EVENT_TYPE_RELATED = 4;<br>
     *
     * @return the type of the event
     */
    public short getEventType();

    /**
     * gets the name of the event.
     * @return the name of the event
     */
    public String getEventName();

    /**
     * gets the raw name of the event.
     * @return the raw name of the event
     */
    public String getRawEventName();

    /**
     * gets list of Identifier components belonging to the "from" side of the event.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<Identifier> getFromIdentifiers();

    /**
     * gets list of Identifier components belonging to the "to" side of the event.
     *
     * @return a VersioningComponentList object.
     */
    public VersioningComponentList<Identifier> getToIdentifiers();
}
