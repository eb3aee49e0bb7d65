/*
 * Extends a table with editable row, column and z-axis headers and with editable value cells
 * looked up by row and column. It also declares factory methods that build aspect objects
 * (periods, units, identifiers, concepts, and explicit and typed dimensions) from strings or
 * taxonomy declarations.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;

public interface EditableTable
	extends Table
{
	public EditableTableHeader getEditableRowHeader();
	public EditableTableHeader getEditableColumnHeader();
	public EditableZAxisHeaderList getEditableZAxisHeaders();
	public EditableValueCell getEditableValueCell(int row, int column);
	public AspectPeriodDuration createPeriodDuration(String startDate, String endDate);
	public AspectPeriodInstant createPeriodInstant(String date);
	public AspectPeriodForever createPeriodForever();
	public AspectUnit createUnit(Unit u);
	public AspectUnit createUnit(String nsuri, String localName);
	public AspectIdentifier createIdentifier(String scheme, String value);
	public AspectConcept createConcept(ElementDecl elementDecl);
	public AspectExplicitDimension createExplicitDimension(ElementDecl dimension, ElementDecl member);
	/**
	 * The two overloads build a typed dimension from either a DOM element or plain text.
	 */
	public AspectTypedDimension createTypedDimension(ElementDecl dimension, Element element);
	public AspectTypedDimension createTypedDimension(ElementDecl dimension, String text);
	public boolean isSimpleType(ElementDecl elementDecl);
}
