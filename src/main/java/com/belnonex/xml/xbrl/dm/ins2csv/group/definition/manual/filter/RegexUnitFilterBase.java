/*
 * Adds nothing to AbstractUnitFilter; FilterMeasure and FilterUnitId extend it.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

public abstract class RegexUnitFilterBase extends AbstractUnitFilter {

	public RegexUnitFilterBase(String type, String value) {
		super(type, value);
	}

}
