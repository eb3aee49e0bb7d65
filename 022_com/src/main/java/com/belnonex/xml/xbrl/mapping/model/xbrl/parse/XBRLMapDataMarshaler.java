/*
 * Supplies the three partial marshaler managers used for mapping data identified as "xbrl": one
 * for map locations (single item and aspect single item), one for the map data information, and
 * one for repeat mappings (tuple and dimension). Each manager is built once in the constructor
 * from a fixed array of partial marshalers. The getters return those same instances to every
 * caller.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.parse.DefaultPartialMarshalerManager;
import com.belnonex.xml.xbrl.mapping.parse.MapDataMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

public class XBRLMapDataMarshaler implements MapDataMarshaler{

	public static final String ID = "xbrl";

	/**
	 * These fields are assigned only in the constructor, and no getter replaces them.
	 */
	private PartialMarshalerManager mapLocationMarshalerManager;
	private PartialMarshalerManager informationMarshalerManager;
	private PartialMarshalerManager repeatMapLocationMarshalerManager;

	public XBRLMapDataMarshaler(){
		PartialMarshaler[] mapLocationMarshalerList = {
				new SingleItemLocationMarshaler(),
				new AspectSingleItemLocationMarshaler()
		};
		mapLocationMarshalerManager = new DefaultPartialMarshalerManager(mapLocationMarshalerList);

		// Its only marshaler supports XBRLMapDataInformation objects and elements named
		// "xbrlInformation".
		PartialMarshaler[] informationMarshalerList = {
				new XBRLMapDataInformationMarshaler()
		};
		informationMarshalerManager = new DefaultPartialMarshalerManager(informationMarshalerList);

		PartialMarshaler[] repeatMapLocationMarshalerList = {
				new TupleRepeatMappingInformationMarshaler(),
				new DimensionRepeatMappingInformationMarshaler()
		};
		repeatMapLocationMarshalerManager = new DefaultPartialMarshalerManager(repeatMapLocationMarshalerList);
	}



	@Override
	public PartialMarshalerManager getMapLocationMarshalerManager() {
		return mapLocationMarshalerManager;
	}
	@Override
	public PartialMarshalerManager getRepeatMapLocationMarshalerManager() {
		return repeatMapLocationMarshalerManager;
	}

	@Override
	public PartialMarshalerManager getInformationMarshalerManager() {
		return informationMarshalerManager;
	}

}
