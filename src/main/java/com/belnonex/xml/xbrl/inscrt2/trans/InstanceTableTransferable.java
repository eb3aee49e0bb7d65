/*
 * Wraps an ObjectSheet and its TSV text for AWT data transfer in three flavors: a JVM-local
 * reference flavor for ObjectSheet, the base class's dummy flavor, and stringFlavor.
 * getTransferData first checks isDataFlavorSupported, which consults the base class before its own
 * flavor and stringFlavor. It then returns the sheet, the TSV text or the base class's dummy
 * object.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import java.awt.datatransfer.DataFlavor;

/**
 * インスタンス表転送オブジェクト
 */
public class InstanceTableTransferable extends InstanceCreatorTransferable {

	/**
	 * インスタンス表のデータフレーバー
	 */
	public static DataFlavor FLAVOR = null;

	static {
		try {
			// If this throws, the error is printed and FLAVOR stays null.
			FLAVOR = new DataFlavor(
					"application/x-java-jvm-local-objectref; class=" + ObjectSheet.class.getName(),
					"ObjectSheet");
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	// インスタンス表オブジェクト
	private ObjectSheet sheet;
	// インスタンス表のTSV文字列
	private String tsvStr;

	/**
	 * コンストラクタ
	 * @param sheet 転送するオブジェクト
	 * @param tsvStr 転送するTSV文字列
	 */
	public InstanceTableTransferable(ObjectSheet sheet, String tsvStr) {
		this.sheet = sheet;
		this.tsvStr = tsvStr;
	}

	/**
	 * 指定したデータフレーバーの転送データを取得します.
	 * サポートしていないフレーバーの場合は null を返します.
	 * @param flavor the requested flavor for the data
	 */
	public Object getTransferData(
		java.awt.datatransfer.DataFlavor flavor)
	{
		if (!isDataFlavorSupported(flavor)) {
			return null;
		}
		// Identity comparison: only the static FLAVOR object itself yields the sheet.
		if (flavor == FLAVOR) {
			return sheet;
		} else if (flavor.equals(DataFlavor.stringFlavor)) {
			return tsvStr;
		}
		else {
			return super.getTransferData(flavor);
		}
	}

	/**
	 * サポートしているデータフレーバーを通知します.
	 */
	public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { FLAVOR, InstanceCreatorTransferable.FLAVOR, DataFlavor.stringFlavor };
	}

	/**
	 * 指定したデータフレーバーがサポートされているか確認します.
	 */
	public boolean isDataFlavorSupported(
		java.awt.datatransfer.DataFlavor flavor)
	{
		// The dummy flavor is accepted by the base class.
		if (super.isDataFlavorSupported(flavor)) return true;
		if (flavor.equals(FLAVOR))
			return true;
		else if (flavor.equals(DataFlavor.stringFlavor))
			return true;
		else
			return false;
	}
}
