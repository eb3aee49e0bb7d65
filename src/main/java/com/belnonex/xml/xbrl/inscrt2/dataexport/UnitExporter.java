/*
 * Exports every unit of an XBRL instance as a two-column sheet of id and content: the base class's
 * export writes the converter names as the header, then one row per unit taken from an iterator
 * over the instance's unit list.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitContentStringConverter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.UnitIdStringConverter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.util.Iterator;

/**
 * ユニットのエクスポータ。
 *
 */
public class UnitExporter
	extends StringConverterExporter
{
	private Instance instance;

	private static final StringConverter[] CONVERTERS =
	{
		new UnitIdStringConverter(),
		new UnitContentStringConverter(),
	};

	/**
	 * コンストラクタ。
	 * @param instance
	 */	
	public UnitExporter(final Instance instance)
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
			// The unit list is fetched once, when the iterator is created; next does not consult
			// hasNext, so callers check hasNext first.
			private UnitList list = UnitExporter.this.instance.getUnits();
			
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
