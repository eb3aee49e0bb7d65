/*
 * Exports every context of an XBRL instance as a sheet: the base class's export writes one header
 * row from the six converter names, then takes the iterator from getExportValues and writes one
 * row per context, each cell produced by the converters in array order.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ContextIdStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.IdentifierStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.PeriodStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.ScenarioStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SchemeStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.SegmentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Iterator;

/**
 * コンテキストのエクスポータ。
 *
 */
public class ContextExporter
	extends StringConverterExporter
{
	private Instance instance;

	/**
	 * Column order of the exported sheet; this static array is shared by every ContextExporter.
	 */
	private static final StringConverter[] CONVERTERS =
	{
		new ContextIdStringConverter(),
		new PeriodStringConverter(),
		new IdentifierStringConverter(),
		new SchemeStringConverter(),
		new SegmentStringConverter(),
		new ScenarioStringConverter(),
	};

	/**
	 * コンストラクタ。
	 * @param instance
	 */
	public ContextExporter(final Instance instance)
	{
		super();
		this.instance = instance;
	}
	
	protected StringConverter[] getStringConverters()
	{
		return CONVERTERS;
	}

	public Iterator getExportValues()
	{
		return new Iterator()
		{
			private int index = 0;
			// The context list is read once, when the iterator is created, and later reads go
			// through that same list object.
			private ContextList list = ContextExporter.this.instance.getContexts();
			
			// Removal is ignored, so the instance is never changed through this iterator.
			public void remove()
			{
				// なにもしない
			}
			
			public boolean hasNext()
			{
				return this.index < this.list.size();
			}
			
			public Object next()
			{
				return this.list.get(index++);
			}	
		};
	}
}
