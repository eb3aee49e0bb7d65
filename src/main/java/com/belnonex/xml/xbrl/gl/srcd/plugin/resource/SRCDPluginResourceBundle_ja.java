/*
 * Holds the Japanese texts for the same keys as the base bundle, selected when SRCDPluginKeyword
 * passes Locale.JAPAN. The "_ja" suffix is how ResourceBundle finds it: for ja_JP it tries an
 * "_ja_JP" class first, then this one. The base bundle becomes its parent through the standard
 * lookup chain. A key left out here still resolves to the English text rather than failing, while
 * a key missing from both classes fails as described in SRCDPluginKeyword.
 */
package com.belnonex.xml.xbrl.gl.srcd.plugin.resource;

import java.util.ListResourceBundle;

/**
 * The SRCDPluginResourceBundle_ja class is contents of SRCD plugin (Japanese).
 */
public class SRCDPluginResourceBundle_ja extends ListResourceBundle {

	/**
	 * Same key set as the base bundle, "1000" to "1009" and "1010" to "1032", so each constant in
	 * SRCDPluginKeyword finds a Japanese entry here.
	 */
	protected Object[][] getContents() {
		Object[][] contents = { 
				// LOCALIZE THIS
				// Constants
				
				{ "1000", "SRCD\u5909\u63db\u30aa\u30D7\u30B7\u30E7\u30F3" }, 
				{ "1001", "SRCD\u5909\u63DB\u306E\u5B9F\u884C" }, 
				{ "1002", "SRCD\u5909\u63DB\u51E6\u7406\u304C\u4E2D\u6B62\u3055\u308C\u307E\u3057\u305F\u3002" }, 
				{ "1003", "\u30A8\u30E9\u30FC" }, 
				{ "1004", "SRCD \u51E6\u7406\u304C\u7D42\u4E86\u3057\u307E\u3057\u305F\u3002 \u4F5C\u6210\u3055\u308C\u305F\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\uFF08\u7FA4\uff09\u3092\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u30AF\u30EA\u30A8\u30FC\u30BF\u3067\u958B\u304D\u307E\u3059\u3002" }, 
				{ "1005", "\u30A4\u30F3\u30D5\u30A9\u30E1\u30FC\u30B7\u30E7\u30F3" }, 
				{ "1006", "SRCD\u89e3\u6790\u3057\u5225\u30a4\u30f3\u30b9\u30f3\u30bf\u30f3\u30b9\u306e\u5909\u63db"}, 
				{ "1007", "SRCD\u89e3\u6790\u306e\u5b8c\u4e86"}, 
				{ "1008", "\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9 (.xbrl | .xml)"}, 
				{ "1009", "SRCD\u5909\u63DB\u3092\u9069\u7528\u3059\u308bGL\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u3092\u958B\u304f"}, 
				
				{ "1010", "\u30AA\u30D7\u30B7\u30E7\u30F3-\u30C7\u30D5\u30A9\u30EB\u30C8\u5024\u306E\u8A2D\u5B9A" }, 
				{ "1011", "\u30AD\u30E3\u30F3\u30BB\u30EB" }, 
				{ "1012", "\u4E86\u89E3" }, 
				{ "1013", "\u3059\u3079\u3066\u306E\u51E6\u7406\u30E1\u30C3\u30BB\u30FC\u30B8\u3092\u51FA\u529B" }, 
				{ "1014", "\u901A\u8CA8\uFF1A" }, 
				{ "1015", "\u8A00\u8A9E\uFF1A" }, 
				{ "1016", "\u30B9\u30AD\u30FC\u30E0: "},
				{ "1017", "\u8B58\u5225\u5B50: " }, 
				{ "1018", "\u671F\u521D\u65E5:" }, 
				{ "1019", "\u671F\u672B\u65E5:" }, 
				{ "1020", "\u30A4\u30F3\u30B9\u30BF\u30F3\u30C8:" }, 
				{ "1021", "..." }, 
				{ "1022", "\u51FA\u529B\u5148:" },
				{ "1023", "\u62E1\u5F35\u5B50:" }, 
				{ "1024", "\u30a8\u30f3\u30c6\u30a3\u30c6\u30a3:" }, 
				{ "1025", "\u30d4\u30ea\u30aa\u30c9:" }, 
				{ "1026", "\u30d5\u30a9\u30eb\u30c0:" }, 
				{ "1027", "\u305d\u306e\u4ed6:" }, 
				{ "1028", "\u30ab\u30ec\u30f3\u30C0\u30FC" }, 
				{ "1029", "\u65E5\u4ED8\u306E\u6307\u5B9A" },
				{ "1030", "Duplicate\u3057\u305F\u6570\u5024\u30D5\u30A1\u30AF\u30C8\u3092\u8db3\u3057\u5408\u308f\u305b\u308b" },
				{ "1031", "\u5B9F\u884C\u30E2\u30FC\u30C9:" },
				{ "1032", "\u30B9\u30EC\u30C3\u30C9\u6570: (1\u4EE5\u4E0A\u306E\u6574\u6570\u5024)" }
		};
		// As in the base bundle, a new array is built on each call and loaded once by
		// ListResourceBundle.
		return contents;
	}

}
