/*
 * Merges several Transferables into one. The offered flavors are each member's flavors in list
 * order without repeats, and a request for a flavor goes to the first member that reports
 * supporting it.
 */
package com.belnonex.xml.xbrl.swing.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 複数の{@link Transferable}のデータフレーバを合わせて提供する{@link Transferable}です。
 * 同じフレーバを複数が提供する場合は、リストで先にあるもののデータを返却します。
 */
public class UnionTransferable implements Transferable {

	/** 合わせる Transferable のリスト(nullは除く) */
	private List m_transferables = new ArrayList();

	/**
	 * @param transferables 合わせる{@link Transferable}のリスト。<code>null</code>の要素は無視します。
	 */
	public UnionTransferable(List transferables) {
		// The given list is copied here, so later changes to it do not affect this object; a null
		// list throws NullPointerException at size.
		for (int i = 0; i < transferables.size(); i++) {
			Object t = transferables.get(i);
			if (t != null) {
				m_transferables.add(t);
			}
		}
	}

	/**
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		List flavors = new ArrayList();
		for (int i = 0; i < m_transferables.size(); i++) {
			DataFlavor[] f = ((Transferable) m_transferables.get(i)).getTransferDataFlavors();
			for (int j = 0; j < f.length; j++) {
				// List.contains uses DataFlavor.equals, so a flavor offered by an earlier member
				// keeps its earlier position: members A {x, y} and B {y, z} give x, y, z.
				if (!flavors.contains(f[j])) {
					flavors.add(f[j]);
				}
			}
		}
		return (DataFlavor[]) flavors.toArray(new DataFlavor[flavors.size()]);
	}

	/**
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return getTransferable(flavor) != null;
	}

	/**
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		Transferable t = getTransferable(flavor);
		if (t == null) {
			throw new UnsupportedFlavorException(flavor);
		}
		return t.getTransferData(flavor);
	}

	/**
	 * The first match wins, so in that example the data for y comes from A even though B also
	 * supplies it; null means no member supports the flavor.
	 */
	private Transferable getTransferable(DataFlavor flavor) {
		for (int i = 0; i < m_transferables.size(); i++) {
			Transferable t = (Transferable) m_transferables.get(i);
			if (t.isDataFlavorSupported(flavor)) {
				return t;
			}
		}
		return null;
	}
}
