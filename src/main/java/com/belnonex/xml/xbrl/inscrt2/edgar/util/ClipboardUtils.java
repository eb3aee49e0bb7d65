/*
 * Reads text and HTML from the system clipboard through AWT data transfer, and returns null
 * instead of throwing when no suitable flavor exists or reading fails. Plain text is read either
 * whole as a String, or as a byte stream capped at a byte length and decoded as MS932. HTML is
 * opened as a Reader and handed to HTMLUtils, which parses it into a DOM and returns the body
 * element or its serialized children.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar.util;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.w3c.dom.Element;

/**
 * クリップボード関連のユーティリティクラス。
 */
public class ClipboardUtils {

	private ClipboardUtils() {
	}

	/**
	 * クリップボードの文字列を取得。<br>
	 * 
	 * @return 文字列
	 */
	public static String getStringFromClipboard() {
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard()
				.getContents(null);
		// Only a flavor whose presentable name is "text/plain" and whose representation class is
		// String qualifies; without one the result is null.
		DataFlavor df = getDataFlavor(t, "text/plain", String.class);
		if (df == null) {
			return null;
		}
		try {
			return (String) t.getTransferData(df);
		} catch (UnsupportedFlavorException e) {
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * クリップボードの文字列を取得。
	 * 
	 * @param maxLen
	 *            最大文字列長
	 * @return 文字列
	 */
	public static String getStringFromClipboard(int maxLen) {
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard()
				.getContents(null);
		DataFlavor df = getDataFlavor(t, "text/plain", InputStream.class);
		if (df == null) {
			return null;
		}
		try {
			InputStream is = (InputStream) t.getTransferData(df);
			byte[] buf = new byte[4096];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads chunks of up to 4096 bytes until maxLen bytes are buffered or the stream ends.
			while (bos.size() < maxLen) {
				// Each read is limited to the bytes still allowed, so the buffer never exceeds
				// maxLen bytes (not characters); for example, maxLen 10000 reads 4096, 4096, then
				// 1808.
				int l = is.read(buf, 0, Math.min(buf.length, maxLen - bos.size()));
				if (l == -1)
					break;
				bos.write(buf, 0, l);
			}
			byte[] docData = bos.toByteArray();
			// バイトバッファの終端でコードの途中の場合はスペースで置き換える
			if (docData.length == maxLen
					&& docData[docData.length - 1] < 0) {
				docData[docData.length - 1] = 0x20;
			}
			// The bytes are decoded as MS932 whatever encoding the clipboard source used.
			return new String(docData, "MS932");
		} catch (UnsupportedFlavorException e) {
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * データフレーバーの取得。
	 * 
	 * @param t
	 *            トランスファー
	 * @param mime
	 *            MIME種別
	 * @param clazz
	 *            オブジェクトの型
	 * @return データフレーバー(見つからない場合はnull)
	 */
	public static DataFlavor getDataFlavor(Transferable t, String mime,
			Class clazz) {
		// Compares mime with each flavor's human-presentable name rather than its MIME type
		// string, requires an exact representation class, and returns the first match in the
		// clipboard's flavor order.
		DataFlavor[] dfs = t.getTransferDataFlavors();
		for (DataFlavor df : dfs) {
			if (mime.equals(df.getHumanPresentableName())
					&& clazz.equals(df.getRepresentationClass())) {
				return df;
			}
		}
		return null;
	}

	/**
	 * HTMLのbody要素の中のXML文字列の取得。
	 * @param elementNamespace 要素プレフィックス
	 * @return XML文字列
	 */
	public static String getXHTMLBodyContentString(String elementNamespace) {
		Reader reader = getReaderFromClipboard("text/html");
		if (reader == null) {
			return null;
		}
		return HTMLUtils.getXHTMLBodyContentString(elementNamespace, reader);
	}

	/**
	 * HTMLのbody要素の取得。
	 * @param elementNamespace 要素プレフィックス
	 * @return 要素
	 */
	public static Element getXHTMLBodyElement(String elementNamespace) {
		Reader reader = getReaderFromClipboard("text/html");
		if (reader == null) {
			return null;
		}
		return HTMLUtils.getXHTMLBodyElement(elementNamespace, reader);
	}

	/**
	 * クリップボードからReaderの取得。
	 * @param mime mime
	 * @return リーダー(取得できない場合はnull)
	 */
	public static Reader getReaderFromClipboard(String mime) {
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard()
				.getContents(null);
		DataFlavor[] dfs = t.getTransferDataFlavors();
		for (int i = 0; i < dfs.length; ++i) {
			DataFlavor df = dfs[i];
			// A flavor matches when its MIME type merely contains mime as a substring and its
			// default representation class is InputStream; a flavor that throws is skipped and the
			// next one tried.
			if (df.getMimeType().indexOf(mime) != -1
					&& df.getDefaultRepresentationClass() == InputStream.class) {
				try {
					Object data = t.getTransferData(df);
					if (data instanceof InputStream) {
						// getReaderForText requests the data from the transferable again and wraps
						// it in a reader using the flavor's charset.
						return df.getReaderForText(t);
					}
				} catch (Exception ex) {
				}
			}
		}
		return null;
	}
}
