package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * リンクエディタペインのベースクラスです。
 * 
 */
public abstract class LinkEditorPane
	extends AbstractEditorPane
	implements ModelSelectionListener,
		ModelEventListener,
		SequenceCommandExecutor
{
	/** リンクの処理オペレータ */
	protected LinkOperator m_linkOperator ;
	/** リンクツリーテーブルパネル */
	protected LinkTreeTablePanel m_treePanel ;
	/** リンクのツリー */
	protected JTree m_tree ;
	/** リンクツリーテーブル */
	protected JTreeTable m_treeTable ;
	/** 選択されたツリーノード */
	protected TreeNode m_selectedTreeNode ;
	private JButton actionButton;
	private JButton columnDeselectButton;
	private JPanel columnSettingPanel;
	private JButton columnSettingButton;
	/** エディタの表示設定 */
	protected EditorView m_editorView ;
	/** タクソノミの編集の可否 */
	protected TaxonomyEditability m_editability ;
	/** ヘッダ上のポップアップメニュー */
	private JPopupMenu columnPopupMenu ;
	/** ルートノードのポップアップメニュー */
	protected JPopupMenu rootNodePopup ;
	/** 役割ノードのポップアップメニュー */
	protected JPopupMenu roleNodePopup ;
	/** リンクノードのポップアップメニュー */
	protected JPopupMenu linkNodePopup ;
	private DefaultCheckBoxMenuItemInfo displayedColumnsMenuInfo;
	/** 値選択ダイアログが使える列でのみ有効になるヘッダのメニュー項目 */
	private JMenuItem columnFilterSettingItem;
	/** 選択されているリンクモデル */
	private LinkModel linkModel ;
	private ElementDeclModel notShowingElementDeclModel ;
	/** 既定役割 */
	protected DefaultRoleOptionModel m_defRoleOption ;
	private List columnCandidates ;
	/** ヘッダのポップアップで選択されたリンクのカラム */
	private LinkColumnBase linkColumn;
	/** ヘッダのポップアップ位置(X座標) */
	private int firstColumnIndex;
	/** ヘッダのポップアップ位置(Y座標) */
	private int columnIndex;
	private int dialogFlags;
	/** SequenceCommand実行の状態管理 */
	private SequenceCommandSupporter sequenceCommandSupporter;
	/** SequenceCommand実行中に発生したLinkInformationModelを溜める */
	private List pendingLinkInformationModels = new ArrayList();
	
	
	/**
	 * <p>
	 * エディタペインのモデルの選択イベントを処理します。
	 * </p>
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(Object, Model)
	 */
	public void modelSelectionChanged(Object obj, Model modelselected ) {
		// Selections fired by this pane are ignored, so re-firing from treeSelectionChanged does
		// not loop back. Any cell edit is stopped before the tree selection moves.
		if (modelselected.isModelTypeSupported(ElementDeclModel.TYPE) && obj != this) {
			m_treePanel.stopEditing();
			final ElementDeclModel elementModel = (ElementDeclModel)modelselected;
			// Without a taxonomy set, or while the pane is hidden, the element is handed to the
			// not-showing path instead of being selected now.
			if( m_linkOperator.getTaxonomySet() != null && getComponent().isShowing() ) {
				this.elementSelectionChanged( elementModel, isForceSelectEnabled( elementModel ) );
			}
			else {
				this.elementSelectionChangedNotShowing( elementModel );
			}
		} else if ((modelselected.isModelTypeSupported(AttrDeclModel.TYPE)
				|| modelselected.isModelTypeSupported(DerivedTypeModel.TYPE)
				|| modelselected.isModelTypeSupported(GroupDeclModel.TYPE)
				|| modelselected.isModelTypeSupported(AttrGroupDeclModel.TYPE))
				&& obj != this) {
			m_treePanel.stopEditing();
			if (m_linkOperator.getTaxonomySet() != null && getComponent().isShowing()) {
				this.elementSelectionChanged( null, isForceSelectEnabled( modelselected ) );
			}
			else {
				// Non-element schema selections carry no element, so a model with a null element
				// is built just to pass the force-select flag.
				ElementDeclModel em = new ElementDeclModel(null);
				em.setForceSelectEnabled( isForceSelectEnabled( modelselected ) );
				this.elementSelectionChangedNotShowing(em);
			}
		} else if (modelselected.isModelTypeSupported(RoleTypeModel.TYPE)){
			final RoleType roleType = ((RoleTypeModel)modelselected).getRoleType();
			if (null != roleType){
				m_treePanel.stopEditing();
				// A role selection replaces any element remembered while the pane was not showing.
				notShowingElementDeclModel = null;
				this.selectRoleNodes( roleType.getRoleURI() );
			}
		}
	}
	
	/**
	 * モデルが強制選択かどうかを返します。
	 * @param model モデル
	 * @return 強制選択ならtrue,そうでなければfalse
	 */
	protected boolean isForceSelectEnabled(final Model model) {
		// Only TaxonomySetModel carries the force-select flag. Every other model counts as not
		// forced.
		if( model instanceof TaxonomySetModel ) {
			return ((TaxonomySetModel)model).isForceSelectEnabled();
		}
		return false;
	}

	
	/**
	 * <p>SequenceCommandの実行終了時に、
	 * 実行中に溜めたLinkInformationModelの置換をまとめて処理します。
	 * </p>
	 */
	public void sequenceEnded() {
		// With nothing queued, no replacement call is made.
		if (pendingLinkInformationModels.size() > 0) {
			final int size = pendingLinkInformationModels.size();
			try {
				final LinkInformationModel[] infos = new LinkInformationModel[size];
				pendingLinkInformationModels.toArray(infos);
				this.linkInformationReplaced(infos);
			} finally {
				// Cleared in finally so a batch whose replacement throws is not replayed when the
				// next sequence ends.
				pendingLinkInformationModels.clear();
			} 
		}
	}
	

	
	/**
	 * <p>エディタペインのイベントを処理します。
	 * @see ModelEventListener#eventOccurred(Object, Model, ModelEventType)
	 */
	public void eventOccurred(final Object source, final Model model, final ModelEventType modeleventtype) 
	{
		//Sequence Commandが実行されているときは、必要な情報をSequenceCommandが終了した後にまとめて処理する
		//そのため、各種変更イベントの実行とTree構造の変更を抑制する
		sequenceCommandSupporter.eventOccurred(source, model, modeleventtype);
		
		if ( modeleventtype.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
				|| modeleventtype.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			// Read before taxonomyChanged runs, so it records whether no taxonomy set existed when
			// this event arrived. Only in that case is the element selected while the pane was
			// unloaded replayed.
			final boolean needResolve = m_linkOperator.getTaxonomySet() == null;
			// Taxonomyがロード、インポート、された場合
			taxonomyChanged((TaxonomySetModel)model);
			m_linkOperator.setRoleResolver( getRoleResolveFunction() );
			m_linkOperator.setUserLinkNameResolver( getUserLinkNameResolveFunction() );
			if( needResolve && getComponent().isShowing() )
			{
				selectPendingElement();
			}
		} 
		else if ( modeleventtype.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED)
				|| modeleventtype.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)
				) {
			schemaChanged( (XMLSchemaModel)model );
		}
		else if (model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)) {
			final XLinkRoleModificationModel roleModel = (XLinkRoleModificationModel) model;
			if (roleModel.getLinkbaseType() == getLinkbaseType()) {
				if (modeleventtype.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_ADDED)) {
					if( !m_linkOperator.containsXLinkRole(roleModel.getXLinkRole()) )
					{
						// Only LinkOperatorImpl keeps the role-to-list map. Other operators just
						// get the tree update below. A new role starts with an empty list.
						if( m_linkOperator instanceof LinkOperatorImpl )
						{
							((LinkOperatorImpl)m_linkOperator).putMapXLinkRole(
									roleModel.getXLinkRole(), new ArrayList(5) );				
						}
					}
					m_treePanel.xlinkRoleAdded(roleModel.getXLinkRole());
				} else if (modeleventtype
						.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_EDITED)) {
					if( m_linkOperator instanceof LinkOperatorImpl )
					{
						final LinkOperatorImpl linkOption = (LinkOperatorImpl)m_linkOperator;
						// The old role is removed before the new one is added. When the new role
						// is already present, its existing list is kept.
						if( m_linkOperator.containsXLinkRole( roleModel.getOldXLinkRole() ) )
						{
							linkOption.removeMapXLinkRole( roleModel
									.getOldXLinkRole() );				
						}
						if( !m_linkOperator.containsXLinkRole( roleModel.getXLinkRole() ) )
						{
							linkOption.putMapXLinkRole( roleModel.getXLinkRole(),
									new ArrayList(5)) ;
						}
					}
					m_treePanel.xlinkRoleChanged(
							roleModel.getOldXLinkRole(),
							roleModel.getXLinkRole());
					// With sorted roles, a renamed role can change position, so the whole tree is
					// rebuilt rather than patched.
					if (m_editorView.isSortXLinkRoles()) {
						rebuildTree();
					}
				} else if (modeleventtype.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED)) {
					if( m_linkOperator.containsXLinkRole(roleModel.getXLinkRole()) )
					{
						if( m_linkOperator instanceof LinkOperatorImpl )
						{
							((LinkOperatorImpl)m_linkOperator).removeMapXLinkRole( roleModel
								.getXLinkRole() );
						}
					}
					m_treePanel.xlinkRoleRemoved(roleModel.getXLinkRole());
				}
				// Runs for every role event of this linkbase type, including ones that match none
				// of the three branches above.
				updateTree_noModelChange();
			}
		} 
		else if ( modeleventtype.isEventTypeSupported(ArcModel.ARC_CHANGED) ) {
			final ArcModel arcModel = (ArcModel)model ;
			final short linkbaseType = arcModel.getLinkModel().getLinkType();
			if( linkbaseType == getLinkbaseType() )
			{
				if( modeleventtype.isEventTypeSupported(ArcModel.ARC_ARCROLE_CHANGED) )
				{
					// An arcrole change goes through the two-argument arcChanged and also updates
					// the default arcrole for this taxonomy set and linkbase type.
					arcChanged( (ArcModel)model, true );
					final TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
					final Arc arc = arcModel.getArc();
					final String arcrole = null != arc ? arc.getArcrole() : null;
					// A missing arc or arcrole leaves the default unchanged. The option event is
					// dispatched only when the remembered default arcrole actually changes.
					if( null != arcrole && !arcrole.equals( m_defRoleOption.getDefaultArcrole( taxonomySet, linkbaseType ) ) )
					{
						m_defRoleOption.setDefaultArcrole( taxonomySet, linkbaseType, arcrole );
						dispatchDefaultRoleOptionModelEvent();
					}
				}
				else if( modeleventtype.isEventTypeSupported(ArcModel.ARC_ACTUATE_CHANGED) ||
						 modeleventtype.isEventTypeSupported(ArcModel.ARC_SHOW_CHANGED) ||
						 modeleventtype.isEventTypeSupported(ArcModel.ARC_TITLE_CHANGED) )
				{
					// nothing to do
				}
				else
				{
					arcChanged( (ArcModel)model );
				}
			}
		}
		else if ( model.isModelTypeSupported(ArcUserAttrModel.TYPE) ) {
			final ArcModel arcModel = ((ArcUserAttrModel)model).getArcModel();
			if( arcModel.getLinkModel().getLinkType() == getLinkbaseType() )
			{
				arcChanged( arcModel );
			}
		}
		else if ( modeleventtype.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) ||
					modeleventtype.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) ||
					modeleventtype.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED) )
		{
			final LabelLinkModificationModel labelmodel = (LabelLinkModificationModel)model;
			m_treePanel.elementDeclUpdated( labelmodel.getElementDecl() );
		}
		else if ( modeleventtype.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED) ||
					modeleventtype.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED) ) {
			final LinkInformationModel infoModel = (LinkInformationModel) model;
			LinkModel linkModel = infoModel.getLinkModel();
			// Events without a link model, or for another linkbase type, are ignored.
			if( null != linkModel && linkModel.getLinkType() == getLinkbaseType() )
			{
				linkInformationChanged(infoModel);
			}
		} else if (modeleventtype
				.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED)) {
			final LinkInformationModel infoModel = (LinkInformationModel) model;
			final LinkModel linkModel = infoModel.getLinkModel();
			if (null != linkModel && linkModel.getLinkType() == getLinkbaseType()) {
				LinkInformation info = infoModel.getLinkInformation();
				LinkInformation infoOld = infoModel.getLinkInformationOld();
				final LinkInformationModel newinfoModel = 
					new LinkInformationModel(linkModel, info, infoOld);
				if (sequenceCommandSupporter.isSequenceEnded()) {
					linkInformationReplaced(newinfoModel);
				} else {
					// While a sequence command runs, replacements are queued and applied in one
					// call from sequenceEnded.
					pendingLinkInformationModels.add(newinfoModel);
				}
			}
		}
		else if (modeleventtype
				.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO)) {

			final LinkInformationModel infoModel = (LinkInformationModel) model;
			final LinkModel linkModel = infoModel.getLinkModel();
			if (null != linkModel && linkModel.getLinkType() == getLinkbaseType()) {
				LinkInformation info = infoModel.getLinkInformation();
				LinkInformation infoOld = infoModel.getLinkInformationOld();
				final LinkInformationModel newinfoModel = 
					new LinkInformationModel(linkModel, infoOld, info);
				if (sequenceCommandSupporter.isSequenceEnded()) {
					linkInformationReplaced(newinfoModel);
				} else {
					pendingLinkInformationModels.add(newinfoModel);
				}
			}
		}
		else if (modeleventtype.isEventTypeSupported(LinkModificationModel.LINK_ADDED) ||
					modeleventtype.isEventTypeSupported(LinkModificationModel.LINK_REMOVED)) {
			if (((LinkModificationModel) model).getLinkbaseType() == getLinkbaseType()) {
				// The link node is reselected first, so treeSelectionChanged sees the node chosen
				// after the link was added or removed.
				this.reselectLinkNode( );
				this.treeSelectionChanged();
			}
		}
		else if( model.isModelTypeSupported(XSDocumentationModel.TYPE) )
		{
			// XSDocumentationModelの変更は処理しない
		}
		else if( modeleventtype.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) && source != this )
		{
			final ElementDeclModel elementDeclModel = (ElementDeclModel)model;
			m_treePanel.elementDeclUpdated( elementDeclModel.getElementDecl() );
		}
		else if( modeleventtype.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_ADDED) )
		{
			XLinkDeclModel xLinkDeclModel = (XLinkDeclModel)model;
			addXLinkDeclsForRoles( xLinkDeclModel.getXLinkDecl().getOwnerDocument() );
		}
		else if (modeleventtype.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ROLE_URI_CHANGED)) {
		    taxonomyChanged((RoleTypeModel) model);
		}
		else if(modeleventtype.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_CHANGED))
		{
			final RoleTypeModel modelRole = (RoleTypeModel) model;
			m_treePanel.xlinkRoleChanged( modelRole.getRoleType().getRoleURI() );
			if( m_editorView.isSortXLinkRoles() )
			{
				rebuildTree();
			}
		}
		else if ( modeleventtype.isEventTypeSupported(LinkbaseModel.LINKBASE_ADDED) ||
				modeleventtype.isEventTypeSupported(LinkbaseModel.LINKBASE_REMOVED) )
		{
			updateSystemIdEditButton();
		}
		// This is a separate if chain, so view, editability and option events are checked even
		// when a branch above already handled the event.
		if( modeleventtype.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED) )
		{
			m_editorView = ((EditorViewModel)model).getEditorView() ;
			m_treePanel.setEditorView( m_editorView );
			editorViewChanged() ;
		}
		else if( modeleventtype.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED) )
		{
			m_editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability() ;
			m_linkOperator.setTaxonomyEditability( m_editability );
			m_treePanel.setTaxonomyEditability( m_editability );
			m_treePanel.taxonomyEditabilityChanged() ;
		}
		else if( modeleventtype.isEventTypeSupported(DisplayOptionModel.OPTION_DISPLAY_CHANGED) && source != this )
		{
			syncLinkInformationToggle() ;
		}
		else if( modeleventtype.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED) && source != this )
		{
			applyFileOptions() ;
		}
		else if( modeleventtype.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED) && source != this )
		{
			applyDefaultRoleOption();
		}
		else if( modeleventtype.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) && source != this )
		{
			applyDefaultValueOption();
		}
		else if( model.isModelTypeSupported( FindOptionModel.TYPE ) )
		{
			final boolean useRegexp = ((FindOptionModel)model).isUseRegexp() ;
			m_treePanel.getSearchBoxOfValueSelectionPanel().getFinder().getWordFindOption().setUseRegexp( useRegexp );
		}
	}
	
	/**
	 * <p>ヘッダより列を表示非表示させるためのポップアップメニューを表示します。
	 * @param e マウスイベント
	 */
	protected void showPopupMenuForHeader(final MouseEvent e) {
		if ( !e.isPopupTrigger() ) {
			return;
		}
		final TableColumnModel tableColumnModel =
			m_treeTable.getTableHeader().getColumnModel();
		final int viewColumn = tableColumnModel.getColumnIndexAtX( e.getX() );
		// getColumnIndexAtX returns -1 outside every column. That case is mapped to -1 and no menu
		// is shown.
		final int modelColumn = viewColumn >= 0
			? tableColumnModel.getColumn( viewColumn ).getModelIndex()
			: -1;		
		
		if ( modelColumn < 0 ) {
			return;
		}
		linkColumn = null;
		// The click position is kept in fields for the header menu actions that run after the
		// popup closes.
		firstColumnIndex = e.getX();
		columnIndex = e.getY();
		// Reset on every popup, so a column chosen earlier does not keep the filter item enabled
		// or stay in linkColumn.
		columnFilterSettingItem.setEnabled(false);
		final TreeTableColumn column = m_treePanel.getLinkTreeTableModel().getColumn( modelColumn );
		if( column instanceof LinkColumnBase ) {
			LinkColumnBase linkcolumnbase = (LinkColumnBase)column;
			if( m_treePanel.isValueSelectionDialogAvailable( linkcolumnbase ) ) {
				linkColumn = linkcolumnbase ;
				columnFilterSettingItem.setEnabled( true ) ;
			}
		}
		columnPopupMenu.show( e.getComponent(), e.getX(), e.getY() );
	}
	
	/**
	 * <p>ツリーノードのポップアップメニューを表示します。
	 * @param e マウスイベント
	 */
	protected final void showPopupMenu(final MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		
		final Point point = e.getPoint();
		final int row = m_treeTable.rowAtPoint(point);
		if (row < 0 || row >= m_treeTable.getRowCount()) {
			return;
		}
		
		// When the row under the pointer is not selected, or no column is selected, the cell under
		// the pointer is selected first, so the menu acts on the clicked node.
		if (!m_treeTable.isRowSelected(row) || m_treeTable.getSelectedColumn() < 0 ) {
			final int column = m_treeTable.columnAtPoint(point);
			if (column >= 0 && column < m_treeTable.getColumnCount()) {
				m_treeTable.setColumnSelectionInterval(column, column);
			}
			JTreeTableUtils.select(m_treeTable, row);
		}
		
		// The path lookup can return null, for example when the table and tree rows disagree. In
		// that case no menu is shown.
		final TreePath treePath = m_tree.getPathForRow(row);
		if ( treePath == null ) {
			return;
		}
		final TreeNode treeNode = (TreeNode)treePath.getLastPathComponent();
		if ( treeNode == null ) {
			return;
		}
		
		showPopupMenu(treeNode, e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * Nodes of any other type show no menu.
	 */
	protected void showPopupMenu(final TreeNode treeNode, final Component component, final int x, final int y) {
		if ( treeNode instanceof LinkTreeNode ) {
			//リンクノード上でのポップアップメニュー
			linkNodePopup.show(component, x, y);
		} else if (treeNode instanceof LinkRoleTreeNode){
			//役割ノード上でのポップアップメニュー
			roleNodePopup.show(component, x, y);
		} else if (treeNode instanceof LinkRootTreeNode) {
			//ルートノード上でのポップアップメニュー
			rootNodePopup.show(component, x, y);
		} 
	}
	
	/**
	 * 関連づいたエディタペインの選択エレメント情報を持つLinkOperatorインタフェースを
	 * 取得するためのファクトセットメソッドです。
	 * 
	 * @return LinkOperatorインタフェース
	 */
	protected LinkOperator createLinkOperator() {
		final Editor editor = this.getParent();		
		final LinkOperator linkOperator = LinkOperatorImpl.createLinkOperator( this, getLinkbaseType() );
		// The auto-complete manager is optional. Without that editor property the operator is
		// returned without one.
		if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
			linkOperator.setAutoCompleteManager(((AutoCompleteManagerModel)editor
					.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
		}
		return linkOperator;
	}
	
	/**
	 * 関連づいたペインが対応するリンクモデルを生成します。
	 * 呼出し側は、生成・取得したモデルに対し、ModelEventListenerを登録する責務があります。
	 * （モデルの生成・取得と、イベントリスナの登録の2つの操作は、ペアで行わなければならない）
	 * 
	 * @param node TreeNodeインタフェースのインスタンス
	 * @return linkモデル
	 */
	protected abstract LinkModel createLinkModel(TreeNode node);
	
	/**
	 * 関連づいたペインのリンクツリーテーブルパネルを生成し, ModelEventListenerを登録します。
	 * 
	 * @param linkOperator LinkOperatorインタフェースのインスタンス
	 * @return LinkTreeTablePanel LinkTreeTablePanelのインスタンス
	 */
	protected abstract LinkTreeTablePanel createLinkTreeTablePanel( LinkOperator linkOperator );
	
	/**
	 * 関連づいたペインのリンク編集のためのLinkModifierインタフェースを生成します。
	 * 
	 * @return LinkModifierインタフェース
	 */
	protected abstract LinkModifier createLinkModifier();
	
	/**
	 * ツリー選択変更イベントを捕捉し, 
	 * 該当リンクモデルを差し替え, 選択ノードが変わった場合はモデル選択変更を通知します。
	 * 
	 */
	protected void treeSelectionChanged() {
		final TreeNode modelselectedOld = m_selectedTreeNode ;
		final TreeNode modelselected = JTreeUtils.getSelectedTreeNode( m_tree );
		linkModel = createLinkModel( modelselected );
		m_selectedTreeNode = modelselected ;
		
		// Compared by reference. Selection listeners are notified only when a different node is
		// selected, although the link model is rebuilt on every call.
		if( m_selectedTreeNode != modelselectedOld )
		{
			getParent().getModelSelectionManager().fireModelSelectionChanged( this,
					linkModel );
			// Only a RelationLinkEditorPane with the displayed-columns menu item checked also
			// starts an element search.
			if( displayedColumnsMenuInfo != null && this instanceof RelationLinkEditorPane ) {
				if ( displayedColumnsMenuInfo.getState() ) {
					fireFindElement();
				}
			}
		}
		
		// Runs even when the selection did not change.
		updateComponent();
	}
	
}
