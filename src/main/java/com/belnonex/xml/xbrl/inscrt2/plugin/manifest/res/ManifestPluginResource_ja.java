/*
 * Japanese bundle, chosen by ResourceBundle for Japanese locales, mapping the same keys as the
 * English bundle to Japanese labels.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.res;

import java.util.ListResourceBundle;

public class ManifestPluginResource_ja extends ListResourceBundle {
	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * A key missing here falls back to the English bundle through the parent chain.
	 */
	final static Object contents[][] = {
		{ ManifestPluginResourceKeys.labelOpenManifest, "マニフェストを開く" },
		{ ManifestPluginResourceKeys.labelManifest, "マニフェスト" },
		{ ManifestPluginResourceKeys.labelLaunchIC, "インスタンスクリエータを起動" },

		{ ManifestPluginResourceKeys.labelTOC, "目次" },
		{ ManifestPluginResourceKeys.labelInstanceFilename, "インスタンスファイル名" },
		{ ManifestPluginResourceKeys.labelInlineXBRLFiles, "Inline XBRLファイル" },
		{ ManifestPluginResourceKeys.labelTextBlock, "テキストブロック" },
		{ ManifestPluginResourceKeys.labelDetails, "詳細" },
	};
}
