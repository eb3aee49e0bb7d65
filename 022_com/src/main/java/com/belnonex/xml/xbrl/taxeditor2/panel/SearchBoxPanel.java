/*
 * Search box built from an editable combo box and three buttons that drive a WordFinder. Enter or
 * the forward button searches with direction 1, and Shift+Enter or the backward button with
 * direction 2. The dialog button passes direction 0, which keeps the finder's current direction
 * and opens a modal dialog hosting one shared WordFindPanel. Searched words are kept in the combo
 * as a history of at most five, newest first. A search sets the direction in the finder's option,
 * then calls move and findNext, retrying once from the start after reset when the result is 1.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.WordFindPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.FinderEx;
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
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

/**
 * 単語を検索するためのパネルです。
 * 
 *
 */
public class SearchBoxPanel extends JPanel {
	private static final long serialVersionUID = -2755059266649420284L;

	private WordFindPanel m_panel;
	private javax.swing.JComboBox m_findWordComboBox;
    private javax.swing.JButton m_findWordFWBtn;
    private javax.swing.JButton m_findWordBWBtn;
    private javax.swing.JButton m_findWordDLBtn;

    /**
     * Never null: the constructor throws NullPointerException for a null finder.
     */
    private final WordFinder m_finder;
    private ComponentPopupSupport m_popupSupport;
    /**
     * Kept in a field so the same listener can be found and reattached when the combo's editor
     * component is replaced.
     */
    private KeyListener m_cbKeyListener;
    
    /**
     * {@link SearchBoxPanel}のコンストラクタです。
     * @param finder 単語検索に使用されるファインダ
     */
    public SearchBoxPanel(WordFinder finder) {
    	super();
    	if (finder == null) throw new NullPointerException();
    	m_finder = finder;
    	m_panel = new WordFindPanel(finder);
    	JLabel label;
    	JPanel panel;
    	
    	label = new JLabel( MessageCreator.createMessage("taxeditor.panel.findWordTitle") );    	
    	panel = new JPanel(new GridLayout(1, 3));

    	m_findWordComboBox = new JComboBox();
    	m_findWordFWBtn = new JButton(Icons.SEARCH_FORWARD_ICON);
    	m_findWordBWBtn = new JButton(Icons.SEARCH_BACKWARD_ICON);
    	m_findWordDLBtn = new JButton(Icons.SEARCH_ICON);
    	
        // Fixes the width at 128 and keeps the combo's own preferred height.
        m_findWordComboBox.setPreferredSize( new Dimension(128, m_findWordComboBox.getPreferredSize().height) );
        m_findWordFWBtn.setPreferredSize(new Dimension(20,20));
        m_findWordBWBtn.setPreferredSize(new Dimension(20,20));
        m_findWordDLBtn.setPreferredSize(new Dimension(20,20));
                
        m_findWordFWBtn.setToolTipText( MessageCreator.createMessage("swing.labelSearchForward") );
        m_findWordBWBtn.setToolTipText( MessageCreator.createMessage("swing.labelSearchBackward") );
        m_findWordDLBtn.setToolTipText( MessageCreator.createMessage("swing.labelSearchDialog") );
        
        panel.add(m_findWordFWBtn);
        panel.add(m_findWordBWBtn);
        panel.add(m_findWordDLBtn);

        setLayout( new BorderLayout() );
        add(label, BorderLayout.WEST);
        add(m_findWordComboBox, BorderLayout.CENTER);
        add(panel, BorderLayout.EAST);
		
        m_findWordComboBox.setEditable(true);
        
        m_popupSupport = new ComponentPopupSupport(m_findWordComboBox);
        
        m_cbKeyListener = new KeyAdapter() {
        	public void keyPressed(KeyEvent e) {
        		// Enter first copies the typed text into the selected item, because
        		// findWordWithComboBox reads the selected item, not the editor text.
        		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        			JTextComponent textComp = SwingUtils.getTextComponent(m_findWordComboBox);
        			if (textComp != null) {
        				String item = textComp.getText();
        				m_findWordComboBox.setSelectedItem(item);
        			}
        			
        			if (!e.isShiftDown()) {
        				findWordWithComboBox((short) 1);
        			} else {
        				findWordWithComboBox((short) 2);
        			}
        		}        		
        	}
        };
        
        JTextComponent textComp = SwingUtils.getTextComponent(m_findWordComboBox);
        if (textComp != null) {
        	textComp.addKeyListener(m_cbKeyListener); 
        }
        
