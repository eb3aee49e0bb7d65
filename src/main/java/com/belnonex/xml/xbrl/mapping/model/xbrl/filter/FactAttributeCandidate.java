/*
 * Declares two type codes and a getter through which an implementor reports its code.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

public interface FactAttributeCandidate {
	
	int ATTRIBUTE_CONTEXT = 1;
	int ATTRIBUTE_UNIT = 2;
	
	int getAttributeType();

}
