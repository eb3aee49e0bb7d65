package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * HTML (*.html, *.htm) を選ぶファイルフィルタです。保存するファイルの拡張子は html を補います。
 */
public class HTMLFileFilter extends GeneralFileFilter {

	public HTMLFileFilter() {
		super("HTML (*.html, *.htm)", new String[] { "html", "htm" });
	}
}
