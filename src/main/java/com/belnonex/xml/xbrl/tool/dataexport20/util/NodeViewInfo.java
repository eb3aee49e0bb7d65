/*
 * Holds display settings (language, display mode, and a label role that starts as the standard
 * label role) and turns an element into text: its name, or the first matching label with the name
 * as fallback. The mode starts at zero, which matches neither constant, so getLabelString throws
 * until setDisplayString is called.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.util;

import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.taxonomy.Label;
import com.belnonex.xml.xbrl.datamodel.taxonomy.LabelLinkData;

import java.util.Enumeration;

/**
 * ツリーの表示に関する設定を格納するクラスです。
 */
public class NodeViewInfo {
	
	/**
	 * 言語
	 */
	private String lang;
	
	/**
	 * 表示文字のタイプ
	 * 要素の名前、あるいはラベル
	 */
	private short dispStr; 
	
	/**
	 * ロール
	 * ラベルロール
	 */
	private String role = "http://www.xbrl.org/linkprops/label/standard";
	
	/**
	 * 表示文字：要素名
	 */
	public static final short DISPLAY_NAME = 1;

	/**
	 * 表示文字：ラベル
	 */
	public static final short DISPLAY_LABEL = 2;
	
	/**
	 * コンストラクタ
	 */
	public NodeViewInfo() {
	}
	
	/**
	 * 言語を指定します。
	 * @param lang　言語
	 */
	public void setLanguage(String lang) {
		this.lang = lang;
	}
	
	/**
	 * 言語を返します。
	 * @return 言語
	 */
	public String getLanguage() {
		return lang;
	}
	
	/**
	 * 表示文字のタイプを指定します。
	 * @param dispStr　（NodeViewInfo.DISPLAY_NAME：要素名　;　NodeViewInfo.DISPLAY_LABEL：ラベル）
	 */
	public void setDisplayString(short dispStr) {
		this.dispStr = dispStr;
	}
	
	/**
	 * 表示文字のタイプを返します。
	 * @return 表示文字のタイプ
	 */
	public short getDisplayString() {
		return dispStr;
	}
	
	/**
	 * ロールを指定します。
	 * @param role　ロール
	 */
	public void setDisplayRole(String role) {
		this.role = role;
	}
	
	/**
	 * ロールを返します。
	 * @return ロール
	 */
	public String getDisplayRole() {
		return role;
	}
	
	/**
	 * 要素、あるいは要素に対応するラベルの値を返します。
	 * @param xe 要素
	 * @param lld ラベルリンク
	 * @return 要素、あるいは要素に対応するラベルの値
	 */
	public String getLabelString(XBRLElement xe, LabelLinkData lld) {
		if(getDisplayString() == NodeViewInfo.DISPLAY_NAME ) {
			return xe.getName();
		}else if(getDisplayString() == NodeViewInfo.DISPLAY_LABEL) {
			// Labels are tested in the order getResolvedLabels returns them, and the first one
			// that passes both checks wins.
			Enumeration enum1 = lld.getResolvedLabels(xe);
			while (enum1.hasMoreElements()) {
				Label label = (Label) enum1.nextElement();
				
				//languageの絞込
				if (label.getLanguage() != null && !label.getLanguage().equals(getLanguage())) {
					// A label with no language passes this check whatever language is set; with a
					// null language set, only such labels pass.
					continue;
				}
				
				label.getValue(); 
				String role = lld.getLinkInformation(xe, label).getDestLocator().getRole();
				// The locator role must match exactly, so a locator with no role does not match
				// the configured role.
				if (this.role.equals(role)) {
					return label.getValue();
				}
			}
			//対応するラベルがない場合要素の名前を表示する
			return xe.getName();
		}else {
			throw new RuntimeException("[FATAL ERROR] Unknown display string.");
		}
	}
	
	/**
	 * 要素、あるいは要素に対応するラベルの値を返します。
	 * @param xe 要素
	 * @param lr ラベル解決
	 * @return 要素、あるいは要素に対応するラベルの値
	 */
	public String getLabelString(XBRLElement xe, LabelResolver lr) {
		if(getDisplayString() == NodeViewInfo.DISPLAY_NAME ) {
			return xe.getName();
		}else if(getDisplayString() == NodeViewInfo.DISPLAY_LABEL) {
			// These setters change the resolver's defaults, which stay in effect for any later
			// getLabel call on the same resolver.
			lr.setDefaultLabelRole(role);
			lr.setDefaultLanguage(lang);
			Enumeration enum1 = lr.getLabel(xe);
			while (enum1.hasMoreElements()) {
				Label label = (Label) enum1.nextElement();
				return label.getValue();
			}
			//対応するラベルがない場合要素の名前を表示する
			return xe.getName();
		}else {
			throw new RuntimeException("[FATAL ERROR] Unknown display string.");
		}
	}
	
	/**
	 * Ignores the display mode and filters by the given role and language. In LabelResolver a null
	 * value turns that filter off, and an empty role accepts only standard-role labels.
	 */
	public String getSpecifiedLabelString(XBRLElement xe, LabelResolver lr,
			String _role, String _lang) {
		lr.setDefaultLabelRole(_role);
		lr.setDefaultLanguage(_lang);
		Enumeration enum1 = lr.getLabel(xe);
		while (enum1.hasMoreElements()) {
			Label label = (Label) enum1.nextElement();

			return label.getValue();
		}
		// 対応するラベルがない場合要素の名前を表示する
		return xe.getName();
	}
}
