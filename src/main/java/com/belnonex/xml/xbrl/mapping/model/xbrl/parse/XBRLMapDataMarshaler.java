/*
 * Groups the partial marshalers for XBRL map data into three managers: one for map locations, one
 * for map information and one for repeat mappings. The constructor builds each manager once, and
 * the getters return those same instances.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.parse;

import com.belnonex.xml.xbrl.mapping.parse.DefaultPartialMarshalerManager;
import com.belnonex.xml.xbrl.mapping.parse.MapDataMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

public class XBRLMapDataMarshaler implements MapDataMarshaler {

	public static final String ID = "xbrl";

	private PartialMarshalerManager locationManager;
	private PartialMarshalerManager infoManager;
	private PartialMarshalerManager repeatManager;

	/**
	 * XBRLMapDataMarshalerを構築します。
	 */
	public XBRLMapDataMarshaler() {
		// Locations get two marshalers, single-item and aspect single-item, passed in that array
		// order.
		PartialMarshaler[] marshalArray0 = new PartialMarshaler[] { new SingleItemLocationMarshaler(), new AspectSingleItemLocationMarshaler() };
		locationManager = new DefaultPartialMarshalerManager(marshalArray0);

		PartialMarshaler[] marshalArray1 = new PartialMarshaler[] { new XBRLMapDataInformationMarshaler() };
		infoManager = new DefaultPartialMarshalerManager(marshalArray1);

		// Repeat mappings are handled by a tuple-based marshaler and a dimension-based marshaler,
		// in that order.
		PartialMarshaler[] marshalArray2 = new PartialMarshaler[] { new TupleRepeatMappingInformationMarshaler(), new DimensionRepeatMappingInformationMarshaler() };
		repeatManager = new DefaultPartialMarshalerManager(marshalArray2);
	}

	@Override
	public PartialMarshalerManager getMapLocationMarshalerManager() {
		// Returns the instance made in the constructor, so every caller shares it.
		return locationManager;
	}

	@Override
	public PartialMarshalerManager getRepeatMapLocationMarshalerManager() {
		return repeatManager;
	}

	@Override
	public PartialMarshalerManager getInformationMarshalerManager() {
		return infoManager;
	}

}
