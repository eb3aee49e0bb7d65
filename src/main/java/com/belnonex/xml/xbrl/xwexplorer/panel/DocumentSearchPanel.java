/*
 * Search panel that collects a word, a direction and the inherited document-name and description
 * options, and hands find and close requests to a single listener. The Find button and Enter in
 * the word field both go through findSelected, which reads the current word and forwards it; Close
 * goes through closeSelected. validateForms keeps Find enabled only when a word is present and at
 * least one search target is active, and otherwise reports the reason. Updating the options GUI
 * re-runs validation, so the button matches the new options.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOption;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOptionPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * 文書検索パネルのクラスです。
 *
 */
public class DocumentSearchPanel extends DocumentSearchOptionPanel {
  private static final long serialVersionUID = 5513519883487960972L;

  private JButton m_btnFind = new JButton();

  private JButton m_btnClose = new JButton();

  private JRadioButton m_rbForward = new JRadioButton();

  private JRadioButton m_rbBackward = new JRadioButton();

  private ButtonGroup buttonGroup1 = new ButtonGroup();

  private JLabel m_lbWord = new JLabel();

  private JTextField m_tfWord = new JTextField();

  private DocumentSearchPanelListener m_listener;

  static {
    // Registers the resource bundle once per class, so the label and message keys used below
    // resolve.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  public DocumentSearchPanel() {
    Border borderDirection = SwingUtils
        .createBoldTitledBorder(MessageCreator
            .createMessage("label.direction"));

    // buttons
    m_btnFind.setText(MessageCreator
        .createMessage("label.find"));
    // Find clicks go through findSelected, which does nothing until a listener is set.
    m_btnFind.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        findSelected();
      }
    });

    m_tfWord.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Enter starts a search only when the field is non-empty; an empty field is ignored here,
        // while the Find button relies on validation having disabled it.
        if (m_tfWord.getText().length() > 0) {
          findSelected();
        }
      }
    });

    m_btnClose.setText(MessageCreator
        .createMessage("button.close"));
    m_btnClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        closeSelected();
      }
    });

    // panel
    m_lbWord.setText(MessageCreator
        .createMessage("label.word")
        + " : ");
    m_rbForward.setText(MessageCreator
        .createMessage("label.forward"));
    // Forward is the initial direction, so isForward returns true until the user switches.
    m_rbForward.setSelected(true);
    m_rbBackward.setText(MessageCreator
        .createMessage("label.backward"));
    m_rbBackward.setSelected(false);
    m_tfWord.setMinimumSize(new Dimension(300, 21));
    m_tfWord.setPreferredSize(new Dimension(300, 21));
    JPanel pnlDirection = new JPanel(new FlowLayout());
    pnlDirection.setBorder(borderDirection);
    JPanel pnlWord = new JPanel(new BorderLayout());
    JPanel pnlAllDirection = new JPanel(new BorderLayout());
    // Two rows and one column put Find above Close.
    JPanel pnlButtons = new JPanel(new GridLayout(2, 1));

    pnlWord.add(m_lbWord, BorderLayout.WEST);
    pnlWord.add(m_tfWord, BorderLayout.CENTER);

    pnlDirection.add(m_rbForward);
    pnlDirection.add(m_rbBackward);
    // The group makes the two direction buttons mutually exclusive.
    buttonGroup1.add(m_rbForward);
    buttonGroup1.add(m_rbBackward);

    pnlButtons.add(m_btnFind);
    pnlButtons.add(m_btnClose);
    pnlAllDirection.add(pnlButtons, BorderLayout.NORTH);

    // panel..
    m_panelSub.add(pnlWord, 0);
    // The direction group is appended to the inherited sub-panel after the word row, which was
    // inserted at index 0 so it comes first.
    m_panelSub.add(pnlDirection);
    m_panel.add(pnlAllDirection, BorderLayout.EAST);

    // Adds a validation-result panel, built from the main panel and this form, at the bottom.
    add(new FormValidationResultPanel(m_panel, this), BorderLayout.SOUTH);

    // 単語入力テキストフィールド
    addFormComponent(m_tfWord);
  }

  /**
   * 入力された単語を返します。
   * 
   * @return 入力された単語
   */
  public String getWord() {
    // Returns the raw, untrimmed text, which may be empty.
    return m_tfWord.getText();
  }

  /**
   * 順方向検索か否かを返します。
   * 
   * @return 順方向検索か否か
   */
  public boolean isForward() {
    // True while forward is selected; the button group keeps only one direction selected.
    return m_rbForward.isSelected();
  }

  /**
   * 文書検索パネル用リスナを指定します。
   * 
   * @param listener
   *          文書検索パネル用リスナ
   */
  public void setDocumentSearchPanelListener(
      DocumentSearchPanelListener listener) {
    m_listener = listener;
  }

  /**
   * 閉じることを要求します。
   * 
   */
  protected void closeSelected() {
    // Does nothing when no listener is set.
    if (m_listener != null) {
      m_listener.closeSelected();
    }
  }

  /**
   * 検索するようを要求します。 .
   * 
   */
  protected void findSelected() {
    // Reads the word at request time, so the text as it stands now is passed as is.
    if (m_listener != null) {
      String word = getWord();
      m_listener.findSelected(word);
    }
  }

  /**
   * 検索オプションを元にパネルの表示を更新します。
   * 
   * @param optionsData
   *          検索オプションを設定するためのデータモデル
   */
  public void updateOptionsGUI(DocumentSearchOption optionsData) {
    // Validates again after the parent applies the options, because a changed checkbox can change
    // whether Find is allowed.
    super.updateOptionsGUI(optionsData);
    validateForms();
  }

  /*
   * (非 Javadoc)
   * 
   * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
   */
  public void validateForms() {
    String word = m_tfWord.getText();
    boolean bSearchByDocumentName = m_chkSearchByDocName.isSelected();
    // Description search counts only if its checkbox is ticked and the option is enabled; a ticked
    // but disabled option counts as off.
    boolean bSearchByDocumentDesc = m_chkSearchByDocDesc.isSelected()
        && isSearchByDocumentDescEnabled();

    // 初期化
    m_btnFind.setEnabled(false);

    // The checks run in order. For example, an empty word with both targets off reports only the
    // word message, which points at the text field.
    if (word == null || word.length() == 0) {
      notifyValidationResult(new FormValidationEvent(this,
          0, MessageCreator
              .createMessage("msg.inputWord"),
          m_tfWord));
    } else if (!bSearchByDocumentName && !bSearchByDocumentDesc) {
      // This error points at the option toggle panel rather than at the text field.
      notifyValidationResult(new FormValidationEvent(this,
          0, MessageCreator
              .createMessage("msg.checkFindOption"),
          m_tgPanel));
    } else {
      // Only the path where every check passes enables Find and sends an event with no message.
      m_btnFind.setEnabled(true);
      notifyValidationResult(new FormValidationEvent(this));
    }
  }

  /**
   * 文書検索パネル用リスナのインターフェイスです。
   * 
   */
  public interface DocumentSearchPanelListener {
    /**
     * 閉じることを要求します。
     * 
     */
    public abstract void closeSelected();

    /**
     * 検索する指定された文字列を要求します。
     * 
     * @param word
     *          検索する単語
     */
    public abstract void findSelected(String word);
  }

}
