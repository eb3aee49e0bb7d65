/*
 * Holds a text value read from a sheet together with the sheet location it came from; the text is
 * passed to StringMapValue and the location is only stored and returned.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

/**
 * シート上から取得されたテキストデータであることを示すMapValueインタフェースの実装クラスです。
 *
 */
public class SheetMapValue extends StringMapValue {

	/** 本SheetMapValuesを取得したSheetMapLocationです。 */
	private SheetMapLocation location;


	/**
	 * SheetMapLocationとテキストデータを指定して本SheetMapValuesを構築します。
	 * @param location 本SheetMapValuesを取得したSheetMapLocation
	 * @param text テキストデータ
	 */
	public SheetMapValue(SheetMapLocation location, String text) {
		super(text);
		this.location = location;
	}

	/**
	 * 本SheetMapValuesを取得したSheetMapLocationを返却します。
	 * @return 本SheetMapValuesを取得したSheetMapLocation
	 */
	public SheetMapLocation getLocation() {
		return location;
	}

}
