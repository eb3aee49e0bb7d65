/*
 * Abstract base shared by the concept label and reference events: it supplies the element
 * namespace URI, while each subclass supplies the local name, the child types and the occurrence
 * rules.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.ConceptResourceEvent;

/**
 * <p>Implementation of ConceptResourceEvent.
 */
public abstract class ConceptResourceEventImpl 
				extends 
					ConceptEventBaseImpl 
				implements
					ConceptResourceEvent{


	private static final long serialVersionUID = 3156566848203047465L;

	public ConceptResourceEventImpl(Report report, String name, String id, int eventType, short status, InnerInformation innerInformation, VersioningOption option){
		super(report, name, id, eventType, status, innerInformation, option);
	}
	
	/**
	 * Declared final so subclasses cannot change it; added, deleted and changed events share one
	 * namespace URI, and any other event type yields null.
	 */
	protected final String getComponentNamespaceURI_int(){
		switch(getEventType()){
		case Event.EVENT_TYPE_ADDED:
			return "http://xbrl.org/2013/versioning-concept-details";
		case Event.EVENT_TYPE_DELETED:
			return "http://xbrl.org/2013/versioning-concept-details";
		case Event.EVENT_TYPE_CHANGED:
			return "http://xbrl.org/2013/versioning-concept-details";
		default:
			return null;
		}
	}

}
