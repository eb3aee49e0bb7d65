/*
 * Supplies the sheet mapping format, under ID "sheet", with three partial-marshaler managers: one
 * for locations (single cell, fixed value, property value), one for data information and one for
 * repeat information. The constructor builds all three once, and the getters return those same
 * instances.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet.parse;

import com.belnonex.xml.xbrl.mapping.parse.DefaultPartialMarshalerManager;
import com.belnonex.xml.xbrl.mapping.parse.MapDataMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;
import com.belnonex.xml.xbrl.mapping.parse.common.FixedValueMapLocationMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.common.PropertyValueMapLocationMarshaler;

public class SheetMapDataMarshaler implements MapDataMarshaler {
	/**
	 * Identifies this marshaler family as the sheet format.
	 */
	public static final String ID = "sheet" ;
	
	private PartialMarshalerManager locationManager ;
	private PartialMarshalerManager infoManager ;
	private PartialMarshalerManager repeatManager ;
	
	public SheetMapDataMarshaler() {
		PartialMarshaler[] locationArr = {
				new SingleSheetMapLocationMarshaler(),
				new FixedValueMapLocationMarshaler(),
				new PropertyValueMapLocationMarshaler()
		};
		locationManager = new DefaultPartialMarshalerManager( locationArr );
		// Holds only SheetMapDataInformationMarshaler, so this manager handles only
		// sheetInformation elements.
		PartialMarshaler[] infoArr = {
			new SheetMapDataInformationMarshaler()	
		};
		infoManager = new DefaultPartialMarshalerManager( infoArr );
		
		PartialMarshaler[] repeatArr = {
				new SheetRepeatMappingInformationMarshaler()
		};
		repeatManager = new DefaultPartialMarshalerManager( repeatArr );
	}
				
	
	public PartialMarshalerManager getMapLocationMarshalerManager() {
		return locationManager ;
	}
	
	public PartialMarshalerManager getRepeatMapLocationMarshalerManager() {
		return repeatManager ;
	}
	
	public PartialMarshalerManager getInformationMarshalerManager() {
		return infoManager ;
	}
}
