/*
 * Uses the instance's whole system id, URI-unescaped, as the file id for ColumnFileBase.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * インスタンスのパスを表すコンポーネントです。 <br>
 */
public final class ColumnFilePath extends ColumnFileBase {
	protected String getFileId(Instance instance) {
		return DMUtils.toUnescapedURIString(instance.getSystemId());
	}
}
