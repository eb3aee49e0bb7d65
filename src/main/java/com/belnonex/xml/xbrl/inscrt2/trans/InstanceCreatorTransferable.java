package com.belnonex.xml.xbrl.inscrt2.trans;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * InstanceCreater 用の Transferable の抽象オブジェクトです.
 */
public abstract class InstanceCreatorTransferable implements Transferable {

	/**
	 * データフレーバーです.
	 */
	public final static DataFlavor FLAVOR = new DataFlavor(
			"application/x-java-jvm-local-objectref; class=" + Object.class.getName(),
			"Dummy");

	/** ダミーデータです. */
	private final static Object DUMMY_DATA = new Object();

	/**
	 * 当オブジェクトに希望するフレーバーの Transferred オブジェクトを取得します.
	 * @param flavor the requested flavor for the data
	 */
	public Object getTransferData(
		java.awt.datatransfer.DataFlavor flavor)
	{
		// Written as FLAVOR.equals(flavor) so a null flavor gives null instead of throwing.
		if (FLAVOR.equals(flavor)) {
			return DUMMY_DATA;
		} else {
			return null;
		}
	}

	/**
	 * このデータフレーバーをサポートしているか否かを返します.（ダミーのフレーバーのみ true）
	 */
	public boolean isDataFlavorSupported(
		java.awt.datatransfer.DataFlavor flavor)
	{
		// This is true only for the dummy flavor, and subclasses check it first.
		return FLAVOR.equals(flavor);
	}
}
