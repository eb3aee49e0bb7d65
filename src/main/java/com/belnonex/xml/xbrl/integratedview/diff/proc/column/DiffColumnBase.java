package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclLabelHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffInfoObjectMark;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffInfoUtils;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMap;
import com.belnonex.xml.xbrl.integratedview.diff.proc.ElementDeclMapImpl;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 *Diff差分を取り扱う際の基本クラス
 */
public abstract class DiffColumnBase implements InstanceElementColumn, DiffColumn {
	private ObjectMarkManager m_markManager;
	private ElementDeclMap m_elemDeclMap;
	private EditorView m_editorView;
	private boolean m_outDefMember;
	private RenderingReportPage m_page;
	private boolean m_highlighted;

	/**
	 * The constructor creates this column again and replaces this instance.
	 */
	private ElementDeclLabelHeaderColumn m_conceptColumn = new ElementDeclLabelHeaderColumn();

	/*
	 * リソースバンドルの登録
	 */
	static {		
		// Runs once at class load, so the bundles are registered before any subclass resolves its
		// name through MessageCreator.createMessage.
		MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME, IntegratedViewDiffResourceKeys.class.getClassLoader());
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, DimensionToolResourceKeys.class.getClassLoader());
	}

	/**
	 * コンストラクタ
	 */
	public DiffColumnBase() {
		m_conceptColumn = new ElementDeclLabelHeaderColumn();
		// Difference highlighting is on until setHighlightDifference(false) is called.
		m_highlighted = true;
	}

	/**
	 * 名前の取得　
	 * @return カラムの名称
	 */
	public abstract String getName_sub();

	/**
	 * セルレンダラの取得　
	 * @return セルレンダラ
	 */
	public final TableCellRenderer getRenderer() {
		// The renderer, editor, value acceptance, editability, setValue, getTransferValue and
		// removeValue are all final. They return null or false, so no subclass can make these
		// cells editable or transferable.
		return null;
	}

	/**
	 * カラムの幅（px）の取得　
	 * @return カラム幅（px）
	 */
	public int getPreferredWidth() {
		return 100;
	}

	/**
	 * カラム幅が固定であるか否か
	 * @return 固定の場合はtrue
	 */
	public boolean isFixedWidth() {
		return false;
	}

	/**
	 * セルを折り返して表示しないか否か
	 * @return 折り返して表示しない場合はtrue
	 */
	public boolean isNoWrap() {
		return false;
	}

	/**
	 * セルエディタの取得　
	 * @return 常にnull
	 */
	public final TableCellEditor getEditor() {
		return null;
	}

	/**
	 * 値を設定できるか否か
	 * @param val 値
	 * @return 常にfalse
	 */
	public final boolean isAcceptableValue(Object val) {
		return false;
	}

	/**
	 * セルが編集可能か否か
	 * @return 常にfalse
	 */
	public final boolean isCellEditable(InstanceTableModel model, InstanceSheetValue value) {
		return false;
	}

	/**
	 * 値を設定する　
	 * @param model モデル
	 * @param value シートの値
	 * @param val 設定する値
	 * @return 常にnull
	 */
	public final Command setValue(InstanceTableModel model, InstanceSheetValue value, Object val) {
		return null;
	}

	/**
	 * 値を取得する　
	 * @param value シートの値
	 * @return 常にnull
	 */
	public final Object getTransferValue(InstanceSheetValue value) {
		return null;
	}

	/**
	 * 値を削除する　
	 * @return 常にnull
	 */
	public final Command removeValue(InstanceTableModel model, InstanceSheetValue value) {
		return null;
	}

	/**
	 * 値の文字列表現の取得　
	 * ・getStringValue_subの結果がnullの場合はブランクの文字列に変換
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return 文字列表現
	 */
	public String getStringValue(ValueHandlerManager manager, InstanceSheetValue value) {
		// A null from the subclass becomes "", so the table never receives null. An empty string
		// from the subclass is passed through unchanged.
		String ret = getStringValue_sub(manager, value);
		if (ret == null)
			ret = "";
		return ret;
	}

	/**
	 * 値の文字列表現の取得　
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return 文字列表現
	 */
	protected abstract String getStringValue_sub(ValueHandlerManager manager, InstanceSheetValue value);

	/**
	 * 変更文字列の取得　
	 * ・getModified_subの結果がnullの場合はnullを返す。
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return 変更文字列、変更のない場合にはnull
	 */
	public ModificationInfo getModified(ValueHandlerManager manager, InstanceSheetValue value) {
		String val = getModified_sub(manager, value);
		// Only a null string means "no modification". Any non-null string, even an empty one, is
		// wrapped with the fixed kind value 3.
		return val != null ? new ModificationInfo((short) 3, val) : null;
	}

	/**
	 * 変更文字列の取得　
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return 変更の文字列表現、変更のない場合にはnull
	 */
	protected String getModified_sub(ValueHandlerManager manager, InstanceSheetValue value) {
		// By default there is no modification. Subclasses override this to report one.
		return null;
	}

	/**
	 * 差分表示を有効・無効にするかを取得
	 * @return
	 * true -> 有効
	 * false -> 無効
	 */
	public boolean isHighlightDifference(){
		return m_highlighted;
	}

	/**
	 * 差分表示を有効・無効にするかを設定
	 * @param green
	 * true -> 有効
	 * false -> 無効
	 */
	public void setHighlightDifference(boolean green){
		m_highlighted = green;
	}
	
	/**
	 * ObjectMarkManagerのセッター
	 * @param m_markManager ObjectMarkManager
	 */
	public void setObjectMarkManager(ObjectMarkManager m_markManager) {
		this.m_markManager = m_markManager;
	}

	/**
	 * ElementDeclMapのセッター
	 * @param m_elemDeclMap ElementDeclMap
	 */
	public void setElementDeclMap(ElementDeclMap m_elemDeclMap) {
		this.m_elemDeclMap = m_elemDeclMap;
	}

	/**
	 * EditorViewのセッター
	 * @param m_editorView EditorView
	 */
	public void setEditorView(EditorView m_editorView) {
		// Must be called before getElementLabel, getElementQName or getQName. Those methods
		// dereference the view without a null check.
		this.m_editorView = m_editorView;
	}

	/**
	 * デフォルトメンバー出力のセッター
	 * @param m_outDefMember デフォルトメンバー出力
	 */
	public void setOutputDefaultMember(boolean m_outDefMember) {
		this.m_outDefMember = m_outDefMember;
	}

	/**
	 * ページのセッター
	 * @param m_page ページ
	 */
	public void setRenderingReportPage(RenderingReportPage m_page) {
		this.m_page = m_page;
	}

	/**
	 * ObjectMarkManagerのゲッター
	 * @return ObjectMarkManager
	 */
	protected final ObjectMarkManager getObjectMarkManager() {
		return m_markManager;
	}

	/**
	 * ElementDeclMapのゲッター
	 * @return ElementDeclMap
	 */
	protected final ElementDeclMap getElementDeclMap() {
		return m_elemDeclMap;
	}

	/**
	 * ElementDeclMapImplのゲッター
	 * @return ElementDeclMapImpl
	 */
	protected final ElementDeclMapImpl getElementDeclMapImpl() {
		// Derived from the map on each call, so it follows the latest setElementDeclMap.
		return DiffInfoUtils.getElementDeclMapImpl(m_elemDeclMap);
	}

	/**
	 * EditorViewのゲッター
	 * @return EditorView
	 */
	protected final EditorView getEditorView() {
		return m_editorView;
	}

	/**
	 * デフォルトメンバー出力のゲッター
	 * @return デフォルトメンバー出力
	 */
	protected final boolean isOutputDefaultMember() {
		return m_outDefMember;
	}

	/**
	 * ページのゲッター
	 * @return ページ
	 */
	protected final RenderingReportPage getRenderingReportPage() {
		return m_page;
	}

	/**
	 * 要素ラベルの取得　
	 * @param sh シートヘッダ
	 * @return 要素ラベル
	 */
	protected final String getElementLabel(InstanceSheetHeader sh) {
		EditorView ev = getEditorView();
		if (sh instanceof ElementDeclSheetHeader) {
			ElementDecl decl = ((ElementDeclSheetHeader)sh).getElmentDecl();
			String rs = ((ElementDeclSheetHeader)sh).getPreferredLabel();
			// If the header has no preferred role, the first role in the view's label role list is
			// used, passed through getCorrectResourceRole. An empty list leaves the role null.
			if (rs == null)
				rs = ev.getLabelRoleList().size() > 0 ? getCorrectResourceRole((String)ev.getLabelRoleList().get(0)) : null;
				
			// The has-label check runs only when both the declaration and the role are known.
			// Otherwise the label column is read as is.
			if (decl != null && rs != null) {
				if (!ev.hasLabel(decl, rs)) //このリソース種別が設定されていないので空欄とする
					return null;
			}
		}
		
		// The shared label column is rebound to the current view on every call, since
		// setEditorView may have changed it.
		m_conceptColumn.setEditorView(ev);
		// The view's element-declaration setting is saved, switched to 4 for this read, and
		// restored in finally. This keeps the shared EditorView's setting intact even if
		// getStringValue throws.
		short desc = ev.getElementDeclView();
		try {
			ev.setElementDeclView((short) 4);
			return m_conceptColumn.getStringValue(sh);
		} finally {
			ev.setElementDeclView(desc);
		}
	}

	/**
	 * 適切なリソース種別の取得　
	 * @param rs 希望のリソース種別
	 * @return 適切なリソース種別
	 */
	protected String getCorrectResourceRole(String rs) {
		// Hook for subclasses to map a role. By default the role is returned unchanged.
		return rs;
	}

	/**
	 * 要素qNameの取得　
	 * @param sh シートヘッダ
	 * @return 要素qName
	 */
	protected final String getElementQName(InstanceSheetHeader sh) {
		EditorView ev = getEditorView();
		m_conceptColumn.setEditorView(ev);
		// Same save, switch and restore pattern as getElementLabel, using setting 1.
		short desc = ev.getElementDeclView();
		try {
			ev.setElementDeclView((short) 1);
			return m_conceptColumn.getStringValue(sh);
		} finally {
			ev.setElementDeclView(desc);
		}
	}

	/**
	 * qNameの取得　
	 * @param prefix プレフィックス
	 * @param lname 要素名
	 * @return qName
	 */
	protected final String getQName(String prefix, String lname) {
		return getEditorView().getQName(new com.belnonex.xml.xbrl.util.xwand.common.QName(prefix, lname));
	}

	/**
	 * 対応する差分情報の取得　
	 * @param target 調べたいオブジェクト
	 * @param targetClass 調べたい差分情報のクラス
	 * @return 対応する差分情報、無い場合にはnull
	 */
	protected final DiffInfo getFirstDiffInfo(Object target, Class targetClass) {
		// Relies on the ObjectMarkManager and ElementDeclMap set through the setters. Returns null
		// when no matching diff info exists.
		return DiffInfoUtils.getFirstDiffInfo(getObjectMarkManager(), getElementDeclMap(), target, targetClass);
	}

	/**
	 * 対応する差分情報の取得　
	 * @param target1 調べたいオブジェクト
	 * @param target2 調べたいオブジェクト
	 * @param targetClass 調べたい差分情報のクラス
	 * @return 対応する差分情報、無い場合にはnull
	 */
	protected final DiffInfo getFirstDiffInfo(Object target1, Object target2, Class targetClass) {
		return DiffInfoUtils.getFirstDiffInfo(getObjectMarkManager(), getElementDeclMap(), target1, target2, targetClass);
	}

	/**
	 * 対応する差分情報の取得　
	 * @param target 調べたいオブジェクト
	 * @param targetClass 調べたい差分情報のクラス
	 * @return 対応する差分情報
	 */
	protected final DiffInfo[] getDiffInfos(Object target, Class targetClass) {
		return DiffInfoUtils.getDiffInfos(getObjectMarkManager(), getElementDeclMap(), target, targetClass);
	}

	/**
	 * 対応するサブの差分情報の取得　
	 * @param target 調べたいオブジェクト
	 * @param targetClass 調べたい差分情報のクラス
	 * @return 対応するサブの差分情報、無い場合にはnull
	 */
	protected final DiffInfoObjectMark.SubDiffInfo getFirstSubDiffInfo(Object target, Class targetClass) {
		return DiffInfoUtils.getFirstSubDiffInfo(getObjectMarkManager(), getElementDeclMap(), target, targetClass);
	}

	/**
	 * 対応する差分情報の取得　
	 * @param target 調べたいオブジェクト
	 * @param targetClass 調べたいサブの差分情報のクラス
	 * @return 対応するサブの差分情報
	 */
	protected final DiffInfoObjectMark.SubDiffInfo[] getSubDiffInfos(Object target, Class targetClass) {
		return DiffInfoUtils.getSubDiffInfos(getObjectMarkManager(), getElementDeclMap(), target, targetClass);
	}

	/**
	 * 変更前後文字列の取得　
	 * @param df 差分情報
	 * @param field フィールド名
	 * @return 変更前後の文字列表現ペア、変更のない場合にはnull
	 */
	protected final String getModifiedString(DiffInfo df, String field) {
		return DiffInfoUtils.getModifiedString(df, field);
	}

	/**
	 * 対応する要素宣言の取得　
	 * @param sv シートの値
	 * @param isOld 対象が旧インスタンス配下の要素であればtrue
	 * @return 要素宣言
	 */
	protected ElementDecl getElementDecl(InstanceSheetValue sv, boolean isOld) {
		return DiffInfoUtils.getElementDecl(sv, getElementDeclMapImpl(), isOld);
	}

	/**
	 * 対応するユーザ要素の取得　
	 * @param sv シートの値
	 * @param isOld 対象が旧インスタンス配下の要素であればtrue
	 * @return ユーザ要素
	 */
	protected UserElement getUserElement(InstanceSheetValue sv, boolean isOld) {
		return DiffInfoUtils.getUserElement(sv, getElementDeclMapImpl(), isOld);
	}

	/**
	 * 対応するコンテキストの取得　
	 * @param sv シートの値
	 * @param isOld 対象が旧インスタンス配下の要素であればtrue
	 * @return コンテキスト
	 */
	protected Context getContext(InstanceSheetValue sv, boolean isOld) {
		// Only Items carry a context. Other elements, or no element on that side, give null.
		UserElement elem = getUserElement(sv, isOld);
		if (elem instanceof Item)
			return ((Item)elem).getContext();
		else
			return null;
	}

	/**
	 * Unitの取得　
	 * @param sv シートの値
	 * @param isOld 対象が旧インスタンス配下の要素であればtrue
	 * @return Unit
	 */
	protected Unit getUnit(InstanceSheetValue sv, boolean isOld) {
		UserElement elem = getUserElement(sv, isOld);
		// Only NumericItems carry a unit. Non-numeric items give null.
		if (elem instanceof NumericItem)
			return ((NumericItem)elem).getUnit();
		else
			return null;
	}

	/**
	 * 変更（要素宣言の追加・削除）を取得
	 * @param manager ValueHandlerManager
	 * @param sv シートの値
	 * @return 変更
	 */
	protected boolean isElementDeclAddedOrRemoved(ValueHandlerManager manager, InstanceSheetValue sv) {
		ElementDecl elem = sv.getElementDecl();
		if (elem != null) {
			// Types 1 and 2 are the ones this method treats as added or removed.
			ElementDeclDiffInfo df = (ElementDeclDiffInfo)(getFirstDiffInfo(elem, ElementDeclDiffInfo.class));
			if (df != null && (df.getType() == 1 || df.getType() == 2))
				return true;
		
			// Also true when the schema owning the declaration was itself added or removed, even
			// if the declaration has no diff info of its own.
			XMLSchemaDiffInfo df2 = (XMLSchemaDiffInfo)(getFirstDiffInfo(elem.getOwnerXMLSchema(), XMLSchemaDiffInfo.class));
			if (df2 != null && (df2.getType() == 1 || df2.getType() == 2))
				return true;
		}

		return false;
	}

	/**
	 * 変更（ユーザ要素の追加・削除）を取得
	 * @param manager ValueHandlerManager
	 * @param sv シートの値
	 * @return 変更
	 */
	protected boolean isUserElementAddedOrRemoved(ValueHandlerManager manager, InstanceSheetValue sv) {
		UserElement elem = sv.getUserElement();
		if (elem != null) {
			// Only the element's own diff info is checked here, not its declaration's.
			UserElementDiffInfo df = (UserElementDiffInfo)getFirstDiffInfo(elem, UserElementDiffInfo.class);
			if (df != null && (df.getType() == 1 || df.getType() == 2))
				return true;
		}
		
		return false;
	}

	/**
	 * 旧インスタンス配下の要素であるか否か
	 * @param manager ValueHandlerManager
	 * @param sv シートの値
	 * @return 旧インスタンス配下の要素であればtrue
	 */
	protected boolean isOld(ValueHandlerManager manager, InstanceSheetValue sv) {
		ElementDecl elem = sv.getElementDecl();
		ElementDeclMapImpl emap = getElementDeclMapImpl();
		// Without a declaration or a map, the value counts as neither old nor new, so isOld and
		// isNew both return false.
		if (elem != null && emap != null)
			return emap.isOld(elem);
		else
			return false;
	}

	/**
	 * 新インスタンス配下の要素であるか否か
	 * @param manager ValueHandlerManager
	 * @param sv シートの値
	 * @return 新インスタンス配下の要素であればtrue
	 */
	protected boolean isNew(ValueHandlerManager manager, InstanceSheetValue sv) {
		ElementDecl elem = sv.getElementDecl();
		ElementDeclMapImpl emap = getElementDeclMapImpl();
		if (elem != null && emap != null)
			return emap.isNew(elem);
		else
			return false;
	}

	/**
	 * リンク差分情報のリンクタイプが一致するか否か
	 * @param linkDf リンク差分情報
	 * @param linkType リンクタイプ
	 * @return 一致する場合はtrue
	 */
	protected boolean isLinkType(LinkModelDiffInfo linkDf, short linkType) {
		return DiffInfoUtils.getLinkType(linkDf) == linkType;
	}

	/**
	 * メッセージのバインド
	 * @param entr メッセージエントリ
	 * @param param パラメータ
	 * @return バインドされた結果
	 */
	protected final String bindMessage(String entr, String param) {
		// Both overloads always pass false as the final flag.
		return DiffInfoUtils.bindMessage(entr, param, false);
	}

	/**
	 * メッセージのバインド
	 * @param msg メッセージ
	 * @return バインドされた結果
	 */
	protected final String bindMessage(String[] msg) {
		return DiffInfoUtils.bindMessage(msg, false);
	}
}
