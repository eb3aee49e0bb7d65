/*
 * Gives the system date as a string from DMUtils, captured once in initialize so that rows written
 * in one run share one value.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * ファクトクラス｜日付列| システム日付列クラス
 **/
public final class ColumnDate extends AbstractColumn {
	private String m_dateString;

	public void initialize(Instance inst, MappingErrorHandler eh)
		throws MappingProcessorException {
		super.initialize(inst, eh);

		m_dateString = DMUtils.getDateString();
	}

	public void dispose() {
		super.dispose();

		m_dateString = null;
	}

	public String getString(Object sourceObject)
		throws MappingProcessorException {
		// Before initialize or after dispose the field is null, so a fresh date is computed on
		// each call.
		return (m_dateString != null) ? m_dateString : DMUtils.getDateString();
	}
}
