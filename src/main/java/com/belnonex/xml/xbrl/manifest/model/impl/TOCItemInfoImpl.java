/*
 * Holds one tocItem entry from the manifest: its instance file, xlink role, start QName, optional
 * end QName, the role given by in, and an ordered list of insert entries. Each field is filled by
 * a setter and read back as is. getTargetInstance and getInstanceFile both return the same field.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;
import com.belnonex.xml.xbrl.manifest.model.QName;
import com.belnonex.xml.xbrl.manifest.model.TOCInsertInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <xbrl-manifest>→<targetInstance>→<TOCInformation>→<tocItem>の情報を格納するクラス
 */
public class TOCItemInfoImpl implements TOCItemInfo {
	// 目次項目を構成するインスタンスファイル
	private InstanceFileInfo instanceFile;

	// 目次項目の一項目毎のリンクのロール値
	private String xlinkRole;

	// 目次項目を構成する開始エレメント
	private QName startItem;

	// 目次項目を構成する終了エレメント。単独要素の場合、記述しない。
	private QName endItem;

	// 同じ親エレメント上で別の目次項目を挿入する場合の情報
	private List insertList = new ArrayList(2);

	// 所属する Role ( (targetInstance)/ (TOCInformation)/@in )
	private String in;

	/**
	 *目次項目を構成する終了エレメントの取得
	 */
	public QName getEndItem() {
		// Stays null when the item is a single element, because setEndItem is then never called
		// with a value.
		return endItem;
	}

	/**
	 * Role の取得
	 */
	public String getIn() {
		return in;
	}

	/**
	 * 目次項目挿入情報の取得
	 */
	public TOCInsertInfo getInsert(int index) {
		// Index runs from 0 to getInsertCount() minus one, in the order addInsert was called;
		// outside that range the list throws IndexOutOfBoundsException.
		return (TOCInsertInfo)insertList.get(index);
	}

	/**
	 * 目次項目挿入情報の数の取得
	 */
	public int getInsertCount() {
		// Is 0 when nothing was added, because the list is created together with the object.
		return insertList.size();
	}

	/**
	 * 目次項目を構成する開始エレメントの取得
	 */
	public QName getStartItem() {
		return startItem;
	}

	/**
	 * 目次項目を構成するインスタンスファイルの取得
	 */
	public InstanceFileInfo getTargetInstance() {
		// Reads the same field as getInstanceFile, so both return whatever setInstanceFile last
		// stored.
		return instanceFile;
	}

	/**
	 * 目次項目の一項目毎のリンクのロール値の取得
	 */
	public String getXLinkRole() {
		return xlinkRole;
	}

	/**
	 * 目次項目を構成するインスタンスファイルの取得
	 */
	public InstanceFileInfo getInstanceFile() {
		return instanceFile;
	}

	/**
	 * 目次項目を構成するインスタンスファイルの設定
	 */
	public void setInstanceFile(InstanceFileInfo instanceFile) {
		this.instanceFile = instanceFile;
	}

	/**
	 * 目次項目の一項目毎のリンクのロール値の設定
	 */
	public void setXLinkRole(String xlinkRole) {
		this.xlinkRole = xlinkRole;
	}

	/**
	 * Role の設定
	 */
	public void setIn(String in) {
		this.in = in;
	}

	/**
	 * 目次項目を構成する開始エレメントの設定
	 */
	public void setStartItem(QName startItem) {
		this.startItem = startItem;
	}

	/**
	 * 目次項目を構成する終了エレメントの設定
	 */
	public void setEndItem(QName endItem) {
		this.endItem = endItem;
	}

	/**
	 * 目次項目挿入情報の設定
	 */
	public void addInsert(TOCInsertInfo insertItem) {
		// Appends without checking for null or duplicates, so the same insert entry can be listed
		// twice.
		this.insertList.add(insertItem);
	}
}

// end of file
