/*
 * Gives the system date and time as a string from DMUtils, captured once in initialize so that
 * rows written in one run share one timestamp.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * ファクトクラス｜日時列| システム日時列クラス
 **/
public final class ColumnDateTime extends AbstractColumn {
	private String m_dateTimeString;

	public void initialize(Instance inst, MappingErrorHandler eh)
		throws MappingProcessorException {
		super.initialize(inst, eh);

		m_dateTimeString = DMUtils.getDateTimeString();
	}

	public void dispose() {
		super.dispose();

		m_dateTimeString = null;
	}

	public String getString(Object sourceObject)
		throws MappingProcessorException {
		// Outside the initialize to dispose span the field is null, and each call computes a new
		// timestamp.
		return (m_dateTimeString != null) ? m_dateTimeString : DMUtils.getDateTimeString();
	}
}
