package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of table covered aspect element
 */
public enum TLCoveredAspectType
{
	/* Value for table:concept aspect*/
	CONCEPT,
	/* Value for table:entityIdentifier aspect*/
	ENTITY_IDENTIFIER,
	/* Value for table:start aspect*/
	PERIOD_START,
	/* Value for table:end aspect*/
	PERIOD_END,
	/* Value for table:instant aspect*/
	PERIOD_INSTANT,
	/* Value for table:endInstant aspect*/
	PERIOD_INSTANT_END,
	/* Value for table:unit aspect*/
	UNIT,
	/* Value for table:dimension aspect*/
	DIMENSION
}
