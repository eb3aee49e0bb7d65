/*
 * Serializable holder for two integer version numbers, each starting at -1 until its setter is
 * called; the setters accept any int without checks.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model;

import java.io.Serializable;

/**
 * 履歴情報を保持するクラス。
 */
public class HistoryInfo implements Serializable {
	private static final long serialVersionUID = 1530654358995607461L;
	
	private int m_version1 = -1;
	private int m_version2 = -1;

	public HistoryInfo() {
	}

	public int getVersion1() {
		return m_version1;
	}

	public void setVersion1(int version1) {
		m_version1 = version1;
	}

	public int getVersion2() {
		return m_version2;
	}

	public void setVersion2(int version2) {
		m_version2 = version2;
	}

}
