/*
 * Form panel that pairs a file chooser with a choice between overriding and merging comments, with
 * merge preselected. Its validity, reported through notifyValidationResult, depends only on the
 * file chooser's validation result. The chosen file and mode are read afterwards through
 * getFileString and isOverride or isMerge.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CommentFileSelectionPanel extends FormValidationPanel {
	
	private FileSelectionPanel m_fsPanel = new FileSelectionPanel(true);
	private JRadioButton m_overrideBtn = new JRadioButton(
		MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.overrideComment")); //$NON-NLS-1$
	private JRadioButton m_mergeBtn = new JRadioButton(
		MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.mergeComment")); //$NON-NLS-1$
	
	static {
		MessageCreator.addResourceBundle(
			DiffViewerResourceKeys.RESOURCE_NAME,
			XBRLDiffViewerPlugin.class.getClassLoader());
	}
	
	public CommentFileSelectionPanel() {
		
		// Grouping makes the two radio buttons mutually exclusive, and selecting merge up front
		// means one of them is selected from the start.
		ButtonGroup group = new ButtonGroup();
		group.add(m_overrideBtn);
		group.add(m_mergeBtn);
		m_mergeBtn.setSelected(true);
		
		JPanel radioPanel = new JPanel();
		radioPanel.add(m_overrideBtn);
		radioPanel.add(m_mergeBtn);
		
		
		setLayout(new BorderLayout());
		add(m_fsPanel, BorderLayout.NORTH);
		add(radioPanel, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEtchedBorder());
		// Registers the panel itself as a form component and validates once, so a result is
		// reported before the user picks a file.
		addFormComponent(this);
		this.validateForms();
	}
	
	public String getFileString() {
		return m_fsPanel.getFileString();
	}
	
	public boolean isOverride() {
		return m_overrideBtn.isSelected();
	}
	
	public boolean isMerge() {
		return m_mergeBtn.isSelected();
	}
	
	@Override
	public void validateForms() {
		// Only the file panel's result counts; the radio choice never makes the form invalid.
		notifyValidationResult(m_fsPanel.getValidationResult());
	}
}
