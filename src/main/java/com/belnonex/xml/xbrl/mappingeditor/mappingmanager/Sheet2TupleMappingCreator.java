/*
 * Turns a sheet area mapped onto an XBRL item location into a repeat mapping that fills a tuple
 * from the sheet. isAvailableLocations accepts only a SingleSheetMapLocation source and a
 * SingleItemLocation target whose element is a tuple or has no declaration yet. createMapping
 * relies on those types and casts without checking. It copies the source area's sheet number,
 * start cell and size into a sheet repeat description and the target element's namespace and name
 * into a tuple repeat description, then joins both in one DefaultRepeatMapping under the given
 * parent.
 */
package com.belnonex.xml.xbrl.mappingeditor.mappingmanager;

import com.belnonex.xml.xbrl.mapping.model.DefaultRepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.TupleRepeatMappingInformation;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Sheetからタプルの繰り返しへマッピングするためのMappingCreatorの実装です。
 */
public class Sheet2TupleMappingCreator implements MappingCreator {

	public static final String ID = "tupleMap";
	
	/**
	 * コンストラクタです。
	 */
	public Sheet2TupleMappingCreator() {
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator#getName()
	 */
	public String getName() {
		return MessageCreator.createMessage("mappingeditor.menuCreateTupleMapping");
	}

	public boolean isAvailableLocations(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		// instanceof is false for null as well, so null locations are rejected here without a
		// separate check.
		if (!(from instanceof SingleSheetMapLocation)) {
			return false;
		}
		if (!(to instanceof SingleItemLocation)) {
			return false;
		}
		SingleItemLocation itemLocation = (SingleItemLocation)to;
		// A target without an element declaration is still accepted; only a declaration that
		// exists and is not a tuple fails.
		if (itemLocation.getElementDecl() != null && !itemLocation.getElementDecl().isTupleDecl()) {
			return false;
		}
		return true;
	}
	
	public Mapping[] createMapping(MappingContainer parent, SingleMapLocation from, SingleMapLocation to) {
		// These casts throw ClassCastException when the locations have not passed
		// isAvailableLocations first.
		SingleSheetMapLocation sheetLocation = (SingleSheetMapLocation)from;
		SingleItemLocation itemLocation = (SingleItemLocation)to;
		
		SheetRepeatMappingInformation fromRepeatInfo = new SheetRepeatMappingInformation();
		fromRepeatInfo.setSheetNumber(sheetLocation.getSheetNumber());
		fromRepeatInfo.setStartRow(sheetLocation.getRow());
		fromRepeatInfo.setStartColumn(sheetLocation.getColumn());
		fromRepeatInfo.setRowSize(sheetLocation.getRowSize());
		fromRepeatInfo.setColumnSize(sheetLocation.getColumnSize());
		// The new repeat starts with a default maximum repeat count of 1, extension disallowed and
		// empty data ignored.
		fromRepeatInfo.setDefaultMaxRepeatCount(1);
		fromRepeatInfo.setExtensionAllowed(false);
		fromRepeatInfo.setIgnoreEmptyData(true);
		fromRepeatInfo.setRepeatDirection(0);
		
		TupleRepeatMappingInformation toRepeatInfo = new TupleRepeatMappingInformation(
			itemLocation.getElementNamespaceURI(), itemLocation.getElementName());
		
		DefaultRepeatMapping mapping = new DefaultRepeatMapping(parent);
		mapping.setFromRepeatMappingInformation(fromRepeatInfo);
		mapping.setToRepeatMappingInformation(toRepeatInfo);
		
		return new Mapping[] { mapping };
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator#needToEditWhenCreated()
	 */
	public boolean needToEditWhenCreated() {
		return true;
	}
}
