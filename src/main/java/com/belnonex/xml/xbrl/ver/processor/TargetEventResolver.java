package com.belnonex.xml.xbrl.ver.processor;

/**
 * This interface defines a method for accepting an event.
 *
 */
public interface TargetEventResolver {

	/**
	 * Determines whether an event is to be accepted or rejected according to the event name, source taxonomy schema namespace
	 * URI and source link role.
	 *
	 * @param eventName The event name.
	 * @param sourceSchemaNamespaceURI The target namespace URI of the source taxonomy schema, or {@code null} if the event
	 *                                 is not associated with any schemas.
	 * @param sourceLinkRole The role URI of the source link, or {@code null} if the event is not associated with any links.
	 * @return {@code true} if the event is accepted or {@code false} otherwise.
	 */
	public boolean acceptEvent(String eventName, String sourceSchemaNamespaceURI, String sourceLinkRole);

}
