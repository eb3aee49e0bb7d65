/*
 * Five child element kinds, passed to AspectNodeAspectResolver.resolve as its type argument.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public enum AspectNodeChildElementType {
	CONCEPT,
	UNIT,
	ENTITY_IDENTIFIER,
	PERIOD,
	DIMENSION;
}
