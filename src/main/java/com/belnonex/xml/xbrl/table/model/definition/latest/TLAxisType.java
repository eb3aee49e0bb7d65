package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * This class represents the model of the supported table axis type
 */
public enum TLAxisType
{
	/* Value for axis value of type 'x'*/
	X,
	/* Value for axis value of type 'y'*/
	Y,
	/* Value for axis value of type 'z'*/
	Z
}
