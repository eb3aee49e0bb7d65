/*
 * Implements a compact search box: an editable combo box holding up to five recent words, plus
 * forward, backward and dialog buttons, all driving one WordFinder. Enter and the forward button
 * search with direction 1; Shift+Enter and the backward button use 2. The dialog button opens the
 * find dialog without changing the direction. findWord sets the direction on the finder's option,
 * copies the word into the shared WordFindPanel, moves the finder and searches, resetting and
 * retrying once on a miss before showing a popup. An empty word opens the modal dialog instead,
 * which reuses the same WordFindPanel each time.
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

public class SearchBoxPanel extends JPanel
{

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -2755059266649420284L;

	/**
	 * WordFindPanel オブジェクト
	 */
	private WordFindPanel m_panel;

	/**
	 * WordFind対象語コンボボックス。
	 */
	private JComboBox m_findWordComboBox;

	/**
	 * 次へ移動ボタン
	 */
	private JButton m_findWordFWBtn;

	/**
	 * 前へ移動ボタン
	 */
	private JButton m_findWordBWBtn;

	/**
	 * ダイアログ表示ボタン
	 */
	private JButton m_findWordDLBtn;

	/**
	 * 探索するオブジェクトインスタンス
	 */
	private final WordFinder m_finder;

	/**
	 * コンポーネントポップアップサポートオブジェクト
	 */
	private ComponentPopupSupport m_popupSupport;


	/**
	 * コンストラクタ
	 *
	 * @param finder 検索に使用する finder
	 */
	public SearchBoxPanel(WordFinder finder)
	{
		super();

		// Rejected here because every search path dereferences the finder.
		if (finder == null)
		{
			throw new NullPointerException();
		}
		m_finder = finder;

		// This single WordFindPanel is reused by every dialog opened later and receives each word
		// searched from the box.
		m_panel = new WordFindPanel(finder);

		JLabel l = new JLabel(
				MessageCreator.createMessage("taxeditor.panel.findWordTitle"));
		JPanel buttonPanel = new JPanel(new GridLayout(1, 3));

		m_findWordComboBox = new JComboBox();
		m_findWordFWBtn = new JButton(Icons.SEARCH_FORWARD_ICON);
		m_findWordBWBtn = new JButton(Icons.SEARCH_BACKWARD_ICON);
		m_findWordDLBtn = new JButton(Icons.SEARCH_ICON);

		// The width is fixed at 128 pixels and the height is kept from the combo box's own
		// preferred height.
		m_findWordComboBox.setPreferredSize(new Dimension(
				128, m_findWordComboBox.getPreferredSize().height));
		m_findWordFWBtn.setPreferredSize(new Dimension(20, 20));
		m_findWordBWBtn.setPreferredSize(new Dimension(20, 20));
		m_findWordDLBtn.setPreferredSize(new Dimension(20, 20));

		m_findWordFWBtn.setToolTipText(
				MessageCreator.createMessage("swing.labelSearchForward"));
		m_findWordBWBtn.setToolTipText(
				MessageCreator.createMessage("swing.labelSearchBackward"));
		m_findWordDLBtn.setToolTipText(
				MessageCreator.createMessage("swing.labelSearchDialog"));

		buttonPanel.add(m_findWordFWBtn);
		buttonPanel.add(m_findWordBWBtn);
		buttonPanel.add(m_findWordDLBtn);

		setLayout(new BorderLayout());
		add(l, BorderLayout.WEST);
		add(m_findWordComboBox, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.EAST);

		m_findWordComboBox.setEditable(true);
		// Comboboxにポップアップサポートを設定
		m_popupSupport = new ComponentPopupSupport(m_findWordComboBox);

		// Enterキー押下時にファインドを実行する
		final JTextComponent editorComponent = (JTextComponent)
				m_findWordComboBox.getEditor().getEditorComponent();
		// The typed text is copied into the selection before searching, because
		// findWordWithComboBox reads getSelectedItem rather than the editor text.
		editorComponent.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					String word = editorComponent.getText();
					m_findWordComboBox.setSelectedItem(word);
					// Shift reverses the search direction.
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

		// 次へ移動ボタンにイベント割り当て
		m_findWordFWBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				findWordWithComboBox((short) 1);
			}
		});

		// 前へ移動ボタンにイベント割り当て
		m_findWordBWBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				findWordWithComboBox((short) 2);
			}
		});

		// ダイアログ表示ボタンにイベント割り当て
		m_findWordDLBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// With a null word, findWord skips searching and opens the dialog, and direction 0
				// leaves the finder's current direction unchanged.
				findWithoutWord();
			}
		});
	}

	/**
	 * WordFinder オブジェクトを取得します。
	 *
	 * @return WordFinder
	 */
	public WordFinder getFinder()
	{
		return m_finder;
	}

	/**
	 * 単語の検索を行います。<br />
	 * コンボボックス内の単語を対象に検索を行います。<br />
	 * 検索対象の単語が未入力の場合は、WordFinder ダイアログを開きます。
	 *
	 * @param direction 検索方向指定（1: 次へ、2: 前へ）<br />
	 *
	 */
	public void findWordWithComboBox(short direction)
	{
		// The cast assumes every item is a String, which holds for items added by this class.
		String word = (String)m_findWordComboBox.getSelectedItem();
		if (word != null && word.length() > 0)
		{
			// 単語の履歴を更新.
			m_findWordComboBox.removeItem(word);
			// The word moves to the front of the history. Example: [a,b,c,d,e] with "f" becomes
			// [f,a,b,c,d,e] and then loses "e"; with "c" it becomes [c,a,b,d,e] and nothing is
			// dropped.
			m_findWordComboBox.insertItemAt(word, 0);
			m_findWordComboBox.setSelectedIndex(0);
			if (m_findWordComboBox.getItemCount() > 5)
			{
				m_findWordComboBox.removeItemAt(5);
			}
		}
		// Runs even for a null or empty word, in which case findWord opens the dialog.
		findWord(word, direction);
	}

	/**
	 * 検索対象の単語を指定せずに、WordFinder ダイアログを開きます。
	 *
	 */
	private void findWithoutWord()
	{
		findWord(null, (short) 0);
	}

	/**
	 * 単語の検索を行います。<br />
	 * 検索対象の単語が未入力の場合は、WordFinder ダイアログを開きます。<br />
	 * 一致単語が存在しない場合は、ツールチップを表示します。
	 *
	 * @param word 検索対象となる単語列
	 * @param direction 検索方向指定（0 の場合は変更しない）<br />
	 *
	 */
	private void findWord(String word, short direction)
	{

		// ワードファインドオプションを取得します。
		WordFindOption opt = m_finder.getWordFindOption();
		if (direction != 0)
		{
			// ワードファインドオプションの検索方向を更新します。
			opt.setDirection(direction);
		}

		if (word != null && word.length() > 0)
		{
			// ワードファインドパネルの表示語を更新します。
			m_panel.setWord(word);

			// ファインダーを移動させます。
			m_finder.move();

			// 次の検索対象を検出します。
			short result = m_finder.findNext(word);
			// A result of 1 is handled as no match; resetting and searching once more lets the
			// search continue from the start.
			if (result == 1)
			{
				// 見つからなければ、リセットして再度検索を実行します。
				m_finder.reset();
				result = m_finder.findNext(word);
			}

			// Still no match after the retry, so a not-found popup is shown on the combo box.
			if (result == 1)
			{
				// 検索対象が見つからない場合、ツールチップを表示します。
				m_popupSupport.showPopup(
						MessageCreator.createMessage(
								"swing.msgNotFound"), 1000L);
			}

		}
		else
		{
			// ダイアログでの検索対象単語入力を受け付けます。
			this.openDialog();
		}
	}

	/**
	 * 単語検索のダイアログを開きます。
	 *
	 */
	public void openDialog()
	{
		// The finder is moved and its current option copied into the panel, so the dialog opens
		// with the same settings the box has been using.
		m_finder.move();
		m_panel.setOption(m_finder.getWordFindOption());

		Frame frame = SwingUtils.getFrameAncestor(this);
		final JDialog dialog = new JDialog(frame,
				MessageCreator.createMessage("taxeditor.panel.findWord"),
				true);
		dialog.getContentPane().removeAll();
		dialog.getContentPane().add(m_panel);

		// ESCキーでクローズ
		KeyStroke keystroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0);
		// Escape goes through the panel's closeRequested, so it closes the dialog the same way as
		// the panel's own close button.
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				keystroke, "close-it");
		dialog.getRootPane().getActionMap().put("close-it",
				new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				m_panel.closeRequested();
			}
		});

		// The listener is replaced on each open, so it disposes only the dialog created in this
		// call.
		m_panel.setCloseButtonListener(new WordFindPanel.CloseButtonListener()
		{
			@Override
			public void closeRequested()
			{
				dialog.dispose();
			}
		});
		dialog.pack();
		SwingUtils.centeringComponent(frame, dialog);
		// The dialog is modal, so this call blocks until the close listener disposes it.
		dialog.setVisible(true);
	}

}
