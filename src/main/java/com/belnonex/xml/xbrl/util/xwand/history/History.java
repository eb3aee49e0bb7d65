/*
 * Serializable record of one history entry: a tag version, tags, the time it was recorded, who
 * recorded it and a comment. It is a plain bean; setAll sets every field in one call, and arrays
 * and dates are stored as passed, without copying.
 */
package com.belnonex.xml.xbrl.util.xwand.history;

import java.io.Serializable;
import java.util.Date;

/**
 * 履歴情報 (タグバージョン、タグ、記録日時、記録者、コメント) を持つクラスです。
 */
public class History implements Serializable {

	private static final long serialVersionUID = -4233521650181430921L;

	/** タグバージョン */
	private Integer version;
	/** タグ配列 */
	private String[] tags;
	/** 記録実行日時 */
	private Date date;
	/** 記録実行者 */
	private String user;
	/** コメント */
	private String comment;

	public History() {
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * すべての値を設定します。
	 */
	public void setAll(Integer version, String[] tags, Date date, String user, String comment) {
		// Goes through the setters, so a subclass that overrides a setter also sees values given
		// here.
		setVersion(version);
		setTags(tags);
		setDate(date);
		setUser(user);
		setComment(comment);
	}
}
