package com.belnonex.xml.xbrl.ver.base;

/**
 * Represents a role change event, which is a URI change event related to role URIs.
 *
 * @see URIEvent
 */
public interface RoleEvent extends URIEvent {

}
