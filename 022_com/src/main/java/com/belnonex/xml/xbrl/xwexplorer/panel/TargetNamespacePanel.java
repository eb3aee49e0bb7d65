/*
 * Edits a target namespace URI and validates it, optionally as a rename of an existing namespace.
 * setTargetNamespace both fills the field and remembers the value, and setRename(true) makes
 * validateForms refuse that same value. Each validateForms call sends exactly one result event:
 * missing text, invalid URI, unchanged namespace, or success.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

/**
 * ターゲット名前空間の入力パネルです。
 * {@link #setTargetNamespace(String)}メソッドでターゲット名前空間を指定します。
 * また、現在のターゲット名前空間を指定する場合は
 * {@link #setTargetNamespace(String)}メソッドで指定し、変更のときに
 * この名前とは違う名前を指定したかを チェックします。
 * 最後に、入力された文字列に問題なければ{@link #getTargetNamespace}で
 * ターゲット名前空間を取得してください。
 * 
 */
public class TargetNamespacePanel
    extends NamePanelBase {

    /** serialVersionUID */
    private static final long serialVersionUID = -2133404715127647158L;

    /** 現在指定されているターゲット名前空間 */
    private String m_namespace;

    /** 変更操作かどうか */
    private boolean m_isRename = false;

    /**
     * ターゲット名前空間を日本語文字列で指定します。
     * 
     * @param namespace ターゲット名前空間
     */
    public void setTargetNamespace( String namespace ) {
        // Stores the value apart from the field so that later edits can be compared with it.
        m_namespace = namespace;
        setNameString( namespace );
    }

    /**
     * ターゲット名前空間日本語文字列で返します。
     * 
     * @return ターゲット名前空間
     */
    public String getTargetNamespace() {
        return getNameString();
    }

    /**
     * 変更操作かどうかを返します。
     * 
     * @return 変更操作である場合は<code>true</code>
     */
    public boolean isRename() {
        return m_isRename;
    }

    /**
     * 変更操作かどうかを指定します。
     * 
     * @param rename 変更操作である場合は<code>true</code>
     */
    public void setRename( boolean rename ) {
        m_isRename = rename;
    }

    /**
     * 入力されたターゲット名前空間の正当性をチェックします。
     */
    public void validateForms() {
        String newNamespace = getTargetNamespace();

        // Blank input is reported before the URI check.
        if( ( newNamespace == null ) || ( newNamespace.trim().length() == 0 ) ) {
            notifyValidationResult( new FormValidationEvent( this, 0,
                    MessageCreator.createMessage( "msg.inputText" ), getTextField() ) );
        } else {
            boolean isError = false;

            // XWandExplorerUtils.isValidURI judges the syntax, using the untrimmed text.
            if( !XWandExplorerUtils.isValidURI( newNamespace ) ) {
                isError = true;
            }

            if( isError ) {
                notifyValidationResult( new FormValidationEvent( this, 0,
                        MessageCreator.createMessage( "msg.invalidURI" ), getTextField() ) );
            } else {
                // An unchanged value is an error only in rename mode. The comparison is exact and
                // case-sensitive, so a value that differs only in case passes.
                if( m_isRename && newNamespace.equals( m_namespace ) ) {
                    notifyValidationResult( new FormValidationEvent( this, 0, MessageCreator
                            .createMessage( "msg.sameTargetNamespaceReplace" ), getTextField() ) );
                } else {
                    notifyValidationResult( new FormValidationEvent( this ) );
                }
            }
        }
    }
}
