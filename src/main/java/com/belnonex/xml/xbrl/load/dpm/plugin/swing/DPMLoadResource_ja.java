/*
 * Japanese bundle with the same key as the default bundle but a Japanese menu label.
 */
package com.belnonex.xml.xbrl.load.dpm.plugin.swing;

import java.util.ListResourceBundle;

public class DPMLoadResource_ja extends ListResourceBundle
{

	// IDとメッセージの対応
	static final Object[][] contents = {
			{Integer.toString(DPMLoadResourceID.menuLoadDPM), "Data Point Model形式のタクソノミーの読み込み"},// メニュー名
			};

	@Override
	protected Object[][] getContents()
	{
		return contents;
	}
}
