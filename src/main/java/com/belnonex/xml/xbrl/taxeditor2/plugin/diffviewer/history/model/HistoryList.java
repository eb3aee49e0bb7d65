/*
 * Holds a base-file version number and an untyped list of history entries as one serializable
 * unit. The no-argument constructor starts at version 1 with an empty list. setHistoryList turns a
 * null list into a new empty one, so after either constructor getHistoryList does not return null.
 * The list is stored and returned by reference, so changes made by callers show up here.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 履歴情報をリストとして持つクラスです。<br>
 * 
 * 
 */
public class HistoryList implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5010585934178495913L;

	/** 基本ファイルのバージョン */
	private int m_version;

	/** 履歴データ（HistoryのArrayList） */
	private List m_historyList;

	/**
	 * コンストラクターです。<br>
	 */
	public HistoryList() {
		m_version = 1;
		m_historyList = new ArrayList();
	}

	/**
	 * コンストラクターです。<br>
	 * 
	 * @param version
	 * @param incomingHistoryList
	 */
	public HistoryList(int version, List incomingHistoryList) {
		setVersion(version);
		setHistoryList(incomingHistoryList);
	}

	/**
	 * m_versionを取得します。<br>
	 * 
	 * @return m_version
	 */
	public int getVersion() {
		return m_version;
	}

	/**
	 * m_versionを設定します。<br>
	 * 
	 * @param version
	 *            m_version
	 */
	public void setVersion(int version) {
		m_version = version;
	}

	/**
	 * 履歴データをリストとして返します。<br>
	 * 
	 * @return m_historyList
	 */
	public List getHistoryList() {
		return m_historyList;
	}

	/**
	 * 履歴データのリストを設定します。<br>
	 * 
	 * @param incomingList
	 *            m_historyList
	 */
	public void setHistoryList(List incomingList) {
		// リストのnullチェック
		if (incomingList == null) {
			incomingList = new ArrayList();
		}

		m_historyList = incomingList;
	}
}
