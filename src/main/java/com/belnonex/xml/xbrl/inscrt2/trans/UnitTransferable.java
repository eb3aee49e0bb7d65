/*
 * Wraps an array of Unit objects and their TSV text for AWT data transfer in three flavors: a
 * JVM-local reference flavor for Unit, the base class's dummy flavor, and stringFlavor.
 * getTransferData first checks isDataFlavorSupported, which consults the base class before its own
 * flavor and stringFlavor. It then returns the array, the TSV text or the base class's dummy
 * object.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.datatransfer.DataFlavor;

/**
 * 単位群転送オブジェクト
 */
public class UnitTransferable extends InstanceCreatorTransferable {

	/**
	 * 単位群のデータフレーバー
	 */
	public static DataFlavor FLAVOR = null;

	static {
		try {
			// If this throws, the error is printed and FLAVOR stays null.
			FLAVOR = new DataFlavor(
					"application/x-java-jvm-local-objectref; class=" + Unit.class.getName(),
					"Unit");
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	// 単位リストです.
	private Unit[] units;
	// 単位リストのTSV文字列です.
	private String tsvStr;

	/**
	 * コンストラクタ
	 * @param units 転送する単位群
	 * @param tsvStr 転送する単位群のTSV文字列
	 */
	public UnitTransferable(Unit[] units, String tsvStr) {
		this.units = units;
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
		// Identity comparison: only the static FLAVOR object itself yields the array.
		if (flavor == FLAVOR) {
			return units;
		} else if (flavor.equals(DataFlavor.stringFlavor)) {
			return tsvStr;
		} else {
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
