package com.belnonex.xml.xbrl.tool.dataexport20.util;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Label;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelLinkData;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ラベル解決に関するクラスです。
 */
 public class LabelResolver {

	/**
	 * ラベルリンク
	 */
	private LabelLinkData labelLinkData = null;
	
	/**
	 * 言語
	 */
	private String lang = null;
	
	/**
	 * ラベルのロール
	 */
	private String role = null;
	
	/**
	 * リンクベースのロール
	 */
	private String linkrole = null;
	
	/**
	 * コンストラクタ
	 * @param lld ラベルリンク
	 */
	public LabelResolver (LabelLinkData lld) {
		this.labelLinkData = lld;
	}
	
	/**
	 * デフォルトの言語の値を指定します。
	 * @param l 言語
	 */
	public void setDefaultLanguage(String l) {
		// A null language, link role or label role (the initial state) turns off filtering on that
		// axis. The setting stays in force for every later getLabel call.
		lang = l;
	}
	/**
	 * デフォルトのリンクベースのロールを設定します。
	 * @param r リンクベースのロール
	 */
	public void setDefaultLinkbaseRole(String r) {
		this.linkrole = r;
	}

	/**
	 * デフォルトのラベルのロールを設定します。
	 * @param r ラベルのロール
	 */
	public void setDefaultLabelRole(String r) {
		this.role = r;
	}
	
	/**
	 * 指定の要素のラベルを返します。
	 * @param element 要素
	 * @return ラベルを格納したEnumeration
	 */
	public Enumeration getLabel(XBRLElement element) {

		Vector<Label> resolved_labels = new Vector<Label>();
		
		Enumeration enum1 = labelLinkData.getLabels(element);

		while (enum1.hasMoreElements()) {
			Label label = (Label) enum1.nextElement();
			String label_lang = label.getLanguage();
			// A label without a language is compared as the empty string, so a language of ""
			// selects only such labels.
			label_lang = (label_lang == null) ? "" : label_lang;
			
			//languageの絞込
			if (lang != null && !lang.equals(label_lang)) {
				continue;
			}
			
			LinkInformation li = labelLinkData.getLinkInformation(element, label);
			String linkRole = li.getArc().getOwnerXLinkDecl().getRole();
			// A missing extended-link role is compared as the empty string.
			linkRole = (linkRole == null) ? "" : linkRole;
			if (linkrole != null && !linkrole.equals(linkRole)) {
				continue;
			}
			
			String rls = li.getDestLocator().getRole();
			// A locator without a role counts as the standard label role.
			rls = (rls == null) ? "http://www.xbrl.org/linkprops/label/standard" : rls;
			// An empty role keeps only standard-role labels. The standard role skips the
			// comparison, and every other role fails against the empty string.
			if (this.role != null) {
				//ロールが空文字列の場合、standardのラベルは絞込の対象外とする。
				if(this.role.length() != 0 ||
						!rls.equals("http://www.xbrl.org/linkprops/label/standard")) {
					if (!this.role.equals(rls)) {
						continue;
					}
				}
			}
			resolved_labels.add(label);
		}
		// Labels keep the order given by the link data. An empty Enumeration means nothing
		// matched.
		return resolved_labels.elements();
	
	}
		
	/**
	 * Returns label of a specified element.
	 * @param element The element
	 * @param linkRole The role to look down <link:linkbase> in linkbase
	 * @param role The role of label (role value of <link:loc> in label linkbase).
	 * @param lang The language of label
	 * @return ラベルを格納したEnumeration
	 */
	public Enumeration getLabel(XBRLElement element, String linkRole, String role, String lang) {

		Vector<Label> resolved_labels = new Vector<Label>();
		if(role == null) {
			role = this.role;
		}
		Enumeration enum1 = labelLinkData.getResolvedLabels(element);

		while (enum1.hasMoreElements()) {
			Label label = (Label) enum1.nextElement();
			String label_lang = label.getLanguage();
			label_lang = (label_lang == null) ? "" : label_lang;
			
			//languageの絞込
			if (lang != null && !lang.equals(label_lang)) {
				continue;
			}
			
			LinkInformation li = labelLinkData.getLinkInformation(element, label);
			// Here linkRole filters on the extended-link role, and null accepts every link.
			String rls = li.getArc().getOwnerXLinkDecl().getRole();
			rls = (rls == null) ? "" : rls;
			if (linkRole != null && !linkRole.equals(rls)) {
				continue;
			}
			
			String labelrole = li.getDestLocator().getRole();
			labelrole = (labelrole == null) ? "http://www.xbrl.org/linkprops/label/standard" : labelrole;
			if (role != null) {
				//ロールが空文字列の場合、standardのラベルは絞込の対象外とする。
				if(role.length() != 0 ||
						!labelrole.equals("http://www.xbrl.org/linkprops/label/standard")) {
					if (!role.equals(labelrole)) {
						continue;
					}
				}
			}
			resolved_labels.add(label);
		}
		return resolved_labels.elements();
	
	}
	
	/**
	 * ラベルリンクのインスタンスを返します。
	 * @return ラベルリンク
	 */
	public LabelLinkData getLabelLinkData() {
		return labelLinkData;
	}
}
