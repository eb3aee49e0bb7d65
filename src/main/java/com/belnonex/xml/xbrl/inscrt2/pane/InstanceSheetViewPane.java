/*
 * Builds and maintains an instance sheet view and keeps it in step with model events from the
 * parent editor. Loading an instance creates a fresh view. Its selectable column filters are one
 * single-context filter per context that has an id, plus an all-contexts filter. Its row filters
 * are the fixed filter constants followed by the shared custom filter, and its column groups come
 * from a ColumnGroupManager. Context, unit, prefix, schema and find-option events adjust that
 * view, and every view listener callback goes through fireViewChanged, which refreshes the panel
 * and re-dispatches INSTANCE_SHEET_VIEW_CHANGED. An inner configurable component saves and
 * restores the view's selections through ConfigProperties, and init must run before any event or
 * load, because it creates viewPanel, model and customFilter.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetViewListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroupManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.AllContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.CustomFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.FilterConstants;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.MultipleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedSorter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceSheetViewPanel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Box;

/**
 * <p>
 * インスタンスシートビューのEditorPane
 * <p>
 * <p>
 * <p>Filename       InstanceSheetViewPane.java
 * 
 */
public class InstanceSheetViewPane extends AbstractEditorPane implements
		ModelEventListener, InstanceSheetViewListener {

	// ===========================================================================
	// Constatns

	/** EditorPane ID */
	public static final String ID = "inscrt.instancesheetview";

	// ===========================================================================
	// Instance Variables

	/** インスタンスデータ */
	private Instance instance;

	/** EditorView */
	private EditorView editorView;

	/** ValueHandlerManager */
	private ValueHandlerManager valueHandlerManager;

	/** インスタンスシートビュー */
	private InstanceSheetView view;

	/** InstanceSheetViewModel */
	private InstanceSheetViewModel model;

	/** InstanceSheetViewPanel */
	private InstanceSheetViewPanel viewPanel;

	/** CustomFilter */
	private CustomFilter customFilter;

	/** SingleScrollPane */
	private SingleScrollPane pane;

	/** 編集可能モード */
	private boolean editable;
	
	// ===========================================================================
	// Constructors

	/**
	 * コンストラクタ
	 */
	public InstanceSheetViewPane() {
		// Delegates with true, so the no-argument form, which newInstance also uses, always yields
		// an editable pane.
		this(true);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param editable
	 *            編集可能かどうか
	 */
	public InstanceSheetViewPane(boolean editable) {
		// Only stored here; init reads it to build the InstanceSheetViewPanel, and createView
		// reads it for each new ColumnGroupManager.
		this.editable = editable;
	}
	
	// ===========================================================================
	// Public Methods

	/**
	 * Clean entire pane.
	 */
	public void clean() {
		// Drops the instance and detaches every listener from the current view but keeps the view
		// field; viewPanel is dereferenced, so this needs init to have run.
		instance = null;

		if (view != null) {
			view.removeAllInstanceSheetViewListener();
		}
		viewPanel.setView(null);
	}

	/**
	 * Returns awt component.
	 * 
	 * @return awt component
	 */
	public Component getComponent() {
		// The scroll pane created in init wrapping the sheet panel and the context group editor;
		// null before init.
		return pane;
	}

	/**
	 * Repaint pane.
	 * 
	 */
	public void repaint() {
		viewPanel.repaint();
	}

	// ===========================================================================
	// Implements EditorPane
	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		// Builds a pane with the no-argument constructor, so the copy is editable whatever this
		// pane's flag is.
		return new InstanceSheetViewPane();
	}

	public void init() {
		super.init();

		setDisplayName("View Setting");

		Editor parent = getParent();

		// ---------------------------------------------------------------------------
		// コンポーネント生成

		ContextGroupEditorPane contextGroupEditor = new ContextGroupEditorPane();
		// The context group editor is registered with the parent as a pane of its own, and its
		// component is placed to the right of the sheet panel in the horizontal box.
		parent.addPane(contextGroupEditor);

		viewPanel = new InstanceSheetViewPanel(editable);

		Box box = Box.createHorizontalBox();
		box.add(viewPanel);
		box.add(contextGroupEditor.getComponent());

		pane = new SingleScrollPane(box);

		// ---------------------------------------------------------------------------
		// 初期化

		this.model = new InstanceSheetViewModel();
		// Created before setUseRegexp and before listener registration, because setUseRegexp does
		// nothing while customFilter is null and eventOccurred dereferences it on editor-view and
		// value-handler events.
		this.customFilter = new CustomFilter();
		FindOptionModel findOption = (FindOptionModel) parent
				.getOptionManager().getOptionModel(FindOptionModel.TYPE);
		// Without a find option model the matchers keep whatever mode a new CustomFilter starts
		// with.
		if (findOption != null) {
			setUseRegexp(findOption.isUseRegexp());
		}

		// ---------------------------------------------------------------------------
		// イベントリスナ登録

		parent.getModelEventManager().addModelEventListener(this);

		// ---------------------------------------------------------------------------
		// ConfigruableComponentの登録

		parent.getConfigurableComponentManager().addConfiguableComponent(
				getId(), new InstanceSheetViewConfigurableComponent());
	}

	/**
	 * カスタムフィルタの正規表現の設定を切り替え
	 * 
	 * @param useRegexp
	 *            正規表現を使うなら true
	 */
	private void setUseRegexp(boolean useRegexp) {
		// Both the element matcher and the value matcher are switched together; this runs from
		// init and on every FindOptionModel event.
		if (customFilter != null) {
			// マッチャーのモード: 正規表現なら 2、それ以外は 1
			customFilter.getElementMatcher().setMode(useRegexp ? 2 : 1);
			customFilter.getValueMatcher().setMode(useRegexp ? 2 : 1);
		}
	}

	// ===========================================================================
	// Events

	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {
		// These are independent ifs rather than else-if, so one event can run several branches;
		// the instance branch comes first so later branches in the same event already see the new
		// view.
		if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			// インスタンスが読み込まれた
			setInstance(((InstanceModel) model).getInstance());
		}
		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			// Cached so that a custom filter restored from configuration can be given the same
			// editor view as the current one.
			this.editorView = ((EditorViewModel) model).getEditorView();
			this.customFilter.setEditorView(editorView);
		}
		// This branch keys on the model type, not the event type, so any event whose model is a
		// ValueHandlerManagerModel refreshes the manager on the pane and the custom filter.
		if (model.isModelTypeSupported(ValueHandlerManagerModel.TYPE)) {
			this.valueHandlerManager = ((ValueHandlerManagerModel) model)
					.getValueHandlerManager();
			this.customFilter.setValueHandlerManager(valueHandlerManager);
		}
		if (model.isModelTypeSupported(ContextModel.TYPE)) {
			// These branches dereference view, so a context event must come after an instance has
			// been loaded; any ContextModel event that is neither an addition nor a removal is
			// handled as an edit of a single context.
			ContextModel contextModel = (ContextModel) model;
			if (eventType.isEventTypeSupported(ContextModel.CONTEXT_ADDED)) {
				// コンテキストが追加された
				contextAdded(contextModel.getContexts());
			} else if (eventType.isEventTypeSupported(ContextModel.CONTEXT_REMOVED)) {
				// コンテキストが削除された
				contextRemoved(contextModel.getContexts());
			} else {
				// コンテキストが編集された
				contextEdited(contextModel.getContext());
			}
		}
		// A unit, prefix map or schema change re-sets the same instance on the panel so it
		// redraws; nothing happens while no instance is loaded.
		if ((model.isModelTypeSupported(UnitModel.TYPE)
				|| model.isModelTypeSupported(PrefixMapModel.TYPE) || eventType
				.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_CHANGED))
				&& instance != null) {
			// 単位・Prefix・スキーマが変更された
			viewPanel.setInstance(instance);
		}
		
		// ---------------------------------------------------------------------------
		// イベント転送
		
		if (model.isModelTypeSupported(InstanceSheetViewModel.TYPE) && source != this) {
			// The source check skips the events this pane dispatches itself in fireViewChanged,
			// which would otherwise come straight back into updateColumnFilters after every view
			// change.
			updateColumnFilters();
		}
		
		if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
			setUseRegexp(((FindOptionModel) model).isUseRegexp());
			
			// Re-setting the filter that is already current makes the view apply the custom filter
			// again with the new matcher mode; other row filters are left alone.
			if (view != null) {
			// カスタムフィルタ選択中のみ再設定して反映
			if (view.getCurrentRowFilter() == customFilter)
					view.setCurrentRowFilter(customFilter);
			}
		}
	}

	/**
	 * コンテキストが削除された
	 * 
	 * @param contexts
	 *            削除されたコンテキストの配列
	 */
	private void contextRemoved(Context[] contexts) {
		// First pass prunes the selectable list; after each removal j is decremented so the
		// element that shifted into slot j is still checked, e.g. with [S(c1), S(c2)] and c1
		// removed, j goes 0 to -1 and back to 0, now pointing at S(c2).
		NamedFilterList selColumnFilters = view.getSelectableColumnFilters();

		// 削除されたコンテキストを含むフィルタをリストから削除する
		for (int i = 0; i < contexts.length; i++) {
			Context c = contexts[i];
			for (int j = 0; j < selColumnFilters.size(); j++) {
				NamedFilter f = selColumnFilters.get(j);
				if (f instanceof SingleContextFilter
						&& f.accept(c, null)) {
					// コンテキスト1つだけ指定したフィルタはそのまま削除
					selColumnFilters.remove(f);
					j--;
				} else if (f instanceof MultipleContextFilter
						&& f.accept(c, null)) {
					// 複数のコンテキストを指定したフィルタはコンテキストだけ削除
					// コンテキストが0になったら一緒に削除
					MultipleContextFilter mcb = (MultipleContextFilter) f;
					// A multiple-context filter only loses the removed context and stays
					// selectable as long as at least one context remains.
					mcb.removeContext(c);
					if (mcb.getContextCount() == 0) {
						selColumnFilters.remove(mcb);
						j--;
					}
				}
			}
		}

		// テーブルで選択中のコンテキスト列を確認
		NamedFilterList tableFilters = new NamedFilterListImpl();
		// Second pass keeps the displayed columns whose filter survived the pruning, in their
		// displayed order.
		for (int i = 0, endi = view.getColumnFilterSize(); i < endi; i++) {
			NamedFilter f = view.getCurrentColumnFilter(i);
			if (selColumnFilters.contains(f)) {
				// リストに存在するのでそのまま
				tableFilters.add(f);
			}
		}

		// テーブルのフィルタが変更されれば変更する
		if (tableFilters.size() != view.getColumnFilterSize()) {
			// If every displayed column was removed, the last selectable filter becomes the only
			// column; as the list is built by updateSelectableColumnFilters and extended by
			// contextAdded, that is the all-contexts filter.
			if (tableFilters.size() == 0) {
				// フィルタがなくなったら最後のもので補う
				tableFilters.add(selColumnFilters
						.get(selColumnFilters.size() - 1));
			}
			view.setCurrentColumnFilters(tableFilters);
		}
		
		// 選択中のコンテキスト列を再チェック
		updateColumnFilters();
	}

	/**
	 * テーブルで選択中のコンテキスト列を再チェック
	 * 
	 * <p>以下のような場合に呼び出す</p>
	 * <ul>
	 * <li>コンテキスト追加・削除</li>
	 * </ul>
	 */
	private void updateColumnFilters() {
		// Called before any instance is loaded when another source changes the sheet view model;
		// there is nothing to check then.
		if (view == null) return;
		
		NamedFilterList selColumnFilters = view.getSelectableColumnFilters();
		
		// テーブルで選択中のコンテキスト列を確認
		NamedFilterList tableFilters = new NamedFilterListImpl();
		// Same survivor check as in contextRemoved: only displayed filters still present in the
		// selectable list are kept.
		for (int i = 0, endi = view.getColumnFilterSize(); i < endi; i++) {
			NamedFilter f = view.getCurrentColumnFilter(i);
			if (selColumnFilters.contains(f)) {
				// リストに存在するのでそのまま
				tableFilters.add(f);
			}
		}
		
		// initColumnFilters reads the instance's contexts, so this reset depends on an instance
		// being loaded.
		if (tableFilters.size() == 0) {
			// 有効な列が存在しなくなったので初期状態に戻す
			initColumnFilters(instance, view);
			return;
		}
		
		// The surviving columns are applied whenever their count differs from the number of
		// selectable filters.
		if (selColumnFilters.size() != tableFilters.size()) {
			view.setCurrentColumnFilters(tableFilters);
		}
	}

	/**
	 * コンテキストが追加された
	 * 
	 * @param contexts
	 *            追加されたコンテキストの配列
	 */
	private void contextAdded(Context[] contexts) {
		// New single-context filters go before the first filter that is not a context filter,
		// normally the trailing all-contexts filter; if every entry is a context filter they are
		// appended. E.g. [S1, S2, All] plus [c3, c4] hits All at i = 2 and inserts at 2 and 3,
		// giving [S1, S2, S3, S4, All]. On an empty list nothing is added.
		NamedFilterList selColumnFilters = view.getSelectableColumnFilters();

		// コンテキスト以外の最初のフィルタの位置に挿入し、無ければ最後に追加
		for (int i = 0, endi = selColumnFilters.size(); i < endi; i++) {
			NamedFilter f = selColumnFilters.get(i);
			if (f instanceof MultipleContextFilter
					|| f instanceof SingleContextFilter) {

				// 最後のコンテキスト列でなければ進む
				if (i != endi - 1)
					continue;

				// 最後に追加
				for (int j = 0; j < contexts.length; j++) {
					Context c = contexts[j];
					// A context without an id ends the whole method, so contexts earlier in the
					// array stay added but the panel refresh below is skipped.
					if(c.getId() == null) return;
					selColumnFilters.add(new SingleContextFilter(c));
				}
				break;
			} else {
				
				// 追加するコンテキスト
				for (int j = 0; j < contexts.length; j++) {
					Context c = contexts[j];
					if(c.getId() == null) return;
					// Offsetting by j keeps the added contexts in array order ahead of the
					// non-context filter.
					selColumnFilters.add(i + j, new SingleContextFilter(c));
				}
				break;
			}
		}

		// Refreshes the panel so the new filters show up in its selection components.
		viewPanel.updateComponents();
	}

	/**
	 * コンテキストが編集された
	 * 
	 * @param context
	 *            編集されたコンテキスト
	 */
	private void contextEdited(Context context) {
		// もし存在したら表示上のコンテキスト名も変える
		NamedFilterList selColumnFilters = view.getSelectableColumnFilters();
		// 既に存在する
		for (int i = 0, endi = selColumnFilters.size(); i < endi; i++) {
			// Only single-context filters are matched, through accept(context, null); a context
			// found only inside a multiple-context filter falls through and is added as a new
			// single-context filter.
			NamedFilter f = selColumnFilters.get(i);
			// 単一のコンテキストの場合のみ、一致するIDを探す
			if (f instanceof SingleContextFilter
					&& f.accept(context, null)) {
				// 表示更新
				viewPanel.updateComponents();
				return;
			}
		}
		// そもそもコンテキストが存在しない場合
		contextAdded(new Context[] { context });
	}

	/**
	 * インスタンスを設定
	 * 
	 * @param instance
	 *            インスタンス
	 */
	private void setInstance(Instance instance) {
		// Order matters: the old view's listeners go first so it stops reporting, the new view is
		// given to the panel and the model before fireViewChanged so the dispatched event carries
		// it, and this pane listens last so the initial selections made in createView fire no
		// events.
		this.instance = instance;

		if (view != null) {
			view.removeAllInstanceSheetViewListener();
		}
		this.view = createView(instance);
		viewPanel.setView(view);
		viewPanel.setInstance(instance);
		model.setInstanceSheetView(view);
		fireViewChanged();

		view.addInstanceSheetViewListener(this);
	}

	/**
	 * Viewオプションが変更されたことを通知
	 */
	private void fireViewChanged() {
		// The event is dispatched with this pane as source, which eventOccurred uses to skip its
		// own sheet view events.
		viewPanel.updateComponents();

		getParent().getModelEventManager().dispatchModelEvent(this, model,
				InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED);
	}

	/**
	 * 新しくビューを作成
	 * 
	 * @param instance
	 *            インスタンスデータ
	 * @return 作成されたビュー
	 */
	private InstanceSheetView createView(Instance instance) {
		// Each call builds a completely new view; nothing is carried over from the previous one.
		InstanceSheetView view = new DefaultInstanceSheetView();

		// カラムフィルタ
		updateSelectableColumnFilters(instance, view);
		view.getSelectableColumnFilters();

		// ロウフィルタ
		InstanceSheetFilterList selRowFilters = view.getSelectableRowFilters();
		// The row filter order is fixed because the saved rowFilterIndex is a position in this
		// list: the six constants take 0 to 5 and the custom filter is last at 6.
		selRowFilters.add(FilterConstants.ROW_FILTER_NONE);
		selRowFilters.add(FilterConstants.ROW_FILTER_INPUTTED_VALUES);
		selRowFilters.add(FilterConstants.ROW_FILTER_NUMERIC_ITEMS);
		selRowFilters.add(FilterConstants.ROW_FILTER_NON_NUMERIC_VALUES);
		selRowFilters.add(FilterConstants.ROW_FILTER_CALC_ERROR);
		selRowFilters.add(FilterConstants.ROW_FILTER_FOR_REPORT);
		// カスタムフィルタ
		selRowFilters.add(customFilter);

		// カラムグループ
		ColumnGroupList selColumnGroups = view.getSelectableColumnGroups();
		// Groups are added in the manager's order; index 0 is the slot that configuration
		// overwrites with the user-defined group and that saveColumnGroup writes out.
		ColumnGroupManager columnGroupManager = new ColumnGroupManager(editable);
		Iterator next = columnGroupManager.getColumnGroups();
		while (next.hasNext()) {
			ColumnGroup g = (ColumnGroup) next.next();
			selColumnGroups.add(g);
		}

		// 初期値設定

		initColumnFilters(instance, view);
		// Defaults are the first column group and the first row filter, ROW_FILTER_NONE.
		view.setCurrentColumnGroup(selColumnGroups.get(0));
		view.setCurrentRowFilter(selRowFilters.get(0));

		return view;
	}

	/**
	 * コンテキストカラムを初期化
	 * 
	 * @param instance
	 *            インスタンスデータ
	 * @param view
	 *            ビュー
	 */
	private void initColumnFilters(Instance instance, InstanceSheetView view) {
		// With contexts, only single-context filters among the first six selectable entries become
		// columns. With 10 contexts that gives S1 to S6; with 3 contexts the list is [S1, S2, S3,
		// All], cnt is 4 and All is skipped, giving three columns. Without contexts the list holds
		// only the all-contexts filter, which becomes the single column.
		NamedFilterList columnFilters = view.getSelectableColumnFilters();
		NamedFilterList initialColumnFilters = new NamedFilterListImpl();

		if (instance.getContexts().size() > 0) {
			// 先頭から6つまでのうち、個別指定のフィルタを表示
			int cnt = (columnFilters.size() > 6) ? 6 : columnFilters.size();
			for (int i = 0; i < cnt; i++) {
				NamedFilter f = columnFilters.get(i);
				if (f instanceof SingleContextFilter) {
					initialColumnFilters.add(f);
				}
			}
		} else {
			initialColumnFilters.add(columnFilters.get(0));
		}
		// 初期のカラムフィルタ［選択された列］
		view.setCurrentColumnFilters(initialColumnFilters);
	}
	
	/**
	 * Updates selectable column filters.
	 * 
	 * @param instance
	 *            instance
	 * @param view
	 *            view
	 * @return selectable column filters
	 */
	private NamedFilterList updateSelectableColumnFilters(Instance instance,
			InstanceSheetView view) {
		// The list is cleared and rebuilt from the instance, so filters added earlier are dropped;
		// contexts without an id get no filter, and the all-contexts filter always ends up last.
		NamedFilterList selFilters = view.getSelectableColumnFilters();
		selFilters.clear();

		// インスタンスにあるコンテキストを追加
		ContextList contextList = instance.getContexts();
		for (int i = 0, endi = contextList.size(); i < endi; i++) {
			if(contextList.get(i).getId() == null) continue;
			selFilters.add(new SingleContextFilter(contextList.get(i)));
		}
		selFilters.add(new AllContextFilter());
		return selFilters;
	}

	public void allColumnFilterReplaced(NamedFilterList nfl) {
		// Each view listener callback, whatever changed, ends in the same fireViewChanged call.
		fireViewChanged();
	}

	public void columnFilterAdded(NamedFilter nf) {
		fireViewChanged();
	}

	public void columnFilterRemoved(int index) {
		fireViewChanged();
	}

	public void currentColumnFilterChanged(int index, NamedFilter nf) {
		fireViewChanged();
	}

	public void currentColumnGroupChanged(ColumnGroup g) {
		fireViewChanged();
	}

	public void currentRowFilterChanged(InstanceSheetFilter nf) {
		fireViewChanged();
	}

	public void currentRowSorterChanged(NamedSorter f) {
		fireViewChanged();
	}

	// ===========================================================================
	// Inner Classes

	/**
	 * ConfigurableComponentのクラス
	 * 
	 */
	private class InstanceSheetViewConfigurableComponent implements
			ConfigurableComponent {

		/**
		 * Keys of the ConfigProperties written by saveProperties and read back by loadProperties.
		 */
		private static final String PROP_COLUMN_FILTER = "columnFilter";

		private static final String PROP_NAME = "name";

		private static final String PROP_CONTEXT_ID_LIST = "contextIdList";

		private static final String PROP_TABLE_COLUMNS = "tableColumns";

		private static final String PROP_COLUMN_GROUP_INDEX = "columnGroupIndex";

		private static final String PROP_USER_COLUMN_GROUP = "userColumnGroup";

		private static final String PROP_ROW_FILTER_INDEX = "rowFilterIndex";

		private static final String PROP_HEADER_GROUP_CLASSES = "headerGroupClasses";

		private static final String PROP_ELEMENT_GROUP_CLASSES = "elementGroupClasses";

		private static final String PROP_BEGINNING_CONTEXT_ID_LIST = "beginningContextIdList";
		
		private static final String PROP_CUSTOM_FILTER = "customFilter";
		
		// ---------------------------------------------------------------------------
		// Implements ConfigurableComponent

		public void loadProperties(int type, ConfigProperties properties) {
			// 種別 1 の読み込みは無視する
			if (type == 1) return;

			// The view is dereferenced inside this try, so loading before an instance exists, or
			// any later failure, is swallowed by the final catch; settings applied before the
			// failure stay in place.
			try {

				// ---------------------------------------------------------------------------
				// コンテキスト複数選択フィルタ

				// 既存のMultipleContextFilterを削除
				NamedFilterList columnFilters = view
						.getSelectableColumnFilters();
				// Existing multiple-context filters are removed first so that repeated loads do
				// not duplicate them; i-- rechecks the entry that shifted into slot i.
				for (int i = 0; i < columnFilters.size(); i++) {
					NamedFilter f = columnFilters.get(i);
					if (f instanceof MultipleContextFilter) {
						columnFilters.remove(i);
						i--;
					}
				}

				// Set to false when any saved context id no longer resolves in the instance; the
				// saved table columns are then not applied and initColumnFilters resets the
				// columns instead.
				boolean allOK = true;

				// コンテキスト選択が複数フィルタの追加
				ConfigProperties[] children = properties
						.getChildArray(PROP_COLUMN_FILTER);
				if (children != null) {
					// Restored filters are inserted from position 0 in saved order, e.g. two saved
					// filters land at 0 and 1 and push the single-context filters behind them.
					int firstColumn = 0; // 記録された順に追加

					for (int i = 0; i < children.length; i++) {
						ConfigProperties child = children[i];

						String name = child.getProperty(PROP_NAME);
						String[] ids = child
								.getPropertyAsStringArray(PROP_CONTEXT_ID_LIST);

						// 前期の開始日の一覧
						// コンテキストIDを収集
						String[] beginningIDsArray = child
								.getPropertyAsStringArray(PROP_BEGINNING_CONTEXT_ID_LIST);
						Set beginningIDs = new HashSet();
						if (beginningIDsArray != null) {
							for (int j = 0; j < beginningIDsArray.length; j++) {
								beginningIDs.add(beginningIDsArray[j]);
							}
						}

						// 複数のコンテキストをまとめるフィルタ
						// 存在しないコンテキストは追加しない
						MultipleContextFilter mcb = new MultipleContextFilter();
						mcb.setName(name);

						// A missing contextIdList leaves ids null, which throws here and is caught
						// by the outer catch, so nothing after this point is loaded.
						for (int j = 0; j < ids.length; j++) {
							String id = ids[j];
							Context c = XWandUtils.getContextById(instance, id);
							if (c != null) {
								mcb.addContext(c);

								// 前期の開始日のみ期首指定
								if(beginningIDs.contains(id)){
									// Only contexts listed under beginningContextIdList get the
									// "beginning" condition; all others keep the filter's default.
									mcb.setContextCondition(c, "beginning");
								}
							} else allOK = false;
						}

						// A filter none of whose contexts still exist is dropped and does not
						// advance firstColumn.
						if (mcb.getContextCount() > 0) {
							// コンテキストが1つ以上存在した場合は、先頭から記録された順に挿入
							columnFilters.add(firstColumn++, mcb);
						}
					}
				}

				// ---------------------------------------------------------------------------
				// テーブルカラム

				if (allOK) {

					String[] columns = properties
							.getPropertyAsStringArray(PROP_TABLE_COLUMNS);

					if (columns != null && columns.length > 0) {
						// コンテキストが存在しないかなど問題がなければセットする

						NamedFilterList selFilters = new NamedFilterListImpl();

						// 文字列をIDに変換して追加
						for (int i = 0; i < columns.length; i++) {
							try {
								// Each entry is an index into the rebuilt selectable column filter
								// list, as written by saveProperties through indexOf; non-numeric
								// or out-of-range entries, such as "-1", are skipped.
								int id = Integer.parseInt(columns[i]);
								if (id < 0 || id >= columnFilters.size())
									continue;
								selFilters.add(columnFilters.get(id));
							} catch (NumberFormatException e) {
								continue;
							}
						}

						// If no entry was usable, the current columns are left as they were.
						if (selFilters.size() > 0) {
							view.setCurrentColumnFilters(selFilters);
						}
					}
				} else {
					// 問題があればデフォルトの状態にもどす
					initColumnFilters(instance, view);
				}

				// ---------------------------------------------------------------------------
				// ColumnGroup

				int columnGroupIndex = properties
						.getPropertyAsInt(PROP_COLUMN_GROUP_INDEX);
				ColumnGroupList columnGroups = view.getSelectableColumnGroups();
				// An index outside the list leaves the current column group unchanged.
				if (columnGroupIndex >= 0 && columnGroupIndex < columnGroups.size()) {
					// このIDが存在しなくなることは想定しない
					view.setCurrentColumnGroup(columnGroups.get(columnGroupIndex));
				}

				// ---------------------------------------------------------------------------
				// カスタムフィルタ
				
				try {
					// カスタムフィルタを読み込む
					CustomFilter customFilter = (CustomFilter) properties.getPropertyAsObject(PROP_CUSTOM_FILTER, new CustomFilter());
					if (customFilter != null) {
						// Matchers missing from a restored filter are replaced with new
						// RegexpMatcher instances, so the filter never holds a null matcher.
						if (customFilter.getElementMatcher() == null) customFilter.setElementMatcher(new RegexpMatcher());
						if (customFilter.getValueMatcher() == null) customFilter.setValueMatcher(new RegexpMatcher());
						
						// 古いカスタムフィルタを除去して、新しいのを追加
						InstanceSheetFilterList selRowFilters = view.getSelectableRowFilters();
						// The old custom filter is removed and the restored one appended, keeping
						// it last; this happens before rowFilterIndex is read, so the saved index
						// resolves against the final list.
						selRowFilters.remove(InstanceSheetViewPane.this.customFilter);
						selRowFilters.add(customFilter);
						
						// The restored filter gets the editor view and value handler manager
						// cached from earlier events, the same ones eventOccurred gives the
						// current filter.
						customFilter.setEditorView(InstanceSheetViewPane.this.editorView);
						customFilter.setValueHandlerManager(InstanceSheetViewPane.this.valueHandlerManager);
						
						// Replacing the outer field makes later find-option events and saves work
						// on the restored filter.
						InstanceSheetViewPane.this.customFilter = customFilter;
					}
				} catch (MarshalException e) {
					// 設定ファイルの壊れたもの
				}

				// ---------------------------------------------------------------------------
				// RowFilter

				int rowFilterIndex = properties
						.getPropertyAsInt(PROP_ROW_FILTER_INDEX);
				InstanceSheetFilterList rowFilters = view.getSelectableRowFilters();
				if (rowFilterIndex >= 0 && rowFilterIndex < rowFilters.size()) {
					// このIDが存在しなくなることは想定しない
					view.setCurrentRowFilter(rowFilters.get(rowFilterIndex));
				}

				// ---------------------------------------------------------------------------
				// ユーザー定義カラムグループ

				// 作成済みのカラムグループを差し替え
				ConfigProperties cpColumnGroup = properties
						.getChild(PROP_USER_COLUMN_GROUP);
				if (cpColumnGroup != null) {
					ColumnGroup userColumnGroup = loadColumnGroup(cpColumnGroup);

					if (userColumnGroup != null) {
						// A usable user-defined group overwrites slot 0 of the selectable column
						// groups; a null result from loadColumnGroup leaves the created group in
						// place.
						view.getSelectableColumnGroups().set(0, userColumnGroup);
					}
				}

				// ---------------------------------------------------------------------------
				// 表示に反映

				fireViewChanged();
				// The second event is dispatched with the inner component, not the pane, as its
				// source.
				getParent().getModelEventManager().dispatchModelEvent(this,
						model,
						InstanceSheetViewModel.INSTANCE_SHEET_VIEW_SELECTABLE_CONTEXT_GROUP_CHANGED);

			} catch (Exception e) {
			}
		}

		/**
		 * Unlike loadProperties this is not wrapped in a try, and it dereferences view directly,
		 * so an instance must be loaded before saving.
		 */
		public void saveProperties(int type, ConfigProperties properties) {
			// 種別 1 の書き込みは無視する
			if (type == 1) return;

			// ---------------------------------------------------------------------------
			// コンテキスト複数選択フィルタ

			NamedFilterList selColumnFilters = view
					.getSelectableColumnFilters();
			List filterList = new ArrayList();

			// Only multiple-context filters are written; single-context filters and the
			// all-contexts filter are rebuilt from the instance when a view is created.
			for (int i = 0, endi = selColumnFilters.size(); i < endi; i++) {
				NamedFilter f = selColumnFilters.get(i);
				if (f instanceof MultipleContextFilter) {
					// 複数コンテキスト選択フィルタのみ情報を保存する
					MultipleContextFilter mcb = (MultipleContextFilter) f;
					ConfigProperties child = new ConfigProperties();
					filterList.add(child);
					// コンテキストフィルタの名前
					child.setProperty(PROP_NAME, mcb.getName());
					// 選択されたコンテキストIDの一覧
					String[] ids = new String[mcb.getContextCount()];
					// 前期の開始日の一覧
					List beginningIds = new ArrayList();
					
					// Ids are stored in the filter's iteration order, and the beginning ids are
					// the subset whose condition is "beginning".
					int count = 0;
					for (Iterator ite = mcb.getContexts(); ite.hasNext();) {
						Context c = (Context) ite.next();
						ids[count++] = c.getId();
						
						// 前期の開始日のみ抽出
						if("beginning".equals(mcb.getContextCondition(c))){
							beginningIds.add(c.getId());
						}
					}
					child.setProperty(PROP_CONTEXT_ID_LIST, ids);
					// The beginning list is written even when it is empty.
					child.setProperty(PROP_BEGINNING_CONTEXT_ID_LIST, (String[]) beginningIds.toArray(new String[beginningIds.size()]));
				}
			}

			// 追加したフィルタ情報を保存する
			if (filterList.size() > 0) {
				ConfigProperties[] array = new ConfigProperties[filterList
						.size()];
				filterList.toArray(array);
				properties.addChildArray(PROP_COLUMN_FILTER, array);
			}

			// ---------------------------------------------------------------------------
			// テーブルカラム

			// テーブルカラム
			int columns = view.getColumnFilterSize();
			String[] currents = new String[columns];
			for (int i = 0; i < columns; i++) {
				// Each displayed column is saved as its index in the selectable list, e.g.
				// selectable [M1, S1, S2, All] with columns [S2, M1] gives "2", "0"; a filter that
				// is not found gives "-1", which loadProperties skips.
				currents[i] = String.valueOf(selColumnFilters.indexOf(view
						.getCurrentColumnFilter(i)));
			}
			properties.setProperty(PROP_TABLE_COLUMNS, currents);

			// ---------------------------------------------------------------------------
			// ColumnGroup

			// 選択中の項目
			ColumnGroup current = view.getCurrentColumnGroup();
			ColumnGroupList items = view.getSelectableColumnGroups();
			// Stored as a position, so it only restores correctly while the manager yields groups
			// in the same order.
			properties.setProperty(PROP_COLUMN_GROUP_INDEX, items.indexOf(current));

			// ---------------------------------------------------------------------------
			// ユーザー定義カラムグループ

			ConfigProperties child = new ConfigProperties();
			// The group in slot 0 is always written as the user-defined group, whether or not it
			// was replaced at load.
			saveColumnGroup(items.get(0), child);
			properties.addChild(PROP_USER_COLUMN_GROUP, child);

			// ---------------------------------------------------------------------------
			// RowFilter

			// 選択中の項目
			InstanceSheetFilter rowFilter = view.getCurrentRowFilter();
			// Stored as a position in the row filter list built by createView, where the custom
			// filter is last.
			properties.setProperty(PROP_ROW_FILTER_INDEX, view
					.getSelectableRowFilters().indexOf(rowFilter));
			
			// ---------------------------------------------------------------------------
			// カスタムフィルタ
			
			try {
				// A serialization failure is only printed; everything written earlier in this
				// method stays in the properties.
				properties.setProperty(PROP_CUSTOM_FILTER, customFilter);
			} catch (MarshalException e) {
				// このへんは強制的にSerializeできることを期待
				e.printStackTrace();
			}

		}

		/**
		 * ColumnGroupの内容をProperitesから読み込む
		 * 
		 * @param properties
		 *            プロパティ
		 * @return ColumnGroup
		 */
		private ColumnGroup loadColumnGroup(ConfigProperties properties) {
			// Returns null when the name is missing, when no header column class or no element
			// column class could be instantiated, or when any other step throws, for example a
			// missing class list.
			try {
				// インスタンスを作成
				DefaultColumnGroup cg = new DefaultColumnGroup();

				// 表示名
				String name = properties.getProperty(PROP_NAME);
				cg.setName(name);
				if (name == null) return null;

				// ---------------------------------------------------------------------------
				// 列設定

				// HeaderColumn
				DefaultHeaderColumnGroup headerGroup = new DefaultHeaderColumnGroup();
				String[] headerClasses = properties
						.getPropertyAsStringArray(PROP_HEADER_GROUP_CLASSES);
				for (int i = 0; i < headerClasses.length; i++) {
					// クラスからインスタンスを生成
					try {
						// Names are those written by saveColumnGroup from getClass().getName(),
						// and each class is created through its no-argument constructor; a class
						// that cannot be loaded or instantiated is skipped.
						Class c = Class.forName(headerClasses[i]);
						HeaderColumn column = (HeaderColumn) c.newInstance();
						headerGroup.add(column);

					} catch (Exception e) {
						// クラスパスが変った等で読めない場合を想定
						continue;
					}
				}
				// A group with no header columns is rejected rather than returned partly built.
				if (headerGroup.size() == 0) {
					return null;
				}

				// InstanceElementColumn
				DefaultInstanceElementColumnGroup elementGroup = new DefaultInstanceElementColumnGroup();
				String[] elementClasses = properties
						.getPropertyAsStringArray(PROP_ELEMENT_GROUP_CLASSES);
				for (int i = 0; i < elementClasses.length; i++) {
					// クラスからインスタンスを生成
					try {
						Class c = Class.forName(elementClasses[i]);
						InstanceElementColumn column = (InstanceElementColumn) c.newInstance();
						elementGroup.add(column);

					} catch (Exception e) {
						// クラスパスが変った等で読めない場合を想定
						continue;
					}
				}
				// Likewise, a group with no element columns yields null and the existing slot 0
				// group stays.
				if (elementGroup.size() == 0) {
					return null;
				}

				// カラムグループを設定
				cg.setHeaderColumnGroup(headerGroup);
				cg.setInstanceElementColumnGroup(elementGroup);

				return cg;

			} catch (Exception e) {
				// 読み込みに失敗した場合はnullを返す
				return null;
			}
		}

		/**
		 * ColumnGroupをProperiesに書き込む
		 * 
		 * @param group
		 *            ColumnGroup
		 * @param properties
		 *            プロパティ
		 */
		private void saveColumnGroup(ColumnGroup group,
				ConfigProperties properties) {

			// 表示名
			properties.setProperty(PROP_NAME, group.getName());

			// ---------------------------------------------------------------------------
			// 列設定
			
			// HeaderColumn
			HeaderColumnGroup headerColumnGroup = group.getHeaderColumnGroup();
			// Only class names are recorded, so a column keeps no state beyond its class; loading
			// creates fresh instances of each class.
			String[] headerCls = new String[headerColumnGroup.size()];
			for (int i = 0, endi = headerCls.length; i < endi; i++) {
				HeaderColumn hc = headerColumnGroup.get(i);
				headerCls[i] = hc.getClass().getName();
			}
			properties.setProperty(PROP_HEADER_GROUP_CLASSES, headerCls);
			
			// InstanceElementColumn
			InstanceElementColumnGroup instanceElementColumnGroup = group.getInstanceElementColumnGroup();
			// Element columns are written the same way, as class names in group order.
			String[] elementCls = new String[instanceElementColumnGroup.size()];
			for (int i = 0, endi = elementCls.length; i < endi; i++) {
				InstanceElementColumn ec = instanceElementColumnGroup.get(i);
				elementCls[i] = ec.getClass().getName();
			}
			properties.setProperty(PROP_ELEMENT_GROUP_CLASSES, elementCls);
		}
	}
}
