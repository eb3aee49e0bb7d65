package com.belnonex.xml.xbrl.tool.dimension.edit;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindElemMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.editlink.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.tool.dimension.editlink.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * ディメンショナル・タクソノミ表編集パネル
 */
public class DimensionTaxonomyTableEditPanel extends JPanel {
	
	protected DimensionTaxonomyTableModel model;
	protected EditorView editorView;
	protected PrimaryItemSelectionPanel primaryItemPanel;
	
	//ディメンショナル・タクソノミのフレームワークインターフェース
	private DimensionalTaxonomy dimensionTaxonomy;
	//タクソノミ編集可能判定
	private TaxonomyEditability taxonomyEditability;
	//ディメンショナル・タクソノミ編集ハンドラ
	private DimensionTaxonomyTableEditHandler editHandler;
	
	/**
	 * ドメインメンバーPOPUPメニューサポート
	 */
	public class DomainMemberPopupSupport extends PopupMenuSupport{
		//ディメンション属性編集
		private DefaultMenuItemInfo editDimAttrMenu;
		//デフォルトメンバとする
		private DefaultMenuItemInfo setAsDefaultMenu;
		//デフォルトメンバとしない
		private DefaultMenuItemInfo unsetAsDefaultMenu;
		//ドメインメンバ削除
		private DefaultMenuItemInfo removeMenu;
		//要素を検索
		private DefaultMenuItemInfo findElementMenu;
		//メニュー表示対象セルパネル
		private GridCellPane cellPane;
		//メニュー処理対象明示的ディメンション項目
		private ExplicitDimensionItem explicitDimensionItem;
		//メニュー表示対象ターゲットドメインメンバー
		private List targetDomainMembers = new ArrayList();
		
