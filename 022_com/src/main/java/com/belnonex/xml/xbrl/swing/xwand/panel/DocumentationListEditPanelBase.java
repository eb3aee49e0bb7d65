/*
 * Implements a table-based editor for a list of language-tagged documentation entries, leaving
 * only the add and edit dialog titles to subclasses. userInit installs the
 * DocumentationTableModel, the renderer and the cell editors. All list operations delegate to that
 * model. The add and edit actions reuse one DocumentationEditPanel inside an OK/Cancel dialog and
 * write the accepted values back to the model. An optional EditorView supplies the initial
 * language, and a ColorResolver on the renderer controls colouring. pushDocumentationListeners
 * must be called before popDocumentationListeners, because pop re-adds the array saved by push.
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
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ドキュメンテーションをリスト表示して、編集するためのテーブルベースのパネルクラスです。<br>
 * このクラスはドキュメンテーションの数も制限しません。<br>
 * 
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList
 */
public abstract class DocumentationListEditPanelBase
                        extends ScalableEditPanel implements EditorViewHolder{
  /**
   * ドキュメンテーション編集用のパネルです。
   */
  private DocumentationEditPanel m_panel;
  /**
   * ドキュメンテーションを格納するテーブルモデルです。
   */
  private DocumentationTableModel m_tableModel;
  /**
   * テーブルにおけるドキュメンテーション表示を司るテーブルセルレンダラーです。<br>
   * 書式設定プロバイダとしても利用します。
   */
  private XBRLBasicTableCellRenderer m_renderer;
  /**
   * テーブルにおけるドキュメンテーション表示用を司るテーブルセルエディタです。
   */
  private DocumentationTableCellEditor m_editor;
  /**
   * デザインビューです。
   * @see EditorView
   */
  private EditorView m_editorView;
  
  /**
   * デフォルト言語の指定がなされたかどうかを示す真偽値です。<br>
   * この変数は追加時のデフォルト言語設定で使用されます。
   * @see #add()
   */
  private boolean m_defLang;
  
  /**
   * 一時的にリスナーを保持するためのリスナーリストです。<br>
   * 更新イベントを抑止するときに、一時的にリスナーの格納先としてに使用されます。
   * @see #pushDocumentationListeners()
   * @see #popDocumentationListeners()
   */
  private XSDocumentationListener[] m_listeners;
  
  /**
   * コンストラクタです。<br>
   * パラメータフレーム付きでインスタンスを初期化します。
   * @param frame 親フレームです。パダメータはパネル表示上、必要となります。
   */
  public DocumentationListEditPanelBase(Frame frame){
    // The frame is kept by the superclass and later used as the owner of the add and edit dialogs
    // via getParentFrame.
    super(frame);
  }
  
  /**
   * 追加時のダイアログタイトルを取得します。
   * @return 追加時のダイアログタイトル。
   */
  protected abstract String getAddDialogTitle();
  
  /**
   * 編集時のダイアログタイトルを取得します。
   * @return 編集時のダイアログタイトル。
   */
  protected abstract String getEditDialogTitle();
  
  /**
   * 一連のユーザパラメータによる初期化処理を行います。<br>
   * 編集対象のリストのテーブルモデルの設定及び
   * テーブルモデルに依存的な変数のインスタンスをここで初期化します。
   * @throws Exception パネルの処理中の例外。
   */
  protected void userInit()throws Exception{
    // One panel instance is shared by every add and edit dialog, so values not cleared by init
    // carry over between dialogs.
    m_panel = new DocumentationEditPanel();

    //テーブルモデルの設定
    m_tableModel = (DocumentationTableModel)getTableModel();
    
    //出力用のテーブルセルレンダラーのインスタンス化
    JTable table = getTable();
    m_renderer = new XBRLBasicTableCellRenderer();
    // Renders every cell through one renderer, whose ColorResolver is exposed by getColorResolver
    // and setColorResolver.
    table.setDefaultRenderer(Object.class, m_renderer);

    //編集用のテーブルセルエディタのインスタンス化
    m_editor = new DocumentationTableCellEditor();
    // Cells whose column class is Language use the combo-box editor, and all other cells use the
    // basic editor.
    table.setDefaultEditor(Language.class, m_editor);
    table.setDefaultEditor(Object.class, new BasicTableCellEditor());

    //表のカラムの大きさを設定します。    
    FontMetrics fm = table.getFontMetrics(table.getFont());
    char[] str1 = table.getColumnName(0).toCharArray();
    // Column 0 gets the pixel width of its header text plus 16; for example, a 40-pixel header
    // gives a 56-pixel minimum and preferred width.
    int width1 = fm.charsWidth(str1, 0, str1.length) + 16;    
    TableColumnModel colMdl = table.getColumnModel();
    TableColumn tc = colMdl.getColumn(0);
    tc.setMinWidth(width1);
    tc.setPreferredWidth(width1);
    tc = colMdl.getColumn(1);
    // A large preferred width for the text column lets it take the remaining space next to the
    // narrow language column.
    tc.setPreferredWidth(1024);
    
    JTableHeader header = table.getTableHeader();
    // Column reordering is disabled so that column 0 stays the sized language column.
    header.setReorderingAllowed(false);
  }
  
  /**
   * リストにドキュメンテーション情報を追加します。
   * @param lang 言語種別文字列。
   * @param documentation ドキュメンテーション情報。可視テキスト。
   */
  public void addDocumentation(String lang, String documentation){
    // Wraps the string in a Language; the boolean result of the delegated call is discarded.
    addDocumentation(new Language(lang), documentation);
  }
 
  /**
   * リストにドキュメンテーション情報を追加します。
   * @param language 言語種別。
   * @param doc ドキュメンテーション情報。可視テキスト。
   * @return 処理に成功した場合はtrue；それ以外はfalse。
   */
  public boolean addDocumentation(Language language, String doc){
    // The result comes straight from the model; add_sub treats false as a reason to show the
    // dialog again.
    return m_tableModel.addDocumentation(language, doc);
  }
  
  /**
   * リストのドキュメンテーション情報を削除します。
   * @param index 削除対象のインデックス。
   */
  public void removeDocumentation(int index){
    m_tableModel.removeDocumentation(index);
  }
  
  /**
   * 複数のリストのドキュメンテーション情報を削除します。
   * @param indexes 削除対象のインデックス群。
   */ 
  public void removeDocumentations(int[] indexes){
    m_tableModel.removeDocumentations(indexes);
  }

  /**
   * リスト全体をロールバックします。
   */
  public void rollBack(){
    m_tableModel.rollBack();
  }
  
  /**
   * 指定のインデックスの言語を取得します。
   * @param index 対象のインデックス。
   * @return 対象の言語種別。
   */
  public Language getLanguage(int index){
    return m_tableModel.getLanguage(index);
  }
  
  /**
   * 指定のインデックスの言語を設定します。
   * @param index 対象インデックス。
   * @param lang 言語種別。
   */
  public void setLanguage(int index, Language lang){
    m_tableModel.setLanguage(index, lang);
  }
  
  /**
   * 指定のインデックスのテキストを取得します。
   * @param index 対象インデックス。
   * @return ドキュメンテーション情報。
   */
  public String getText(int index){
    return m_tableModel.getText(index);
  }
  
  /**
   * 指定のインデックスのテキストを設定します。
   * @param index 対象インデックス。
   * @param doc ドキュメンテーション情報。可視テキスト。
   */
  public void setText(int index, String doc){
    m_tableModel.setText(index, doc);
  }
  
  /**
   * ドキュメンテーションに対する登録済みイベントリスナーを取得します。
   * @return リスナーの配列。ない場合はサイズ0の配列。
   */
  public XSDocumentationListener[] getDocumentationListeners(){
    return m_tableModel.getDocumentationListeners();
  }
  
  /**
   * ドキュメンテーションのイベントリスナーを登録します。
   * @param listener リスナー。
   */
  public void addDocumentationListener(XSDocumentationListener listener){
    m_tableModel.addDocumentationListener(listener);
  }
  
  /**
   * ドキュメンテーションのイベントリスナーを解除します。
   * @param listener リスナー。
   */
  public void removeDocumentationListener(XSDocumentationListener listener){
    m_tableModel.removeDocumentationListener(listener);
  }
  
  /**
   * 登録済みリスナーを一時的に保持します。<br>
   * {@link #popDocumentationListeners()}と対を成し、それ以前に登録しておいた
   * リスナーを一時的に解除して、先にリストの更新を済ませたい要件がある際に使用されます。
   * @see #popDocumentationListeners()
   */
  public void pushDocumentationListeners(){
    // Saves a snapshot of the current listeners and then detaches each one, so updates made before
    // popDocumentationListeners send no events to them.
    m_listeners = getDocumentationListeners();
    for (int i = 0; i < m_listeners.length; i++){
      removeDocumentationListener(m_listeners[i]);
    }
  }
  
  /**
   * 一時的にリスナーの退避され、保持されていたリスナーを再登録します。<br>
   * {@link #pushDocumentationListeners()}でリスナーが解除されている前提のもと、
   * リスナーの登録がなされます。
   * @see #pushDocumentationListeners()
   */
  public void popDocumentationListeners(){
    // Re-attaches the listeners saved by the most recent push, in their original order.
    for (int i = 0; i < m_listeners.length; i++){
      addDocumentationListener(m_listeners[i]);
    }
  }
  
  /**
   * 親クラスの追加ボタンに対するアクション用のメソッドのオーバライドです。
   */
  protected void add(){   	
    // init clears only the text, so the language chosen in the previous dialog stays selected.
    m_panel.init();
    //デザインビューが提供する名前空間定義の言語を優先します。
    String lang = m_editorView != null? m_editorView.getLanguage(): null;
    // The editor view's language is applied only once, on the first add that finds one; later adds
    // keep whatever language was last chosen.
    if (lang != null && !m_defLang){
      m_defLang = true;
      m_panel.setLanguage(new Language(lang));
    }
    add_sub();
  }
  
  /**
   * 親クラスの追加ボタンに対するアクション用のサブメソッドです。<br>
   * ユーザが入力情報に不備がある場合に、再度同じ入力画面を提供します。
   * ダイアログでキャンセルされた場合には、追加処理されません。<br>
   * @see #add()
   */
  private void add_sub(){    
    Frame frame = getParentFrame();  	
  	FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
    	                                frame,
    	                                getAddDialogTitle(),
    	                                m_panel);
    displayDialog(dlg);
    // A cancelled dialog adds nothing; if the model rejects an accepted entry, the same dialog is
    // shown again with the entered values still in place.
    if (dlg.isAccepted()){
      if(!addDocumentation(m_panel.getLanguage(), m_panel.getText())){
        add_sub();
      }
    }
  }

  /**
   * 親クラスの編集ボタンに対するアクション用のメソッドのオーバライドです。
   */    
  protected void edit(){
    JTable table = getTable();
    int row = table.getSelectedRow();
    // Editing needs a selected row; with none selected, the method does nothing.
    if (row < 0) return;
    Language lang = m_tableModel.getLanguage(row);
    String doc = m_tableModel.getText(row);
    m_panel.init();
    m_panel.setLanguage(lang);
    m_panel.setText(doc);
    
    Frame frame = getParentFrame();
    FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
                                        frame,
                                        getEditDialogTitle(),
                                        m_panel);
    displayDialog(dlg);
    if (dlg.isAccepted()){
      int[] rows = {row};
      try{
        // The start and end notifications bracket both setters for this row, and finally
        // guarantees the end is sent even if a setter throws.
        m_tableModel.dispatchStarted(rows);
        m_tableModel.setLanguage(row, m_panel.getLanguage());
        m_tableModel.setText(row, m_panel.getText());
      }finally{
        m_tableModel.dispatchEnded(rows);
      }
      // Fires a table update so that the edited row is redrawn with its new values.
      m_tableModel.fireTableRowsUpdated(row, row);
    }
  }

  //親クラスの処理のオーバライドです。
  public void removeRows(int[] rows){
    removeDocumentations(rows);
  }
  
  //親クラスの処理のオーバライドです。
  public void removeRow(int row){
    removeDocumentation(row);
  }
  
  //親クラスの処理をオーバライドです。  
  protected ScalableTableModel createTableModel(){
    return new DocumentationTableModel();
  }
  
  //親クラスの処理をオーバライドです。  
  protected boolean isAddEnabled(){
    return true;
  }
  
  //親クラスの処理をオーバライドです。  
  protected boolean isEditEnabled(){
    return true;
  }

  //親クラスの処理をオーバライドです。  
  protected boolean isDelEnabled(){
    return true;
  }
  
  /**
   * ドキュメンテーション情報を設定します。<br>
   * 既に登録済みの情報があれば、二重で追加しないために既存の情報をリセットして、
   * 新規の情報を保持します。<br>
   * ドキュメンテーション情報に値がない場合、すべての情報をクリアした状態のみ行います。
   * @param dList ドキュメンテーションリスト。
   * @see #addDocumentation(Language, String)
   */
  public void setDocumentations(XSDocumentationList dList){
    // Removes rows from last to first so the indices still to be removed do not shift.
    for (int i = m_tableModel.getRowCount() - 1; i >= 0; i--){
      removeDocumentation(i);
    }
    // A null list leaves the table empty; otherwise each entry's language and documentation string
    // become one new row.
    if (dList != null){
      int size = dList.size();
      for (int i = 0; i < size; i++){
        XSDocumentation d = dList.get(i);
        addDocumentation(d.getLanguage(), d.getDocumentationElementsAsString());
      }
    }
  }
  
  /**
   * デザインビューの変更イベントをハンドリングします。
   */
  protected void editorViewChanged(){
    // Skipped for an empty table; otherwise it fires an update for rows 0 through count-1 so that
    // every row is rendered again.
    if (m_tableModel.getRowCount() > 0){
      m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
    }
  }

  /**
   * パネルの編集可能状態を変更します。
   * @param b 編集可能を表す真偽値。
   */  
  public void setEditable(boolean b){
    super.setEditable(b);
    // Applies the same editable state to the dialog panel, so the add and edit dialogs follow the
    // table.
    m_panel.setEditable(b);
  }

  /**
   * カラーリゾルバを取得します。
   * @return カラーリゾルバ。
   * @see #setColorResolver(ColorResolver)
   */
  public ColorResolver getColorResolver(){
    return m_renderer.getColorResolver();
  }
  
  /**
   * カラーリゾルバを設定します。
   * @param resolver カラーリソルバ。
   * @see #getColorResolver()
   */
  public void setColorResolver(ColorResolver resolver){
    m_renderer.setColorResolver(resolver);
    // Repaints existing rows so that the new colours show at once.
    editorViewChanged();
  }
  
  /**
   * デザインビューを取得します。
   * @return デザインビューのインスタンス。
   * @see #setEditorView(EditorView)
   */
  public EditorView getEditorView(){
    return m_editorView;
  }
  
  /**
   * デザインビューを設定します。
   * @param view デザインビューのインスタンス。
   * @see #getEditorView()
   */
  public void setEditorView(EditorView view){
    // The view is stored but not repainted here; add reads its language later.
    m_editorView = view;
  }
}
