/*
 * Holds two split indexes, vertical then horizontal. They are set once in the constructor and can
 * only be read afterwards.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.style;

public class SheetSplitInfo
{
	private int indexVertical;
	private int indexHorizontal;

	/**
	 * 
	 * @param indexVertical 垂直固定行位置
	 * @param indexHorizontal 水平固定カラム位置
	 */
	public SheetSplitInfo(int indexVertical, int indexHorizontal) {
		this.indexVertical = indexVertical;
		this.indexHorizontal = indexHorizontal;
	}

	public int getIndexOfVertical() {
		return indexVertical;
	}

	public int getIndexOfHorizontal() {
		return indexHorizontal;
	}
}
