/*
 * Form with two stacked name fields, a search name and a replacement name, each built from
 * SimpleNamePanel. Validation happens only in this outer panel, because SimpleNamePanel's own
 * validateForms is empty. validateForms checks, in order, that the search name is not blank and
 * then, when m_isSysId is set, that neither name contains a backslash, slash or colon. The first
 * failing check reports its message tied to the offending field.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * 名前置換用パネルです。
 */

public class NameReplacePanel extends FormValidationPanel {

    /**
     * 直列化ID
     * 
     */
    private static final long serialVersionUID = -3413064211798195786L;

    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    private NamePanelBase m_fromPanel;
    private NamePanelBase m_toPanel;
    /**
     * When true, both names are also checked for the characters listed in validateForms; the
     * no-argument constructor sets it.
     */
    private boolean m_isSysId;


    public NameReplacePanel() {
        // Defaults to 40 columns with the system-id character check enabled.
        this(40, true);
    }

    public NameReplacePanel(int cols, boolean isSysId) {
        m_fromPanel = new SimpleNamePanel(cols);
        m_toPanel = new SimpleNamePanel(cols);
        m_isSysId = isSysId;

        m_fromPanel.setBorder(BorderFactory.createTitledBorder("検索"));
        m_toPanel.setBorder(BorderFactory.createTitledBorder("次で置換"));
        // Layout
        setLayout(new GridLayout(2, 1));
        add(m_fromPanel);
        add(m_toPanel);
        // Form に追加
        addFormComponent(this);
    }

    public void setFromNameString(String name) {
        m_fromPanel.setNameString(name);
    }

    public String getFromNameString() {
        return m_fromPanel.getNameString();
    }

    public void setToNameString(String name) {
        m_toPanel.setNameString(name);
    }

    public String getToNameString() {
        return m_toPanel.getNameString();
    }

    public JTextField getFromTextField() {
        return m_fromPanel.getTextField();
    }

    public JTextField getToTextField() {
        return m_toPanel.getTextField();
    }
    
    /**
     *  入力された文字列に関するエラーチェック
     */
    public void validateForms() {
        String fromStr = getFromNameString();
        // The replacement may be empty. For example, from "  " gives the input-text message even
        // with the check on, from "a/b" gives the invalid-id message on the search field, and from
        // "a" with to "x:y" gives it on the replacement field.
        String toStr = getToNameString();

        // テキストが入力されていない場合
        if (fromStr == null || fromStr.trim().length() == 0) {

            // エラーメッセージを表示する
            notifyValidationResult(new FormValidationEvent(this,
                                                           0,
                                                           MessageCreator.createMessage("msg.inputText"),
                                                           getFromTextField()));
        }
        // システム ID に禁止文字が含まれている場合
        else
        if (m_isSysId && containsAnyChar(fromStr, "\\/:")) {

            // エラーメッセージを表示する
            notifyValidationResult(new FormValidationEvent(this,
                                                           0,
                                                           MessageCreator.createMessage("msg.invalidSysId"),
                                                           getFromTextField()));
        }
        // システム ID に禁止文字が含まれている場合
        else
        if (m_isSysId && toStr != null && containsAnyChar(toStr, "\\/:")) {

            // エラーメッセージを表示する
            notifyValidationResult(new FormValidationEvent(this,
                                                           0,
                                                           MessageCreator.createMessage("msg.invalidSysId"),
                                                           getToTextField()));
        }
        // それ以外の場合
        else {
            // エラーメッセージを表示しない
            notifyValidationResult(new FormValidationEvent(this));
        }

    }

    /**
     * Checks each character of chars in turn. For example, "x:y" against the three forbidden
     * characters stops at ':' and returns true.
     */
    private boolean containsAnyChar(String folder, String chars) {
        for (int i = 0, length = chars.length(); i < length; i++) {
            if (folder.indexOf(chars.charAt(i)) >= 0) {
                return true;
            }
        }
        // Also the result when chars is empty.
        return false;
    }

    /**
     * Minimal concrete subclass used for both fields; it adds no validation of its own.
     */
    private static class SimpleNamePanel extends NamePanelBase {

        /**
         * 直列化ID
         */
        private static final long serialVersionUID = 8980130068783122624L;

        public SimpleNamePanel(int cols) {
            super(cols);
        }

        /**
         * Left empty so that all checks are made by the outer NameReplacePanel.
         */
        public void validateForms() {
            // 何もしない
        }

    }

}
