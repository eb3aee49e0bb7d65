/*
 * Turns an array of ColumnStyle objects into seven parallel per-attribute arrays (header style,
 * value and type, constant style and width, content style and type), so a sheet writer can index
 * every attribute by column number. The constructor runs init, which sizes the arrays through
 * initStyles and copies each column's getters into slot i; addColumnStyle later grows them by one.
 * headerSize is the shared length that newContents uses for an empty row. Getters return the
 * internal arrays themselves, and setters store the given arrays without copying or checking
 * length.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.style;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;

public class SheetStyle
{
	/**
	 * Column count. init and addColumnStyle keep it equal to the attribute-array lengths, but
	 * setHeaderSize and the array setters do not.
	 */
	private int headerSize;
	private ColumnStyle[] colStyles;

	private Style[] headerStyles;
	private String[] headerValues;
	private String[] headerTypes;

	private Style[] constantStyles;
	private String[] constantWidths;

	private Style[] contentStyles;
	private String[] contentTypes;

	private SheetSplitInfo splitInfo;
	private SheetAutoFilterInfo filterInfo;

	private int sheetPos;

	public SheetStyle(ColumnStyle[] styles, SheetSplitInfo splitInfo, int sheetPos) {
		init(styles, splitInfo, sheetPos);
	}

	/**
	 * Leaves every array null and headerSize 0. addColumnStyle still works from here because its
	 * copy loop runs zero times, but getContentStyle throws until arrays exist.
	 */
	public SheetStyle() {
		;
	}

	/**
	 * 当クラスの実体を初期化する。
	 * @param colStyles カラムスタイル配列
	 * @param splitInfo 固定行/列の情報
	 * @param sheetPos このスタイルが適用されるシート位置
	 */
	private void init(ColumnStyle[] colStyles, SheetSplitInfo splitInfo, int sheetPos) {
		this.colStyles = colStyles;
		this.splitInfo = splitInfo;
		this.sheetPos = sheetPos;
		this.headerSize = colStyles.length;

		// 初期化
		initStyles(headerSize);
		// Slot i of every array describes colStyles[i], the same index the IDX_ constants use; a
		// null element throws here.
		for (int i = 0; i < colStyles.length; i++) {
			ColumnStyle style = colStyles[i];
			this.headerStyles[i] = style.getHeaderStyle();
			this.headerValues[i] = style.getHeaderValue();
			this.headerTypes[i] = style.getHeaderType();
			this.constantStyles[i] = style.getConstantStyle();
			this.constantWidths[i] = style.getConstantWidth();
			this.contentStyles[i] = style.getContentStyle();
			this.contentTypes[i] = style.getContentType();
		}
		// The filter is built once from the column count. addColumnStyle neither rebuilds it nor
		// extends colStyles, so both keep the original count after columns are added.
		this.filterInfo = new SheetAutoFilterInfo(1, 1, 1, this.headerSize);
	}

	/**
	 * このスタイル情報に対しカラムスタイルを追加する。
	 * @param style
	 */
	public void addColumnStyle(ColumnStyle style) {
		// Example: a 14-column sheet goes to headerSize 15, the loop copies slots 0 to 13, and the
		// new column lands in slot 14.
		headerSize++;

		Style[] newHeaderStyles = new Style[headerSize];
		String[] newHeaderValues = new String[headerSize];
		String[] newHeaderTypes = new String[headerSize];
		Style[] newConstantStyles = new Style[headerSize];
		String[] newConstantWidths = new String[headerSize];
		Style[] newContentStyles = new Style[headerSize];
		String[] newContentTypes = new String[headerSize];

		for (int i = 0; i < headerSize - 1; i++) {
			newHeaderStyles[i] = this.headerStyles[i];
			newHeaderValues[i] = this.headerValues[i];
			newHeaderTypes[i] = this.headerTypes[i];
			newConstantStyles[i] = this.constantStyles[i];
			newConstantWidths[i] = this.constantWidths[i];
			newContentStyles[i] = this.contentStyles[i];
			newContentTypes[i] = this.contentTypes[i];
		}
		newHeaderStyles[headerSize - 1] = style.getHeaderStyle();
		newHeaderValues[headerSize - 1] = style.getHeaderValue();
		newHeaderTypes[headerSize - 1] = style.getHeaderType();
		newConstantStyles[headerSize - 1] = style.getConstantStyle();
		newConstantWidths[headerSize - 1] = style.getConstantWidth();
		newContentStyles[headerSize - 1] = style.getContentStyle();
		newContentTypes[headerSize - 1] = style.getContentType();

		this.initStyles(headerSize);
		this.headerStyles = newHeaderStyles;
		this.headerValues = newHeaderValues;
		this.headerTypes = newHeaderTypes;
		this.constantStyles = newConstantStyles;
		this.constantWidths = newConstantWidths;
		this.contentStyles = newContentStyles;
		this.contentTypes = newContentTypes;
	}

	/**
	 * スタイル情報を初期化する。
	 * @param size 配列サイズ
	 */
	private void initStyles(int size)
	{
		this.headerStyles = new Style[size];
		this.headerValues = new String[size];
		this.headerTypes = new String[size];
		this.constantStyles = new Style[size];
		this.constantWidths = new String[size];
		this.contentStyles = new Style[size];
		this.contentTypes = new String[size];
	}

	/**
	 * 対応する出力シートに適合した文字列配列を生成して返却する。
	 * @return
	 */
	public String[] newContents() {
		// Each call returns a new all-null row, so rows never share storage; its length follows
		// headerSize, including any value set by setHeaderSize.
		return new String[this.headerSize];
	}

	public Style[] getHeaderStyles() {
		return headerStyles;
	}

	public void setHeaderStyles(Style[] headerStyles) {
		this.headerStyles = headerStyles;
	}

	public int getHeaderSize() {
		return headerSize;
	}

	public void setHeaderSize(int headerSize) {
		// Changes only the length newContents uses; the attribute arrays keep their size.
		this.headerSize = headerSize;
	}

	public String[] getHeaderValues() {
		return headerValues;
	}

	public void setHeaderValues(String[] headerValues) {
		this.headerValues = headerValues;
	}

	public String[] getHeaderTypes() {
		return headerTypes;
	}

	public void setHeaderTypes(String[] headerTypes) {
		this.headerTypes = headerTypes;
	}

	public Style[] getConstantStyles() {
		return constantStyles;
	}

	public void setConstantStyles(Style[] constantStyles) {
		this.constantStyles = constantStyles;
	}

	public String[] getConstantWidths() {
		return constantWidths;
	}

	public void setConstantWidths(String[] constantWidths) {
		this.constantWidths = constantWidths;
	}

	public Style[] getContentStyles() {
		return contentStyles;
	}

	public Style getContentStyle(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index past the array, and
		// NullPointerException if no arrays were ever set.
		return contentStyles[index];
	}

	public void setContentStyles(Style[] contentStyles) {
		this.contentStyles = contentStyles;
	}

	public String[] getContentTypes() {
		return contentTypes;
	}

	public void setContentTypes(String[] contentTypes) {
		this.contentTypes = contentTypes;
	}

	public SheetSplitInfo getSheetSplitInfo() {
		return splitInfo;
	}

	public void setSheetSplitInof(SheetSplitInfo splitInfo) {
		this.splitInfo = splitInfo;
	}

	public SheetAutoFilterInfo getSheetAutoFilterInfo() {
		return this.filterInfo;
	}

	public int getSheetPosition() {
		return sheetPos;
	}

	public void setSheetPosition(int sheetPos) {
		this.sheetPos = sheetPos;
	}

	public ColumnStyle[] getColumnStyle() {
		return colStyles;
	}

	public void setColumnStyle(ColumnStyle[] colStyles) {
		this.colStyles = colStyles;
	}
}
