/*
 * Collects a single file or folder name inside a base directory, checks it and turns it into an
 * absolute, escaped system ID. Callers set the directory with setBase. For a rename they also set
 * the current name with setFileName and call setRename(true). validateForms then sends one result
 * event: missing text, invalid name, unchanged name during a rename, or success. getSystemId
 * resolves the name against the base in the same way, so its result is meant to be read after
 * validation passes.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * フォルダもしくはファイル名の入力パネルです。 {@link #setBase}メソッドで
 * ディレクトリ名を指定してください。また、 現在のファイル名を指定する場合は {@link #setFileName}メソッドで
 * ファイル名を指定し、変更のときに この名前とは違う名前を指定したかをチェックします。
 * 最後に、入力されたファイル名に問題がなければ {@link #getSystemId}でシステム識別子を取得してください。
 * 
 */
public class FileNamePanel
    extends NamePanelBase {

    /** serialVersionUID */
    private static final long serialVersionUID = 4967095245907567039L;

    /** 入力フォームの大元となるディレクトリ名 */
    private String m_base;

    /** 現在指定されているファイル名 */
    private String m_name;

    /** フォルダが指定されているかどうか */
    private boolean m_isFolder;

    /** 変更操作なのかどうか */
    private boolean m_isRename;

    /**
     * コンストラクタです。
     */
    public FileNamePanel() {
        // Defaults to a file name rather than a folder name.
        this( false );
    }

    /**
     * コンストラクタです。
     * 
     * @param isFolder フォルダが対象かどうかを表す真偽値
     */
    public FileNamePanel( boolean isFolder ) {
        m_isFolder = isFolder;
        m_isRename = false;
    }

    /**
     * フォルダ名を設定します。
     * 
     * @param base フォルダ名
     */
    public void setBase( String base ) {
        m_base = base;
    }

    /**
     * ファイル名を設定します。
     * 
     * @param name ファイル名
     */
    public void setFileName( String name ) {
        // Keeps the name apart from the text field so that validateForms can tell whether a rename
        // actually changed it.
        m_name = name;
        setNameString( name );
    }

    /**
     * ファイル名を日本語文字列で返します。
     * 
     * @return ファイル名
     */
    public String getFileName() {
        return getNameString();
    }

    /**
     * ファイル操作が名前変更であるかを返します。
     * 
     * @return ファイル操作が名前変更である場合は<code>true</code>
     */
    public boolean isRename() {
        return m_isRename;
    }

    /**
     * ファイル操作が名前変更であるかを指定します。
     * 
     * @param replace ファイル操作が名前変更である場合は<code>true</code>
     */
    public void setRename( boolean replace ) {
        m_isRename = replace;
    }

    /**
     * システム識別子を返します。
     * 
     * @return システム識別子
     */
    public String getSystemId() {
        try {
            // Escapes the base, resolves the entered name against it and escapes the result again.
            // Any exception from these steps makes the method return null instead of throwing.
            String escapedBase = URIUtils.toEscapedAbsoluteURIString( getBase() );
            String result = URIUtils.toEscapedAbsoluteURIString( URIUtils.toAbsoluteURIString( escapedBase,
                    getFileName() ) );

            // A folder ID always ends with a slash. For example, a result ending in /docs becomes
            // /docs/, and one that already ends in a slash is left as it is.
            if( m_isFolder && result != null ) {
                if( !result.endsWith( "/" ) ) {
                    result += "/";
                }
            }

            return result;
        } catch( Exception ex ) {
            return null;
        }
    }

    /**
     * 入力されたファイル名の正当性をチェックします。
     */
    public void validateForms() {
        String base = getBase();
        String newName = getFileName();

        // Empty or whitespace-only input is reported as missing text before any syntax check.
        if( ( newName == null ) || ( newName.trim().length() == 0 ) ) {
            notifyValidationResult( new FormValidationEvent( this, 0,
                    MessageCreator.createMessage( "msg.inputText" ), getTextField() ) );
        } else {
            boolean isError = false;

            // Rejects backslash, slash, colon, percent, hash and semicolon outright. For example,
            // a;b.xml fails here without any URI resolution.
            if( containsAny( newName, "\\/:%#;" ) ) {
                // Separators, colons, percent signs, hash signs and semicolons are not permitted.
                isError = true;
            } else {
                try {
                    String escapedBase = URIUtils.toEscapedAbsoluteURIString( base );
                    String newSysId = URIUtils.toEscapedAbsoluteURIString( URIUtils.toAbsoluteURIString( escapedBase,
                            newName ) );

                    // With no base directory the containment checks are skipped, so only the
                    // character check and the resolution step apply.
                    if( escapedBase != null ) {
                        // Adds the trailing slash so the prefix test matches only entries inside
                        // the directory, not a sibling whose name merely starts with the same
                        // text, such as /a/docs against base /a/doc.
                        if( !escapedBase.endsWith( "/" ) ) {
                            escapedBase += "/";
                        }

                        // A resolved ID outside the base directory is an error.
                        if( !newSysId.startsWith( escapedBase ) ) {
                            isError = true;
                        } else {
                            String relative = URIUtils.toEscapedRelativeURIString( escapedBase, newSysId );

                            // A relative path with a slash after its first character, such as
                            // sub/a.xml, puts the file in a subdirectory and is rejected.
                            if( relative.indexOf( '/' ) > 0 ) {
                                // The name must not point into a subdirectory.
                                isError = true;
                            }
                        }
                    }
                } catch( Exception ex ) {
                    // Any failure while building or comparing the URIs counts as an invalid name.
                    isError = true;
                }
            }

            if( isError ) {
                notifyValidationResult( new FormValidationEvent( this, 0,
                        MessageCreator.createMessage( "msg.invalidSysId" ), getTextField() ) );
            } else {
                // In rename mode, entering exactly the stored original name is reported
                // separately. Outside rename mode the same name passes.
                if( m_isRename && newName.equals( m_name ) ) {
                    notifyValidationResult( new FormValidationEvent( this, 0,
                            MessageCreator.createMessage( "msg.sameFileNameReplace" ), getTextField() ) );
                } else {
                    notifyValidationResult( new FormValidationEvent( this ) );
                }
            }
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
    private boolean containsAny( String target, String charSet ) {
        // Checks each character of charSet with indexOf and stops at the first match. An empty
        // charSet always gives false.
        int count = charSet.length();

        for( int i = 0; i < count; i++ ) {
            if( target.indexOf( charSet.charAt( i ) ) >= 0 ) {
                return true;
            }
        }

        return false;
    }

    /**
     * ディレクトリ名を返します。
     * 
     * @return ディレクトリ名
     */
    public String getBase() {
        return m_base;
    }
}
