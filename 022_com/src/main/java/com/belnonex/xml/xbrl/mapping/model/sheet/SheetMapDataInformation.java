/*
 * Describes sheet-based mapping data. An optional SheetFilter decides whether a value accessor may
 * supply data, and an import mode decides how cell values are read.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.util.csv.Book;

public class SheetMapDataInformation implements MapDataInformation
{
	public static final String ID = "sheet"; //$NON-NLS-1$

	public static final int VALUE_IMPORT_MODE_NUMERIC = 0;
	public static final int VALUE_IMPORT_MODE_TEXT = 1;
	public static final int VALUE_IMPORT_MODE_UNSPECIFIED = -1;

	private SheetFilter sheetFilter;
	/**
	 * Starts as VALUE_IMPORT_MODE_UNSPECIFIED, which leaves the choice to
	 * getEffectiveValueImportMode.
	 */
	private int valueImportMode =- 1;

	public SheetMapDataInformation()
	{
	}

	public String getId()
	{
		return ID;
	}

	public SheetFilter getSheetFilter()
	{
		return sheetFilter;
	}

	public void setSheetFilter(SheetFilter sheetFilter)
	{
		this.sheetFilter = sheetFilter;
	}

	public int getValueImportMode()
	{
		return valueImportMode;
	}

	public void setValueImportMode(int valueImportMode)
	{
		this.valueImportMode = valueImportMode;
	}

	/**
	 * An unspecified mode is resolved from the EXCEL_VALUE_IMPORT_MODE system property on each
	 * call. Exactly "text" gives VALUE_IMPORT_MODE_TEXT; any other value, or no property at all,
	 * gives VALUE_IMPORT_MODE_NUMERIC.
	 */
	public int getEffectiveValueImportMode()
	{
		if(valueImportMode == -1)
		{
			if("text".equals(System.getProperty("EXCEL_VALUE_IMPORT_MODE"))) //$NON-NLS-1$ //$NON-NLS-2$
				return VALUE_IMPORT_MODE_TEXT;
			else
				return VALUE_IMPORT_MODE_NUMERIC;
		}
		else
			return valueImportMode;
	}

	/**
	 * Only a SheetMapValueAccessor qualifies. With no filter set, every such accessor is accepted;
	 * otherwise the filter judges the accessor's book and system id.
	 */
	public boolean isAcceptable(MapValueAccessor accessor)
	{
		if(!(accessor instanceof SheetMapValueAccessor))
			return false;
		SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor)accessor;
		if(sheetFilter != null)
		{
			Book book = sheetAccessor.getBook();
			return sheetFilter.isAcceptable(book,accessor.getSystemId());
		}
		else
			return true;
	}
}
