package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of the supported table aspect node child element type
 */
public enum TLAspectNodeChildElementType
{
	/* Value for table:concept aspect*/
	CONCEPT,
	/* Value for table:unit aspect*/
	UNIT,
	/* Value for table:entityIdentifier aspect*/
	ENTITY_IDENTIFIER,
	/* Value for table:period aspect*/
	PERIOD,
	/* Value for table:dimension aspect*/
	DIMENSION
}
