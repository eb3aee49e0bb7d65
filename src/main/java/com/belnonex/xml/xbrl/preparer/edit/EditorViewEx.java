/*
 * A view whose label lookups fall back to the standard link role when the current XLink role
 * yields no label. For a fallback, it saves the current role, switches the view to the standard
 * role, asks the parent class for the label, then sets the saved role back. Other code reading the
 * view's role during that call would therefore see the standard role.
 */
package com.belnonex.xml.xbrl.preparer.edit;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

/**
 * 編集器向けに拡張されたEditorView。
 * <p>
 * 以下の点が拡張されている：
 * <ul>
 * <li>指定されたXLINKロールにラベルがない場合、標準ロールのラベルを表示する</li>
 * </ul>
 * </p>
 */
public class EditorViewEx extends EditorView {
	/**
	 * 指定された{@link ElementDecl}に対するラベル文字列を返す。
	 * <p>
	 * 指定されたXLINKロールによるラベルが存在しない場合は、
	 * 標準ロールでラベルを検索して返す。
	 * </p>
	 */
	public String getLabelString(ElementDecl elementDecl, String role) {
		// 指定されたラベルロールのラベルがなく、かつ指定されたXLINKロールが標準ロールでない場合、
		// 標準ロールから取得する
		if (!hasLabel(elementDecl, role) && (getXLinkRole() != null) &&
				!"http://www.xbrl.org/2003/role/link".equals(getXLinkRole())) {
			// 現在のXLINKロールを controlledXLinkRole に保存
			String controlledXLinkRole = getXLinkRole();
			
			// XLINKロールを標準ロールに設定
			setXLinkRole("http://www.xbrl.org/2003/role/link");
			
			// 標準ロールでラベルを取得
			String labelString = super.getLabelString(elementDecl, role);
			
			// 設定値を元に戻す
			setXLinkRole(controlledXLinkRole);
			
			// The saved role has already been restored here, so the caller sees the view's role
			// unchanged.
			return labelString;
		} else { 
			// This branch is taken when a label exists for the role, when the XLink role is null,
			// or when it is already the standard role.
			return super.getLabelString(elementDecl, role);
		}
	}
	
	/**
	 * 指定された{@link ElementDecl}に対するラベル文字列を返す。
	 * <p>
	 * 指定されたXLINKロールによるラベルがラベルロールリストの範囲で存在しない場合は、
	 * 標準ロールでラベルを検索して返す。
	 * </p>
	 */
	public String getLabelString(ElementDecl elementDecl) {
		// A null or standard role needs no fallback and goes straight to the parent.
		if ((getXLinkRole() != null) &&
				!"http://www.xbrl.org/2003/role/link".equals(getXLinkRole())) {
			// Checks each label role in the list in turn; the first one that has a label returns
			// the parent's result with the current XLink role still in place.
			for (Iterator it = getLabelRoleList().iterator(); it.hasNext(); ) {
				if (hasLabel(elementDecl, (String)it.next())) {
					// ラベルリスト内の指定XLINKロールからラベルが取得できる場合はそれを返す
					return super.getLabelString(elementDecl);
				}
			}
			
			// 現在のXLINKロールを controlledXLinkRole に保存
			String controlledXLinkRole = getXLinkRole();
			
			// XLINKロールを標準ロールに設定
			setXLinkRole("http://www.xbrl.org/2003/role/link");
			
			// 標準ロールでラベルを取得
			String labelString = super.getLabelString(elementDecl);
			
			// 設定値を元に戻す
			setXLinkRole(controlledXLinkRole);
			
			// Reached only when no listed label role has a label under the current XLink role.
			return labelString;
		} else {
			// Same direct path as the null or standard role case in the other overload.
			return super.getLabelString(elementDecl);
		}
	}
}