		/**
		 * DomainMemberPopupSupport を構築します
		 * @param cellPane 対象セルグリッドペイン
		 */
		public DomainMemberPopupSupport(GridCellPane cellPane){
			super(cellPane);
			this.cellPane = cellPane;
			
			//ディメンション属性編集メニュー作成
			editDimAttrMenu = new DefaultMenuItemInfo("pane.dimension.menu.editdomainmemberdimattrs");
			editDimAttrMenu.setMenuString(MessageCreator.createMessage("xbrldimension.menuEditDimensionAttr"));
			editDimAttrMenu.setMenuWithDialog(true);
			editDimAttrMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						editDimensionAttributes();
					}
				});
			
			//デフォルトメンバとするメニュー作成
			setAsDefaultMenu = new DefaultMenuItemInfo("pane.dimension.menu.setasdefault");
			setAsDefaultMenu.setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuSetAsDefaultMember"));
			setAsDefaultMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						setAsDefaultMember();
					}
				});
			
			//デフォルトメンバとしないメニュー作成
			unsetAsDefaultMenu = new DefaultMenuItemInfo("pane.dimension.menu.unsetasdefault");
			unsetAsDefaultMenu.setMenuString(MessageCreator.createMessage("xbrldimensionplugin.menuUnsetAsDefaultMember"));
			unsetAsDefaultMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						unsetAsDefaultMember();
					}
				});
			
			//ドメインメンバ削除メニュー作成
			removeMenu = new DefaultMenuItemInfo("pane.dimension.menu.removedomainmember");
			removeMenu.setMenuString(MessageCreator.createMessage("common.buttonDelete"));
			removeMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						removeDomainMember();
					}
				});
			
			//Find element メニュー作成
			findElementMenu = new FindElemMenuItemInfo();
			findElementMenu.setMenuExecutor(
				new MenuExecutor() {
					public void execute(MenuItemInfo info) {
						findElement();
					}
				});
			
			//ポップアップメニュー作成
			DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(cellPane);
			creator.addMenuItem(editDimAttrMenu);
			creator.addMenuItem(setAsDefaultMenu);
			creator.addMenuItem(unsetAsDefaultMenu);
			creator.addMenuItem(removeMenu);
			creator.addSeparator();
			creator.addMenuItem(findElementMenu);
			
			//ポップアップメニューセット
			setPopupMenu(creator.createPopupMenu());
		}
		
		/**
		 * ポップアップメニュー表示イベントハンドラ
		 * @param me ポップアップメニュー表示要因マウスイベント
		 */
		protected boolean popupMenuShowing(MouseEvent me){
			
			// These fields carry the state of the last popup into the menu handlers. They are
			// reset on every showing, and the edit and delete items start enabled so the loop can
			// only narrow them.
			targetDomainMembers.clear();
			this.explicitDimensionItem = null;
			editDimAttrMenu.setEnabled(true);
			removeMenu.setEnabled(true);
			
			//マウスポインタの選択セルの座標をセル行列座標に変換
			Point p = me.getPoint();
			// A null position means the click hit no cell, so no menu is shown.
			CellPosition cellPosition = cellPane.getCellPositionAt(p.x, p.y);
			if(cellPosition == null){
				return false;
			}			
			
			// A right-click outside every selected range clears the old selection. Inside one, the
			// selection is kept. Either way the clicked cell is then added, so it is always one of
			// the cells checked below.
			if(cellPane instanceof SelectableGridCellPane){
				SelectableGridCellPane selectableCellPane = (SelectableGridCellPane)cellPane;
				boolean containedSelection = false;
				for(Iterator iterator = selectableCellPane.getSelectedRanges(); iterator.hasNext();){
					SheetRange sheetRange = (SheetRange)iterator.next();
					if(sheetRange.contains(cellPosition.getRow(), cellPosition.getColumn())){
						containedSelection = true;
					}
				}
				if(!containedSelection){
					selectableCellPane.clearSelectedCells();
				}
				selectableCellPane.selectRange(cellPosition.getRow(), cellPosition.getColumn(), 
											   cellPosition.getRow(), cellPosition.getColumn(), false);
			}
			
			// This list is empty when no cell is selected, or when any selected cell has empty
			// text. Either case suppresses the menu.
			List selectedCells = getSelectedCells();
			//選択セルがない場合
			if(selectedCells.isEmpty()){
				return false;
			}

			//選択セルコレクションの走査
			DimensionComponentCategory oldCategory = null;
			int size = selectedCells.size();
			for(int i = 0; i < size; i++){
				//DimensionComponentおよびカテゴリの取得
				ObjectGridCell cell = (ObjectGridCell)selectedCells.get(i);
				// The cast holds because getSelectedCells keeps only ObjectGridCells that hold a
				// DimensionComponent.
				DimensionComponent component = (DimensionComponent)cell.getObject();
				ElementDecl decl = getElementDeclFromDimensionComponent(component);
				DimensionComponentCategory category = getDimensionComponentCategoryFromDimensionComponent(component); 
				//カテゴリ比較
				if(oldCategory == null){
					oldCategory = category;
				}else{
					//一致しない場合は戻る
					if(oldCategory != category){
						return false;
					}
				}
				//DimensionComponentのルート／離散判定
				boolean isRoot = isRootDimensionComponent(category, component);
				
				//XBRL Dimensionsの場合
				if(category instanceof XBRLDimensionsDimensionComponentCategory){
					//DimensionItem
					DimensionItem dimensionItem = ((XBRLDimensionsDimensionComponentCategory)category).getDimensionItem();
					//明示的ディメンション
					if(dimensionItem.getType() == DimensionItemType.EXPLICIT){
						ExplicitDimensionItem tempExplicitDimensionItem = (ExplicitDimensionItem)dimensionItem;
						this.explicitDimensionItem = tempExplicitDimensionItem;
						//ターゲットドメインメンバ複数選択時以外の場合
						if(targetDomainMembers.isEmpty()){
							//[デフォルトメンバとする]／[デフォルトメンバとしない][有効／無効]制御 
							setAsDefaultMenu.setEnabled(tempExplicitDimensionItem.getDefaultDomainMemberDecl() != decl);
							unsetAsDefaultMenu.setEnabled(tempExplicitDimensionItem.getDefaultDomainMemberDecl() == decl);
							//デフォルトメンバが存在する場合
							if((tempExplicitDimensionItem.getDefaultDomainMemberDecl() != null) && (taxonomyEditability != null)){
								// If the link holding the current dimension-default arc to the
								// default member is not editable, neither item may change it. The
								// loop stops at the first such arc.
								LinkModelList modelList = explicitDimensionItem.getElementDecl().getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING_AND_ORDERING,
																															null, "http://xbrl.org/int/dim/arcrole/dimension-default");
								for(int j = 0, n = modelList.size(); j < n; j++){
									RelationLinkModel defaultRelationLinkModel = (RelationLinkModel)modelList.get(j);
									// The anchor is compared by identity with the default member's
									// declaration.
									if(defaultRelationLinkModel.getChildRelationLink().getAnchor() == explicitDimensionItem.getDefaultDomainMemberDecl()){
										boolean isEditable = taxonomyEditability.isEditable(defaultRelationLinkModel.getLinkInformation());
										if(isEditable == false){
											setAsDefaultMenu.setEnabled(false);
											unsetAsDefaultMenu.setEnabled(false);
											break;
										}
									}
								}
							}
						}else{
							setAsDefaultMenu.setEnabled(false);
							unsetAsDefaultMenu.setEnabled(false);
						}
						//ドメインディメンションリレーションシップ
						DimensionDomainRelationshipList domainDimRelList = tempExplicitDimensionItem.getDimensionDomainRelationships();
						//ディメンションのドメインルートドメインメンバ選択時
						if(isRoot){
							for(int j = 0, n = domainDimRelList.size(); j < n; j++){
								DimensionDomainRelationship domainDimRel = domainDimRelList.get(j);
								//同ElementDeclのドメインメンバ且つ未登録の場合
								if((domainDimRel.getDomainMember().getElementDecl() == decl) && (targetDomainMembers.contains(domainDimRel) == false)){
									//ターゲットドメインメンバリストに追加
									targetDomainMembers.add(domainDimRel);
									//ドメインディメンションリレーションシップ定義リンクモデル取得
									RelationLinkModel dimensionDomainRelationLinkModel = DimensionalTaxonomyUtils.getDimensioneDomainRelationLinkModel(domainDimRel.getExplicitDimensionItem(), domainDimRel);
									//モデル存在確認
									if(dimensionDomainRelationLinkModel == null){
										return false;
									}
									//編集可能フラグ取得
									if(taxonomyEditability == null){
										return false;
									}
									
									boolean isEditable = taxonomyEditability.isEditable(dimensionDomainRelationLinkModel.getLinkInformation());
									// This is ANDed with the earlier state, so one non-editable
									// relationship turns the item off for the whole selection.
									editDimAttrMenu.setEnabled(editDimAttrMenu.isEnabled() && isEditable);
									removeMenu.setEnabled(true);
									//最初に一致したリレーションシップのみ対象とする
									break;
								}
							}
						//ドメインディメンションのドメインルートドメインメンバ以外選択時
						}else{
							//ElementDeclドメインメンバ取得
							DomainMember member = DimensionalTaxonomyUtils.getDomainMember(domainDimRelList, null, decl, false);
							if(member == null){
								return false;
							}
							//ドメインメンバモデル取得
							RelationLinkModel model = DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(member.getParent(), member);
							// A member without a relationship link model, or a panel without
							// editability checks, gets no menu.
							if((model == null) || (taxonomyEditability == null)){
								return false;
							}
							//リストに含まれていない場合
							if(targetDomainMembers.contains(member) == false){
								//編集可能フラグ取得
								boolean isEditable = taxonomyEditability.isEditable(model.getLinkInformation());
								editDimAttrMenu.setEnabled(isEditable);
								removeMenu.setEnabled(true);
								targetDomainMembers.add(member);
							}
						}
					//明示的ディメンション以外はメニュー対象外
					}else{
						return false;
					}
				}else{
					// Non-XBRL Dimensions cells leave explicitDimensionItem null. That null is
					// what removeDomainMembers receives for such selections.
					this.explicitDimensionItem = null;
					//XBRL Dimensions以外のルートディメンションメンバ選択時
					if(isRoot){
						// The primary item stands for the root here. It has no dimension
						// attributes and no default, and it cannot be deleted, so every item
						// except find is turned off.
						PrimaryItem item = primaryItemPanel.getPrimaryItem();
						if(targetDomainMembers.contains(item) == false){
							targetDomainMembers.add(item);
							editDimAttrMenu.setEnabled(false);	//ディメンション属性はない
							setAsDefaultMenu.setEnabled(false);	//デフォルト定義はない
							unsetAsDefaultMenu.setEnabled(false);	//同上
							removeMenu.setEnabled(false);	//１次項目は削除できない
						}
					//XBRL Dimensions以外の非ルートディメンションメンバ選択時
					}else{
						DomainMember member = DimensionalTaxonomyUtils.getDomainMember(primaryItemPanel.getPrimaryItem(), null, decl, false);
						if(member == null){
							return false;
						}else{
							if(targetDomainMembers.contains(member) == false){
								targetDomainMembers.add(member);
								setAsDefaultMenu.setEnabled(false);
								unsetAsDefaultMenu.setEnabled(false);
							
								RelationLinkModel model = DimensionalTaxonomyUtils.getDomainMemberRelationLinkModel(member.getParent(), member);
								if((model == null) || (taxonomyEditability == null)){
									return false;
								}
								//編集可能フラグ取得
								boolean isEditable = taxonomyEditability.isEditable(model.getLinkInformation());
								// Both items are ANDed, so any non-editable member in the
								// selection turns them off.
								editDimAttrMenu.setEnabled(editDimAttrMenu.isEnabled() && isEditable);
								removeMenu.setEnabled(removeMenu.isEnabled() && isEditable);
							}
						}
					}
				}
			}
			//ターゲットドメインメンバが存在しない場合
			if(targetDomainMembers.isEmpty()){
				return false;
			//ターゲットドメインメンバが存在する場合は有効フラグをセット
			}else{
				//ターゲットドメインメンバが単数の場合に、[要素を検索]を有効にする
				findElementMenu.setEnabled(targetDomainMembers.size() == 1);
			}
			return true;
		}
		
		/**
		 * Cells are collected from every selected range, each cell once. One empty-text cell makes
		 * the result empty, which disables the popup.
		 */
		protected List getSelectedCells(){
			List selectedCells = new ArrayList();
			
			if(cellPane instanceof SelectableGridCellPane){
				SelectableGridCellPane pane = (SelectableGridCellPane)cellPane;
				for(Iterator iterator = pane.getSelectedRanges(); iterator.hasNext();){
					SheetRange range = (SheetRange)iterator.next();
					
					for(int ri = 0; ri < range.getRowSize(); ri++){
						for(int ci = 0; ci < range.getColumnSize(); ci++){
							GridCell cell = pane.getStyledSheet().getCell(ri + range.getRow(), ci + range.getColumn());
							//既に挿入済みのセルか否かを判定
							if((cell != null) && (selectedCells.contains(cell) == false)){
								//セルにテキストが無い場合には、空のリストを返す。
								if((cell.getText() == null) || (cell.getText().length() == 0)){
									// Discarding everything here, rather than skipping the cell,
									// keeps a selection that spans blank cells from getting a
									// menu.
									selectedCells.clear();
									return selectedCells;
								}
								//ObjectGridCellであること。かつ、DimensionComponentを持つセルのみ有効
								if((cell instanceof ObjectGridCell) && (((ObjectGridCell)cell).getObject() instanceof DimensionComponent)){
									selectedCells.add(cell);
								}
							}
						}
					}
				}
			}
			return selectedCells;
		}
		
		/**
		 * [ディメンション属性を編集]フロー
		 */
		protected void editDimensionAttributes(){
			if(editHandler != null){
				//ドメインメンバリスト有効性判定
				if(targetDomainMembers.isEmpty()){
					return;
				}
				//ドメインメンバリストの単数／複数の判定
				//単数の場合
				if(targetDomainMembers.size() == 1){
					//ドメインディメンションリレーションシップオブジェクト
					Object domainObj = targetDomainMembers.get(0);
					
					//ドメインディメンションリレーションシップ属性ハンドラ実行
					if(domainObj instanceof DimensionDomainRelationship){
						editHandler.editDimensionDomainDimensionAttrs((DimensionDomainRelationship)domainObj);
					//ドメインメンバ属性ハンドラ実行
					}else if(domainObj instanceof DomainMember){
						editHandler.editDomainMemberDimensionAttrs((DomainMember)domainObj);
					}
				//複数の場合
				}else{
					editHandler.editMultipleDomainMemberDimensionAttrs(targetDomainMembers);
				}
			}
		}
		
		/**
		 * [ドメインメンバを削除する]フロー
		 */
		protected void removeDomainMember(){
			if(editHandler != null){
				// The list is copied so that pruning it leaves targetDomainMembers intact.
				// containsAncestor still scans the full original list.
				List domainDimRelForRemove = new ArrayList(targetDomainMembers);
				for(Iterator iterator = domainDimRelForRemove.iterator(); iterator.hasNext();){
					Object object = iterator.next();
					DomainMember domainMember;
					if(object instanceof DimensionDomainRelationship){
						DimensionDomainRelationship relationship = (DimensionDomainRelationship)object;
						domainMember = relationship.getDomainMember();
					}else{
						domainMember = (DomainMember)object;
					}
					// A member is dropped when any of its ancestors is also selected. For example,
					// selecting A and A's grandchild C passes only A.
					if(containsAncestor(targetDomainMembers, domainMember)){
						iterator.remove();
					}
				}
				editHandler.removeDomainMembers(explicitDimensionItem, domainDimRelForRemove);
			}
		}
		
		/**
		 * Returns true when some other entry of the list is a strict ancestor of member. Parents
		 * are walked up to the root and compared by identity. Relationship entries are compared
		 * through their domain member.
		 */
		private boolean containsAncestor(List list, DomainMember member){
			for(int i = 0, n = list.size(); i < n; i++){
				Object listObj = list.get(i);
				if(listObj == member){
					continue;
				}
				DomainMember listMember;
				if(listObj instanceof DimensionDomainRelationship){
					listMember = ((DimensionDomainRelationship)listObj).getDomainMember();
				}else{
					listMember = (DomainMember)listObj;
				}
				for(DomainMember ancester = member.getParent(); ancester != null; ancester = ancester.getParent()){
					if(ancester == listMember){
						return true;
					}
				}
			}
			return false;
		}
		
		/**
		 * [デフォルトメンバとする]フロー
		 */
		protected void setAsDefaultMember(){
			if(editHandler != null){
				// Only the first target is used. The menu item is enabled only when exactly one
				// target was collected.
				Object targetObject = targetDomainMembers.get(0);
				ElementDecl targetDecl;//デフォルトメンバとするElementDecl
				//ドメインディメンションリレーションシップ
				if(targetObject instanceof DimensionDomainRelationship){
					targetDecl = ((DimensionDomainRelationship)targetObject).getDomainMember().getElementDecl();
				//ドメインメンバ
				}else if(targetObject instanceof DomainMember){
					targetDecl = ((DomainMember)targetObject).getElementDecl();
				//ドメインメンバ以外
				}else{
					return;
				}
				//表示確認処理
				if(explicitDimensionItem.getDefaultDomainMemberDecl() != null){
					if(JOptionPane.showConfirmDialog(SwingUtils.getFrameAncestor(DimensionTaxonomyTableEditPanel.this),
													 MessageCreator.createMessage("xbrldimensionplugin.msgConfirmChangeDefaultMember", 
													 new String[]{editorView.getLabelString(explicitDimensionItem.getDefaultDomainMemberDecl()),
													 			  editorView.getLabelString(targetDecl)}),
													 setAsDefaultMenu.getMenuString(),
													 JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION){
						return;
					}
				}
				//タクソノミ編集情報オブジェクト
				TaxonomyEditInformation math = new TaxonomyEditInformation();
				//新規定義フラグ
				math.setNewElementDecl(false);
				//TaxonomySet
				math.setTaxonomySet(dimensionTaxonomy.getTaxonomySet());
				//新規リレーションシップ処理情報オブジェクト
				RelationLinkManipulationInformation newDefaultInfo = new RelationLinkManipulationInformation();
				//アークロールURI
				newDefaultInfo.setArcrole("http://xbrl.org/int/dim/arcrole/dimension-default");
				//親ElementDecl
				newDefaultInfo.setParentElementDecl(explicitDimensionItem.getElementDecl());
				//子ElementDecl
				newDefaultInfo.setChildElementDecl(targetDecl);
				//リンク種別
				newDefaultInfo.setLinkType((short)3);
				//処理種別
				newDefaultInfo.setManipulationType(1);
				//デフォルトオーダー
				newDefaultInfo.setOrder(1.0);
				//該当の明示的ディメンション項目XLinkRole
				newDefaultInfo.setXLinkRole(explicitDimensionItem.getXLinkRole());
				//追加処理
				math.addRelationLinkManipulation(newDefaultInfo);
				//既存のdimension-defaultリレーションリスト取得
				LinkModelList unlabeledModelList = explicitDimensionItem.getElementDecl().getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, 
																														null, "http://xbrl.org/int/dim/arcrole/dimension-default");
				//削除処理生成
				for(int i = 0, n = unlabeledModelList.size(); i < n; i++){
					RelationLinkManipulationInformation unlabeledDefaultInfo = new RelationLinkManipulationInformation();
					unlabeledDefaultInfo.setRelationLinkModel((RelationLinkModel)unlabeledModelList.get(i));
					unlabeledDefaultInfo.setLinkType((short)3);
					unlabeledDefaultInfo.setManipulationType(2);
					// Each entry for an existing arc keeps the role of the link that owns that
					// arc.
					unlabeledDefaultInfo.setXLinkRole(((RelationLinkModel)unlabeledModelList.get(i)).getLinkInformation().getOwnerXLinkDecl().getRole());
					math.addRelationLinkManipulation(unlabeledDefaultInfo);
				}
				
				//デフォルトメンバ変更ハンドラ実行
				editHandler.changeDefaultMember(math);
			}			
		}
		
		/**
		 * デフォルトメンバとしないフロー
		 */
		protected void unsetAsDefaultMember(){
			// All existing dimension-default arcs of the dimension are listed for removal and no
			// new arc is added. With none present, the handler gets an edit with no entries.
			if(editHandler != null){
				//タクソノミ編集情報オブジェクト
				TaxonomyEditInformation math = new TaxonomyEditInformation();
				//既存のdimension-defaultリレーションリスト取得
				LinkModelList unlabeledModelList = explicitDimensionItem.getElementDecl().getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING, 
																														null, "http://xbrl.org/int/dim/arcrole/dimension-default");
				//削除処理生成
				for(int i = 0, n = unlabeledModelList.size(); i < n; i++){
					RelationLinkManipulationInformation unlabeledDefaultInfo = new RelationLinkManipulationInformation();
					unlabeledDefaultInfo.setRelationLinkModel((RelationLinkModel)unlabeledModelList.get(i));
					unlabeledDefaultInfo.setLinkType((short)3);
					unlabeledDefaultInfo.setManipulationType(2);
					unlabeledDefaultInfo.setXLinkRole(((RelationLinkModel)unlabeledModelList.get(i)).getLinkInformation().getOwnerXLinkDecl().getRole());
					math.addRelationLinkManipulation(unlabeledDefaultInfo);
				}
				editHandler.changeDefaultMember(math);
			}
		}
		
		/**
		 * [要素を検索]フロー
		 */
		protected void findElement(){
			// The first target is resolved to its element declaration. Entries of any other type
			// do nothing.
			Object targetObject = targetDomainMembers.get(0);
			ElementDecl targetDecl;
			//ドメインディメンションリレーションシップ場合
			if(targetObject instanceof DimensionDomainRelationship){
				targetDecl = ((DimensionDomainRelationship)targetObject).getDomainMember().getElementDecl();
			//ドメインメンバの場合
			}else if(targetObject instanceof DomainMember){
				targetDecl = ((DomainMember)targetObject).getElementDecl();
			}else{
				return;
			}
			//要素を検索
			if((targetDecl != null) && (editHandler != null)){
				editHandler.findElementDecl(targetDecl);
			}
		}
	}
}
