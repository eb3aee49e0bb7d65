/*
 * Reads text and HTML from the system clipboard, returning null rather than throwing when nothing
 * usable is found. getDataFlavor picks a flavor by its human-presentable name and representation
 * class. The two getStringFromClipboard variants use it to read either a whole String or a byte
 * stream capped at a byte limit. getReaderFromClipboard instead matches by MIME type and the
 * Reader class, and the two XHTML methods pass that reader to HTMLUtils.
 */
package com.belnonex.xml.xbrl.swing.util;

import com.belnonex.xml.xbrl.util.HTMLUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.w3c.dom.Element;

/**
 * クリップボード関連の各種ユーティリティ・クラスです。
 *
 */
public class ClipboardUtils
{

	private ClipboardUtils()
	{
		//インスタンス化不可
	}

	/**
	 * クリップボードから文字列をロードします。<br>
	 * ロード出来なかった場合は、nullが返されます。
	 */
	public static String getStringFromClipboard()
	{
		Clipboard systemClipboard
			= Toolkit.getDefaultToolkit().getSystemClipboard();
		// The contents may be null, which getDataFlavor turns into a null flavor and so a null
		// return.
		Transferable contents = systemClipboard.getContents(null);

		DataFlavor flavor = ClipboardUtils.getDataFlavor(
			contents, "text/plain", String.class);
		if (flavor == null)
		{
			return null;
		}

		try
		{
			// A flavor that cannot be delivered and an I/O error while reading both lead to null.
			return (String) contents.getTransferData(flavor);
		}
		catch (UnsupportedFlavorException e)
		{
			return null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * クリップボードから文字列をロードします。<br>
	 * ロード出来なかった場合は、nullが返されます。<br>
	 * 文字列は指定されたバイト数までで制限されます。
	 *
	 * @param maxBytes 制限バイト数
	 */
	public static String getStringFromClipboard(int maxBytes)
	{
		Clipboard systemClipboard
			= Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = systemClipboard.getContents(null);

		// Asks for the stream form of plain text so the byte limit can be applied before any
		// decoding takes place.
		DataFlavor flavor = ClipboardUtils.getDataFlavor(
			contents, "text/plain", InputStream.class);
		if (flavor == null)
		{
			return null;
		}

		try
		{
			InputStream in = (InputStream) contents.getTransferData(flavor);
			byte buf[] = new byte[4096];
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			// Each read is limited to the bytes still missing, so at most maxBytes are read. With
			// maxBytes of 0 or less, nothing is read and an empty string is returned.
			while (out.size() < maxBytes)
			{
				int read = in.read(buf, 0, Math.min(buf.length, maxBytes - out.size()));
				if (read == -1)
				{
					break;
				}
				out.write(buf, 0, read);
			}

			byte bytes[] = out.toByteArray();
            // When exactly maxBytes were read and the last byte has its high bit set, that byte is
            // turned into a space, so a character split at the limit is not decoded. For example,
            // with maxBytes 10, a tenth byte of 0x82 becomes 0x20. Only the last byte is changed.
            if (bytes.length == maxBytes && bytes[bytes.length-1] < 0)
            {
              //字切れを回避
              bytes[bytes.length-1] = ' ';
            }

			// The bytes are decoded with the charset the flavor declares, or MS932 if none.
			String charset = flavor.getParameter("charset");
			return new String(bytes, charset != null ? charset : "MS932");
		}
		catch (UnsupportedFlavorException e)
		{
			return null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * ヒューマンプリゼンタブル名とデータ型を指定してデータフレーバーを取得します。<br>
	 * それに該当するデータ型が無い場合はnullが返されます。
	 *
	 * @param contents ペーストされるデータ
	 * @param humanName ヒューマンプリゼンタブル名
	 * @param representationClazz データ型
	 */
	public static DataFlavor getDataFlavor(Transferable contents,
		String humanName, Class representationClazz)
	{
		if (contents == null)
		{
			return null;
		}

		// The first flavor whose name and representation class both match exactly is returned. The
		// name comparison is case-sensitive.
		for (DataFlavor flavor : contents.getTransferDataFlavors())
		{
			if (humanName.equals(flavor.getHumanPresentableName())
				&& representationClazz.equals(flavor.getRepresentationClass()))
			{
				return flavor;
			}
		}

		return null;
	}

	/**
	 * HTMLを文字列として取得します。
	 *
	 * @param contentId ペーストされるデータを格納するコンポーネントID
	 * @return エラーになった場合等nullが返されます。
	 */
	public static String getXHTMLBodyContentString(String contentId)
	{
		//クリップボードからデータを取得
		Reader reader = getReaderFromClipboard("text/html");
		if (reader == null)
		{
			return null;
		}

		return HTMLUtils.getXHTMLBodyContentString(contentId, reader);
	}

	/**
	 * HTMLをエレメントとして取得します。
	 *
	 * @param contentId ペーストされるデータを格納するコンポーネントID
	 * @return エラーになった場合等nullが返されます。
	 */
	public static Element getXHTMLBodyElement(String contentId)
	{
		//クリップボードからデータを取得
		Reader reader = getReaderFromClipboard("text/html");
		if (reader == null)
		{
			return null;
		}

		return HTMLUtils.getXHTMLBodyElement(contentId, reader);
	}

	/**
	 * クリップボードから指定したMIMEタイプのデータをロードします。<br>
	 * 見つからない場合はnullが返されます。
	 *
	 * @param mimeType MIMEタイプ
	 */
	public static Reader getReaderFromClipboard(String mimeType)
	{
		Clipboard systemClipboard
			= Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = systemClipboard.getContents(null);
		if (contents == null)
		{
			return null;
		}
		DataFlavor flavors[] = contents.getTransferDataFlavors();

		//指定したMIMEタイプのものを探す
		for (int i = 0; i < flavors.length; i++)
		{
			DataFlavor flavor = flavors[i];
			// The MIME type test is a substring match, so "text/html" also matches a type that
			// carries parameters such as a charset. The representation class must be Reader
			// itself, not a subclass.
			if (flavor.getMimeType().indexOf(mimeType) != -1
				&& flavor.getRepresentationClass() == Reader.class)
			{
				try
				{
					Object transferData = contents.getTransferData(flavor);
					if (!(transferData instanceof Reader))
					{
						// A flavor that delivers something other than a Reader is skipped, and the
						// search goes on with the next one.
						continue;
					}
					return (Reader) transferData;
				}
				catch (Exception ex)
				{
					//取得できない場合は次のフレーバーを試す
				}
			}
		}

		return null;
	}

}