        // The "editor" property changes when the combo's editor is replaced; the key listener is
        // added to the new text component only if it is not already there.
        m_findWordComboBox.addPropertyChangeListener("editor", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				JTextComponent textComp = SwingUtils.getTextComponent(m_findWordComboBox);
				if (textComp != null && !SwingUtils.hasKeyListener(textComp, m_cbKeyListener)) {
					textComp.addKeyListener(m_cbKeyListener);
				}
			}        	        	
        });
        
        m_findWordFWBtn.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		findWordWithComboBox((short) 1);
        	}        	
        });
        
        m_findWordBWBtn.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		findWordWithComboBox((short) 2);
        	}        	
        });

        m_findWordDLBtn.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		openFindDialog();
        	}        	
        });        
    }

    /**
     * 単語検索に使用されるファインダを返します。
     * @return 単語検索に使用されるファインダ
     */
    public WordFinder getFinder() {
    	return m_finder;
    }
    
    /**
     * コンボボックスの単語を検索します。単語が空の場合は検索ダイアログを開きます。
     * @param direction 検索方向
     */
    public void findWordWithComboBox(short direction) {
		// A null or empty word skips the history update, and findWord then opens the dialog
		// instead of searching.
		String word;
		word = (String)m_findWordComboBox.getSelectedItem();
				
		if (word != null) {
			if (word.length() > 0) {
		        JTextComponent textComp = SwingUtils.getTextComponent(m_findWordComboBox);
		        // The editor document's listeners are detached while the history is reordered, so
		        // the item changes do not reach them. The finally block restores them even if the
		        // reordering throws. This code expects the document to be an AbstractDocument.
		        DocumentListener[] dlistenners = ((AbstractDocument)textComp.getDocument()).getDocumentListeners();
		        for (int i=0; i<dlistenners.length;++i) {
		        	textComp.getDocument().removeDocumentListener(dlistenners[i]);
		        }
				try {
		    	   // Moves the word to the front and trims the history to five. For example, with
		    	   // [b,a,c,d,e], searching "a" gives [a,b,c,d,e] and nothing is trimmed;
		    	   // searching a new word "f" gives six items, and index 5 ("e") is removed.
		    	   m_findWordComboBox.removeItem(word);
			       m_findWordComboBox.insertItemAt(word, 0);
			       m_findWordComboBox.setSelectedIndex(0);
			       if (m_findWordComboBox.getItemCount() > 5) {
			    	   m_findWordComboBox.removeItemAt(5);
			       }
				} finally {
			        for (int i=0; i<dlistenners.length;++i) {
			        	textComp.getDocument().addDocumentListener(dlistenners[i]);
			        }					
				}
			}
		}
		
		findWord(word, direction);		
    }
    
    private void openFindDialog() {
    	// A null word with direction 0 makes findWord open the dialog without changing the search
    	// direction.
    	findWord(null, (short) 0);
    }
    
    private void findWord(String word, short direction) {
		WordFindOption option = m_finder.getWordFindOption();
		// 0 は検索方向を変更しない
		if (direction != 0) {
			option.setDirection(direction);
		}
		
		if (word != null && 0 < word.length()) { // ダイアログを開かない
			m_panel.setWord(word);

			// The finder is moved before searching. A result of 1 triggers a single reset and
			// retry from the start, and the not-found popup appears only if the retry also gives
			// 1.
			m_finder.move();
			short result = m_finder.findNext(word);
			// 見つからない場合は先頭から再検索する
			if (result == 1) {
				m_finder.reset();
				result = m_finder.findNext(word);
			}
			
			if (result == 1) {
				m_popupSupport.showPopup( MessageCreator.createMessage("swing.msgNotFound"), 1000 );
			}
		} else { // ダイアログを開く。
			openDialog();
		}
    }
    
    /**
     * 検索語を入力するコンボボックスを返します。
     * @return コンボボックス
     */
    public JComboBox getComboBox() {
    	return m_findWordComboBox;
    }
    
    /**
     * 指定されたオブジェクトがこのコンポーネントによって受理される場合、<code>true</code>を、そうでない場合は<code>false</code>を返します。
     * @param obj このフィルタの対象となるオブジェクト
     * @return このフィルタの対象となるオブジェクトがこのフィルタで受理される場合は<code>true</code>、そうでない場合は<code>false</code>
     * @throws UnsupportedOperationException {@link WordFinder}クラスが{@link FinderEx}のサブクラスではない場合にスローされます。
     */
    public boolean accept(Object obj) {
    	// Filters on the live editor text rather than the selected item: empty text accepts every
    	// object, and a finder that is not a FinderEx makes this method throw.
    	if (m_finder instanceof FinderEx) {
			String word = SwingUtils.getTextComponent(m_findWordComboBox).getText();
			if (word != null && 0 < word.length()) {
				return ((FinderEx)m_finder).accept(obj, word);
			} else {
				return true;
			}    		
    	} else {
    		throw new UnsupportedOperationException();
    	}
    }
    
    /**
     * 単語検索ダイアログを開きます。
     */
    public void openDialog() {
    	// The finder's current option is pushed into the shared panel before display. Each call
    	// builds a new modal dialog that reuses m_panel, so setVisible blocks until it closes.
    	// Escape calls the panel's closeRequested, and the close listener set below disposes this
    	// dialog.
    	m_finder.move();
    	m_panel.setOption(m_finder.getWordFindOption());
    	
    	Frame frame = SwingUtils.getFrameAncestor(SearchBoxPanel.this);
    	final JDialog dialog;
    	dialog = new JDialog(frame, MessageCreator.createMessage("taxeditor.panel.findWord"), true);
    	dialog.getContentPane().removeAll();
    	dialog.getContentPane().add(m_panel);
    	
    	dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it" );
    	dialog.getRootPane().getActionMap().put("close-it", new AbstractAction() { 
			public void actionPerformed(ActionEvent e) {
				m_panel.closeRequested();
			}
		});
    	    	
		m_panel.setCloseButtonListener( new WordFindPanel.CloseButtonListener() {
			public void closeRequested() {
				dialog.dispose();
			}
		});
			
		dialog.pack();
		SwingUtils.centeringComponent(frame, dialog);
		dialog.setVisible(true);
    }

}
