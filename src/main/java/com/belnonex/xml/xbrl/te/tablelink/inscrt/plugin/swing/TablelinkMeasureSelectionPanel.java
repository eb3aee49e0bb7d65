package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.inscrt2.panel.MeasureSelectionPanel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;

/**
 * 単位の測定値を選択するパネルです。選択された測定値を通貨の文字列（例 "iso4217:JPY"）としても返します。
 */
public class TablelinkMeasureSelectionPanel extends MeasureSelectionPanel {

	private Instance instance;

	public void setInstance(Instance instance) {
		this.instance = instance;
		super.setInstance(instance);
	}

	/**
	 * The selected measure as "prefix:localName", or null when none can be made from the text.
	 */
	public String getCurrency() {
		Measure measure = getSelectedMeasure();
		if (measure == null) {
			return null;
		}
		return XWandUtils.convertMeasureToString(instance, measure);
	}
}
