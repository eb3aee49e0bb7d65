/*
 * Reports the instance's full system id, URI-unescaped by DMUtils, through the lookup and caching
 * in ColumnFileBase.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * ファクトクラス｜インスタンスファイル情報列| インスタンスファイルパス列クラス
 **/
public final class ColumnFilePath extends ColumnFileBase {
	protected String getFileId(Instance instance) {
		return DMUtils.toUnescapedURIString(instance.getSystemId());
	}
}
