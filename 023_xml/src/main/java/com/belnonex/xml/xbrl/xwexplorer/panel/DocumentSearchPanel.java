/*
 * Search form that adds a word field, forward/backward direction buttons and Find/Close buttons to
 * the option layout inherited from DocumentSearchOptionPanel. Pressing Find, pressing Enter in a
 * non-empty word field, or pressing Close forwards to the registered DocumentSearchPanelListener,
 * and does nothing when no listener is set. The listener receives only the word; it reads the
 * direction through isForward. validateForms keeps the Find button disabled unless a word is
 * entered and at least one effective search option is checked, and it publishes the outcome
 * through notifyValidationResult. updateOptionsGUI revalidates after options are loaded, so the
 * button state matches the restored checkboxes.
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
 * 文書を検索する条件を入力するためのパネルです。
 */
public class DocumentSearchPanel extends DocumentSearchOptionPanel {
    
    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 5513519883487960972L;
    
    static {
        // リソースバンドルを追加する
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private JButton m_btnFind = new JButton();
    private JButton m_btnClose = new JButton();
    private JRadioButton m_rbForward = new JRadioButton();
    private JRadioButton m_rbBackward = new JRadioButton();
    /**
     * Grouping the two radio buttons makes the direction choices mutually exclusive.
     */
    private ButtonGroup buttonGroup1 = new ButtonGroup();
    private JLabel m_lbWord = new JLabel();
    private JTextField m_tfWord = new JTextField();
    /**
     * May stay null, in which case the find and close handlers are no-ops.
     */
    private DocumentSearchPanelListener m_listener;

    /**
     * コンストラクタ
     */
    public DocumentSearchPanel() {

        // タイトル付き境界線を作成する（太字）
        Border border = SwingUtils
                .createBoldTitledBorder(MessageCreator.createMessage("label.direction"));

        // コンポーネントを設定する
        m_btnFind.setText(MessageCreator.createMessage("label.find"));
        // The button does not check the text itself; validateForms keeps it disabled while the
        // word is empty.
        m_btnFind.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                findSelected();
            }
        });
        // 入力中の文字列を使って検索を実行する
        m_tfWord.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter in an empty field is ignored, matching the disabled Find button.
                if (m_tfWord.getText().length() > 0) {
                    findSelected();
                }
            }
        });

        m_btnClose.setText(MessageCreator.createMessage("button.close"));
        m_btnClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeSelected();
            }
        });
        m_lbWord.setText(MessageCreator.createMessage("label.word") + " : ");
        m_rbForward.setText(MessageCreator.createMessage("label.forward"));
        // Forward is the initial direction, so isForward returns true until the user picks
        // backward.
        m_rbForward.setSelected(true);
        m_rbBackward.setText(MessageCreator.createMessage("label.backward"));
        m_rbBackward.setSelected(false);
        // Minimum and preferred size are both fixed at 300 by 21 pixels.
        m_tfWord.setMinimumSize(new Dimension(300, 21));
        m_tfWord.setPreferredSize(new Dimension(300, 21));

        JPanel panel1 = new JPanel(new FlowLayout());
        panel1.setBorder(border);
        JPanel panel2 = new JPanel(new BorderLayout());
        JPanel panel3 = new JPanel(new BorderLayout());
        // A 2-row, 1-column grid stacks Find above Close with equal sizes.
        JPanel panel4 = new JPanel(new GridLayout(2, 1));

        panel2.add(m_lbWord, BorderLayout.WEST);
        panel2.add(m_tfWord, BorderLayout.CENTER);

        panel1.add(m_rbForward);
        panel1.add(m_rbBackward);

        buttonGroup1.add(m_rbForward);
        buttonGroup1.add(m_rbBackward);

        // ボタンパネルを作成する
        panel4.add(m_btnFind);
        panel4.add(m_btnClose);
        // Placing the button grid at NORTH keeps the buttons at the top instead of stretching them
        // over the panel height.
        panel3.add(panel4, BorderLayout.NORTH);

        // サブパネルに配置する
        m_panelSub.add(panel2, 0);
        m_panelSub.add(panel1);

        // パネル
        m_panel.add(panel3, BorderLayout.EAST);

        // テキストエリアのバリデーションを追加
        add(new FormValidationResultPanel(m_panel, this), BorderLayout.SOUTH);
        // Registers the word field as a form component of this form.
        addFormComponent(m_tfWord);

    }

    /**
     * 
     * @return 入力された単語
     */
    public String getWord() {
        // Returns the raw text without trimming, so a word of only spaces counts as entered.
        return m_tfWord.getText();
    }

    /**
     * 
     * @return true：正方向
     */
    public boolean isForward() {
        // Because the two buttons share a group and forward starts selected, false here means
        // backward is selected.
        return m_rbForward.isSelected();
    }

    /**
     * DocumentSearchPanelListener を設定する
     * @param listener リスナーです
     */
    public void setDocumentSearchPanelListener(DocumentSearchPanelListener listener) {
        m_listener = listener;
    }

    /**
     * 閉じるボタンが押された場合の処理
     * 
     * @category LISTENER
     */
    protected void closeSelected() {
        if (m_listener != null) {
            m_listener.closeSelected();
        }
    }

    /**
     * 検索ボタンが押された場合の処理
     * 
     * @category LISTENER
     */
    protected void findSelected() {
        if (m_listener != null) {
            String word = getWord();
            // Only the word is passed on; the listener must call isForward to learn the direction.
            m_listener.findSelected(word);
        }
    }

    // DocumentSearchOptionPanel のメソッドをオーバライド ///////////////////////////////
    // DocumentSearchOptionPanel の public メソッド ---------------------------------------

    /**
     * @param option オプションを GUI に取り込みます。
     */
    @Override
    public void updateOptionsGUI(DocumentSearchOption option) {
        // Revalidates after the superclass has loaded the option checkboxes, so Find is enabled or
        // disabled to match them.
        super.updateOptionsGUI(option);
        validateForms();
    }


    /**
     * フォームの入力内容を検証します。
     */
    public void validateForms() {
        // プロパティ取得
        String word = m_tfWord.getText();
        // The description checkbox counts only while description search is enabled. For example,
        // word "abc" with name unchecked and description checked but disabled yields the
        // check-option message, and Find stays disabled.
        boolean documentSearchByName = m_chkSearchByDocName.isSelected();
        boolean documentSearchByDesc =
            (m_chkSearchByDocDesc.isSelected() && isSearchByDocumentDescEnabled());

        // 初期設定
        m_btnFind.setEnabled(false);

        // キーが入力されていない場合
        if (word == null || word.length() == 0) {
            // An empty word takes priority over the option check, and the event names the word
            // field as the component at fault.
            notifyValidationResult(new FormValidationEvent(this,
                                                           0,
                                                           MessageCreator.createMessage("msg.inputWord"),
                                                           m_tfWord));
        }
        // 検索オプションが全て未チェックの場合
        else
        if (!documentSearchByName && !documentSearchByDesc) {
            notifyValidationResult(new FormValidationEvent(this,
                                                           0,
                                                           MessageCreator.createMessage("msg.checkFindOption"),
                                                           m_tgPanel));
        // それ以外の場合
        }
        else {
            m_btnFind.setEnabled(true);
            // The single-argument event reports the form as valid after Find has been enabled.
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    // DocumentSearchPanelListener の説明-----------------------------------------------------

    /**
     * ドキュメント検索パネルの動作を保持するリスナです。
     */
    public static interface DocumentSearchPanelListener {
    
        /**
         * ドキュメント検索パネルを閉じた後、処理を行います。
         */
        public void closeSelected();
    
        /**
         * ドキュメント検索パネルの文書を入力した後、検索処理を行います。
         * 
         * @param keyword 入力したキーワードです
         */
        public void findSelected(String keyword);
    
    }

}
