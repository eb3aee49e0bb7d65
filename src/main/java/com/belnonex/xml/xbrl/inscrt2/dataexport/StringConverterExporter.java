/*
 * Base for exporters that turn a sequence of objects into a sheet, one column per string
 * converter. A subclass supplies the converters and an iterator over the objects. export writes
 * the converter names as the header row, then one row per object with each converter's string in
 * the same column order.
 */
package com.belnonex.xml.xbrl.inscrt2.dataexport;

import com.belnonex.xml.xbrl.inscrt2.inputtable.converter.StringConverter;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.util.Iterator;

/**
 * 文字列コンバータを使用してエクスポートを行うエクスポータ。
 *
 */
public abstract class StringConverterExporter
{
	/**
	 * このExporterが使用するStringConverterの配列を取得する。
	 * @return
	 */
	protected abstract StringConverter[] getStringConverters();
	
	/**
	 * エクスポート対象となるObjectのIterator。
	 * @return
	 */
	public abstract Iterator getExportValues();
	
	
	// 以下、実装。
	
	private StringConverter[] converters;
	
	/**
	 * エクスポートの実体。
	 * @return
	 */
	public Sheet export()
	{
		// コンバータの取得
		this.converters = this.getStringConverters();
		
		// シートの作成。
		SequentialSheet sheet = new SequentialSheet();
		
		// ヘッダ行の作成
		for (int i = 0, l = this.converters.length; i < l; i++) {
			sheet.addValue(this.converters[i].getName());
		}
		sheet.nextRow();
		
		// データ行の作成
		Iterator iter = this.getExportValues();
		while (iter.hasNext())
		{
			Object object = iter.next();
			for (int i = 0, l = this.converters.length; i < l; i++)
			{
				sheet.addValue(this.converters[i].convertToString(object));
			}
			// Each object yields exactly one row, even if every converter returns an empty string.
			sheet.nextRow();
		}
		
		return sheet;
	}
}
