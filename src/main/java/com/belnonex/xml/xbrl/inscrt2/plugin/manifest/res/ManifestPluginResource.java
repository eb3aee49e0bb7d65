/*
 * Default English bundle that maps each key in ManifestPluginResourceKeys to its label;
 * ResourceBundle uses it when no locale-specific bundle, such as the _ja one, matches.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.res;

import java.util.ListResourceBundle;

public class ManifestPluginResource extends ListResourceBundle {
	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a key and value pair that ListResourceBundle reads through getContents.
	 */
	final static Object contents[][] = {
		{ ManifestPluginResourceKeys.labelOpenManifest, "Open Manifest" },
		{ ManifestPluginResourceKeys.labelManifest, "Manifest" },
		{ ManifestPluginResourceKeys.labelLaunchIC, "Launch Instance Creator" },

		{ ManifestPluginResourceKeys.labelTOC, "Table of Contents" },
		{ ManifestPluginResourceKeys.labelInstanceFilename, "Instance Filename" },
		{ ManifestPluginResourceKeys.labelInlineXBRLFiles, "Inline XBRL Files" },
		{ ManifestPluginResourceKeys.labelTextBlock, "Text Block" },
		{ ManifestPluginResourceKeys.labelDetails, "Details" },
	};
}
