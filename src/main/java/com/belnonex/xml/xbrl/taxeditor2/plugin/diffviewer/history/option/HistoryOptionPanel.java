/*
 * Builds the history option GUI: one checkbox with a label from the diff viewer resource bundle.
 * The checkbox sits in a left-aligned FlowLayout panel inside a vertical Box at the top of a
 * BorderLayout. The checkbox selection is the panel's only state, read and written through
 * isAutoRecordEnabled and setAutoRecordEnabled.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 履歴オプションの設定のためのGUIを提供するパネルです。<br>
 *
 *
 */
public class HistoryOptionPanel extends JPanel {

	static {
		// リソースバンドル読み込み
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
				XBRLDiffViewerPlugin.class.getClassLoader());
	}

	/**
	 * 自動記録を行うかどうかを設定する、チェックボックス
	 */
	private JCheckBox m_autoRecordCBox;

	/**
	 * {@link HistoryOptionPanel}を生成します。<br>
	 */
	public HistoryOptionPanel() {

		setLayout(new BorderLayout());

		Box tp = Box.createVerticalBox();

		m_autoRecordCBox = new JCheckBox(MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.autoRecord"));

		tp.add(wrapInPanel(m_autoRecordCBox));

		// Placing the box in NORTH keeps it at its preferred height at the top instead of
		// stretching to fill the panel.
		add(tp, BorderLayout.NORTH);
	}

	/**
	 * コンポーネントをFlowLayoutパネルに入れ、そのパネルを返します。<br>
	 *
	 * @param c
	 *            パネルに加えるコンポーネント
	 * @return c が含まれたFlowLayoutパネル
	 */
	private Component wrapInPanel(Component c) {
		// The wrapper keeps the checkbox at its preferred size and left-aligned inside the
		// vertical Box.
		JPanel incomingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		incomingPanel.add(c);
		return incomingPanel;
	}

	/**
	 * 自動記録設定の有無を取得します。<br>
	 *
	 * @return	自動記録設定の有無。
	 */
	public boolean isAutoRecordEnabled() {
		return m_autoRecordCBox.isSelected();
	}

	/**
	 * 自動記録設定の有無を設定します。<br>
	 *
	 * @param auto	自動記録設定の有無。
	 */
	public void setAutoRecordEnabled(boolean auto) {
		m_autoRecordCBox.setSelected(auto);
	}
}
