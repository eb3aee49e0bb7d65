/*
 * A table named #dummy with no columns whose data is one constant object. getData wraps that
 * object in a SingleIterator, getColumns returns NullIterator.INSTANCE, and getColumn returns null
 * for any name.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.SingleIterator;

import java.util.Iterator;

public class DummySQLTable implements SQLTable {

	public SQLTableColumn getColumn(String name) {
		return null;
	}

	public Iterator getColumns() {
		return NullIterator.INSTANCE;
	}

	private static final Object data = "dummy";
	public Iterator getData(XBRLQueryContext context) {
		return new SingleIterator(data);
	}

	public String getName() {
		return "#dummy";
	}

}
