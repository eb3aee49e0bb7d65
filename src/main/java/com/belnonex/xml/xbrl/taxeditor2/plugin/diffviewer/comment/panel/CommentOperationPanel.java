/*
 * Panel with three labelled, icon-bearing buttons for starting work, ending work and viewing
 * changes, placed at its right edge. It registers no actions itself; callers attach behaviour
 * through the getters. With showButtons false the buttons are still created but are not shown.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.panel;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CommentOperationPanel extends JPanel {

	private static final long serialVersionUID = 6778057368870993406L;
	
	private JButton m_startBtn;
	private JButton m_endBtn;
	private JButton m_historyBtn;
	
	/**
	 * By default the buttons are shown.
	 */
	public CommentOperationPanel() {
		this(true);
	}
		
	public CommentOperationPanel(boolean showButtons) {
		this.setLayout(new BorderLayout());
	
		m_startBtn = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.start")); //$NON-NLS-1$
		m_endBtn = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.end")); //$NON-NLS-1$
		m_historyBtn = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.changes")); //$NON-NLS-1$
		m_startBtn.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.startWorkDesc")); //$NON-NLS-1$
		m_endBtn.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.endWorkDesc")); //$NON-NLS-1$
		m_historyBtn.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.checkChangesDesc")); //$NON-NLS-1$
		m_startBtn.setIcon(Icons.START_ICON);
		m_endBtn.setIcon(Icons.END_ICON);
		m_historyBtn.setIcon(Icons.DIFF_TOP_ICON);
		
		// Margin。
		m_startBtn.setMargin(new Insets(2, 4, 2, 4));
		// All three buttons get 2-pixel top and bottom insets and 4-pixel side insets.
		m_endBtn.setMargin(new Insets(2, 4, 2, 4));
		m_historyBtn.setMargin(new Insets(2, 4, 2, 4));
		
		JPanel buttonPanel = new JPanel();
		// When this is false the panel stays empty, yet the getters still return the created
		// buttons, so listeners attached to them have nothing visible to act on.
		if (showButtons) {
			buttonPanel.add(m_startBtn);
			buttonPanel.add(m_endBtn);
			buttonPanel.add(m_historyBtn);
		}
		
		// EAST pins the button row to the right edge, and buttonPanel's default FlowLayout keeps
		// the order start, end, history.
		this.add(buttonPanel, BorderLayout.EAST);
	}
	
	public JButton getStartButton() {
		return m_startBtn;
	}
	
	public JButton getEndButton() {
		return m_endBtn;
	}
	
	public JButton getHistoryButton() {
		return m_historyBtn;
	}
}
