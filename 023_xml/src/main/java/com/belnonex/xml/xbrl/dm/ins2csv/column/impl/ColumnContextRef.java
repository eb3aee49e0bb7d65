/*
 * Evaluates a value column against an XBRL context rather than against the source object itself.
 * The context is found from an id that another column produces, or it is the first context of a
 * context group. That Context object is then passed to the value column as its argument.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.List;

/**
 * ファクトクラス｜コンテキストRef列| コンテキスト参照列クラス
 **/
public final class ColumnContextRef extends AbstractWildCardColumn {
	private Column contextIdColumn;
	private Column unitIdColumn;
	private Column valueColumn;

	/**
	 * The two-column form leaves the unit id column null.
	 */
	public ColumnContextRef(Column contextIdColumn, Column valueColumn) {
		this(contextIdColumn, null, valueColumn);
	}

	public ColumnContextRef(Column contextIdColumn, Column unitIdColumn, Column valueColumn) {
		// The context id and value columns are required, while the unit id column may be null.
		if (contextIdColumn == null || valueColumn == null) {
			throw new NullPointerException();
		}

		this.contextIdColumn = contextIdColumn;
		this.unitIdColumn = unitIdColumn;
		this.valueColumn = valueColumn;
	}

	public String getString(Object sourceObject) throws MappingProcessorException {
		String contextId = getContextId(sourceObject);

		// When the context id column yields null, the value column is still evaluated, with a null
		// argument.
		if (contextId != null) {
			return getString(getFirstContextById(sourceObject, contextId));
		}

		return getString((Context) null);
	}

	/**
	 * Used for grouped facts: ignores the source object and declaration and feeds the value column
	 * the first context of the group.
	 */
	protected String getString(
		Object sourceObject,
		ElementDecl decl,
		ContextGroup contextGroup,
		UnitGroup unitGroup)
		throws MappingProcessorException {
		return getString(getFirstContext(contextGroup));
	}

	private String getString(Context context) throws MappingProcessorException {
		if (context != null) {
			return valueColumn.getString(context);
		} else {
			return valueColumn.getString(null);
		}
	}

	protected List getArguments() {
		// The order is context id, value, unit id, and the unit id entry may be null.
		return toList(new Column[] { contextIdColumn, valueColumn, unitIdColumn });
	}

	protected String getContextId(Object sourceObject) throws MappingProcessorException {
		return getString(sourceObject, contextIdColumn);
	}

	protected String getUnitId(Object sourceObject) throws MappingProcessorException {
		return getString(sourceObject, unitIdColumn);
	}
}
