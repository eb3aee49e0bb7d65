/*
 * Static helper that extracts the qualified name of the XBRL element a mapping points to, on the
 * from or to side as chosen by isFrom.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.validator.repairer;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.TupleRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class XBRLRepairerUtils
{

	/**
	 * Get element QName that is mapped by given Mapping.
	 */
	public static QName getElementQName(Mapping mapping, boolean isFrom)
	{
		// Single mappings may hold several locations; the first one that is an item location
		// decides the result and later ones are ignored.
		if (mapping instanceof SingleMapping)
		{
			SingleMapLocation[] singleMapLocations = MappingUtils.getSingleMapLocations(((SingleMapping) mapping).getMapLocation(isFrom));
			for (int i = 0; i < singleMapLocations.length; i++)
			{
				SingleMapLocation singleMapLocation = singleMapLocations[i];
				if (singleMapLocation instanceof SingleItemLocation)
				{
					String elementNamespaceURI = ((SingleItemLocation) singleMapLocation).getElementNamespaceURI();
					String elementName = ((SingleItemLocation) singleMapLocation).getElementName();
					return new QName(elementNamespaceURI, elementName);
				}
			}
		} else if (mapping instanceof RepeatMapping)
		{
			RepeatMapLocation repeatMapLocation = ((RepeatMapping) mapping).getRepeatMapLocation(isFrom);
			// Repeat mappings give a name only when their location carries tuple information.
			if (repeatMapLocation instanceof TupleRepeatMappingInformation)
			{
				String elementNamespaceURI = ((TupleRepeatMappingInformation) repeatMapLocation).getElementNamespaceURI();
				String elementName = ((TupleRepeatMappingInformation) repeatMapLocation).getElementName();
				return new QName(elementNamespaceURI, elementName);
			}
		}
		// Reached for any other mapping type, or when no matching location is found, so callers
		// receive null rather than an exception.
		return null;
	}

}
