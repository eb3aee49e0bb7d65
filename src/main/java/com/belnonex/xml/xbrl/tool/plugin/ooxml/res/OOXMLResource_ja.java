/*
 * Japanese strings for the OOXML plugin, using the same four keys as the base bundle; the _ja
 * suffix makes ResourceBundle choose it for Japanese locales.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml.res;

import java.util.ListResourceBundle;

/**
 * OOXML 編集プラグインステレオタイプのリソース。<br>
 */
public class OOXMLResource_ja extends ListResourceBundle {
	/**
	 * リソース内容。
	 */
	static final Object[][] contents = {
			{"ooxml.menuOpen"				,"Officeで開く"},
			{"ooxml.menuEmbed"				,"XBRLをOOXMLに埋め込む"},
			{"ooxml.menuUpdateInstance"		,"埋め込まれているインスタンスを更新"},
			{"ooxml.labelOpenUsingIC"	,"更新したインスタンスをインスタンスクリエータで開きますか？"}

	};
	/* (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Keys missing here would fall back to the English parent bundle.
		return contents;
	}
}
