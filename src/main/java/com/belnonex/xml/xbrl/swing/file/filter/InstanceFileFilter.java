package com.belnonex.xml.xbrl.swing.file.filter;

/**
 * XBRL Instance (*.xbrl, *.xml) を選ぶファイルフィルタです。保存するファイルの拡張子は xbrl を補います。
 */
public class InstanceFileFilter extends GeneralFileFilter {

	public InstanceFileFilter() {
		super("XBRL Instance (*.xbrl, *.xml)", new String[] { "xbrl", "xml" });
	}
}
