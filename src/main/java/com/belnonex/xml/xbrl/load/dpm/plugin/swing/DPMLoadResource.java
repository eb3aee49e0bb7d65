/*
 * Default English bundle that maps the menu ID, turned into a string key, to the DPM menu label.
 */
package com.belnonex.xml.xbrl.load.dpm.plugin.swing;

import java.util.ListResourceBundle;

public class DPMLoadResource extends ListResourceBundle
{
	// IDとメッセージの対応
	static final Object[][] contents = {
			{Integer.toString(DPMLoadResourceID.menuLoadDPM), "Load Data Point Model Format"},// メニュー名

	};

	@Override
	protected Object[][] getContents()
	{
		return contents;
	}
}
