/*
 * Keeps an ordered set of flavor-to-data pairs that subclasses fill through
 * addDataFlavorToObjectMap, and answers the Transferable queries from them. The list keeps
 * registration order for getTransferDataFlavors, and the map serves both the support check and the
 * data lookup.
 */
package com.belnonex.xml.xbrl.swing.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * データフレーバとデータの組を保持する{@link Transferable}の基本実装です。
 * サブクラスはコンストラクタで{@link #addDataFlavorToObjectMap(DataFlavor, Object)}を呼び出して
 * 提供するデータを登録します。フレーバは登録した順に提供されます。
 */
public class TransferableBase implements Transferable {

	/** 登録した順のデータフレーバ */
	private List m_flavors = new ArrayList();

	/** データフレーバからデータへのマップ */
	private Map m_flavorToObjectMap = new HashMap();

	/**
	 * 指定したクラスのオブジェクトをJVM内で受け渡すデータフレーバを作成します。
	 * @param representationClass データのクラス
	 * @param humanPresentableName フレーバの表示名
	 * @return データフレーバ
	 */
	public static DataFlavor createDataFlavor(Class representationClass, String humanPresentableName) {
		// Classes loaded by the bootstrap loader, such as java.lang.String, return a null loader,
		// so this class's loader is used to resolve the representation class instead.
		ClassLoader loader = representationClass.getClassLoader();
		if (loader == null) {
			loader = TransferableBase.class.getClassLoader();
		}
		try {
			return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
					+ representationClass.getName(), humanPresentableName, loader);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * データフレーバとデータを登録します。既に登録したフレーバの場合はデータを置き換えます。
	 */
	protected void addDataFlavorToObjectMap(DataFlavor flavor, Object data) {
		// A flavor registered again keeps its first position in the list and only its data is
		// replaced, so the list never holds duplicates.
		if (!m_flavorToObjectMap.containsKey(flavor)) {
			m_flavors.add(flavor);
		}
		m_flavorToObjectMap.put(flavor, data);
	}

	/**
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return (DataFlavor[]) m_flavors.toArray(new DataFlavor[m_flavors.size()]);
	}

	/**
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// The check uses containsKey rather than get, so a flavor registered with null data still
		// counts as supported, and getTransferData returns null for it.
		return m_flavorToObjectMap.containsKey(flavor);
	}

	/**
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!m_flavorToObjectMap.containsKey(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return m_flavorToObjectMap.get(flavor);
	}
}
