/*
 * Yields the current system date and time as a string. It is captured once in initialize and
 * reused until dispose, so all rows of one run share a single timestamp. Outside that window, the
 * time is read anew on each call.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * システムの現在日時を表すコンポーネントです。 <br>
 */
public final class ColumnDateTime extends AbstractColumn {

	private String m_str;

	public ColumnDateTime() {
	}

	public void initialize(Instance instance, MappingErrorHandler errorHandler)
			throws MappingProcessorException {
		super.initialize(instance, errorHandler);
		// Freezing the value here prevents rows from differing by seconds.
		m_str = DMUtils.getDateTimeString();
	}

	public void dispose() {
		super.dispose();
		m_str = null;
	}

	public String getString(Object object) throws MappingProcessorException {
		// The fallback applies only when no initialized value is held.
		return (m_str != null) ? m_str : DMUtils.getDateTimeString();
	}
}
