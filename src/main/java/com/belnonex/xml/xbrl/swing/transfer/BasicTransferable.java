/*
 * Offers one text as HTML and one as plain text for the clipboard or drag and drop, and offers
 * each form only when its string is non-null. getTransferDataFlavors builds the offered list from
 * two fixed flavor tables, and isDataFlavorSupported searches that list. getTransferData picks the
 * string by table and then converts it to the flavor's representation class.
 */
package com.belnonex.xml.xbrl.swing.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

/**
 * プレーンテキストとHTMLの2つの表現でデータを提供する{@link Transferable}です。
 * HTMLのフレーバを先に、プレーンテキストのフレーバ({@link DataFlavor#stringFlavor}を含む)を後に提供します。
 * いずれかの表現が<code>null</code>の場合、その表現のフレーバは提供しません。
 */
public class BasicTransferable implements Transferable {

	/** HTMLのフレーバ */
	private static final DataFlavor[] HTML_FLAVORS;

	/** プレーンテキストのフレーバ */
	private static final DataFlavor[] PLAIN_FLAVORS;

	static {
		// Both final tables must be assigned in this block, so the checked ClassNotFoundException
		// from the DataFlavor constructor is turned into an Error instead of being declared.
		try {
			HTML_FLAVORS = new DataFlavor[] {
					new DataFlavor("text/html;class=java.lang.String"),
					new DataFlavor("text/html;class=java.io.Reader"),
					new DataFlavor("text/html;charset=unicode;class=java.io.InputStream") };
			PLAIN_FLAVORS = new DataFlavor[] {
					new DataFlavor("text/plain;class=java.lang.String"),
					new DataFlavor("text/plain;class=java.io.Reader"),
					new DataFlavor("text/plain;charset=unicode;class=java.io.InputStream"),
					DataFlavor.stringFlavor };
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/** プレーンテキスト */
	private String m_plainData;

	/** HTML */
	private String m_htmlData;

	/**
	 * @param plainData プレーンテキスト表現
	 * @param htmlData HTML表現
	 */
	public BasicTransferable(String plainData, String htmlData) {
		m_plainData = plainData;
		m_htmlData = htmlData;
	}

	/**
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// The counts decide how much of each table is copied. With both strings set, the result is
		// the 3 HTML flavors then the 4 plain ones, 7 in all. With htmlData null it holds only the
		// 4 plain ones, and with both null it is empty.
		int htmlCount = m_htmlData != null ? HTML_FLAVORS.length : 0;
		int plainCount = m_plainData != null ? PLAIN_FLAVORS.length : 0;
		DataFlavor[] flavors = new DataFlavor[htmlCount + plainCount];
		System.arraycopy(HTML_FLAVORS, 0, flavors, 0, htmlCount);
		System.arraycopy(PLAIN_FLAVORS, 0, flavors, htmlCount, plainCount);
		return flavors;
	}

	/**
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		DataFlavor[] flavors = getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		String data;
		// The string is chosen by table membership together with the null check, so an HTML flavor
		// still throws when htmlData is null, matching what getTransferDataFlavors offers.
		if (m_htmlData != null && contains(HTML_FLAVORS, flavor)) {
			data = m_htmlData;
		} else if (m_plainData != null && contains(PLAIN_FLAVORS, flavor)) {
			data = m_plainData;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}

		// The representation class decides the returned type; DataFlavor.stringFlavor has class
		// String, so it yields the plain string itself.
		Class rep = flavor.getRepresentationClass();
		if (String.class.equals(rep)) {
			return data;
		} else if (Reader.class.equals(rep)) {
			return new StringReader(data);
		} else if (InputStream.class.equals(rep)) {
			// Java's "UTF-16" encoder writes a byte-order mark followed by big-endian code units,
			// so a two-character string gives 6 bytes.
			return new ByteArrayInputStream(data.getBytes("UTF-16"));
		}
		throw new UnsupportedFlavorException(flavor);
	}

	/**
	 * Linear search with DataFlavor.equals, which compares the MIME type and the representation
	 * class.
	 */
	private static boolean contains(DataFlavor[] flavors, DataFlavor flavor) {
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].equals(flavor)) {
				return true;
			}
		}
		return false;
	}
}
