/*
 * Keeps marshallers in insertion order and, for a given object, returns the first whose
 * isSupportedObject accepts it, or null when none does, so earlier registrations take precedence.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import java.util.ArrayList;
import java.util.List;

public class DefaultElementMarshallerManager implements StaticElementMarshallerManager {

	private List marshallerList = new ArrayList();

	public StaticElementMarshaller getElementMarshaller(Object obj) {
		for (int i=0; i<marshallerList.size(); i++) {
			StaticElementMarshaller m = (StaticElementMarshaller)marshallerList.get(i);
			if (m.isSupportedObject(obj))
				return m;
		}
		return null;
	}

	public void addMarshaller(StaticElementMarshaller obj) {
		marshallerList.add(obj);
	}

}
