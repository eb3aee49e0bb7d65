/*
 * Base for columns that output one identifying string per instance file. initialize computes the
 * id once from the instance through the subclass's getFileId, and dispose clears it. When no id
 * was cached, the id is derived on each call from the instance that owns the object's UserElement.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * インスタンスのファイル識別値を表すコンポーネントです。 <br>
 * ファイル識別値はコンポーネントサブクラスのgetFileId()の戻り値になります。 <br>
 */
public abstract class ColumnFileBase extends AbstractColumn {

	/**
	 * Null before initialize, after dispose, or when initialize received no instance.
	 */
	private String m_fileId;

	protected ColumnFileBase() {
	}

	public void initialize(Instance instance, MappingErrorHandler errorHandler)
			throws MappingProcessorException {
		super.initialize(instance, errorHandler);
		// Without an instance, the id is resolved lazily per object in getString.
		m_fileId = (instance != null) ? getFileId(instance) : null;
	}

	public void dispose() {
		super.dispose();
		m_fileId = null;
	}

	public String getString(Object object) throws MappingProcessorException {
		// A cached null, including a null returned by getFileId, falls through to the per-object
		// path.
		if (m_fileId != null) {
			return m_fileId;
		}

		UserElement userElement = DMUtils.getUserElement(object);
		if (userElement != null) {

			// Reached only when the object maps to a UserElement, whose owning instance supplies
			// the id.
			return getFileId(userElement.getOwnerInstance());
		}

		return null; // not found
	}

	/**
	 * インスタンスのファイルIDを返します。 <br>
	 */
	protected abstract String getFileId(Instance instance);

}
