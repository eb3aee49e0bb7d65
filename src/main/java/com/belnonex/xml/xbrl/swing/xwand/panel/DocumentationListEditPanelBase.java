/*
 * Edits a list of documentation entries, each a language and a text, in a two-column table backed
 * by the DocumentationTableModel that createTableModel supplies and userInit casts and keeps. The
 * add and edit buttons open a FormValidationOKCancelDialog around one shared
 * DocumentationEditPanel, with a title supplied by the subclass. Accepted input is written to the
 * model, and an add the model rejects reopens the dialog. Most public methods forward to the
 * model, so userInit must have run before they are called. Listeners parked with
 * pushDocumentationListeners come back with popDocumentationListeners, which relies on a push
 * having happened first.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.editor.DocumentationTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.event.XSDocumentationListener;
import com.belnonex.xml.xbrl.swing.xwand.model.DocumentationTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.awt.FontMetrics;
import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ドキュメンテーションを編集するパネルです。<br>
 *
 * @see ScalableEditPanel
 * @see XSDocumentationListener
 * @see DocumentationTableModel
 */
public abstract class DocumentationListEditPanelBase
    extends ScalableEditPanel implements EditorViewHolder {

    //テーブルモデル
    private DocumentationTableModel m_tableModel;
    // セルレンダラ
    private XBRLBasicTableCellRenderer m_renderer;
    // セルエディタ
    private DocumentationTableCellEditor m_editor;
    //リスナーの退避配列
    private XSDocumentationListener[] m_listeners;

    /**
     * パネルを構築します。<br>
     *
     * @param frame 親フレーム
     */
    public DocumentationListEditPanelBase( Frame frame ) {
        super( frame );
    }

    /**
     * ドキュメンテーション追加ダイアログのタイトルを獲得します。<br>
     *
     * @return ドキュメンテーション追加ダイアログのタイトル
     */
    protected abstract String getAddDialogTitle();

    /**
     * ドキュメンテーション編集ダイアログのタイトルを獲得します。<br>
     *
     * @return ドキュメンテーション編集ダイアログのタイトル
     */
    protected abstract String getEditDialogTitle();
    /**
     * 初期化処理を行います。<br>
     *
     * @exception Exception 初期化処理失敗
     */
    protected void userInit() throws Exception {
        //パネルの生成
        m_panel = new DocumentationEditPanel();
        //テーブルモデルの獲得
        m_tableModel = (DocumentationTableModel)getTableModel();
        JTable table = getTable();
        // レンダラの生成
        m_renderer = new XBRLBasicTableCellRenderer();
        // レンダラの登録
        table.setDefaultRenderer(
            Object.class, m_renderer );
        // エディタの生成
        m_editor = new DocumentationTableCellEditor();
        // エディタの登録
        table.setDefaultEditor(
            Language.class,
            m_editor );
        // JTable picks a default editor by column class, so cells of class Language get the
        // language editor and every other column falls back to this plain editor.
        table.setDefaultEditor(
            Object.class,
            new BasicTableCellEditor() );
        // 第0カラムのカラム幅を設定
        FontMetrics metrics = table.getFontMetrics( table.getFont() );
        // Column 0 is sized from its header text only: the header's pixel width in the table font
        // plus 16 pixels of padding. For example, a header measuring 40 px gives 56 px.
        char[] chars = table.getColumnName( 0 ).toCharArray();
        int width = metrics.charsWidth( chars, 0, chars.length ) + 16;
        final int PREFFERED = 1024;
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn column = columnModel.getColumn( 0 );
        // Setting the minimum as well as the preferred width stops the column from shrinking below
        // its header text.
        column.setMinWidth( width );
        column.setPreferredWidth( width );
        // 第1カラムのカラム幅を設定
        column = columnModel.getColumn( 1 );
        // A preferred width far above column 0's gives the text column the larger share of the
        // table width.
        column.setPreferredWidth( PREFFERED );
        // カラム並び替え不可属性を設定
        table.getTableHeader().setReorderingAllowed( false );
    }
    /**
     * 新しいドキュメンテーションを末尾に追加します。<br>
     *
     * @param language 言語
     * @param text ドキュメンテーション
     */
    public void addDocumentation( String language, String text ) {
        // Wraps the code in a Language and drops the success flag that the Language overload
        // returns.
        addDocumentation( new Language( language ), text );
    }
    /**
     * 新しいドキュメンテーションを末尾に追加します。<br>
     *
     * @param language 言語
     * @param text ドキュメンテーション
     * @return true or false.true － 正常に追加,false － エラー
     */
    public boolean addDocumentation( Language language, String text ) {
        // The model decides whether the entry is accepted, and promptAddDocumentation reopens its
        // dialog whenever this returns false.
        return m_tableModel.addDocumentation( language, text );
    }
    /**
     * 指定された位置のドキュメンテーションを削除します。<br>
     *
     * @param row 位置
     */
    public void removeDocumentation( int row ) {
        m_tableModel.removeDocumentation( row );
    }
    /**
     * 指定された位置のドキュメンテーションを削除します。<br>
     *
     * @param rows 位置リスト
     */
    public void removeDocumentations( int rows[ ] ) {
        m_tableModel.removeDocumentations( rows );
    }
    /**
     * リストを初期状態に戻します。<br>
     */
    public void rollBack() {
        m_tableModel.rollBack();
    }
    /**
     * 指定された位置のドキュメンテーションから、言語を獲得します。<br>
     *
     * @param row テーブル上の位置
     * @return 言語
     */
    public Language getLanguage( int row ) {
        return m_tableModel.getLanguage( row );
    }
    /**
     * 指定された位置のドキュメンテーションに、言語をセットします。<br>
     *
     * @param row テーブル上の位置
     * @param language 言語
     */
    public void setLanguage( int row, Language language ) {
        m_tableModel.setLanguage( row, language );
    }
    /**
     * 指定された位置のドキュメンテーションから、文字列を獲得します。<br>
     *
     * @param row テーブル上の位置
     * @return 文字列
     */
    public String getText( int row ) {
        return m_tableModel.getText( row );
    }
    /**
     * 指定された位置のドキュメンテーションに、文字列をセットします。<br>
     *
     * @param row テーブル上の位置
     * @param text 文字列
     */
    public void setText( int row, String text ) {
        m_tableModel.setText( row, text );
    }
    /**
     * ドキュメンテーション変更リスナーを獲得します。<br>
     *
     * @return ドキュメンテーション変更リスナーの配列
     */
    public XSDocumentationListener[ ] getDocumentationListeners() {
        return m_tableModel.getDocumentationListeners();
    }
    /**
     * ドキュメンテーション変更リスナーを追加します。<br>
     *
     * @param listener ドキュメンテーション変更リスナー
     */
    public void addDocumentationListener(
        XSDocumentationListener listener ) {
        m_tableModel.addDocumentationListener( listener );
    }
    /**
     * ドキュメンテーション変更リスナーを削除します。<br>
     *
     * @param listener ドキュメンテーション変更リスナー
     */
    public void removeDocumentationListener(
        XSDocumentationListener listener ) {
        m_tableModel.removeDocumentationListener( listener );
    }
    /**
     * ドキュメンテーション変更リスナーを退避／クリアします。<br>
     */
    public void pushDocumentationListeners() {
        // リスナーの退避
        m_listeners = getDocumentationListeners();
        // すべてのリスナーを削除
        for ( int i = 0; i < m_listeners.length; i++ )
            removeDocumentationListener( m_listeners[ i ] );
    }
    /**
     * ドキュメンテーション変更リスナーを復帰します。<br>
     */
    public void popDocumentationListeners() {
        // すべてのリスナーを復帰
        for ( int i = 0; i < m_listeners.length; i++ )
            addDocumentationListener( m_listeners[ i ] );
    }

    /**
     * 「追加」ボタンが押下されたときに呼び出されます。
     */
    protected void add() {
        // Clears the shared entry panel before prompting, so values left from an earlier add or
        // edit do not appear as defaults.
        m_panel.init();
        promptAddDocumentation();
    }
    /**
     * ダイアログを表示して、新しいドキュメンテーションを入力します。<br>
     */
    private void promptAddDocumentation() {
        Frame parentFrame = getParentFrame();
        // ドキュメンテーション入力ダイアログを表示
        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(
                parentFrame, getAddDialogTitle(), m_panel );
        displayDialog( dialog );
        // When OK is pressed with input the model rejects, the method calls itself to show the
        // dialog again. m_panel is not re-initialised, so the rejected values stay in the form.
        // Cancel ends the loop.
        if ( dialog.isAccepted() ) //OKボタンが押下された場合、
            //入力を検証してテーブルへ設定します。
            if ( !addDocumentation( m_panel.getLanguage(),
                                    m_panel.getText() ) )
                promptAddDocumentation();
    }
    /**
     * 「編集」ボタンが押下されたときに呼び出されます。
     */
    protected void edit() {
        JTable table = getTable();
        int row = table.getSelectedRow();
        // getSelectedRow returns -1 when no row is selected, and then there is nothing to edit.
        if ( row < 0 )
            return;
        // 選択された行から編集項目を取得
        Language language = m_tableModel.getLanguage( row );
        String text = m_tableModel.getText( row );
        // The shared panel is reset and then filled with the selected row's current values.
        m_panel.init();
        m_panel.setLanguage( language );
        m_panel.setText( text );
        Frame parentFrame = getParentFrame();
        // ドキュメンテーション編集ダイアログを表示
        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(
                parentFrame, getEditDialogTitle(), m_panel );
        displayDialog( dialog );
        if ( dialog.isAccepted() ) {
            // dispatchStarted and dispatchEnded bracket both setters for this one row. The finally
            // block keeps them paired even if a setter throws.
            final int[] ROWS = new int[ ] { row };
            try {
                m_tableModel.dispatchStarted( ROWS );
                m_tableModel.setLanguage( row, m_panel.getLanguage() );
                m_tableModel.setText( row, m_panel.getText() );
            } finally {
                m_tableModel.dispatchEnded( ROWS );
            }
            // A single update event for the row is fired after the bracket has closed.
            m_tableModel.fireTableRowsUpdated( row, row );
        }
    }
    /**
     * テーブル内の複数行を削除します。<br>
     *
     * @param rows 行番号の配列
     */
    public void removeRows( int rows[ ] ) {
        removeDocumentations( rows );
    }
    /**
     * テーブル内の１行を削除します。<br>
     *
     * @param row テーブル上の位置
     */
    public void removeRow( int row ) {
        removeDocumentation( row );
    }
    /**
     * テーブルモデルを生成します。<br>
     *
     * @return テーブルモデル
     */
    protected ScalableTableModel createTableModel() {
        // userInit casts getTableModel to DocumentationTableModel, so a subclass that overrides
        // this must still return that type.
        return new DocumentationTableModel();
    }

    //「追加」ボタンを押下可能にする
    protected boolean isAddEnabled() {
        return true;
    }
    //「編集」ボタンを押下可能にする
    protected boolean isEditEnabled() {
        return true;
    }
    //「削除」ボタンを押下可能にする
    protected boolean isDelEnabled() {
        return true;
    }
    /**
     * XSDocumentationListを指定します。<br>
     *
     * @param documentations ドキュメンテーションリスト
     */
    public void setDocumentations(
        XSDocumentationList documentations ) {

        // Rows are removed from the last index down, so each removal leaves the indices still to
        // visit unchanged. With 3 rows, for example, the order is 2, 1, 0.
        for( int i = m_tableModel.getRowCount() - 1; i >= 0; i-- ){
            removeDocumentation( i );
        }

        // A null list only clears the table.
        if ( ! ( documentations == null ) ) {
            int count = documentations.size();
            for ( int i = 0; i < count; i++ ) {
                XSDocumentation documentation = documentations.get( i );
                // The boolean result of the Language overload is ignored here, so an entry the
                // model rejects is skipped without notice.
                addDocumentation(
                   documentation.getLanguage(),
                    documentation.getDocumentationElementsAsString());
            }
        }
    }
    /**
     * 智的ビューが変化したことを、レンダラ・エディタに通知します。<br>
     */
    public EditorView getEditorView() {
        return m_renderer.getEditorView();
    }
    /**
     * 智的ビューを設定し、レンダラに渡して表示を更新します。<br>
     *
     * @param view 智的ビュー
     */
    public void setEditorView( EditorView view ) {
        m_renderer.setEditorView( view );
        // Fires row updates so the existing rows are redrawn with the renderer's new view.
        editorViewChanged();
    }
    protected void editorViewChanged() {
        // With no rows the update range would be 0 to -1, so no event is fired.
        if ( m_tableModel.getRowCount() > 0 )
            m_tableModel.fireTableRowsUpdated(
                0, m_tableModel.getRowCount() - 1 );
    }
    /**
     * 編集許可を設定します。 <br>
     *
     * @param editable 編集可能の場合trueをセット，編集不可の場合falseをセット
     */
    public void setEditable( boolean editable ) {
        super.setEditable( editable );
        // m_panel exists only after userInit, so this must not be called before userInit has run.
        m_panel.setEditable( editable );
    }
    /**
     * カラーリゾルバを獲得します。<br>
     *
     * @return カラーリゾルバ
     */
    public ColorResolver getColorResolver() {
        return m_renderer.getColorResolver();
    }
    /**
     * カラーリゾルバをセットします。<br>
     *
     * @param resolver カラーリゾルバ
     */
    public void setColorResolver( ColorResolver resolver ) {
        m_renderer.setColorResolver( resolver );
        // Redraws every row so the new resolver's colours take effect.
        editorViewChanged();
    }
    // ドキュメンテーションを編集するパネル
    private DocumentationEditPanel m_panel;
}
