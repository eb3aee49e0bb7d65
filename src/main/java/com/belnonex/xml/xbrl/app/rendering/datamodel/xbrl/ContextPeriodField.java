/*
 * A static field that renders the start or end date of a set of rendering contexts; getDateType
 * picks which one.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;

public interface ContextPeriodField extends StaticField {
	public static final int DATE_TYPE_START = 0;
	public static final int DATE_TYPE_END = 1;
	public int getDateType();
	public RenderingContextSet getContexts();
}
