package com.belnonex.xml.xbrl.sheetmapping;

/**
 *  マッピング処理対象セルのアドレス情報を表すインタフェースです。
 */
public interface SheetMappingCellAddress {
	/**
	 * 対象セルの(1始まりの)シートインデックスを返します。
	 * @return 対象セルが含まれるシートの（１始まりの）インデックス。
	 */
	public int getSheetIndex();
	
	/**
	 * 対象セルのシート名を返します。
	 * @return 対象セルが含まれるシートの名前。
	 */
	public String getSheetName();
	
	/**
	 * 対象セルの(1始まりの)行のインデックスを返します。
	 * @return 対象セルの（１始まりの）行のインデックス。
	 */
	public int getRowIndex();
	
	/**
	 * 対象セルの(1始まりの)列のインデックスを返します。
	 * @return 対象セルの（１始まりの）列のインデックス。
	 */
	public int getColumnIndex();
}
