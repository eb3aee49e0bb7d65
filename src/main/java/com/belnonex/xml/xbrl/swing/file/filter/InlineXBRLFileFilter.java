package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * Inline XBRL (*.html, *.htm, *.xhtml) を選ぶファイルフィルタです。保存するファイルの拡張子は html を補います。
 */
public class InlineXBRLFileFilter extends GeneralFileFilter {

	public InlineXBRLFileFilter() {
		super("Inline XBRL (*.html, *.htm, *.xhtml)", new String[] { "html", "htm", "xhtml" });
	}
}
