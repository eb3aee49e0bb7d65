/*
 * Builds a bar holding compare, rollback and record buttons and an auto-record checkbox. Each
 * control gets a localized label and tooltip from MessageCreator, and the buttons also get icons.
 * The controls sit in an inner panel placed on the right edge of a BorderLayout. No listeners are
 * attached here: callers fetch the controls through the getters and attach their own behaviour.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.panel;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class HistoryOperationPanel extends JPanel {
    private JButton m_cmpBtn;
    private JButton m_rbBtn;
    private JButton m_recBtn;
    private JCheckBox m_autoCbx;

    public HistoryOperationPanel() {
        setLayout(new BorderLayout());

        // Labels are looked up once, when the panel is built, so their resource bundle must
        // already be registered by then; the text is a plain string afterwards and does not follow
        // later bundle changes.
        m_cmpBtn = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compare"));
        m_rbBtn = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.rollback"));
        m_recBtn = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.record"));
        m_autoCbx = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoRecord"));

        m_cmpBtn.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compareToEditingDesc"));
        m_rbBtn.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.rollbackToVersionDesc"));
        m_recBtn.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.recordDesc"));
        m_autoCbx.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.autoRecordDesc"));

        m_cmpBtn.setIcon(Icons.DIFF_TOP_ICON);
        m_rbBtn.setIcon(ToolBarIcons.UNDO_ICON);
        m_recBtn.setIcon(Icons.CAMERA_ICON);
        // Narrow insets keep the three icon buttons compact in the bar.
        m_cmpBtn.setMargin(new Insets(2, 4, 2, 4));
        m_rbBtn.setMargin(new Insets(2, 4, 2, 4));
        m_recBtn.setMargin(new Insets(2, 4, 2, 4));

        // A JPanel uses FlowLayout by default, so the controls keep their preferred size side by
        // side; placing the panel at EAST pushes them to the right.
        JPanel operationPnl = new JPanel();
        operationPnl.add(m_cmpBtn);
        operationPnl.add(m_rbBtn);
        operationPnl.add(m_recBtn);
        operationPnl.add(m_autoCbx);
        add(operationPnl, BorderLayout.EAST);
    }

    /**
     * Returns the live button, so listeners added by the caller act on the control that is shown.
     */
    public JButton getCompareButton() {
        return m_cmpBtn;
    }

    public JButton getRollBackButton() {
        return m_rbBtn;
    }

    public JButton getRecordButton() {
        return m_recBtn;
    }

    /**
     * The checkbox state is only kept here; anything that reacts to it must read it or listen to
     * it.
     */
    public JCheckBox getAutoRecordCheckBox() {
        return m_autoCbx;
    }
}
