/*
 * Evaluates a value column against a context chosen by id, so a calculation argument can read data
 * from a context other than the current one. contextIdColumn names the context,
 * getFirstContextById resolves it, and valueColumn is then evaluated with that Context as its
 * object. In the wildcard path, the first context of the supplied ContextGroup is used instead.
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
 * インスタンスの指定されたコンテキスト参照値を表すコンポーネントです。 <br>
 * このコンポーネントは、計算用コンポーネントの引数としてのみ有効です。 <br>
 */
public final class ColumnContextRef extends AbstractWildCardColumn {

	/**
	 * Required: yields the id of the context to look up.
	 */
	private Column contextIdColumn;
	/**
	 * Required: evaluated against the resolved context, or against null when none was found.
	 */
	private Column valueColumn;
	/**
	 * Optional and may be null; it is read only through getUnitId.
	 */
	private Column unitIdColumn;

	public ColumnContextRef(Column contextIdColumn, Column valueColumn) {
		this(contextIdColumn, null, valueColumn);
	}

	public ColumnContextRef(Column contextIdColumn, Column unitIdColumn,
			Column valueColumn) {
		if ((null == contextIdColumn) || (null == valueColumn)) {
			throw new NullPointerException();
		}
		this.contextIdColumn = contextIdColumn;
		this.unitIdColumn = unitIdColumn;
		this.valueColumn = valueColumn;
	}

	public String getString(Object object) throws MappingProcessorException {
		String contextId = getContextId(object);
		if (contextId != null) {
			// Only the first context with that id is used, even if more than one context matches.
			return getString(getFirstContextById(object, contextId));
		}

		// The cast selects the private Context overload, so valueColumn still runs and decides
		// what a missing context produces.
		return getString((Context) null); // not found
	}

	/**
	 * Wildcard hook: elementDecl and unitGroup are ignored, and only the group's first context is
	 * evaluated.
	 */
	protected String getString(Object object, ElementDecl elementDecl,
			ContextGroup contextGroup, UnitGroup unitGroup)
			throws MappingProcessorException {
		return getString(getFirstContext(contextGroup));
	}

	private String getString(Context context) throws MappingProcessorException {
		if (context != null) {
			return valueColumn.getString(context);
		}
		return valueColumn.getString((Context) null); // not found
	}

	protected List/* <Column> */getArguments() {
		return toList(new Column[] { contextIdColumn, valueColumn,
				unitIdColumn });
	}

	protected String getContextId(Object object)
			throws MappingProcessorException {
		return getString(object, this.contextIdColumn);
	}

	protected String getUnitId(Object object) throws MappingProcessorException {
		return getString(object, this.unitIdColumn);
	}
}
