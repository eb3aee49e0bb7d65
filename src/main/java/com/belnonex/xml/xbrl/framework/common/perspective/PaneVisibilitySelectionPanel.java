/*
 * Shows one check box per pane of a Perspective so the user can choose which panes are displayed,
 * and reports the choice as a set of panes. The constructor builds the boxes in pane-index order.
 * validateForms and getVisiblePaneSet then read them back by that same index, so the perspective's
 * panes must not be added, removed or reordered while the panel is in use. Validation passes only
 * when at least one box is checked.
 */
package com.belnonex.xml.xbrl.framework.common.perspective;

import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;

/**
 * ペインの表示・非表示選択画面
 *
 */
public class PaneVisibilitySelectionPanel extends FormValidationPanel
{
	private Perspective perspective;
	/**
	 * Holds the JCheckBox for pane i at index i, a parallel list that getVisiblePaneSet relies on.
	 */
	private List paneCheckBoxList;

	/**
	 * With a null set, no check box is disabled.
	 */
	public PaneVisibilitySelectionPanel(Perspective perspective)
	{
		this(perspective, null);
	}

	/**
	 * コンストラクタ
	 */
	public PaneVisibilitySelectionPanel(Perspective perspective, Set nonChangableMenuSet)
	{
		this.perspective = perspective;
		// Each box starts checked when its pane is currently visible.
		this.paneCheckBoxList = new ArrayList(perspective.getPaneCount());

		Box paneVisibilityComponent = Box.createVerticalBox();
		int paneCount = perspective.getPaneCount();
		for(int i = 0; i < paneCount; i++)
		{
			EditorPane pane = perspective.getPane(i);
			JCheckBox paneCheckBox = new JCheckBox(pane.getDisplayName(), pane.isVisible());
			paneCheckBoxList.add(paneCheckBox);
			paneVisibilityComponent.add(paneCheckBox);
			// A pane that cannot be closed gets a hidden box that stays in the list. Its checked
			// state still counts in validation and in getVisiblePaneSet.
			if (!pane.isClosable())
				paneCheckBox.setVisible(false);

			// 非変更設定されたペインは非活性化する
			String id = pane.getId();
			// The set holds pane ids. A pane with no id, or a null set, leaves the box editable,
			// while a listed id locks the box in its current state.
			if ((id != null) && (nonChangableMenuSet != null) && (nonChangableMenuSet.contains(id)))
				paneCheckBox.setEnabled(false);
		}

		// スクロールペインに載せる
		JScrollPane scrollPane = new JScrollPane(paneVisibilityComponent);
		// Fixes the viewport at 250 by 300 pixels, so a long pane list scrolls instead of growing
		// the dialog.
		scrollPane.setPreferredSize(new Dimension(250, 300));

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

		addFormComponent(paneVisibilityComponent);
	}

	/*
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
	 */
	public void validateForms()
	{
		// Hidden boxes are checked too, so a visible non-closable pane alone makes the form valid.
		// A perspective with no panes is always invalid.
		boolean isValid = false;
		int size = paneCheckBoxList.size();
		for(int i = 0; i < size; i++)
		{
			JCheckBox checkBox = (JCheckBox)paneCheckBoxList.get(i);
			if (checkBox.isSelected())
			{
				isValid = true;
				break;
			}
		}

		// The one-argument event reports success. The three-argument form carries the
		// errSelectItems message.
		if (isValid)
			notifyValidationResult(new FormValidationEvent(this));
		else
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage(FrameworkCommonResourceKeys.errSelectItems)));
	}
	
	/**
	 * 表示するペインのセットを返す
	 * @return 表示するペイン
	 */
	public Set getVisiblePaneSet()
	{
		// With pane count 3 and boxes 0 and 2 checked, the result holds panes 0 and 2, including
		// any non-closable pane whose hidden box is checked.
		Set set = new HashSet();
		int paneCount = perspective.getPaneCount();
		for (int i = 0; i < paneCount; i++)
		{
			if (((JCheckBox)paneCheckBoxList.get(i)).isSelected())
				set.add(perspective.getPane(i));
		}
		return set;
	}
}
