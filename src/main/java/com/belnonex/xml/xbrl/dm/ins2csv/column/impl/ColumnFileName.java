/*
 * Uses the file-name part of the instance's system id, URI-unescaped, as the file id for
 * ColumnFileBase.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インスタンスのファイル名を表すコンポーネントです。 <br>
 */
public final class ColumnFileName extends ColumnFileBase {

	protected String getFileId(Instance instance) {
		// The name is cut from the raw system id first and unescaped afterwards.
		return DMUtils.toUnescapedURIString(DMUtils.getFileName(instance
				.getSystemId()));
	}

}
