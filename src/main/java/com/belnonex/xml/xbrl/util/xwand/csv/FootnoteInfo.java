/*
 * Holds one footnote with its number and the fact it annotates, plus either a LinkInformation or a
 * pair of role strings, depending on which constructor built it.
 */
package com.belnonex.xml.xbrl.util.xwand.csv;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 注釈情報を保持するクラス。
 *
 */
public class FootnoteInfo {

	/* 注釈番号 */
	private int footnoteNumber;

	/* 注釈 */
	private Footnote footnote;

	/* 注釈対象項目 */
	private UserElement userElement;

	/* リンク情報 */
	private LinkInformation linkInformation;

	/* xlinkロール */
	private String xlinkRole;

	/* 注釈のロール */
	private String footnoteRole;

	/**
	 * コンストラクタ
	 *
	 */
	public FootnoteInfo(int footnoteNumber, Footnote footnote, UserElement userElement, LinkInformation linkInformation) {
		// Leaves xlinkRole and footnoteRole null.
		this.footnoteNumber = footnoteNumber;
		this.footnote = footnote;
		this.userElement = userElement;
		this.linkInformation = linkInformation;
	}

	/**
	 * Leaves linkInformation null. FootnoteImporter builds its results this way, so its xlinkRole
	 * is the extended link role and its footnoteRole is the locator role.
	 */
	public FootnoteInfo(int footnoteNumber, Footnote footnote, UserElement userElement, String xlinkRole, String footnoteRole) {
		this.footnoteNumber = footnoteNumber;
		this.footnote = footnote;
		this.userElement = userElement;
		this.xlinkRole = xlinkRole;
		this.footnoteRole = footnoteRole;
	}

	/**
	 * 注釈を取得します。
	 *
	 * @return 注釈
	 */
	public Footnote getFootnote() {
		return footnote;
	}

	/**
	 * 注釈番号を取得します。
	 *
	 * @return 注釈番号
	 */
	public int getFootnoteNumber() {
		return footnoteNumber;
	}

	/**
	 * 注釈項目を取得します。
	 *
	 * @return 注釈項目
	 */
	public UserElement getUserElement() {
		return userElement;
	}

	/**
	 * LinkInformationを取得します。
	 *
	 * @return LinkInformation
	 */
	public LinkInformation getLinkInfomation() {
		// Null for objects built by the role constructor unless set afterwards.
		return linkInformation;
	}

	/**
	 * 注釈を設定します。
	 *
	 * @param note 注釈
	 */
	public void setFootnote(Footnote note) {
		this.footnote = note;
	}



	public void setFootnoteNumber(int number){
		this.footnoteNumber = number;
	}

	/**
	 * 注釈項目を設定します。
	 *
	 * @param elem 注釈項目
	 */
	public void setUserElement(UserElement elem) {
		this.userElement = elem;
	}

	/**
	 * LinkInformationを設定します。
	 *
	 * @param info LinkInformation
	 */
	public void setLinkInfomation(LinkInformation info) {
		this.linkInformation = info;
	}

	public String getFootnoteRole() {
		return this.footnoteRole;
	}


	public String getXlinkRole() {
		return this.xlinkRole;
	}


	public void setFootnoteRole(String role) {
		this.footnoteRole = role;
	}

	public void setXlinkRole(String role) {
		this.xlinkRole = role;
	}
}
