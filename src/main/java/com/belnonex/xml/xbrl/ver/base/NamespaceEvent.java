package com.belnonex.xml.xbrl.ver.base;

/**
 * Represents a namespace change event, which is a URI change event related to a namespace URI.
 *
 * @see URIEvent
 */
public interface NamespaceEvent extends URIEvent {

}
