/*
 * Builds one checkbox for each ID that the given user may customize, stacked in a single column at
 * the top of the panel. Each checkbox writes its state straight to the visibility manager when
 * clicked, with no separate apply step.
 */
package com.belnonex.xml.xbrl.framework.common.visibility;

import com.belnonex.xml.xbrl.framework.common.Editor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 一般ユーザがパースペクティブ(ビュー)の表示・非表示をチェックボックスで編集するパネルです。
 * 編集は指定の表示管理に直接反映します。
 */
public class PerspectiveVisibilityEditPanel extends JPanel {

	/**
	 * コンストラクタ
	 * @param editor パースペクティブの名前を探すエディタ
	 * @param visibilityManager 編集する表示管理
	 * @param user 利用者の種類
	 */
	public PerspectiveVisibilityEditPanel(Editor editor, final VisibilityManager visibilityManager, VisibilityManager.Customizability user) {
		super(new BorderLayout());
		JPanel checks = new JPanel(new GridLayout(0, 1));
		String[] ids = visibilityManager.getIds();
		for (int i = 0; i < ids.length; i++) {
			// IDs this user may not change get no checkbox at all, instead of a disabled one.
			if (! MenuVisibilityEditTable.VisibilityTableModel.isCustomizable(visibilityManager.getCustomizability(ids[i]), user))
				continue;
			// Copied to a final local so the anonymous listener can capture it.
			final String id = ids[i];
			final JCheckBox check = new JCheckBox(PerspectiveVisibilityEditTable.getPerspectiveName(editor, id),
				visibilityManager.isVisible(id));
			check.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					visibilityManager.setVisible(id, check.isSelected());
				}
			});
			checks.add(check);
		}
		// Placing the column at NORTH keeps the checkboxes at their natural height instead of
		// stretching them over the panel.
		add(checks, BorderLayout.NORTH);
	}
}
