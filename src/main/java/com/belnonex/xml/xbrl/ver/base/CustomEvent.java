package com.belnonex.xml.xbrl.ver.base;

import org.w3c.dom.DocumentFragment;

/**
 * Represents a Custom Event.
 * A custom event contains arbitrary contents other than pre-defined
 * versioning information.
 */
public interface CustomEvent extends Event {
    /**
     * gets the contents of this event.
     *
     * @return contents of this event
     */
    public DocumentFragment getContents();

    /**
     * sets the contents of this event.
     *
     * @param contents contents of this event
     */
    public void setContents(DocumentFragment contents);
}
