/*
 * Extends the find-and-replace form with three check boxes that choose which kinds of entry to
 * search: folders, XBRL files and other files. The choice is given as a bit mask in which folder
 * is 1, XBRL file is 2 and other file is 4. getFileType builds the mask and the static has methods
 * test it. Validation first requires at least one ticked box and only then runs the inherited text
 * checks.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * フォルダ向け置換パネルです。
 * 
 * 
 * @see #hasFolder(int)
 * @see #hasOtherFile(int)
 */
public class FileNameReplacePanel extends NameReplacePanel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6288855559335295267L;

    /**
     * 検索対象ファイル種別を指定するためのパネルです。
     */
    private FileTypePanel m_ftPanel;

    static {
        // Registers the same resource bundle as NameReplacePanel when the class loads.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * パネルを初期化します。
     */
    public FileNameReplacePanel() {
        // Runs the base no-argument constructor first, so the defaults are 40 columns with
        // system-ID checking, and then adds the type choices.
        initLayout();
    }

    /**
     * 項目の横幅と、のシステム識別子の検索・置換かどうかを指定してインスタンスを構築します。
     * 
     * @param columns 横幅
     * @param isSysId システム識別子かどうか
     */
    public FileNameReplacePanel(int columns, boolean isSysId) {
        super(columns, isSysId);
        initLayout();
    }

    /**
     * 引数で指定したファイル種別定数にフォルダ(1)がふくまれているかを判定します。
     * 
     * @param fileType ファイル種別定数
     * @return ファイル種別定数にフォルダが含まれていればtrue
     * @see com.belnonex.xml.xbrl.xwexplorer.panel.FileNameReplacePanel#hasXBRLFile(int)
     * @see com.belnonex.xml.xbrl.xwexplorer.panel.FileNameReplacePanel#hasOtherFile(int)
     */
    public static final boolean hasFolder(int fileType) {
        // Tests bit 1 of the mask. For example, 5 (folder plus other file) gives true here, while
        // hasXBRLFile(5) gives false because 5 & 2 is 0.
        return ((fileType & 1) > 0);
    }

    /**
     * 引数で指定したファイル種別定数にXBRLファイル(2)が含まれているかを判定します。
     * 
     * @param fileType ファイル種別定数
     * @return ファイル種別定数にXBRLファイルが含まれていればtrue
     * @see com.belnonex.xml.xbrl.xwexplorer.panel.FileNameReplacePanel#hasFolder(int)
     * @see com.belnonex.xml.xbrl.xwexplorer.panel.FileNameReplacePanel#hasOtherFile(int)
     */
    public static final boolean hasXBRLFile(int fileType) {
        return ((fileType & 2) > 0);
    }

    /**
     * 引数で指定したファイル種別定数にその他のファイル(4)が含まれているかを判定します。
     * 
     * @param fileType ファイル種別定数
     * @return ファイル種別定数にその他のファイルが含まれていればtrue
     * @see com.belnonex.xml.xbrl.xwexplorer.panel.FileNameReplacePanel#hasFolder(int)
     * @see com.belnonex.xml.xbrl.xwexplorer.panel.FileNameReplacePanel#hasXBRLFile(int)
     */
    public static final boolean hasOtherFile(int fileType) {
        return ((fileType & 4) > 0);
    }

    /**
     * パネルを初期化します。<br>
     * <br>
     * フォームの初期値は以下の通りです。
     * <ul>
     * <li>ファイル種別定数はすべてtrue</li>
     * </ul>
     */
    private void initLayout() {
        m_ftPanel = new FileTypePanel();

        JPanel stPanel = new JPanel(new BorderLayout());
        stPanel.add(m_ftPanel, BorderLayout.NORTH);
        stPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("label.searchTargets")));

        // Placed in the centre, below the find and replace fields that the base class put at the
        // north edge.
        add(stPanel, BorderLayout.CENTER);

        // All three types start ticked, so a new panel reports file type 7.
        setFolderSelected(true);
        setXBRLFileSelected(true);
        setOtherFileSelected(true);

        addFormComponent(this);
    }

    /**
     * 現在選択されているファイル種別(フォルダ=1、XBRLファイル=2、その他のファイル=4)の
     * 状態に合った整数値を作成し、返します。
     * 
     * @return ファイル種別定数
     */
    public int getFileType() {
        // Adds up the flags of the ticked boxes. For example, folder and XBRL ticked give 1 + 2 =
        // 3, and nothing ticked gives 0.
        return (isFolderSelected() ? 1 : 0) + (isXBRLFileSelected() ? 2 : 0) + (isOtherFileSelected() ? 4 : 0);
    }

    /**
     * フォルダが選択されている場合はtrueを返します。
     * 
     * @return フォルダが選択されていればtrue
     */
    public boolean isFolderSelected() {
        return m_ftPanel.isFolderSelected();
    }

    /**
     * フォルダの選択状態を変更します。
     * 
     * @param sel 選択した場合はtrue、選択を解除する場合はfalse
     */
    public void setFolderSelected(boolean sel) {
        m_ftPanel.setFolderSelected(sel);
    }

    /**
     * XBRLファイルが選択されている場合はtrueを返します。
     * 
     * @return XBRLファイルが選択されていればtrue
     */
    public boolean isXBRLFileSelected() {
        return m_ftPanel.isXBRLFileSelected();
    }

    /**
     * XBRL文書の選択状態を変更します。
     * 
     * @param sel 選択した場合はtrue、選択を解除する場合はfalse
     */
    public void setXBRLFileSelected(boolean sel) {
        m_ftPanel.setXBRLFileSelected(sel);
    }

    /**
     * XBRL文書以外のファイルが選択されている場合はtrueを返します。
     * 
     * @return XBRL文書以外のファイルが選択されていればtrue
     */
    public boolean isOtherFileSelected() {
        return m_ftPanel.isOtherFileSelected();
    }

    /**
     * XBRL文書以外の選択状態を変更します。
     * 
     * @param sel 選択した場合はtrue、選択を解除する場合はfalse
     */
    public void setOtherFileSelected(boolean sel) {
        m_ftPanel.setOtherFileSelected(sel);
    }

    /**
     * ファイルの選択がされているかを通知します。<br>
     * <br>
     * 選択されていない場合はエラーを通知します。 あとは、スーパークラスの <code>validateForms()</code>
     * の動作に従います。
     */
    public void validateForms() {
        boolean isDirectorySelected = isFolderSelected();
        boolean isXBRLFileSelected = isXBRLFileSelected();
        boolean isOtherFileSelected = isOtherFileSelected();

        // With no type ticked, the error points at the check-box panel and the text checks are
        // skipped entirely.
        if (!isDirectorySelected && !isXBRLFileSelected && !isOtherFileSelected) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.checkFindOption"), m_ftPanel));
        } else {
            super.validateForms();
        }
    }
}
