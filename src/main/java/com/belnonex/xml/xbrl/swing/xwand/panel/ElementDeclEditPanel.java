/*
 * Shows and edits one schema declaration's properties as rows of a two-column table backed by an
 * ElementDeclTableModel: name, id, type, substitution group, period type, balance, abstract and
 * nillable. Each of setElementDecl, setGroupDecl, setAttrDecl, setAttrGroupDecl and setDerivedType
 * first resets every row and then copies in only the properties its source kind has, so values
 * from a previous declaration never carry over. Getters, setters, editability flags, listeners and
 * the type and substitution-group candidate lists all forward to the model. A
 * FixedSizeColorResolver feeds per-cell backgrounds to the renderer, and setEditorView hands the
 * same view to both renderer and editor.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.general.IMTable;
import com.belnonex.xml.xbrl.swing.table.FixedSizeColorResolver;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.ElementDeclTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.event.ElementDeclListener;
import com.belnonex.xml.xbrl.swing.xwand.model.ElementDeclTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.Balance;
import com.belnonex.xml.xbrl.util.xwand.common.PeriodType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * エレメントを編集するパネルです。<br>
 *
 * @see ElementDeclTableModel
 */
public class ElementDeclEditPanel extends JPanel
    implements EditorViewHolder {

    // コンポーネントタイプ定数
    /**
     * コンポーネントタイプ：すべて
     */
    public static final short COMPONENT_ALL   = 0;
    /**
     * コンポーネントタイプ：アイテム
     */
    public static final short COMPONENT_ITEM  = 1;
    /**
     * コンポーネントタイプ：タプル
     */
    public static final short COMPONENT_TUPLE = 2;
    /**
     * コンポーネントタイプ：それ以外
     */
    public static final short COMPONENT_OTHER = 3;

    // テーブルモデル
    private ElementDeclTableModel m_edTableModel;
    // セルレンダラ
    private XBRLBasicTableCellRenderer m_renderer;
    // セルエディタ
    private ElementDeclTableCellEditor m_editor;
    // カラー解決クラス
    private FixedSizeColorResolver m_colResolver;

    // リソースバンドルの登録
    static {
        // Runs once when the class loads, before any instance is built.
        MessageCreator.addResourceBundle( SwingXWandResourceKeys.RESOURCE_NAME );
    }

    /**
     * パネルを構築します。<br>
     */
    public ElementDeclEditPanel() {
        // Field initializers have already created m_edTable, jScrollPane1 and gridLayout1, which
        // createEditorComponents uses. jbInit in turn needs the model that createEditorComponents
        // makes, so the order of these two calls matters.
        try {
            // エディタパネルコンポーネントを作成
            createEditorComponents();
            // UIの初期化
            jbInit();
        } catch( Exception ex ) {
            // Setup exceptions are printed and not rethrown, so the constructor still returns
            // normally.
            ex.printStackTrace();
        }
    }

    /**
     * モデル 　のデータを初期化します。
     */
    public void init(){
      m_edTableModel.init();
    }

    /**
     * 智的ビューが変化したことを、レンダラ・エディタに通知します。<br>
     */
    protected void editorViewChanged() {
        // An empty model gets no event, because the range 0 to -1 would be empty.
        int rowCount = m_edTableModel.getRowCount();
        // 行数1以上の場合発生
        if ( rowCount > 0 )
            m_edTableModel.fireTableRowsUpdated( 0, rowCount - 1 );
    }

    /**
     * エレメントを設定します。<br>
     *
     * @param elementDecl エレメント宣言
     */
    public void setElementDecl( ElementDecl elementDecl ) {
        // 設定されたelementDeclにより、各フィールドの初期設定を行います。
        resetFields();
        // resetFields has already run, so a null declaration leaves every row at its reset value:
        // nulls, and false for both flags.
        if ( elementDecl == null )
            return;
        setName( elementDecl.getName() );
        setId( elementDecl.getId() );
        // Both parts are passed even when null, and setType wraps them in a QName either way.
        setType( elementDecl.getTypeNamespaceURI(), elementDecl.getTypeLocalName() );
        setSubGroup( elementDecl.getSubstitutionGroupNamespaceURI(),
                     elementDecl.getSubstitutionGroupLocalName() );
        setPeriodType( elementDecl.getPeriodType() );
        setBalance( elementDecl.getBalance() );
        setAbstract( elementDecl.isAbstract() );
        setNillable( elementDecl.isNillable() );
    }

    /**
     * グループを設定します。<br>
     *
     * @param groupDecl グループ
     *
     */
    public void setGroupDecl( GroupDecl groupDecl ) {
        // 設定されたgroupDeclにより、各フィールドの初期設定を行います。
        resetFields();
        if ( groupDecl == null )
            return;
        // A group supplies only a name; the other rows keep their reset values.
        setName( groupDecl.getName() );
    }

    /**
     * 属性宣言を設定します。<br>
     *
     * @param attrDecl 属性宣言
     */
    public void setAttrDecl( AttrDecl attrDecl ) {
        // 設定されたattrDeclにより、各フィールドの初期設定を行います。
        resetFields();
        if ( attrDecl == null )
            return;
        // An attribute supplies name, id and type, while substitution group, period type, balance
        // and the two flags stay reset.
        setName( attrDecl.getName() );
        setId( attrDecl.getId() );
        setType( attrDecl.getTypeNamespaceURI(), attrDecl.getTypeLocalName() );
    }

    /**
     * 属性グループ宣言を設定します。<br>
     *
     * @param attrGroupDecl 属性グループ宣言
     */
    public void setAttrGroupDecl( AttrGroupDecl attrGroupDecl ) {
        // 設定されたattrGroupDeclにより、各フィールドの初期設定を行います。
        resetFields();
        if ( attrGroupDecl == null )
            return;
        setName( attrGroupDecl.getName() );
    }

    /**
     * 派生型を設定します。<br>
     *
     * @param derivedType 派生型
     */
    public void setDerivedType( DerivedType derivedType ) {
        // 設定されたderivedTypeにより、各フィールドの初期設定を行います。
        resetFields();
        if ( derivedType == null )
            return;
        setName( derivedType.getName() );
        // The id is read from the type's user attributes under a null namespace and the local name
        // "id", not through a dedicated getter.
        setId( derivedType.getUserAttrs().getValue( null, "id" ) );
        // The type row shows the base type the derived type is built from.
        setType( derivedType.getBaseNamespaceURI(), derivedType.getBaseLocalName() );
    }

    /**
     * 各フィールドのプロパティを初期状態にリセットします。<br>
     */
    private void resetFields() {
        // After a reset the model holds objects rather than nulls: QName objects with two null
        // parts for type and substitution group, and PeriodType and Balance objects built from
        // null.
        setName( null );
        setId( null );
        setType( null, null );
        setSubGroup( null, null );
        setPeriodType( null );
        setBalance( null );
        setAbstract( false );
        setNillable( false );
    }

    /**
     * 要素名を獲得します。<br>
     *
     * @return 要素名
     */
    public String getName() {
        // m_edTableModel is null until createEditorComponents runs, for example during the JPanel
        // superclass constructor. Until then the name is kept as the ordinary Component name.
        return ( m_edTableModel != null? m_edTableModel.getName() : super.getName() );
    }


    /**
     * 要素名を設定します。<br>
     *
     * @param name 要素名
     */
    public void setName( String name ) {
        // Same fallback as getName: before the model exists, the name goes to Component.setName.
        if ( m_edTableModel != null )
            m_edTableModel.setName( name );
        else
            super.setName( name );
    }
    /**
     * IDを獲得します。<br>
     *
     * @return ID
     */
    public String getId() {
        // Unlike getName, this and the other accessors use the model directly and have no fallback
        // for a null model.
        return m_edTableModel.getId();
    }
    /**
     * IDを設定します。<br>
     *
     * @param id ID
     */
    public void setId( String id ) {
        m_edTableModel.setId( id );
    }
    /**
     * 型のネームスペースを獲得します。<br>
     *
     * @return 型のネームスペース
     */
    public String getTypeNamespaceURI() {
        QName type = m_edTableModel.getType();
        // A null type from the model gives null. A QName holding nulls, as set by resetFields,
        // returns its null parts.
        return ( type != null? type.getNamespaceURI() : null );
    }
    /**
     * 型のローカル名を獲得します。<br>
     *
     * @return 型のローカル名
     */
    public String getTypeLocalName() {
        QName type = m_edTableModel.getType();
        return ( type != null? type.getLocalName() : null );
    }
    /**
     * 型を設定します。<br>
     *
     * @param namespaceURI 型のネームスペース
     * @param localName 型のローカル名
     */
    public void setType( String namespaceURI, String localName ) {
        // Always passes a QName object, never null, even when both parts are null.
        setType( new QName( namespaceURI, localName ) );
    }
    /**
     * 型を設定します。<br>
     *
     * @param type 型
     */
    public void setType( QName type ) {
        m_edTableModel.setType( type );
    }
    /**
     * サブ要素グループのネームスペースを獲得します。<br>
     *
     * @return サブ要素グループのネームスペース
     */
    public String getSubGroupNamespaceURI() {
        QName subGroup = m_edTableModel.getSubGroup();
        return ( subGroup != null? subGroup.getNamespaceURI() : null );
    }
    /**
     * サブ要素グループのローカル名を獲得します。<br>
     *
     * @return サブ要素グループのローカル名
     */
    public String getSubGroupLocalName() {
        QName subGroup = m_edTableModel.getSubGroup();
        return ( subGroup != null? subGroup.getLocalName() : null );
    }
    /**
     * サブ要素グループを設定します。<br>
     *
     * @param namespaceURI サブ要素グループのネームスペース
     * @param localName サブ要素グループのローカル名
     */
    public void setSubGroup( String namespaceURI, String localName ) {
        setSubGroup( new QName( namespaceURI, localName ) );
    }
    /**
     * サブ要素グループを設定します。<br>
     *
     * @param subGroup サブ要素グループ
     */
    public void setSubGroup( QName subGroup ) {
        m_edTableModel.setSubGroup( subGroup );
    }
    /**
     * period type modelを獲得します。<br>
     *
     * @return period type model
     */
    public String getPeriodType() {
        // Returns the string form via getValue. setPeriodType always hands the model a PeriodType
        // object, even for null input.
        return m_edTableModel.getPeriodType().getValue();
    }
    /**
     * period type modelを設定します。<br>
     *
     * @param periodType period type model
     */
    public void setPeriodType( String periodType ) {
        m_edTableModel.setPeriodType( new PeriodType( periodType ) );
    }
    /**
     * 残高を獲得します。<br>
     *
     * @return 残高
     */
    public String getBalance() {
        return m_edTableModel.getBalance().getValue();
    }
    /**
     * 残高を設定します。<br>
     *
     * @param windowOverTimeSlot 残高
     */
    public void setBalance( String windowOverTimeSlot ) {
        // Wraps the string in a Balance even when it is null, as resetFields does.
        m_edTableModel.setBalance( new Balance( windowOverTimeSlot ) );
    }
    /**
     * 要素が抽象かどうかを取得します。<br>
     *
     * @return 要素が抽象かどうか
     */
    public boolean isAbstract() {
        return m_edTableModel.getAbstract();
    }
    /**
     * 要素が抽象かどうかを設定します。<br>
     *
     * @param _abstract 要素が抽象かどうか
     */
    public void setAbstract( boolean _abstract ) {
        // The model is given a Boolean object, so the primitive is boxed here; getAbstract is read
        // back as a primitive.
        m_edTableModel.setAbstract( new Boolean( _abstract ) );
    }
    /**
     * 要素がnillableかどうかを取得します。<br>
     *
     * @return 要素がnillableかどうか
     */
    public boolean isNillable() {
        return m_edTableModel.getNillable();
    }
    /**
     * 要素がnillableかどうかを設定します。<br>
     *
     * @param nillable 要素がnillableかどうか
     */
    public void setNillable( boolean nillable ) {
        m_edTableModel.setNillable( new Boolean( nillable ) );
    }
    /**
     * 要素名が編集可能かどうかを設定します。<br>
     *
     * @param flag 要素名が編集可能かどうか
     */
    public void setNameEditable( boolean flag ) {
        m_edTableModel.setNameEditable( flag );
    }
    /**
     * IDが編集可能かどうかを設定します。<br>
     *
     * @param flag IDが編集可能かどうか
     */
    public void setIdEditable( boolean flag ) {
        m_edTableModel.setIdEditable( flag );
    }
    /**
     * 型が編集可能かどうかを設定します。<br>
     *
     * @param flag 型が編集可能かどうか
     */
    public void setTypeEditable( boolean flag ) {
        m_edTableModel.setTypeEditable( flag );
    }
    /**
     * サブ要素グループが編集可能かどうかを設定します。<br>
     *
     * @param flag サブ要素グループが編集可能かどうか
     */
    public void setSubGroupEditable( boolean flag ) {
        m_edTableModel.setSubGroupEditable( flag );
    }
    /**
     * period type modelが編集可能かどうかを設定します。<br>
     *
     * @param flag period type modelが編集可能かどうか
     */
    public void setPeriodTypeEditable( boolean flag ) {
        m_edTableModel.setPeriodTypeEditable( flag );
    }
    /**
     * 残高が編集可能かどうかを設定します。<br>
     *
     * @param flag 残高が編集可能かどうか
     */
    public void setBalanceEditable( boolean flag ) {
        m_edTableModel.setBalanceEditable( flag );
    }
    /**
     * 抽象要素かどうかが編集可能かどうかを設定します。<br>
     *
     * @param flag 抽象要素かどうかが編集可能かどうか
     */
    public void setAbstractEditable( boolean flag ) {
        m_edTableModel.setAbstractEditable( flag );
    }
    /**
     * nillableかどうかが編集可能かどうかを設定します。<br>
     *
     * @param flag nillableかどうかが編集可能かどうか
     */
    public void setNillableEditable( boolean flag ) {
        m_edTableModel.setNillableEditable( flag );
    }
    /**
     * モデル変更イベントを発行します。<br>
     *
     * @see ElementDeclTableModel#fireTableDataChanged()
     */
    public void fireModelChanged() {
        // Tells the table that every cell may have changed, so all rows are redrawn.
        m_edTableModel.fireTableDataChanged();
    }
    /**
     * ElementDeclListener 配列を獲得します。<br>
     *
     * @return ElementDeclListener 配列
     */
    public ElementDeclListener[] getElementDeclListeners() {
        return m_edTableModel.getElementDeclListeners();
    }
    /**
     * ElementDeclListener の追加を行います。<br>
     *
     * @param l ElementDeclListener
     */
    public void addElementDeclListener( ElementDeclListener l ) {
        m_edTableModel.addElementDeclListener( l );
    }
    /**
     * ElementDeclListener の解除を行います。<br>
     *
     * @param l ElementDeclListener
     */
    public void removeElementDeclListener( ElementDeclListener l ) {
        m_edTableModel.removeElementDeclListener( l );
    }

    /**
     * エディタパネルコンポーネントを生成します。<br>
     */
    private void createEditorComponents() {
        // テーブルモデル生成
        m_edTableModel = new ElementDeclTableModel();
        // カラーリゾルバの設定
        m_colResolver = new FixedSizeColorResolver( 8, 2 );
        // レンダラの生成
        m_renderer = new XBRLBasicTableCellRenderer();
        // The renderer takes its backgrounds from this resolver. The setBackgroundFor methods
        // write to it at row indices 0 to 7 in column 1.
        m_renderer.setColorResolver( m_colResolver );
        // エディタの生成
        m_editor = new ElementDeclTableCellEditor();
        // カラムの並べ替えの抑止
        m_edTable.getTableHeader().setReorderingAllowed( false );
    }

    //JBuilder GUIデザイナー用メソッド
    void jbInit() throws Exception {

        // Padding in pixels added to the widest label found in column 0.
        final int FIX_SPACE = 16;
        // A large preferred width for column 1 gives the value column the larger share of the row.
        final int WEIGHT = 1024;

        // GridLayout() starts with one row, and with a non-zero row count the column setting is
        // ignored. The grid follows the number of components instead, so the single scroll pane
        // fills the panel.
        gridLayout1.setColumns( 3 );
        // The model must be attached before the width loop below, which reads its cells through
        // the table.
        m_edTable.setModel( m_edTableModel );
        // レンダラを登録
        m_edTable.setDefaultRenderer(
            Object.class,            m_renderer );
        // One editor serves every column class, and setEditorView keeps it on the same view as the
        // renderer.
        m_edTable.setDefaultEditor(
            Object.class,            m_editor );

        // 第0カラムのカラム幅を設定
        int width = 0;
        Font font = m_edTable.getFont();
        FontMetrics fontMetrics = m_edTable.getFontMetrics( font );
        TableColumnModel columnModel = m_edTable.getColumnModel();
        TableColumn column = columnModel.getColumn( 0 );
        // Column 0 is sized from its data, not its header: the widest label in the table font plus
        // FIX_SPACE. For example, labels of 30, 52 and 41 px give 68. This runs only once, at
        // construction.
        for ( int row = 0; row < m_edTableModel.getRowCount(); row++ ) {
            // Every column-0 value must be non-null here, or toString throws and the constructor
            // prints the exception.
            String value = m_edTable.getValueAt( row, 0 ).toString();
            char[] chars = value.toCharArray();
            int len = fontMetrics.charsWidth( chars, 0, chars.length );
            if ( len > width )
                width = len;
        }
        width += FIX_SPACE;
        column.setMinWidth( width );
        column.setPreferredWidth( width );

        //  第1カラムのカラム幅を定義
        column = columnModel.getColumn( 1 );
        column.setPreferredWidth( WEIGHT );

        // 行の高さを表を表示できる高さに再設定
        final int LINE_SPACE = 4;
        // Adds LINE_SPACE to whatever height the table starts with; a height of 16, for example,
        // becomes 20.
        int rowHeight = m_edTable.getRowHeight() + LINE_SPACE;
        m_edTable.setRowHeight( rowHeight );

        setLayout( gridLayout1 );
        this.add( jScrollPane1, null );
        // Making the table the scroll pane's view gives it a visible header and scrolling.
        jScrollPane1.getViewport().add( m_edTable, null );
    }

    /**
     * 編集許可を設定します。<br>
     *
     * @param flag 編集可能かどうか
     */
    public void setEnabled( boolean flag ) {
        super.setEnabled( flag );
        // Enabling or disabling the panel also switches editability of the listed components and
        // the model.
        setEditable( flag );
    }

    /**
     * 編集許可を設定します。<br>
     *
     * @param flag 編集可能かどうか
     */
    public void setEditable( boolean flag ) {
        // Applies the flag to each component kept in m_componentList before passing it to the
        // table model.
        for ( int i = 0; i < m_componentList.size(); i++ ) {
            Component comp = ( Component ) m_componentList.get( i );
            // すべて
                SwingUtils.setEditable( comp, flag );
        }
        m_edTableModel.setEditable( flag );
    }
    /**
     * 智的ビューを設定します。<br>
     *
     * @param view 智的ビュー
     * @see EditorViewHolder
     */
    public void setEditorView( EditorView view ){
        // Renderer and editor both receive the view so that displayed and edited cells agree. The
        // refresh then redraws every row.
        m_renderer.setEditorView( view );
        m_editor.setEditorView( view );
        editorViewChanged();
    }
    /**
     * 智的ビューを獲得します。<br>
     *
     * @return view 智的ビュー
     * @see EditorViewHolder
     */
    public EditorView getEditorView(){
        // The view is read back from the renderer only, which works because setEditorView keeps
        // renderer and editor in step.
        return m_renderer.getEditorView();
    }
    /**
     * 補完情報対象の型名を追加します。<br>
     *
     * @param type 型QName
     */
    public void addTypeCandidate( QName type ){
        m_edTableModel.addTypeCandidate( type );
    }
    /**
     * 補完情報対象の型名を含むかどうか算出します。<br>
     *
     * @param type 型QName
     */
    public boolean containsTypeCandidate( QName type ){
        return m_edTableModel.containsTypeCandidate( type );
    }
    /**
     * 補完情報対象の型名を削除します。<br>
     *
     * @param type 型QName
     */
    public boolean removeTypeCandidate( QName type ){

        return m_edTableModel.removeTypeCandidate( type );

    }
    /**
     * 補完情報対象の型名をクリアします。<br>
     *
     */
    public void clearTypeCandidates(){
        m_edTableModel.clearTypeCandidates();
    }
    /**
     * 補完情報対象の型名を追加します。<br>
     *
     * @param type 型QName
     */
    public void addSubGroupCandidate( QName type ){
        m_edTableModel.addSubGroupCandidate( type );
    }
    /**
     * 補完情報対象の型名を含むかどうか算出します。<br>
     *
     * @param type 型QName
     */
    public boolean containsSubGroupCandidate( QName type ){
        return m_edTableModel.containsSubGroupCandidate( type );
    }
    /**
     * 補完情報対象の型名を削除します。<br>
     *
     * @param type 型QName
     */
    public boolean removeSubGroupCandidate( QName type ){

        return m_edTableModel.removeSubGroupCandidate( type );

    }
    /**
     * 補完情報対象の型名をクリアします。<br>
     *
     */
    public void clearSubGroupCandidates(){
        m_edTableModel.clearSubGroupCandidates();
    }
    /**
     * 編集を停止する。
     * セルが編集状態の場合、編集を確実に終了してモデルにサブミットします。
     */
    public void stopEditing(){

        // getCellEditor is non-null only while a cell is being edited. stopCellEditing then asks
        // the editor to commit its value to the model; a false return, meaning the editor refused,
        // is ignored.
        TableCellEditor editor = m_edTable.getCellEditor();
        if ( editor != null ) {
            editor.stopCellEditing();
        }
    }
    // 縦スクロールバーを獲得します。
    public JScrollBar getVerticalScrollBar() {
        return jScrollPane1.getVerticalScrollBar();
    }
    // 表を獲得します。
    public JTable getEditorTable(){
        return m_edTable;
    }
    /**
     * 要素名の背景色をセットします。<br>
     *
     * @param color 要素名の背景色
     */
    public void setBackgroundForName( Color color ) {
        // The background setters use row indices in the same order as the properties in
        // resetFields, from name at 0 to nillable at 7, all in column 1.
        m_colResolver.setBackground(
            0, 1, color );
    }
    /**
     * ＩＤの背景色をセットします。<br>
     *
     * @param color ＩＤの背景色
     */
    public void setBackgroundForId( Color color ) {
        m_colResolver.setBackground(
            1, 1, color );
    }
    /**
     * 型の背景色をセットします。<br>
     *
     * @param color 型の背景色
     */
    public void setBackgroundForType( Color color ) {
        m_colResolver.setBackground(
            2, 1, color );
    }
    /**
     * サブ要素グループの背景色をセットします。<br>
     *
     * @param color サブ要素グループの背景色
     */
    public void setBackgroundForSubGroup( Color color ) {
        m_colResolver.setBackground(
            3, 1, color );
    }
    /**
     * Period Typeの背景色をセットします。<br>
     *
     * @param color Period Typeの背景色
     */
    public void setBackgroundForPeriodType( Color color ) {
        m_colResolver.setBackground(
            4, 1, color );
    }
    /**
     * 残高名の背景色をセットします。<br>
     *
     * @param color 残高名の背景色
     */
    public void setBackgroundForBalance( Color color ) {
        m_colResolver.setBackground(
            5, 1, color );
    }
    /**
     * 抽象の背景色をセットします。<br>
     *
     * @param color 抽象の背景色
     */
    public void setBackgroundForAbstract( Color color ) {
        m_colResolver.setBackground(
            6, 1, color );
    }
    /**
     * nillableの背景色をセットします。<br>
     *
     * @param color nillableの背景色
     */
    public void setBackgroundForNillable( Color color ) {
        m_colResolver.setBackground(
            7, 1, color );
    }
    /**
     * ElementDeclTableCellEditor を返します。
     * @return ElementDeclTableCellEditor
     */
    public ElementDeclTableCellEditor getTableCellEditor(){
    	return this.m_editor;
    }
    // GUIコンポーネント
    private GridLayout gridLayout1 = new GridLayout();
    /**
     * Created during field initialization, ahead of the constructor body that lays them out.
     */
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable m_edTable = new IMTable();
    // コンポーネントリスト
    private Vector m_componentList = new Vector();
}
