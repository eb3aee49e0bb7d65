package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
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
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class LinkEditorPane
		extends AbstractEditorPane
		implements 	ModelSelectionListener,
					ModelEventListener,
					SequenceCommandExecutor {

	protected LinkOperator m_linkOperator;
    
    /** リンクのツリーテーブル表示パネル */
    protected LinkTreeTablePanel m_treePanel;
    
    /** ツリーテーブルのツリー部分 */
    protected JTree m_tree;
    
    /** リンクのツリーテーブル */
    protected JTreeTable m_treeTable;

	/** エディタ画面種別の保持 */
	protected EditorView m_editorView;
		
	/** タクソノミ編集可否 */
    protected TaxonomyEditability m_editability;    

    /** ヘッダ右クリック時に表示するポップアップメニュー */
    private JPopupMenu m_popupMenuForHeader;
    /** 右クリック時に表示するポップアップメニュー（ルートノード） */
    protected JPopupMenu rootNodePopup;
    /** 右クリック時に表示するポップアップメニュー（ロールノード） */
    protected JPopupMenu roleNodePopup;
    /** 右クリック時に表示するポップアップメニュー（リンクノード） */
    protected JPopupMenu linkNodePopup;
    /** ヘッダのポップアップメニューのフィルタ項目 */
    private JMenuItem m_filterMenu;

    /** 現在選択されているエレメント宣言のモデル */
    private ElementDeclModel m_elemDeclModelSelectionCache;

	/** デフォルトロールオプション */
	protected DefaultRoleOptionModel m_defRoleOption;
	
	/** ヘッダのポップアップメニューの対象列 */
	private LinkColumnBase m_selectedLinkColumnForHeader;
	/** ポップアップメニュー出現先の画面上の座標 */
	private int m_selectedXForHeader;
	/** ポップアップメニュー出現先の画面上の座標 */
	private int m_selectedYForHeader;
	
	private SequenceCommandSupporter m_seqComSupporter;
	
	/** シーケンス期間中に発生したModelEventを格納するList */
	private List m_linkInfoModelList = new ArrayList();

	
    public void modelSelectionChanged(Object source, Model model){
		// Selections sent by this pane itself are ignored, so its own selection does not come back
		// to it in a loop.
		if(model.isModelTypeSupported(ElementDeclModel.TYPE) && (source != this)){
							
			m_treePanel.stopEditing();
			
			ElementDeclModel elemDeclModel = (ElementDeclModel)model;
			
			// Without a loaded taxonomy set, or while the pane is hidden, the update is deferred
			// instead of applied.
			if( (m_linkOperator.getTaxonomySet() != null) &&
				(this.getComponent().isShowing())
			){
				// すでにSchemaが読み込まれていて、かつこのコンポーネントが表示状態となっていれば、Link情報を更新する
				elementSelectionChanged(
						elemDeclModel,
						isForceSelectEnabled(model)
				);
			} else {
				// そうでなければ、Link情報の更新を遅延させる
				
				elementSelectionChangedNotShowing(elemDeclModel);
			}
			
		}
		//AttrDeclの場合は何も無しにElementDecl表示に切り換える
		else if((model.isModelTypeSupported(AttrDeclModel.TYPE) ||
				model.isModelTypeSupported(DerivedTypeModel.TYPE) ||
				model.isModelTypeSupported(GroupDeclModel.TYPE) ||
				model.isModelTypeSupported(AttrGroupDeclModel.TYPE) ) &&
				(source != this)){

			m_treePanel.stopEditing();
				
			if( (m_linkOperator.getTaxonomySet() != null) &&
					(this.getComponent().isShowing())
				){
				// すでにSchemaが読み込まれていて、かつこのコンポーネントが表示状態となっていれば、Link情報を更新する
				elementSelectionChanged(
						null,
						isForceSelectEnabled(model)
				);
			} else {
				// Other schema components clear the element selection. The deferred path still
				// needs a model, so an ElementDeclModel with a null declaration carries the
				// force-select flag.
				ElementDeclModel elemDeclModel = new ElementDeclModel(null);
				elemDeclModel.setForceSelectEnabled(isForceSelectEnabled(model));
				// そうでなければ、Link情報の更新を遅延させる
				
				elementSelectionChangedNotShowing(elemDeclModel);
			}
		}

		else if( model.isModelTypeSupported(RoleTypeModel.TYPE)){

				RoleType roleType = ((RoleTypeModel)model).getRoleType();

				// A null role returns before stopEditing(), so an edit in progress is left open.
				if(roleType == null){
					return;
				}
				
				m_treePanel.stopEditing();
				
				// The element cache is cleared because the selection now sits on a role node.
				m_elemDeclModelSelectionCache = null;
					
				// Roleノードを選択状態にする。
				selectLinkRoleNode(roleType.getRoleURI());
		}
	}
    
    /**
     * 指定されたモデルに対して、ForceSelectの有無を返す<BR>
     * ここではTaxonomySetModelのみ<BR>
     * @param model モデル
     * @return ForceSelectの有無
     */
    protected boolean isForceSelectEnabled(Model model) {
        // Only a TaxonomySetModel carries the force-select flag; every other model yields false.
        boolean isForceSelectEnabled = false;
        if(model instanceof TaxonomySetModel) {
            isForceSelectEnabled = ((TaxonomySetModel)model).isForceSelectEnabled();
        }
        return isForceSelectEnabled;
    }
	
	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor#sequenceEnded()
	 */
	public void sequenceEnded() {
		
		// An empty list means no replacement was deferred during the sequence, so nothing is
		// redrawn.
		if(m_linkInfoModelList.size() > 0){

			// The clear sits in finally so a failed replacement does not leave stale entries
			// behind. Otherwise they would be replayed again at the end of the next sequence.
			try {
				LinkInformationModel[] infoModels = new LinkInformationModel[m_linkInfoModelList.size()];
				m_linkInfoModelList.toArray(infoModels);
				
				// All queued replacements are applied in one call, in the order they arrived.
				linkInformationReplaced(infoModels);
			} finally {
				// 実行したらすべて削除
				m_linkInfoModelList.clear();
			}
		}
	}

    /**
     * Every event goes to the sequence supporter first, before any branch below, so it also sees
     * the events this pane ignores. The deferred replacements further down depend on its
     * isSequenceEnded() state.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType){
	
	m_seqComSupporter.eventOccurred(source, model, eventType);
	
    	if( (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) ||
    			(eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED))){

	    	// This is read before taxonomyChanged(), so it records whether a taxonomy set existed
	    	// before this load. componentShown() then runs only on the first load, and only if the
	    	// pane is already visible; a hidden pane is not populated here.
	    	boolean isOldTaxonomySetNull = (m_linkOperator.getTaxonomySet() == null);
	    	
    		taxonomyChanged((TaxonomySetModel)model);
    	
	    	m_linkOperator.setRoleResolver(getRoleResolveFunction());
	
	    	m_linkOperator.setUserLinkNameResolver(getUserLinkNameResolveFunction());
	    	
	    	if(isOldTaxonomySetNull && (getComponent().isShowing())){
	    		componentShown();
	    	}
    	}
    	else if( eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_ADDED) ||
    			eventType.isEventTypeSupported(XMLSchemaModel.XML_SCHEMA_REMOVED)) {
			schemaChanged((XMLSchemaModel)model);
    	}
    	// XLinkRoleが追加/編集/削除された
    	else if(model.isModelTypeSupported(XLinkRoleModificationModel.TYPE)){
			XLinkRoleModificationModel xroModel = (XLinkRoleModificationModel)model;

			if(xroModel.getLinkbaseType() == getLinkbaseType()){

				// XLinkRoleが追加された
				if(eventType.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_ADDED)){
					// Only a LinkOperatorImpl gets a map entry, starting with an empty link list.
					// Other operators only see the tree panel update below.
					if( (this.m_linkOperator.containsXLinkRole(xroModel.getXLinkRole()))==false
							&&  (this.m_linkOperator instanceof LinkOperatorImpl)){
						((LinkOperatorImpl)this.m_linkOperator).putMapXLinkRole(
								xroModel.getXLinkRole(),
								new ArrayList(5)
						);
					}

					m_treePanel.xlinkRoleAdded(xroModel.getXLinkRole());
				}
				// XLinkRoleが編集された
				else if(eventType.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_EDITED)){
					if(this.m_linkOperator instanceof LinkOperatorImpl){
						LinkOperatorImpl linkOperator = (LinkOperatorImpl)this.m_linkOperator;

						// 古いXLinkRoleを削除し、新しいXLinkRoleを追加する
						if( this.m_linkOperator.containsXLinkRole(xroModel.getOldXLinkRole())){
							linkOperator.removeMapXLinkRole(xroModel.getOldXLinkRole());
						}

						if( (this.m_linkOperator.containsXLinkRole(xroModel.getXLinkRole())) == false){
							linkOperator.putMapXLinkRole(
									xroModel.getXLinkRole(),
									new ArrayList(5)
							);
						}
					}

					m_treePanel.xlinkRoleChanged(xroModel.getOldXLinkRole(), xroModel.getXLinkRole());

					// A changed role can move to a new position in a sorted list, so the whole
					// tree is rebuilt only when roles are sorted.
					if(m_editorView.isSortXLinkRoles()){
						rebuildTree();
					}
				}
				// XLinkRoleが削除された
				else if(eventType.isEventTypeSupported(XLinkRoleModificationModel.LINKBASE_ROLE_REMOVED)){
					if( (this.m_linkOperator.containsXLinkRole(xroModel.getXLinkRole()))==true
							&&  (this.m_linkOperator instanceof LinkOperatorImpl)){
						((LinkOperatorImpl)this.m_linkOperator).removeMapXLinkRole(xroModel.getXLinkRole());
					}

					m_treePanel.xlinkRoleRemoved(xroModel.getXLinkRole());
				}

				// This runs for any role event of this linkbase type, including event types not
				// handled above.
				updateTree_noModelChange();
			}
    	}
		else if(eventType.isEventTypeSupported(ArcModel.ARC_CHANGED)){
			
			ArcModel arcModel = (ArcModel)model;
			
			short linkType = arcModel.getLinkModel().getLinkType();
			if(linkType == getLinkbaseType()){
				
				if(eventType.isEventTypeSupported(ArcModel.ARC_ARCROLE_CHANGED)){
					arcChanged(arcModel, true);
					
					// デフォルトロール
					TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
					Arc arc = arcModel.getArc();
					String arcrole = (arc != null) ? arc.getArcrole() : null;
					// The arc's arcrole becomes the new default for this taxonomy set and link
					// type. The event is dispatched only when the default actually changes, and a
					// null arc or arcrole leaves the default untouched.
					if((arcrole != null) && !arcrole.equals(
							m_defRoleOption.getDefaultArcrole(taxonomySet, linkType))){
						m_defRoleOption.setDefaultArcrole(taxonomySet, linkType, arcrole);
						// 関連コンポーネントに伝播
						dispatchDefaultRoleOptionModelEvent();
					}
					
				}
				else if(
					!(eventType.isEventTypeSupported(ArcModel.ARC_ACTUATE_CHANGED)) &&
					!(eventType.isEventTypeSupported(ArcModel.ARC_SHOW_CHANGED)) &&
					!(eventType.isEventTypeSupported(ArcModel.ARC_TITLE_CHANGED))
				){
					arcChanged(arcModel);
				}
			}
		}
		else if(model.isModelTypeSupported(ArcUserAttrModel.TYPE)){
			
			ArcUserAttrModel attrModel = (ArcUserAttrModel)model;
			ArcModel arcModel = attrModel.getArcModel();
			
			short linkType = arcModel.getLinkModel().getLinkType();
			if(linkType == getLinkbaseType()){
				arcChanged(arcModel);
			}
		}
		
		else if( eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) ||
				eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) ||
				eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)){
				
				LabelLinkModificationModel linkModel = (LabelLinkModificationModel)model;
				
				m_treePanel.elementDeclUpdated(linkModel.getElementDecl());
		}
		else if( eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_ADDED) ||
				eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REMOVED)){
			
			LinkInformationModel linkInfoModel = (LinkInformationModel) model;
			LinkModel linkModel = linkInfoModel.getLinkModel();
			if( (linkModel != null) && (linkModel.getLinkType() == getLinkbaseType())) {
				
				linkInformationChanged(linkInfoModel);
			}
		}
		else if(eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED)){
			LinkInformationModel linkInfoModel = (LinkInformationModel) model;
			LinkModel linkModel = linkInfoModel.getLinkModel();
			if( (linkModel != null) && (linkModel.getLinkType() == getLinkbaseType())) {
				LinkInformation info = linkInfoModel.getLinkInformation();
				LinkInformation oldInfo = linkInfoModel.getLinkInformationOld();
				// A fresh model is built from the event's current and old link information. The
				// queued entry therefore keeps the pair as it stood when the event arrived.
				LinkInformationModel	linkInformationModel = 
							new LinkInformationModel(linkModel, info, oldInfo);
				
				// シーケンス外ならすぐに反映し、シーケンス中はsequenceEnded()まで保留する
				if(m_seqComSupporter.isSequenceEnded()){
					linkInformationReplaced(linkInformationModel);
				} else { 
					
					m_linkInfoModelList.add(linkInformationModel);
				}
			}
		}
		else if(eventType.isEventTypeSupported(LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO)){
			LinkInformationModel linkInfoModel = (LinkInformationModel) model;
			LinkModel linkModel = linkInfoModel.getLinkModel();
			if( (linkModel != null) && (linkModel.getLinkType() == getLinkbaseType())) {
				LinkInformation info = linkInfoModel.getLinkInformation();
				LinkInformation oldInfo = linkInfoModel.getLinkInformationOld();
				// For an undo, the new and old link information are swapped. The undo is then
				// applied like a forward replacement from the current state back to the old one.
				LinkInformationModel	linkInformationModel = 
							new LinkInformationModel(linkModel, oldInfo, info);
				
				// シーケンス外ならすぐに反映し、シーケンス中はsequenceEnded()まで保留する
				if(m_seqComSupporter.isSequenceEnded()){
					linkInformationReplaced(linkInformationModel);
				} else {

					m_linkInfoModelList.add(linkInformationModel);
				}
			}
		}

		// Linkの追加/削除後に選択状態を復元する
		else if( eventType.isEventTypeSupported(LinkModificationModel.LINK_ADDED) ||
				eventType.isEventTypeSupported(LinkModificationModel.LINK_REMOVED)){

			LinkModificationModel linkModel = (LinkModificationModel)model;
			
			// Selection is restored before treeSelectionChanged() runs, so listeners see the
			// restored node rather than a stale one.
			if(linkModel.getLinkbaseType() == getLinkbaseType()){
				reselectLinkNode();
				treeSelectionChanged();
			}
		}

		else if(model.isModelTypeSupported(XSDocumentationModel.TYPE)){
			// ドキュメンテーションの変更では何もしない
		}
		
		else if(	eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED) &&
				(source != this) ){
			
			ElementDeclModel elemDeclModel = (ElementDeclModel)model;
			
			m_treePanel.elementDeclUpdated(elemDeclModel.getElementDecl());
			
		}

		else if(eventType.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_ADDED)){
			sortXLinkDecls(((XLinkDeclModel)model).getXLinkDecl().getOwnerDocument());
        }

		else if(eventType.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ROLE_URI_CHANGED)){
			
			RoleTypeModel roleModel = (RoleTypeModel)model;
			
			taxonomyChanged(roleModel);
		}
		else if(eventType.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_CHANGED)){
			RoleTypeModel roleModel = (RoleTypeModel)model;
			
            m_treePanel.xlinkRoleChanged(roleModel.getRoleType().getRoleURI());
            
			if(m_editorView.isSortXLinkRoles()){
				rebuildTree();
			}
		} else if(
				eventType.isEventTypeSupported(LinkbaseModel.LINKBASE_ADDED) ||
				eventType.isEventTypeSupported(LinkbaseModel.LINKBASE_REMOVED)
		){
			//Linkbaseの追加/削除

			// ボタンの状態更新だけ
			updateButtons();
		}

		// This starts a separate if chain, not an else-if of the one above. Editor view,
		// editability, option and find events are checked for every event, even when an earlier
		// branch already matched.
		if(eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)){
			m_editorView = ((EditorViewModel)model).getEditorView();
			m_treePanel.setEditorView(m_editorView);
			editorViewChanged();
		}
		else if(eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)){
			m_editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
			m_linkOperator.setTaxonomyEditability(m_editability);
			m_treePanel.setTaxonomyEditability(m_editability);
			m_treePanel.taxonomyEditabilityChanged();
		}
		else if(eventType.isEventTypeSupported(DisplayOptionModel.OPTION_DISPLAY_CHANGED) &&
				(source != this) ){
			displayOptionChanged();
		}
		else if(eventType.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED) &&
				(source != this) ){
			fileOptionChanged();
		}
		else if(eventType.isEventTypeSupported(DefaultRoleOptionModel.OPTION_DEFAULT_ROLE_CHANGED) &&
				(source != this) ){
			defaultRoleOptionChanged();
		}
		else if(eventType.isEventTypeSupported(DefaultValueOptionModel.OPTION_DEFAULT_VALUE_CHANGED) &&
				(source != this) ){
			defaultValueOptionChanged();
		}
		else if(model.isModelTypeSupported(FindOptionModel.TYPE)){
			FindOptionModel findOptionModel = (FindOptionModel)model;
			m_treePanel.getSearchBoxOfValueSelectionPanel().getFinder().getWordFindOption()
					.setUseRegexp(findOptionModel.isUseRegexp());
		}
    }

    protected void showPopupMenuForHeader(MouseEvent e)
    {
        if(!e.isPopupTrigger()){
            return;
        }
        TableColumnModel m = m_treeTable.getTableHeader().getColumnModel();
		int i = m.getColumnIndexAtX(e.getX());
		// A press outside every column gives -1. The view index is converted to a model index
		// because the columns can be reordered.
		int j = i >= 0 ? m.getColumn(i).getModelIndex() : -1;
        if(j < 0){
            return;
        }
        // The target column is reset first, so the filter item never acts on a column from an
        // earlier popup.
        m_selectedLinkColumnForHeader = null;
        m_selectedXForHeader = e.getX();
        m_selectedYForHeader = e.getY();
        
        m_filterMenu.setEnabled(false);
		TreeTableColumn treetablecolumn = m_treePanel.getLinkTreeTableModel().getColumn(j);		
		if(treetablecolumn instanceof LinkColumnBase){
			LinkColumnBase cl = (LinkColumnBase)treetablecolumn;
			if(m_treePanel.isValueSelectionDialogAvailable(cl) == true){
				m_selectedLinkColumnForHeader = cl;
	            m_filterMenu.setEnabled(true);
			}			
		}

        // The menu is shown even when the column has no value-selection dialog; only the filter
        // item is disabled.
        m_popupMenuForHeader.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * マウスイベントを受け取り, ポップアップメニューを表示するために対象ノードと列を
     * 選択状態にするメソッド
     */
   protected final void showPopupMenu(MouseEvent e){
		if(!e.isPopupTrigger()){
			return;
        }
        int row = m_treeTable.rowAtPoint(e.getPoint());

        //未選択の行に対して右クリックがあった場合は, その行を選択状態にする
        if(row >= 0 && row < m_treeTable.getRowCount()){
			//未選択の列があった場合は, その列を選択状態にする
            if(!m_treeTable.isRowSelected(row) || m_treeTable.getSelectedColumn() < 0){

				int col = m_treeTable.columnAtPoint(e.getPoint());
				if(col >= 0 && col < m_treeTable.getColumnCount()){
					// The column is set before the row is selected, so the row selection lands on
					// the clicked cell.
					m_treeTable.setColumnSelectionInterval(col, col);
				}
				JTreeTableUtils.select(m_treeTable, row);
			}

			TreePath treePath = m_tree.getPathForRow(row);
			if(treePath != null){
				TreeNode treeNode = (TreeNode)treePath.getLastPathComponent();
				if(treeNode != null){
					showPopupMenu(treeNode, e.getComponent(), e.getX(), e.getY());
				}
			}
        }
    }
   
   protected void showPopupMenu(TreeNode treeNode, Component c, int x, int y){

		// The first matching node type wins. A node of any other type gets no popup.
		if(treeNode instanceof LinkTreeNode){
			linkNodePopup.show(c, x, y);
		} else if(treeNode instanceof LinkRoleTreeNode){
			roleNodePopup.show(c, x, y);
		} else if(treeNode instanceof LinkRootTreeNode){
			rootNodePopup.show(c, x, y);
		}
   }

	protected LinkOperator createLinkOperator(){
		
		Editor editor = getParent();

		LinkOperator linkOperator = LinkOperatorImpl.createLinkOperator(this, getLinkbaseType());

		// An auto-complete manager is set only when the editor holds one.
		if(editor.getProperty(AutoCompleteManagerModel.TYPE) != null){				
			linkOperator.setAutoCompleteManager(
				((AutoCompleteManagerModel)editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager());
		}
		
		return linkOperator;
	}
	
	//--- start abstract method
	//--------------------------------------------------	
	protected abstract LinkModel createLinkModel(TreeNode node);
	protected abstract LinkTreeTablePanel createLinkTreeTablePanel(LinkOperator linkOperator);
	protected abstract LinkModifier createLinkModifier();
	//--- end   abstract method
	//--------------------------------------------------	
}
