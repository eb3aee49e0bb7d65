/*
 * Asks for a user name and a password, with a message label above both fields. The constructor
 * stacks a spacer, the message and one row per field in a vertical Box. It registers the panel as
 * its own form component and both fields as action components, so pressing Enter in either field
 * raises an action. validateForms reports exactly one event: an error for the first empty field,
 * with that field attached, or the shared valid event.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 認証に用いるためのパネルです。
 * ユーザ名とパスワードを入力するためのテキストフィールドが表示されます。
 **/
public class AuthPanel extends FormValidationPanel implements FormValidator {
    /**
     * Reused for every successful validation instead of building a new event.
     */
    FormValidationEvent	VALID_EVENT = new FormValidationEvent(this);
    
    JTextField			m_txtUserName;
    JPasswordField		m_txtPassword;
    /**
     * These label initializers call createMessage; the static block runs at class load, before any
     * instance initializer, so the bundle is already registered.
     */
    JLabel				m_lblMessage = new JLabel(MessageCreator.createMessage("swing.labelAuth"));
    JLabel				m_lblUserName = new JLabel(" " + MessageCreator.createMessage("swing.labelUserName") + " : ");
    JLabel				m_lblPassword = new JLabel(" " + MessageCreator.createMessage("swing.labelPassword") + " : ");

    static {
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }

    public AuthPanel() {
        super();

        // The width of 30 columns also sets the password field's width on the next line.
        m_txtUserName		= new JTextField(30);
        m_txtPassword		= new JPasswordField();

        // JTextFieldを左右に並べたいので両方とも同じ長さを格納する
        SwingUtils.arrangePreferredSize(new JComponent[] { m_lblUserName, m_lblPassword });
        // Copies the user-name field's preferred size, so both fields line up at the same width.
        m_txtPassword.setPreferredSize(m_txtUserName.getPreferredSize());

        // 全体の配置
        Box b = Box.createVerticalBox();
        setLayout(new BorderLayout());
        add(b, BorderLayout.NORTH);

        // 動作メッセージを表示
            {
                // An empty panel sized like the message label acts as a spacer of the same height
                // above the message.
                JPanel pane = new JPanel();
                pane.setPreferredSize(m_lblMessage.getPreferredSize());
                b.add(pane);
                b.add(m_lblMessage);
            }

          // テキストフィールド類を表示
            JPanel userNamePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
            // Left alignment makes the rows line up on the left edge inside the vertical Box.
            userNamePane.setAlignmentX(Component.LEFT_ALIGNMENT);
            userNamePane.add(m_lblUserName);
            userNamePane.add(m_txtUserName);
            // The trailing blank label adds a little space after the field.
            userNamePane.add(new JLabel(" "));
            b.add(userNamePane);
        
            JPanel passwordPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
            passwordPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            passwordPane.add(m_lblPassword);
            passwordPane.add(m_txtPassword);
            passwordPane.add(new JLabel(" "));
            b.add(passwordPane);

        // Notify
        this.addFormComponent(this);

        // どれかのテキストフィールドで ENTER が押されたときにアクションが通知されるように。
        this.addActionComponent(m_txtUserName);
        // The password field gets the same Enter handling as the user-name field.
        this.addActionComponent(m_txtPassword);
    }

    /**
     * 動作メッセージ部分の文字列を返します。
     * @return 動作メッセージ部分の文字列
     */
    public String getMessage() {
        return m_lblMessage.getText();
    }

    /**
     * 動作メッセージを設定します。
     * @param message 動作メッセージ部分の文字列
     */
    public void setMessage(String message) {
        m_lblMessage.setText(message);
    }

    /**
     * ユーザ名のテキストフィールドの値を返します。
     * @return ユーザ名のテキストフィールドの値
     */
    public String getUserName() {
        return m_txtUserName.getText();
    }

    /**
     * 初期ユーザ名のテキストフィールドの値を設定します。
     *
     * @param userName ユーザ名のデフォルト値
     */
    public void setUserName(String userName) {
        m_txtUserName.setText(userName);
    }

    /**
     * パスワードのテキストフィールドの値を返します。
     * @return パスワードのテキストフィールドの値
     */
    public char[] getPassword() {
        // Returns the field's characters as a char array.
        return m_txtPassword.getPassword();
    }

    /**
     * Null clears the field; otherwise the characters are set as the field's text.
     */
    public void setPassword(char[] password) {
    	if (password != null) {
    		m_txtPassword.setText(new String(password));
    	} else {
    		m_txtPassword.setText(null);
    	}
    }

    /**
     * 入力値の検証をします。
     */
    public void validateForms() {
        String userName = m_txtUserName.getText();
        char[] password = m_txtPassword.getPassword();

        // The user name is checked first, so when both fields are empty only the user-name error
        // is reported. Spaces count as input, because only a length of 0 fails.
        if (userName.length() == 0) {
            // Error code 0, a message from the bundle, and the user-name field passed as the
            // event's component.
            this.notifyValidationResult(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("swing.errInvalidUserName"),
                    m_txtUserName));
        } else if (password.length == 0) {
                // Reached only when a user name is present and the password is empty.
                this.notifyValidationResult(new FormValidationEvent(
                        this,
                        0,
                        MessageCreator.createMessage("swing.errInvalidPassword"),
                        m_txtPassword));
        } else {
            this.notifyValidationResult(VALID_EVENT);
        }
    }
}
