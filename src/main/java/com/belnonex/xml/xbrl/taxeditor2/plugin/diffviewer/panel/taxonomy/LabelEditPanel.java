/*
 * Builds a panel with a localized caption to the left of a wrapping, scrollable text area, stacked
 * in an etched box at the top, and exposes the area's text through getLabel and setLabel. The
 * static block registers the plugin's resource bundle at class initialization, which comes before
 * the field initializer that looks up the caption.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class LabelEditPanel extends JPanel {

	private JLabel m_labelLb = createLabel("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.label"); //$NON-NLS-1$

	private JTextArea m_labelTa = new JTextArea(5,40);

	static {
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
	}

	public LabelEditPanel() {
		// Wrapping lets long labels flow onto new lines inside the scroll pane instead of widening
		// it.
		m_labelTa.setLineWrap(true);

		JScrollPane scrollPane = new JScrollPane(m_labelTa);

		Box box = new Box(javax.swing.BoxLayout.Y_AXIS);
		JPanel labelPanel = null;
		box.setBorder(BorderFactory.createEtchedBorder());
		labelPanel = createLabeledPanel(m_labelLb, scrollPane);
		box.add(labelPanel);
		setLayout(new BorderLayout());
		// Placing the box at NORTH keeps it at its preferred height instead of stretching it over
		// the whole panel.
		add(box, BorderLayout.NORTH);
	}

	private JLabel createLabel(String res) {
		JLabel label = new JLabel(" " + MessageCreator.createMessage(res) + " "); //$NON-NLS-1$ //$NON-NLS-2$
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		return label;
	}

	private JPanel createLabeledPanel(JLabel label, JComponent component) {
		return createWrappedLabeledPanel(label, component, false);
	}

	/**
	 * With wrap false, as this class uses it, the component fills the center; with true it sits
	 * WEST in a subpanel and keeps its preferred width.
	 */
	private JPanel createWrappedLabeledPanel(JLabel label, JComponent component, boolean wrap) {
		JPanel panel = null;
		JPanel subPanel = null;
		panel = new JPanel(new BorderLayout());
		panel.add(label, BorderLayout.WEST);
		if (wrap) {
			subPanel = new JPanel(new BorderLayout());
			subPanel.add(component, BorderLayout.WEST);
			panel.add(subPanel, BorderLayout.CENTER);
		} else {
			panel.add(component, BorderLayout.CENTER);
		}
		return panel;
	}

	public String getLabel() {
		return m_labelTa.getText();
	}

	public void setLabel(String label) {
		m_labelTa.setText(label);
		// Moving the caret to 0 scrolls the area back to the start of the new text.
		m_labelTa.setCaretPosition(0);
	}

}
