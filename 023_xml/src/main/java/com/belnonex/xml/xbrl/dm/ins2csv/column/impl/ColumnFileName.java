/*
 * Reports the file name part of the instance's system id, URI-unescaped by DMUtils, through the
 * lookup and caching in ColumnFileBase.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * ファクトクラス｜インスタンスファイル情報列| インスタンスファイル名列クラス
 **/
public final class ColumnFileName extends ColumnFileBase {
	protected String getFileId(Instance instance) {
		return DMUtils.toUnescapedURIString(
			DMUtils.getFileName(instance.getSystemId()));
	}
}
