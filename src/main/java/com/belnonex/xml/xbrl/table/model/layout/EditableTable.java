/*
 * Extends Table with editable views of the column, row and Z-axis headers and of single value
 * cells. Adds factories that build AspectInformation objects for period, unit, identifier, concept
 * and dimension aspects from strings, units, DOM elements and element declarations.
 * EditableTableHeader.addCells takes such objects as an array.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;

public interface EditableTable extends Table {
	public EditableTableHeader getEditableColumnHeader();
	public EditableTableHeader getEditableRowHeader();
	public EditableZAxisHeaderList getEditableZAxisHeaders();

	public EditableValueCell getEditableValueCell(int row, int column);
  	public AspectPeriodDuration createPeriodDuration(String startDate, String endDate);
  	public AspectPeriodInstant createPeriodInstant(String instantDate);
  	public AspectPeriodForever createPeriodForever();
  	public AspectUnit createUnit(Unit unit);
  	/**
  	 * Builds a unit from numerator and denominator strings instead of an existing Unit.
  	 */
  	public AspectUnit createUnit(String numerator, String denominator);
  	public AspectIdentifier createIdentifier(String scheme, String identifier);
  	public AspectConcept createConcept(ElementDecl elem);
  	public AspectExplicitDimension createExplicitDimension(ElementDecl dimElem, ElementDecl memElem);
  	/**
  	 * Builds an explicit dimension aspect from the dimension declaration alone, without a member
  	 * declaration.
  	 */
  	public AspectExplicitDimension createExplicitDimensionNoValue(ElementDecl dimElem);
  	/**
  	 * The typed dimension value is given as text here and as a DOM Element in the next overload;
  	 * isSimpleType takes the same dimension declaration.
  	 */
  	public AspectTypedDimension createTypedDimension(ElementDecl dimElem, String value);
  	public AspectTypedDimension createTypedDimension(ElementDecl dimElem, Element element);
  	public AspectTypedDimension createTypedDimensionNoValue(ElementDecl dimElem);
  	public boolean isSimpleType(ElementDecl dimElem);
}
