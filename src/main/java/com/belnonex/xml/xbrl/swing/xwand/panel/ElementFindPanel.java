/*
 * A search panel for elements that drives an ElementFinder: it shows a word field, search-field
 * checkboxes and direction radio buttons, and runs searches from the Find button or the Enter key.
 * The controls start from the finder's ElementFindOption in the constructor and again through
 * setOption, and are written back into that option before every search and on close. A search
 * reads the word, applies the options, advances the finder and offers to restart from the
 * beginning when nothing more is found. validateForms turns the Find button on only when a word is
 * entered and at least one search field is checked.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.ElementFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.ElementFinder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ElementFindPanel extends FormValidationPanel
{
	
	static {
		// リソースバンドルを追加
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Lets the host dialog react to Close; the panel itself only forwards the request.
	 */
	public interface CloseButtonListener
	{
		public void closeRequested();
	}
	
	private JPanel m_panel = new JPanel(new BorderLayout()),
		jPanel1 = new JPanel(),
		jPanel2 = new JPanel(),
		jPanel3 = new JPanel(),
		jPanel4 = new JPanel(),
		jPanel5 = new JPanel(),
		jPanel6 = new JPanel(),
		jPanel7 = new JPanel();

	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout2 = new BorderLayout();
	private BorderLayout borderLayout3 = new BorderLayout();
	private BorderLayout borderLayout4 = new BorderLayout();
	private BorderLayout borderLayout5 = new BorderLayout();
	private GridLayout gridLayout1 = new GridLayout();
	private GridLayout gridLayout2 = new GridLayout();
	private Border titledBorder1;
	private Border titledBorder2;
	private JButton m_btnFind = new JButton();
	private JButton m_btnClose = new JButton();
	private JLabel m_lbWord = new JLabel();
	private JCheckBox m_chkCaseSensitive = new JCheckBox();
	private JRadioButton m_rbForward = new JRadioButton();
	private JRadioButton m_rbBackward = new JRadioButton();
	private ButtonGroup buttonGroup1 = new ButtonGroup();
	private JCheckBox m_chkFindByElemName = new JCheckBox();
	private JCheckBox m_chkFindByLabel = new JCheckBox();
	private JCheckBox m_chkFindByRefenrece = new JCheckBox();
	private JTextField m_tfWord = new JTextField();

	private ElementFinder m_elemFinder;
	/**
	 * Holds the last searched or externally set word, not the live field text; it changes only in
	 * setWord and at the start of each search.
	 */
	private String m_word;
	/**
	 * Optional; when it is null, closing only stores the options.
	 */
	private CloseButtonListener m_listener;
	
	public ElementFindPanel(ElementFinder finder)
	{
		// A null finder is rejected at once because jbInit and every search read options from it.
		if (finder == null) {
			throw new NullPointerException();
		}
		
		m_elemFinder = finder;
		
	  // Any exception from building the controls is printed and not rethrown, so the constructor
	  // still returns.
	  try {
	    jbInit();
	  }
	  catch(Exception ex) {
	    ex.printStackTrace();
	  }
	}

	void jbInit() throws Exception
	{
		// Seeds every control from the finder's current options, so a reopened panel shows the
		// previous settings.
		ElementFindOption option = m_elemFinder.getElementFindOption();

		titledBorder1 = SwingUtils.createBoldTitledBorder(
			MessageCreator.createMessage("label.option"));
		titledBorder2 = SwingUtils.createBoldTitledBorder(
			MessageCreator.createMessage("label.direction"));
		m_panel.setLayout(borderLayout1);
		jPanel2.setLayout(borderLayout2);
		m_btnFind.setText(MessageCreator.createMessage("label.find"));
		m_btnFind.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ElementFindPanel.this.runFind(e);
				}
			});
		// Enter in the word field searches only when the field is non-empty, while the button
		// relies on validateForms having disabled it for invalid input.
		m_tfWord.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (m_tfWord.getText().length() > 0) {
						ElementFindPanel.this.runFind(e);
					}
				}
			});
		m_btnClose.setText(MessageCreator.createMessage("button.close"));
		m_btnClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jbClose_actionPerformed(e);
			}
		});
		jPanel3.setLayout(gridLayout1);
		gridLayout1.setRows(2);
		gridLayout1.setColumns(1);
		jPanel1.setLayout(borderLayout3);
		jPanel4.setLayout(borderLayout4);
		m_lbWord.setText(MessageCreator.createMessage("label.word") + " : ");
		borderLayout4.setHgap(4);
		jPanel5.setBorder(titledBorder1);
		jPanel5.setLayout(borderLayout5);
		jPanel6.setBorder(titledBorder2);
		jPanel7.setLayout(gridLayout2);
		m_chkCaseSensitive.setSelected(option.isCaseSensitive());
		m_chkCaseSensitive.setText(MessageCreator.createMessage("label.caseSensitive"));
		// Direction 1 means forward and 2 backward; any other value leaves both radio buttons
		// unselected until the user picks one.
		m_rbForward.setSelected(option.getDirection() == 1);
		m_rbForward.setText(MessageCreator.createMessage("label.forward"));
		m_rbBackward.setSelected(option.getDirection() == 2);
		m_rbBackward.setText(MessageCreator.createMessage("label.backward"));
		m_tfWord.setMinimumSize(new Dimension(300, 21));
		m_tfWord.setPreferredSize(new Dimension(300, 21));
		gridLayout2.setRows(4);
		gridLayout2.setColumns(1);
		m_chkFindByElemName.setSelected(option.isFindByElementName());
		m_chkFindByElemName.setText(MessageCreator.createMessage("label.findByName"));
		m_chkFindByLabel.setSelected(option.isFindByLabel());
		m_chkFindByLabel.setText(MessageCreator.createMessage("label.findByLabel"));
		m_chkFindByRefenrece.setSelected(option.isFindByReference());
		m_chkFindByRefenrece.setText(MessageCreator.createMessage("label.findByReference"));

		this.add(m_panel, BorderLayout.CENTER);
		m_panel.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel4, BorderLayout.NORTH);
		jPanel4.add(m_lbWord, BorderLayout.WEST);
		jPanel4.add(m_tfWord, BorderLayout.CENTER);
		jPanel1.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jPanel7, BorderLayout.NORTH);
		jPanel1.add(jPanel6, BorderLayout.SOUTH);
		m_panel.add(jPanel2, BorderLayout.EAST);
		jPanel2.add(jPanel3, BorderLayout.NORTH);
		jPanel3.add(m_btnFind, null);
		jPanel3.add(m_btnClose, null);
		jPanel7.add(m_chkCaseSensitive, null);
		jPanel7.add(m_chkFindByElemName, null);
		jPanel7.add(m_chkFindByLabel, null);
		jPanel7.add(m_chkFindByRefenrece, null);
		jPanel6.add(m_rbForward, null);
		jPanel6.add(m_rbBackward, null);
		buttonGroup1.add(m_rbForward);
		buttonGroup1.add(m_rbBackward);

		// The result panel below the form shows the messages sent by validateForms, and m_panel is
		// registered as the form whose input is checked.
		add(new FormValidationResultPanel(m_panel, this), BorderLayout.SOUTH);
		addFormComponent(m_panel);
	}
	
	/**
	 * Replaces the finder's options and refreshes the checkboxes and radio buttons so the panel
	 * matches the new settings.
	 */
	public void setOption(ElementFindOption option) {
		m_elemFinder.setElementFindOption(option);
		loadOptionsToPanel();
	}
	
	public ElementFindOption getOption() {
		return m_elemFinder.getElementFindOption();
	}
	
	/**
	 * Puts the word into the text field as well, so the next search uses it unless the user edits
	 * the field.
	 */
	public void setWord(String word) {
		m_word = word;
		updateWordField();
	}
	
	public String getWord() {
		return m_word;
	}
	
	/**
	 * The order matters: the word and options must reach the finder before findWithWrap calls it,
	 * or it would search with stale settings.
	 */
	private void runFind(ActionEvent e)
	{
		readWordFromField();
		applyOptionsFromPanel();
		findWithWrap();
	}

	// On reaching the end, ask whether to restart the search from the beginning
	private void findWithWrap() {
		// Steps away from the current position first so that repeated Find presses do not stop on
		// the same match again.
		m_elemFinder.move();
		int result = m_elemFinder.findNext(m_word);
		// A result of 1 means no further match from the current position; for example, pressing
		// Find after the last match prompts for a restart, resets the finder and searches once
		// more, showing the not-found message only if that pass also returns 1.
		if (result == 1) {
			if (confirmRetry() == JOptionPane.YES_OPTION) {
				m_elemFinder.reset();
				result = m_elemFinder.findNext(m_word);
				if (result == 1) {
					showNotFoundMessage();
				}
			}
		}
	}
	
	private int confirmRetry() {
		// The dialog offers OK and Cancel, and OK returns 0, the same value as
		// JOptionPane.YES_OPTION, so OK is what triggers the restart.
		return JOptionPane.showConfirmDialog(
				ElementFindPanel.this,
				MessageCreator.createMessage("msg.tryFindAgain"),
				MessageCreator.createMessage("panel.title.confirmation"), JOptionPane.OK_CANCEL_OPTION);		
	}
	
	private void showNotFoundMessage() {
		MessageDialog.showMessageDialog(
				this,
				MessageCreator.createMessage("swing.msgNotFound"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	private void readWordFromField() {
		m_word = m_tfWord.getText();
	}
	
	private void updateWordField() {
		m_tfWord.setText(m_word);
	}

	private void applyOptionsFromPanel() {
		// An unselected forward button maps to 2, so backward is also chosen when neither button
		// is set.
		int direction = m_rbForward.isSelected()
				? 1
				: 2;
		boolean caseSensitive = m_chkCaseSensitive.isSelected();
		boolean findByName = m_chkFindByElemName.isSelected();
		boolean findByLabel = m_chkFindByLabel.isSelected();
		boolean findByRef = m_chkFindByRefenrece.isSelected();
		
		// Writes into the option object obtained from the finder, so the next findNext call sees
		// these settings.
		ElementFindOption option = m_elemFinder.getElementFindOption();
		option.setDirection((short) direction);
		option.setCaseSensitive(caseSensitive);
		option.setFindByElementName(findByName);
		option.setFindByLabel(findByLabel);
		option.setFindByReference(findByRef);
	}
	
	private void loadOptionsToPanel() {
		ElementFindOption option = m_elemFinder.getElementFindOption();
		
		m_chkCaseSensitive.setSelected(option.isCaseSensitive());
		m_rbForward.setSelected(option.getDirection() == 1);
		m_rbBackward.setSelected(option.getDirection() == 2);
		m_chkFindByElemName.setSelected(option.isFindByElementName());
		m_chkFindByLabel.setSelected(option.isFindByLabel());
		m_chkFindByRefenrece.setSelected(option.isFindByReference());
	}

	void jbClose_actionPerformed(ActionEvent e)
	{
		this.closeRequested();
	}

	public void closeRequested()
	{
		// Stores the current settings even if no search was run, so they are kept when the panel
		// is reopened.
		applyOptionsFromPanel();
		if (m_listener != null) {
			m_listener.closeRequested();
		}
	}

	void jtWord_actionPerformed(ActionEvent e)
	{
		// Unlike the Enter handler set up in jbInit, this path runs a search even when the field
		// is empty.
		runFind(e);
	}

	public CloseButtonListener getCloseButtonListener()
	{
		return m_listener;
	}

	public void setCloseButtonListener(CloseButtonListener listener)
	{
		m_listener = listener;
	}

	public void validateForms()
	{
		// The checks run in order and stop at the first failure, each disabling Find and naming
		// the component to point at: an empty word reports msg.inputWord on the field, and a word
		// such as "abc" with all three field boxes cleared reports msg.checkFindOption on the
		// option panel.
		String word = m_tfWord.getText();
		boolean findByName = m_chkFindByElemName.isSelected();
		boolean findByLabel = m_chkFindByLabel.isSelected();
		boolean findByRef = m_chkFindByRefenrece.isSelected();

		if (word == null || word.length() == 0) {
			m_btnFind.setEnabled(false);
			notifyValidationResult(new FormValidationEvent(
				this,
				0,
				MessageCreator.createMessage("msg.inputWord"),
				m_tfWord));
			return;
		}
		
		if (!findByName && !findByLabel && !findByRef) {
			m_btnFind.setEnabled(false);
			notifyValidationResult(new FormValidationEvent(
				this,
				0,
				MessageCreator.createMessage("msg.checkFindOption"),
				jPanel5));
			return;
		}

		m_btnFind.setEnabled(true);
		// An event without a message signals that the form is valid, after Find has been enabled.
		notifyValidationResult(new FormValidationEvent(this));
	}

}
