/*
 * Provides a compact find bar: an editable combo box holding recent search words, plus forward,
 * backward and dialog buttons, all driving one WordFinder. Enter and the arrow buttons go through
 * findWordWithComboBox, which moves the word to the head of a five-entry history and calls
 * findWord with direction 1 or 2. findWord searches from the finder's position and retries once
 * after a reset; if the retry also fails, it shows a one-second popup. With no word, findWord
 * opens a modal dialog around the same WordFindPanel instead.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.WordFindPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.WordFinder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * searchbox
 */
public class SearchBoxPanel
	extends JPanel
{

	private static final long serialVersionUID = -2755059266649420284L;

	/**
	 * One WordFindPanel instance is reused by every dialog openDialog creates, so a word set from
	 * the find bar is already in it when the dialog opens.
	 */
	WordFindPanel m_panel;

	JComboBox m_findWordComboBox;

	private JButton m_findWordFWBtn;

	private JButton m_findWordBWBtn;

	private JButton m_findWordDLBtn;

	private final WordFinder m_finder;

	private ComponentPopupSupport m_popupSupport;

	public SearchBoxPanel(WordFinder wordFinder)
	{
		// A null finder is rejected here because every search dereferences it.
		if (wordFinder == null) throw new NullPointerException();

		m_finder = wordFinder;

		m_panel = new WordFindPanel(wordFinder);

		JLabel lb = new JLabel(MessageCreator.createMessage("taxeditor.panel.findWordTitle"));
		JPanel btnPanel = new JPanel(new GridLayout(1, 3));

		m_findWordComboBox = new JComboBox();
		m_findWordFWBtn = new JButton(Icons.SEARCH_FORWARD_ICON);
		m_findWordBWBtn = new JButton(Icons.SEARCH_BACKWARD_ICON);
		m_findWordDLBtn = new JButton(Icons.SEARCH_ICON);

		// Only the width is fixed at 128 pixels; the height keeps the combo box's own preferred
		// value.
		m_findWordComboBox.setPreferredSize(new Dimension(128, m_findWordComboBox.getPreferredSize().height));

		m_findWordFWBtn.setPreferredSize(new Dimension(20, 20));
		m_findWordBWBtn.setPreferredSize(new Dimension(20, 20));
		m_findWordDLBtn.setPreferredSize(new Dimension(20, 20));

		m_findWordFWBtn.setToolTipText(MessageCreator.createMessage("swing.labelSearchForward"));
		m_findWordBWBtn.setToolTipText(MessageCreator.createMessage("swing.labelSearchBackward"));
		m_findWordDLBtn.setToolTipText(MessageCreator.createMessage("swing.labelSearchDialog"));

		btnPanel.add(m_findWordFWBtn);
		btnPanel.add(m_findWordBWBtn);
		btnPanel.add(m_findWordDLBtn);

		this.setLayout(new BorderLayout());
		this.add(lb, BorderLayout.WEST);
		this.add(m_findWordComboBox, BorderLayout.CENTER);
		this.add(btnPanel, BorderLayout.EAST);

		m_findWordComboBox.setEditable(true);
		m_popupSupport = new ComponentPopupSupport(m_findWordComboBox);

		// The cast relies on the combo box's editor component being a text component, which holds
		// for the default Swing editor.
		final JTextComponent editorComponent =
			(JTextComponent) m_findWordComboBox.getEditor().getEditorComponent();
		editorComponent.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					String str = editorComponent.getText();
					// The typed text is committed as the selection first, because
					// findWordWithComboBox reads the selected item rather than the editor text.
					m_findWordComboBox.setSelectedItem(str);
					// Shift+Enter で後方検索
					if (!e.isShiftDown())
					{
						findWordWithComboBox((short) 1);
					}
					else
					{
						findWordWithComboBox((short) 2);
					}
				}
			}
		});

		m_findWordFWBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				findWordWithComboBox((short) 1);
			}
		});

		m_findWordBWBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				findWordWithComboBox((short) 2);
			}
		});

		m_findWordDLBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				findWord();
			}
		});
	}

	// 検索語の入力を始めます(LinkTreeTablePanel の Insert キーから。呼出し元から書きました)
	public void beginSearch() {
		// Selecting all the existing text lets the next keystroke replace the previous search
		// word.
		m_findWordComboBox.getEditor().selectAll();
		m_findWordComboBox.getEditor().getEditorComponent().requestFocus();
	}

	public WordFinder getFinder(){
		return m_finder;
	}

	public void findWordWithComboBox(short direction)
	{
		// The selection is null or empty when nothing has been typed, and findWord then opens the
		// dialog.
		String str = (String) m_findWordComboBox.getSelectedItem();

		// 検索履歴の先頭に移動し、最大 5 件まで保持する
		if (str != null && str.length() > 0)
		{
			// Removing before inserting prevents duplicates. For example, history [a, b, c, d, e]
			// becomes [c, a, b, d, e] when "c" is searched. Searching "f" gives six entries, and
			// removing index 5 drops "e".
			m_findWordComboBox.removeItem(str);
			m_findWordComboBox.insertItemAt(str, 0);
			m_findWordComboBox.setSelectedIndex(0);
			if (m_findWordComboBox.getItemCount() > 5)
			{
				m_findWordComboBox.removeItemAt(5);
			}
		}

		findWord(str, direction);
	}

	/** 検索 */
	private void findWord()
	{
		// Direction 0 leaves the finder's stored direction unchanged, and the null word sends
		// findWord straight to openDialog.
		findWord(null, (short) 0);
	}

	private void findWord(String str, short direction)
	{
		WordFindOption option = m_finder.getWordFindOption();

		if (direction != 0)
		{
			// The direction is written into the finder's shared option, so later searches,
			// including those from the dialog, keep it.
			option.setDirection(direction);
		}

		if (str != null && str.length() > 0)
		{
			m_panel.setWord(str);

			m_finder.move();
			// A result of 1 triggers one reset and a second findNext for the same word. If that
			// also returns 1, the not-found popup shows for 1000 ms.
			short result = m_finder.findNext(str);
			// 見つからなければ先頭から検索し直す
			if (result == 1)
			{
				m_finder.reset();
				result = m_finder.findNext(str);
			}

			if (result == 1)
			{
				m_popupSupport.showPopup(MessageCreator.createMessage("swing.msgNotFound"), 1000L);
			}
		}
		else
		{
			openDialog();
		}
	}

	public void openDialog()
	{
		m_finder.move();
		// The panel receives the finder's current option, so the dialog reflects the direction
		// last set from the find bar.
		m_panel.setOption(m_finder.getWordFindOption());

		final Frame mdiFrame = SwingUtils.getFrameAncestor(this);
		// The dialog is modal, so setVisible below blocks until the dialog is disposed.
		final JDialog dialog =
			new JDialog(mdiFrame, MessageCreator.createMessage("taxeditor.panel.findWord"), true);

		dialog.getContentPane().removeAll();
		dialog.getContentPane().add(m_panel);

		// Binding Escape at the root pane with WHEN_IN_FOCUSED_WINDOW makes it work whichever
		// child has focus. It calls the panel's own close request instead of disposing directly.
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			"close-it");

		dialog.getRootPane().getActionMap().put("close-it", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_panel.closeRequested();
			}
		});

		m_panel.setCloseButtonListener(new WordFindPanel.CloseButtonListener()
		{
			public void closeRequested()
			{
				// Disposing the dialog ends the blocking setVisible call in openDialog.
				dialog.dispose();
			}
		});

		// The dialog is packed before centering so that centering uses its final size.
		dialog.pack();
		SwingUtils.centeringComponent(mdiFrame, dialog);
		dialog.setVisible(true);
	}
}
