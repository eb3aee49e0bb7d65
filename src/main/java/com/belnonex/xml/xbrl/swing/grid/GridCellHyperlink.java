package com.belnonex.xml.xbrl.swing.grid;

/**
 * セルに設定するハイパーリンクを表します。
 */
public class GridCellHyperlink {

	/** ブック内の位置へのリンク(例: 'Sheet1'!A1) */
	public static final int LINK_DOCUMENT = 2;

	private int type;
	private String address;

	/**
	 * @param type リンクの種別
	 * @param address リンク先
	 */
	public GridCellHyperlink(int type, String address) {
		this.type = type;
		this.address = address;
	}

	public int getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}
}
