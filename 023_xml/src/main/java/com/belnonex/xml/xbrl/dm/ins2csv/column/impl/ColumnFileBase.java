/*
 * Base for columns that report an identifier of the instance document. Subclasses supply
 * getFileId, and this class decides which instance to ask, caching the id when an instance is
 * known at initialize.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * ファクトクラス｜インスタンスファイル情報列| インスタンス情報列基底クラス
 **/
public abstract class ColumnFileBase extends AbstractColumn {
	private String m_fileId;

	public void initialize(Instance inst, MappingErrorHandler eh)
		throws MappingProcessorException {
		super.initialize(inst, eh);

		// With an instance given at initialize, its id is computed once and returned for every
		// source object until dispose.
		m_fileId = (inst!=null)?getFileId(inst):null;
	}
	
	public void dispose() {
		super.dispose();
		
		m_fileId = null;
	}

	public String getString(Object sourceObject)
		throws MappingProcessorException {

		if(m_fileId != null) {
			return m_fileId;
		}
		else {
			// Without a cached id, the instance is reached through the source object's user
			// element and getOwnerInstance, and a source with no user element yields null.
			UserElement userElement = DMUtils.getUserElement(sourceObject);
			if (userElement != null) {
				Instance inst = userElement.getOwnerInstance();
				return getFileId(inst);
			}
		}

		return null;
	}

	/**
	 * インスタンスを識別する文字列を取得
	 * @param instance インスタンス
	 * @return インスタンスを識別する文字列
	 **/
	protected abstract String getFileId(Instance instance);
}
