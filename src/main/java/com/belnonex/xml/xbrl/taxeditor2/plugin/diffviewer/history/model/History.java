package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.model;

import java.util.Date;

/**
 *
 * 履歴情報を持つクラスです。<br>
 *
 *
 */
public class History extends com.belnonex.xml.xbrl.util.xwand.history.History {

	/** serialVersionUID */
	private static final long serialVersionUID = 3935565370883344856L;

	/** タグバージョン */
	private Integer m_version;

	/** タグ配列 */
	private String[] m_tags;

	/** 記録実行日時 */
	private Date m_date;

	/** 記録実行者 */
	private String m_user;

	/** 記録実行に際して入力されたコメント文字列 */
	private String m_comment;

	/**
	 * デフォルトコンストラクターです。<br>
	 */
	public History() {
	}

	/**
	 * コンストラクターです
	 *
	 * @param version タグバージョン
	 * @param tags[]  XMLタグを表す文字列の配列
	 * @param date    記録実行日時
	 * @param user    記録実行者
	 * @param comment コメント
	 */
	public History(Integer version, String tags[], Date date, String user, String comment) {
		super();
		// setAll keeps the array reference as passed, so later changes to the caller's array show
		// through getTags.
		setAll(version, tags, date, user, comment);
	}

	/**
	 * ｍ_tags を取得します.<br>
	 *
	 * @return ｍ_tags
	 */
	@Override
	public String[] getTags() {
		// Returns the stored array itself, not a copy, so a caller that changes it changes this
		// history entry.
		return m_tags;
	}

	/**
	 * ｍ_tags を設定します.<br>
	 *
	 * @param tags
	 * 		設定する ｍ_tags
	 */
	@Override
	public void setTags(String[] tags) {
		m_tags = tags;
	}

	/**
	 * ｍ_version を取得します.<br>
	 *
	 * @return ｍ_version
	 */
	@Override
	public Integer getVersion() {
		// Stays null after the default constructor, which leaves every field unset.
		return m_version;
	}

	/**
	 * ｍ_version を設定します.<br>
	 *
	 * @param tagVersion
	 * 		設定する ｍ_version
	 */
	public void setVersion(Integer tagVersion) {
		m_version = tagVersion;
	}

	/**
	 * ｍ_user を取得します.<br>
	 *
	 * @return ｍ_user
	 */
	@Override
	public String getUser() {
		return m_user;
	}
	/**
	 * ｍ_user を設定します.<br>
	 *
	 * @param user
	 * 		設定する ｍ_user
	 */
	public void setUser(String user) {
		m_user = user;
	}

	/**
	 * ｍ_date を取得します.<br>
	 *
	 * @return ｍ_date
	 */
	@Override
	public Date getDate( ) {
		return m_date;
	}

	/**
	 * ｍ_date を設定します.<br>
	 *
	 * @param date
	 * 		設定する ｍ_date
	 */
	public void setDate(  Date date) {
		m_date = date;
	}

	/**
	 * ｍ_comment を取得します.<br>
	 *
	 * @return ｍ_comment
	 */
	@Override
	public String getComment() {
		return m_comment;
	}

	/**
	 * ｍ_comment を設定します.<br>
	 *
	 * @param comment
	 * 		設定する ｍ_comment
	 */
	@Override
	public void setComment(String comment) {
		m_comment = comment;
	}

	/**
	 * すべてのフィールドを設定します。<br>
	 *
	 * @param tagVersion m_version を設定します。
	 * @param tags m_tags を設定します。
	 * @param date m_date を設定します。
	 * @param user m_user を設定します。
	 * @param comment m_comment を設定します。
	 */
	@Override
	public void setAll(Integer tagVersion, String[] tags, Date date, String user, String comment) {
		// All five fields are overwritten, nulls included. No earlier value is kept for a null
		// argument.
		m_version = tagVersion;
		m_tags = tags;
		m_date = date;
		m_user = user;
		m_comment = comment;
	}
}
