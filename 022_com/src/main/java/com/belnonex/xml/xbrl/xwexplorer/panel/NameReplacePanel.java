/*
 * Builds a two-field search-and-replace form and validates the pair as a whole: one titled field
 * holds the text to find and the other holds its replacement. The flag given at construction
 * decides how the replacement is checked. In system-ID mode it is checked for forbidden characters
 * and must give a canonical path; otherwise it is checked as a namespace URI. The inner
 * SimpleNamePanel fields do no validation of their own, so every check and result event comes from
 * validateForms here, which reports the first problem and stops.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 文字列置換パネルです。
 * 
 */
public class NameReplacePanel extends FormValidationPanel {

    private static final long serialVersionUID = -3413064211798195786L;

    static {
        // Registers the resource bundle when the class loads, so the message keys used for titles
        // and errors can be resolved.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /** 置換前の文字列を設定する入力パネル */
    private NamePanelBase m_fromPanel;

    /** 置換後の文字列を設定する入力パネル */
    private NamePanelBase m_toPanel;

    /** このパネルにシステム識別子用の入力パネルを実装している場合は <code>true</code> */
    private boolean m_isSysId;

    /**
     * パネルを初期化します。<br>
     * <br>
     * フォームの初期値はありません。
     */
    public NameReplacePanel() {
        // Defaults to 40 columns and system-ID checking.
        this(40, true);
    }

    /**
     * 項目の横幅と、のシステム識別子かどうかを指定してインスタンスを構築します。
     * 
     * @param columns 横幅
     * @param isSysId システム識別子かどうか
     */
    public NameReplacePanel(int columns, boolean isSysId) {
        m_fromPanel = new SimpleNamePanel(columns);
        m_toPanel = new SimpleNamePanel(columns);
        m_isSysId = isSysId;

        m_fromPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("xwexplorer.label.repname.search")));
        m_toPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("xwexplorer.label.repname.replaceWith")));

        // Stacks the find field above the replace field in two equal grid rows at the north edge;
        // FileNameReplacePanel adds its own content to the centre.
        JPanel showPanel = new JPanel(new GridLayout(2, 1));
        showPanel.add(m_fromPanel);
        showPanel.add(m_toPanel);

        setLayout(new BorderLayout());
        add(showPanel, BorderLayout.NORTH);

        // Registers this panel itself as a form component.
        addFormComponent(this);
    }

    /**
     * 置換前の日本語文字列を設定します。
     * 
     * @param str 文字列
     */
    public void setFromNameString(String str) {
        m_fromPanel.setNameString(str);
    }

    /**
     * 置換前の日本語文字列を取得します。
     * 
     * @return 文字列
     */
    public String getFromNameString() {
        return m_fromPanel.getNameString();
    }

    /**
     * 置換後の日本語文字列を設定します。
     * 
     * @param str 文字列
     */
    public void setToNameString(String str) {
        m_toPanel.setNameString(str);
    }

    /**
     * 置換後の日本語文字列を取得します。
     * 
     * @return 文字列
     */
    public String getToNameString() {
        return m_toPanel.getNameString();
    }

    /**
     * 置換前の入力パネルを取得します。
     * 
     * @return 置換前のパネル
     */
    public JTextField getFromTextField() {
        return m_fromPanel.getTextField();
    }

    /**
     * 置換後の入力パネルを取得します。
     * 
     * @return 置換後のパネル
     */
    public JTextField getToTextField() {
        return m_toPanel.getTextField();
    }

    /**
     * 入力されたフォルダ名・ファイル名の正当性をチェックします。
     */
    public void validateForms() {
        String from = getFromNameString();
        String to = getToNameString();
        // The search text is required; whitespace alone counts as empty.
        if ((from == null) || (from.trim().length() == 0)) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.inputText"), getFromTextField()));
            return;
        }
        // In system-ID mode the search text may not contain backslash, slash or colon, but
        // percent, hash and semicolon are allowed in it.
        if (m_isSysId && containsAny(from, "\\/:")) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidSysId"), getFromTextField()));
            return;
        }
        // The replacement is checked against the wider set, which also includes percent, hash and
        // semicolon. A null replacement skips this check.
        if (m_isSysId && (to != null) && containsAny(to, "\\/:%#;")) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidSysId"), getToTextField()));
            return;
        }
        // A non-empty replacement must also give a canonical path through java.io.File. Any
        // exception from that call is reported as an invalid system ID.
        if (m_isSysId && (to != null) && (to.length() > 0)) {
            try {
                File f = new File(to);
                f.getCanonicalPath();
            } catch (Exception ex) {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidSysId"), getToTextField()));
                return;
            }
        }
        // Outside system-ID mode a non-empty replacement must be a valid URI; an empty one is
        // accepted.
        if (!m_isSysId && (to != null) && (to.length() > 0) && !XWandExplorerUtils.isValidURI(to)) {
            // Namespace
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.invalidURI"), getToTextField()));
            return;
        }
        // Identical find and replace strings are refused. A null replacement never equals the
        // search text, so it passes.
        if (from.equals(to)) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.sameString"), getToTextField()));
        } else {
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

    /**
     * <code>target</code> に <code>charSet</code> 内の文字列のいずれか一つでも
     * 含まれているかを返します。
     * 
     * @param target ターゲット文字列
     * @param charSet 文字集合
     * @return いずれもかが含まれている場合は true
     */
    private boolean containsAny(String target, String charSet) {
        // Checks each charSet character with indexOf and returns at the first match; an empty
        // charSet gives false.
        int count = charSet.length();

        for (int i = 0; i < count; i++) {
            if (target.indexOf(charSet.charAt(i)) >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 特に処理が変更されないシンプルな入力パネルです。
     * 
     * 
     */
    private static class SimpleNamePanel extends NamePanelBase {

        private static final long serialVersionUID = 8980130068783122624L;

        /**
         * コンストラクタです。
         * 
         * @param columns パネルの幅
         */
        public SimpleNamePanel(int columns) {
            super(columns);
        }

        /**
         * 検証は行いません。
         */
        @Override
        public void validateForms() {
        }
    }
}
