/*
 * A find-and-replace form that keeps the user's search word, replacement word, case-sensitivity
 * and direction, and drives a WordFinder with them. Each button or Enter key first copies the text
 * fields and option controls into the panel's fields and the finder's option object, then calls
 * the finder. Replace and Replace All appear only when the finder is also a Replacer. Those two
 * buttons, and the casts in the replace paths, rely on that check. Find and replace share one
 * wrap-around rule: when a search returns 1, the user is asked whether to start over, and a second
 * 1 after reset reports that nothing was found.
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
import com.belnonex.xml.xbrl.util.xwand.find.Replacer;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.WordFinder;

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

public class WordFindPanel extends FormValidationPanel
{
	/**
	 * Registers both resource bundles when the class loads, before any instance's jbInit looks up
	 * its labels and messages with MessageCreator.
	 */
	static
	{
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/******************* GUI関連のメンバ変数 *******************/
	private JPanel m_panel = new JPanel(new BorderLayout());
	/**
	 * Nested layout panels: jPanel3 holds the button column, jPanel4 and jPanel8 hold the word and
	 * replace rows, jPanel5 and jPanel7 hold the option box, and jPanel6 holds the direction
	 * radios.
	 */
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private JPanel jPanel3 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JPanel jPanel5 = new JPanel();
	private JPanel jPanel6 = new JPanel();
	private JPanel jPanel7 = new JPanel();
	private JPanel jPanel8 = new JPanel();
	private JButton m_btnFind = new JButton();
	private JButton m_btnRep = new JButton();
	private JButton m_btnRepAll = new JButton();
	private JButton m_btnClose = new JButton();
	private JLabel m_lbWord = new JLabel();
	private JLabel m_lbRepWord = new JLabel();
	private JCheckBox m_chkCaseSensitive = new JCheckBox();
	private JRadioButton m_rbForward = new JRadioButton();
	private JRadioButton m_rbBackward = new JRadioButton();
	private ButtonGroup buttonGroup1 = new ButtonGroup();
	private JTextField m_tfWord = new JTextField();
	private JTextField m_tfRepWord = new JTextField();
	/**************************************************************/
	private final WordFinder m_finder;
	/**
	 * Search and replacement words as of the last button press or setter call; typing alone does
	 * not change them, so getWord can lag behind the field.
	 */
	private String m_word;
	private String m_repWord;
	private CloseButtonListener m_listener;
	/**
	 * Fixed at construction from whether the finder implements Replacer; it decides which buttons,
	 * rows and grid sizes are built.
	 */
	private final boolean m_repEnabled;

	/**
	 * Rejects a null finder at once, because every action dereferences it. An exception from
	 * jbInit is only printed, so the panel may then be partly built.
	 */
	public WordFindPanel(WordFinder finder)
	{
		if(finder == null)
		{
			throw new NullPointerException();
		}

		m_finder = finder;
		m_repEnabled = finder instanceof Replacer;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		// Controls start from the finder's current option object, so a finder reused across
		// dialogs reopens with its previous case and direction settings.
		final WordFindOption option = m_finder.getWordFindOption();

		final Border optionBorder = SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("label.option"));
		final Border directionBorder = SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("label.direction"));

		m_panel.setLayout(new BorderLayout());
		jPanel2.setLayout(new BorderLayout());
		m_btnFind.setText(MessageCreator.createMessage("label.find"));

		m_btnFind.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onFindAction(e);
			}
		});

		m_btnClose.setText(MessageCreator.createMessage("button.close"));

		m_btnClose.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				jbClose_actionPerformed(e);
			}
		});

		m_btnRep.setText(MessageCreator.createMessage("label.replace"));

		m_btnRep.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onReplaceAction(e);
			}
		});

		m_btnRepAll.setText(MessageCreator.createMessage("label.replaceAll"));

		m_btnRepAll.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				onReplaceAllAction(e);
			}
		});

		// Enter in either field runs the matching action only when that field is non-empty, the
		// same rule validateForms applies to the buttons.
		m_tfWord.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(m_tfWord.getText().length() > 0)
				{
					jtWord_actionPerformed(e);
				}
			}
		});

		m_tfRepWord.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(m_tfRepWord.getText().length() > 0)
				{
					jtRep_actionPerformed(e);
				}
			}
		});

		// Grid rows match the buttons added below: four with Find, Replace, Replace All and Close,
		// two with only Find and Close.
		if(m_repEnabled)
		{
			jPanel3.setLayout(new GridLayout(4, 1));
		}
		else
		{
			jPanel3.setLayout(new GridLayout(2, 1));
		}

		jPanel1.setLayout(new BorderLayout());

		jPanel4.setLayout(new BorderLayout(4, 0));
		jPanel8.setLayout(new BorderLayout(4, 0));

		m_lbWord.setText(MessageCreator.createMessage("label.word") + " : ");
		m_lbRepWord.setText(MessageCreator.createMessage("label.replace") + " : ");

		jPanel5.setBorder(optionBorder);
		jPanel5.setLayout(new BorderLayout());

		jPanel6.setBorder(directionBorder);

		jPanel7.setLayout(new GridLayout(1, 1));

		m_chkCaseSensitive.setSelected(option.isCaseSensitive());
		m_chkCaseSensitive.setText(MessageCreator.createMessage("label.caseSensitive"));

		// Direction 1 selects Forward and 2 selects Backward; any other value leaves both radios
		// unselected.
		m_rbForward.setSelected(option.getDirection() == 1);
		m_rbForward.setText(MessageCreator.createMessage("label.forward"));

		m_rbBackward.setSelected(option.getDirection() == 2);
		m_rbBackward.setText(MessageCreator.createMessage("label.backward"));

		m_tfWord.setMinimumSize(new Dimension(300, 21));
		m_tfWord.setPreferredSize(new Dimension(300, 21));

		m_tfRepWord.setMinimumSize(new Dimension(300, 21));
		m_tfRepWord.setPreferredSize(new Dimension(300, 21));

		// The replace row (jPanel8) is stacked under the word row only for a Replacer, so a plain
		// finder shows no replacement field.
		final JPanel tmpComboPanel;
		if(m_repEnabled)
		{
			tmpComboPanel = new JPanel(new GridLayout(2, 1));
			tmpComboPanel.add(jPanel4);
			tmpComboPanel.add(jPanel8);
		}
		else
		{
			tmpComboPanel = new JPanel(new GridLayout(1, 1));
			tmpComboPanel.add(jPanel4);
		}

		add(m_panel, BorderLayout.CENTER);
		m_panel.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(tmpComboPanel, BorderLayout.NORTH);
		jPanel4.add(m_lbWord, BorderLayout.WEST);
		jPanel4.add(m_tfWord, BorderLayout.CENTER);

		jPanel8.add(m_lbRepWord, BorderLayout.WEST);
		jPanel8.add(m_tfRepWord, BorderLayout.CENTER);

		jPanel1.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jPanel7, BorderLayout.NORTH);

		jPanel1.add(jPanel6, BorderLayout.SOUTH);
		m_panel.add(jPanel2, BorderLayout.EAST);
		jPanel2.add(jPanel3, BorderLayout.NORTH);

		jPanel3.add(m_btnFind, null);
		if(m_repEnabled)
		{
			jPanel3.add(m_btnRep, null);
			jPanel3.add(m_btnRepAll, null);
		}
		jPanel3.add(m_btnClose, null);
		jPanel7.add(m_chkCaseSensitive, null);
		jPanel6.add(m_rbForward, null);
		jPanel6.add(m_rbBackward, null);
		buttonGroup1.add(m_rbForward);
		buttonGroup1.add(m_rbBackward);

		// The result panel goes under the form, and m_panel is passed to addFormComponent so the
		// superclass's validation covers its fields.
		add(new FormValidationResultPanel(m_panel, this), BorderLayout.SOUTH);
		addFormComponent(m_panel);
	}

	/**
	 * Stores the option in the finder first, then rereads it into the checkbox and radios so the
	 * form shows the new values.
	 */
	public void setOption(WordFindOption option)
	{
		m_finder.setWordFindOption(option);
		refreshOptionControls();
	}

	/**
	 * Returns the finder's own option object; applyOptionControls writes into this same object, so
	 * a caller holding it sees later changes.
	 */
	public WordFindOption getOption()
	{
		return m_finder.getWordFindOption();
	}

	/**
	 * Updates both the stored word and the text field, unlike typing, which reaches m_word only
	 * when an action reads the field.
	 */
	public void setWord(String word)
	{
		m_word = word;
		writeWordField();
	}

	public String getWord()
	{
		return m_word;
	}

	public void setReplaceWord(String repWord)
	{
		m_repWord = repWord;
		writeReplaceWordField();
	}

	public String getReplaceWord()
	{
		return m_repWord;
	}

	/**
	 * Reads the fields and controls before searching, so the finder always uses what is on screen
	 * at the moment of the click.
	 */
	private void onFindAction(ActionEvent e)
	{
		readWordField();
		readReplaceWordField();
		applyOptionControls();

		findNextMatch();
	}

	/**
	 * Moves the finder, then searches. A result of 1 prompts the user. Answering OK resets and
	 * searches once more, and a second 1 shows the not-found message. Answering Cancel does
	 * nothing further.
	 */
	private void findNextMatch()
	{
		// 検索位置を移動する
		m_finder.move();

		// 最後を超えているか
		if(m_finder.findNext(m_word) == 1)
		{
			if(confirmFindAgain() == JOptionPane.YES_OPTION)
			{
				m_finder.reset();
				if(m_finder.findNext(m_word) == 1)
				{
					showWordNotFound();
				}
			}
		}
	}

	/**
	 * Shows an OK/Cancel dialog. Callers compare the result with YES_OPTION, which matches OK
	 * because JOptionPane defines both as 0.
	 */
	private int confirmFindAgain()
	{
		final String message = MessageCreator.createMessage("msg.tryFindAgain");
		final String title = MessageCreator.createMessage("panel.title.confirmation");
		return JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
	}

	private void showWordNotFound()
	{
		MessageDialog.showMessageDialog(this,
			MessageCreator.createMessage("swing.msgNotFound"),
			JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Any exception from the replace step is reported to the user as the invalid regex group
	 * reference error rather than passed on.
	 */
	private void onReplaceAction(ActionEvent e)
	{
		readWordField();
		readReplaceWordField();
		applyOptionControls();

		try
		{
			replaceNextMatch();
		}
		catch(Exception ex)
		{
			showInvalidRegexError();
		}
	}

	/**
	 * Uses the same move, check for 1, confirm, reset and retry sequence as findNextMatch, but
	 * calls replace instead of findNext. The cast holds because the Replace button exists only
	 * when m_repEnabled is true.
	 */
	private void replaceNextMatch()
	{
		final Replacer replacer = (Replacer)m_finder;

		// 候補位置を移動する
		replacer.move();

		// 最後を超えているか
		if(replacer.replace(m_word, m_repWord) == 1)
		{
			if(confirmFindAgain() == JOptionPane.YES_OPTION)
			{
				replacer.reset();
				if(replacer.replace(m_word, m_repWord) == 1)
				{
					showWordNotFound();
				}
			}
		}
	}

	/**
	 * Replaces every match in one call with no wrap-around prompt; exceptions are reported in the
	 * same way as for a single replace.
	 */
	private void onReplaceAllAction(ActionEvent e)
	{
		readWordField();
		readReplaceWordField();
		applyOptionControls();

		// 一括置換実行
		try
		{
			replaceAllMatches();
		}
		catch(Exception ex)
		{
			showInvalidRegexError();
		}
	}

	/**
	 * A result of 1 from replaceAll leads only to the not-found message; any other result shows
	 * nothing.
	 */
	private void replaceAllMatches()
	{
		if(((Replacer)m_finder).replaceAll(m_word, m_repWord) == 1)
		{
			showWordNotFound();
		}
	}

	private void showInvalidRegexError()
	{
		MessageDialog.showMessageDialog(this,
			MessageCreator.createMessage("swing.errInvalidRegexGroupRef"),
			JOptionPane.ERROR_MESSAGE);
	}

	private void readWordField()
	{
		m_word = m_tfWord.getText();
	}

	private void writeWordField()
	{
		m_tfWord.setText(m_word);
	}

	private void readReplaceWordField()
	{
		m_repWord = m_tfRepWord.getText();
	}

	private void writeReplaceWordField()
	{
		m_tfRepWord.setText(m_repWord);
	}

	/**
	 * Writes the on-screen settings into the finder's option object in place. Forward gives 1 and
	 * anything else gives 2, so if neither radio is selected the stored direction becomes
	 * backward.
	 */
	private void applyOptionControls()
	{
		final short direction = m_rbForward.isSelected() ? (short) 1 : (short) 2;
		final boolean caseSensitive = m_chkCaseSensitive.isSelected();

		// オプションコントロールの設定値を保持しておく
		final WordFindOption option = m_finder.getWordFindOption();
		option.setDirection(direction);
		option.setCaseSensitive(caseSensitive);
	}

	/**
	 * Reverse of applyOptionControls: copies the finder's current options into the checkbox and
	 * radios.
	 */
	private void refreshOptionControls()
	{
		final WordFindOption option = m_finder.getWordFindOption();
		m_chkCaseSensitive.setSelected(option.isCaseSensitive());
		m_rbForward.setSelected(option.getDirection() == 1);
		m_rbBackward.setSelected(option.getDirection() == 2);
	}

	void jbClose_actionPerformed(ActionEvent e)
	{
		closeRequested();
	}

	/**
	 * Saves the option controls into the finder before closing, so the next panel built on the
	 * same finder starts from them. With no listener set, only that save happens.
	 */
	public void closeRequested()
	{
		// 画面の項目を保持しておく
		applyOptionControls();

		if(m_listener != null)
		{
			m_listener.closeRequested();
		}
	}

	void jtWord_actionPerformed(ActionEvent e)
	{
		onFindAction(e);
	}

	void jtRep_actionPerformed(ActionEvent e)
	{
		onReplaceAction(e);
	}

	public CloseButtonListener getCloseButtonListener()
	{
		return m_listener;
	}

	public void setCloseButtonListener(CloseButtonListener listener)
	{
		m_listener = listener;
	}

	/**
	 * An empty word field disables all three action buttons and reports a message tied to
	 * m_tfWord; otherwise it enables them and sends an event that carries no message.
	 */
	@Override
	public void validateForms()
	{
		final String word = m_tfWord.getText();
		if((word == null) || (word.length() == 0))
		{
			m_btnFind.setEnabled(false);
			m_btnRep.setEnabled(false);
			m_btnRepAll.setEnabled(false);
			notifyValidationResult(new FormValidationEvent(this,
				0,
				MessageCreator.createMessage("msg.inputWord"),
				m_tfWord));
		}
		else
		{
			m_btnFind.setEnabled(true);
			m_btnRep.setEnabled(true);
			m_btnRepAll.setEnabled(true);
			notifyValidationResult(new FormValidationEvent(this));
		}
	}

	/**
	 * Callback set with setCloseButtonListener and called from closeRequested, after the options
	 * have been saved.
	 */
	public interface CloseButtonListener
	{
		public void closeRequested();
	}
}
