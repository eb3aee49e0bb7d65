/*
 * Pairs a TOC item that is to be inserted with the QName of the item it goes under. Both fields
 * stay null until their setters are called, and the setters accept any value without checks.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.manifest.model.QName;
import com.belnonex.xml.xbrl.manifest.model.TOCInsertInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCItemInfo;

/**
 * <xbrl-manifest>→<targetInstance>→<TOCInformation>→<insert>の情報を格納するクラス
 */
public class TOCInsertInfoImpl implements TOCInsertInfo {
	// 目次項目挿入情報
	private TOCItemInfo insertItem;

	// 目次挿入場所
	private QName parentItem;

	/**
	 * 目次項目挿入情報の取得
	 */
	public TOCItemInfo getInsertItem() {
		return insertItem;
	}

	/**
	 * 目次挿入場所の取得
	 */
	public QName getParentItem() {
		// Returns null if setParentItem has not been called yet.
		return parentItem;
	}

	/**
	 * 目次項目挿入情報の設定
	 */
	public void setInsertItem(TOCItemInfo insertItem) {
		this.insertItem = insertItem;
	}

	/**
	 * 目次挿入場所の設定
	 */
	public void setParentItem(QName parentItem) {
		this.parentItem = parentItem;
	}
}

// end of file
