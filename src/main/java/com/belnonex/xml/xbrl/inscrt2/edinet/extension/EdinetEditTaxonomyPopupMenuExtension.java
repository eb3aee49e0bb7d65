/*
 * Builds the table popup menu of taxonomy-editing actions for rows of a header instance sheet:
 * adding, moving, editing and removing presentation relationships, prohibiting them and undoing
 * those steps, and editing the labels and element declarations of added elements. init creates the
 * menu items, wires each one to a private handler, and registers a model listener that caches the
 * loaded instance. updateMenus must run before any handler, because it stores the clicked table
 * and its sheet in fields that every handler reads. Each handler takes the selected row's
 * ElementDeclSheetHeader and collects its extended link roles. It then builds a
 * TaxonomyEditInformation, often refined through a dialog, and passes a command from the shared
 * TaxonomyEditCommandCreator to the editor through executeCommand.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.extension;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.edinet.edit.EdinetTaxonomyEditManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.NormalInstanceTable;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.report.composite.MultiXLinkRoleElementDeclSheetHeader;
import com.belnonex.xml.xbrl.preparer.command.TaxonomyEditCommandCreator;
import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.EditorViewEx;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkEditManager;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.edit.panel.ElementDeclEditPanel;
import com.belnonex.xml.xbrl.preparer.edit.panel.LabelLinkEditPanel;
import com.belnonex.xml.xbrl.preparer.edit.panel.RelationLinkMovePanel;
import com.belnonex.xml.xbrl.preparer.edit.panel.RelationLinkUnprohibitPanel;
import com.belnonex.xml.xbrl.preparer.edit.panel.TaxonomyEditStateHandler;
import com.belnonex.xml.xbrl.preparer.edit.panel.TaxonomyEditUtils;
import com.belnonex.xml.xbrl.preparer.edit.wizard.AddLinkWizardDialog;
import com.belnonex.xml.xbrl.preparer.edit.wizard.EditLinkWizardDialog;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class EdinetEditTaxonomyPopupMenuExtension implements PopupMenuExtension {
	
	/**
	 * All eleven items in a fixed order; getMenus returns this array as it is, and updateMenus
	 * walks it to disable every item before deciding which to enable again.
	 */
	private DefaultMenuItemInfo[] menuItems;
	
	private DefaultMenuItemInfo addChildMenuItem;
	private DefaultMenuItemInfo addPreviousSiblingMenuItem;
	private DefaultMenuItemInfo addNextSiblingMenuItem;
	private DefaultMenuItemInfo moveMenuItem;
	private DefaultMenuItemInfo editLinkMenuItem;
	private DefaultMenuItemInfo editLabelMenuItem;
	private DefaultMenuItemInfo editElementDeclMenuItem;
	private DefaultMenuItemInfo removeMenuItem;
	private DefaultMenuItemInfo prohibitMenuItem;
	private DefaultMenuItemInfo unmoveMenuItem;
	private DefaultMenuItemInfo unprohibitMenuItem;
	
	/**
	 * Set by updateMenus from the element the popup was opened on; the handlers read the selection
	 * from it, so it is null until a popup opens on a NormalInstanceTable.
	 */
	private NormalInstanceTable instanceTable;
	/**
	 * Sheet of instanceTable's model, cast in updateMenus; handlers map selected row indexes to
	 * row headers and cell values through it.
	 */
	private HeaderInstanceSheet headerSheet;

	/**
	 * Replaced each time an InstanceModel reports INSTANCE_LOADED and null before the first load;
	 * it is put into every TaxonomyEditInformation built here except the prohibit and unprohibit
	 * ones.
	 */
	private Instance instance;
	
	private TaxonomyEditManager taxonomyEditManager;
	private RelationLinkEditManager relationLinkEditManager;
	
	/** タクソノミ編集コマンドクリエイター */
	private TaxonomyEditCommandCreator commandCreator = new TaxonomyEditCommandCreator(new EdinetTaxonomyEditManager());
	
	/** 要素作成時などの共通部品 */
	private EditorView editorView;
	
	/**
	 * Optional; while it is null, setupEditorView keeps the default label link role.
	 */
	private DocumentInformation documentInformation;
	
	/** エディタ */
	private Editor editor;
	
	/**
	 * Prepares the shared EditorView once: definition-style xlink role view, and the label role
	 * list in the order verboseLabel then standard label.
	 */
	public EdinetEditTaxonomyPopupMenuExtension(TaxonomyEditManager taxonomyEditManager, RelationLinkEditManager relationLinkEditManager ) {
		this.taxonomyEditManager = taxonomyEditManager;
		this.relationLinkEditManager = relationLinkEditManager;
		editorView = new EditorViewEx();
		editorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
		List preferLabelRoles = new ArrayList(2);
		preferLabelRoles.add("http://www.xbrl.org/2003/role/verboseLabel");
		preferLabelRoles.add("http://www.xbrl.org/2003/role/label");
		editorView.setLabelRoleList(preferLabelRoles);
	}
	
	/**
	 * The argument must be an EditorPane, because the cast would otherwise throw; the editor is
	 * its parent and supplies the model events, the command execution and the parent component for
	 * messages.
	 */
	public void init(Object editorPane) {
		this.editor = ((EditorPane) editorPane).getParent();
		addChildMenuItem = new AddChildMenuItemInfo();
		// Each executor ignores the MenuItemInfo it receives and calls the matching private
		// handler, which reads the current selection itself.
		addChildMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				addChild();
			}
		});
		addPreviousSiblingMenuItem = new AddPreviousSiblingMenuItemInfo();
		addPreviousSiblingMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				addPreviousSibling();
			}
		});
		addNextSiblingMenuItem = new AddNextSiblingMenuItemInfo();
		addNextSiblingMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				addNextSibling();
			}
		});
		moveMenuItem = new MoveMenuItemInfo();
		moveMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				move();
			}
		});
		editLinkMenuItem = new EditMenuItemInfo();
		editLinkMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				editLink();
			}
		});
		editLabelMenuItem = new EditLabelMenuItemInfo();
		editLabelMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				editLabel();
			}
		});
		editElementDeclMenuItem = new EditElementDeclMenuItemInfo();
		editElementDeclMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				editElementDecl();
			}
		});
		removeMenuItem = new RemoveMenuItemInfo();
		removeMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				remove();
			}
		});
		prohibitMenuItem = new ProhibitMenuItemInfo();
		prohibitMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				prohibit();
			}
		});
		unmoveMenuItem = new UnmoveMenuItemInfo();
		unmoveMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				unmove();
			}
		});
		unprohibitMenuItem = new UnprohibitMenuItemInfo();
		unprohibitMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				unprohibit();
			}
		});
		// getMenus hands this order to the caller: add child, add above, add below, move, element
		// declaration, label, link edit, remove, prohibit, unmove, unprohibit.
		menuItems = new DefaultMenuItemInfo[] {
				addChildMenuItem, addPreviousSiblingMenuItem, addNextSiblingMenuItem, moveMenuItem, editElementDeclMenuItem, editLabelMenuItem,
				editLinkMenuItem, removeMenuItem, prohibitMenuItem, unmoveMenuItem, unprohibitMenuItem
			};
		// Only InstanceModel events of the INSTANCE_LOADED type are handled; every other model or
		// event type leaves the cached instance unchanged.
		editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType eventType) {
				if (model.isModelTypeSupported(InstanceModel.TYPE)) {
					InstanceModel m = (InstanceModel) model;
					if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
						instance = m.getInstance();
					}
				}
			}
		});
	}
	
	public MenuItemInfo[] getMenus() {
		return this.menuItems;
	}

	public DocumentInformation getDocumentInformation() {
		return documentInformation;
	}

	public void setDocumentInformation(DocumentInformation documentInformation) {
		this.documentInformation = documentInformation;
	}
	
	/** 標準書式が指定されている場合に標準書式の表示要素を含むExtendedLinkRoleに対応したラベルリンクを対象とする */
	public void setupEditorView(String[] xLinkRoles) {
		// Resetting to the standard label link role on every call means a role chosen for an
		// earlier dialog does not carry over when no statement matches now.
		this.editorView.setXLinkRole("http://www.xbrl.org/2003/role/link");
		if (this.documentInformation == null) {
			return;
		}
		// XLinkRoleがドキュメントの標準書式を含むかどうかチェック
		Set xLinkRoleSet = new HashSet(Arrays.asList(xLinkRoles));
		// The first statement with a column whose presentation role is one of the given roles and
		// with a non-empty label role wins. For example, with roles {R}, statement 0 having column
		// roles {S} and statement 1 having {R} with label role L, the view gets L. A matching
		// statement with an empty label role is skipped and the scan goes on.
		int sc = documentInformation.getStatementInformationCount();
		for (int i = 0; i < sc; i++) {
			DocumentStatementInformation dsi = documentInformation.getStatementInformation(i);
			int cc = dsi.getColumnInformationCount();
			for (int j = 0; j < cc; j++) {
				if (xLinkRoleSet.contains(dsi.getColumnInformation(j).getPresentationXLinkRole())) {
					if (dsi.getLabelXLinkRole() != null && dsi.getLabelXLinkRole().length() > 0) {
						this.editorView.setXLinkRole(dsi.getLabelXLinkRole());
						return;
					}
				}
			}
		}
	}

	public void updateMenus(Object menuSelectedObject, Object menuSelectedElement) {
		for (int i = 0; i < this.menuItems.length; i++) {
			// Everything starts disabled, so each early return below leaves the whole menu
			// unusable for that click.
			this.menuItems[i].setEnabled(false);
		}
		if (! (menuSelectedElement instanceof NormalInstanceTable)) {
			return;
		}
		this.instanceTable =(NormalInstanceTable) menuSelectedElement;
		
		//XXX insrt風表専用コードだが...
		this.headerSheet = (HeaderInstanceSheet) this.instanceTable.getInstanceTableModel().getSheet();
		int[] selectedRows = this.instanceTable.getSelectedRows();
		boolean singleSelected = selectedRows.length == 1;
		if (selectedRows.length == 0) {
			return;
		}
		// Only the first selected row decides the single-row items; the later rows matter only for
		// the prohibit check below.
		int selectedRow = selectedRows[0];
		InstanceSheetHeader currentHeader = headerSheet.getRowHeader(selectedRow);
		if (! (currentHeader instanceof ElementDeclSheetHeader)) {
			return;
		}
		ElementDeclSheetHeader headerElement = (ElementDeclSheetHeader) currentHeader;
		
		// Stays 0 for a row without a parent, so the root row never enables edit link, remove or
		// unmove.
		int linkState = 0;
		// The state comes from the relation link edit manager for the parent-child arc in this
		// row's role and preferred label. The items below are enabled on the values 1 and 2, and
		// prohibit requires 0 for every selected row.
		if (headerElement.getParent() != null) {
			linkState = this.relationLinkEditManager.getPresentationLinkState(
					headerElement.getXLinkRole(), headerElement.getParent().getElmentDecl(), headerElement.getElmentDecl(), headerElement.getPreferredLabel());
		}
		// Sibling insertion, move, link edit and remove all read the parent header, so they also
		// need depth above 0. For example, a single selected row at depth 2 with state 1 enables
		// edit link and remove, but not unmove.
		this.addChildMenuItem.setEnabled(singleSelected);
		this.unprohibitMenuItem.setEnabled(true);
		this.addPreviousSiblingMenuItem.setEnabled(singleSelected && currentHeader.getDepth() > 0);
		this.addNextSiblingMenuItem.setEnabled(singleSelected && currentHeader.getDepth() > 0);
		this.moveMenuItem.setEnabled(singleSelected && currentHeader.getDepth() > 0);
		this.editLinkMenuItem.setEnabled(singleSelected && currentHeader.getDepth() > 0 && (linkState == 1));
		// Element declaration and label editing are offered only for declarations the edit manager
		// reports as added, not for existing taxonomy elements.
		this.editElementDeclMenuItem.setEnabled(singleSelected && this.relationLinkEditManager.isAddedElementDecl(headerElement.getElmentDecl()));
		this.editLabelMenuItem.setEnabled(singleSelected && this.relationLinkEditManager.isAddedElementDecl(headerElement.getElmentDecl()));
		this.removeMenuItem.setEnabled(singleSelected && currentHeader.getDepth() > 0 && (linkState == 1));
		this.unmoveMenuItem.setEnabled(singleSelected && linkState == 2);
		if (selectedRows.length > 0) {
			// 単数選択のときは単数選択としての条件だけ判断する(後で判断しても同じ）
			boolean executable = selectedRow > 0;

			// すべての行が親として持つ要素数をチェックする
			int topLevelElementCount = 0;
			// Counts the depth-1 rows of the whole sheet; the loop below subtracts the selected
			// ones, so prohibit is offered only while at least one depth-1 row stays unselected.
			// For example, with 3 depth-1 rows all selected the count reaches 0 and prohibit stays
			// disabled.
			int rowCount = this.headerSheet.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				if (this.headerSheet.getRowHeader(i).getDepth() == 1) {
					topLevelElementCount++;
				}
			}
			
			// すべての行がprohibitedになるのを防ぐため、すべての行が同時に選択されないようにする。
			int count = selectedRows.length;
			for (int i = 0; i < count; i++) {
				ElementDeclSheetHeader header = (ElementDeclSheetHeader) this.headerSheet.getRowHeader(selectedRows[i]);
				if (header.getDepth() == 1) {
					topLevelElementCount--;
				}
				// Any selected row with a non-zero link state disables prohibit; the loop stops at
				// the first such row because the outcome cannot change after it.
				if (header.getParent() != null && this.relationLinkEditManager.getPresentationLinkState(
						header.getXLinkRole(), header.getParent().getElmentDecl(), header.getElmentDecl(), header.getPreferredLabel()) != 0) {
					executable = false;
					break;
				}
			}
			this.prohibitMenuItem.setEnabled(executable && topLevelElementCount > 0);
		}
	}
	
	/**
	 * With a parent and no child, createEditInformation looks up the parent's relation link by
	 * anchor, so the wizard inserts under the selected element.
	 */
	private void addChild() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		// このrowのxLinkRoleを取得
		String[] xLinkRoles = collectXLinkRoles(headerElement);
		showAddLinkDialog(headerElement.getElmentDecl(), null, null, xLinkRoles);
	}

	/**
	 * Passes the current row as the child reference, together with its preferred label, so the new
	 * element is placed relative to it. The parent exists because the menu item needs depth above
	 * 0.
	 */
	private void addPreviousSibling() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		ElementDeclSheetHeader parentElement = headerElement.getParent();
		// このrowのxLinkRoleを取得
		String[] xLinkRoles = collectXLinkRoles(headerElement);
		showAddLinkDialog(parentElement.getElmentDecl(), headerElement.getElmentDecl(), headerElement.getPreferredLabel(), xLinkRoles);
	}

	/**
	 * The add dialog takes a child to insert before, so "below" is expressed as "before the next
	 * sibling", or as "under the parent" when there is no next sibling.
	 */
	private void addNextSibling() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		ElementDeclSheetHeader parentElement = headerElement.getParent();
		// このrowのxLinkRoleを取得
		String[] xLinkRoles = collectXLinkRoles(headerElement);

		
		ElementDecl ed = headerElement.getElmentDecl();
		ElementDecl parentElementDecl = parentElement.getElmentDecl();
		String currentPreferredLabel = headerElement.getPreferredLabel();
		// Children of the parent in this row's role, in the order that
		// FILTER_RESOLVING_AND_ORDERING gives them.
		LinkModelList allModels = parentElementDecl.getChildRelationLinkModels(
				(short) 1, RelationLink.FILTER_RESOLVING_AND_ORDERING, headerElement.getXLinkRole(), 
				"http://www.xbrl.org/2003/arcrole/parent-child");
		int allModelCount = allModels.size();
		for (int i = 0; i < allModelCount; i++) {
			RelationLinkModel model = (RelationLinkModel) allModels.get(i);
			// The arc for this row is matched by anchor identity and by equal preferred labels
			// (both null, or equal strings). A null preferred label in the row does not match an
			// arc that has one.
			if (model.getChildRelationLink().getAnchor() == ed) {
				PresentationArc prsArc = (PresentationArc) model.getLinkInformation().getArc();
				String preferredLabel = prsArc.getPreferredLabel();
				if (currentPreferredLabel == null && preferredLabel == null || 
						(currentPreferredLabel != null && currentPreferredLabel.equals(preferredLabel))) {
					// For example, with ordered children [X, Y, Z] and row Y, the dialog opens
					// before Z. With row Z, which is last, it opens on the parent with no child,
					// like adding a child to the parent. When nothing matches, no dialog opens.
					if (i < allModelCount - 1) {
						RelationLinkModel followingModel = (RelationLinkModel) allModels.get(i + 1);
						prsArc = (PresentationArc) followingModel.getLinkInformation().getArc();
						// The parent is passed as null here, so createEditInformation takes the
						// taxonomy set and the parent relation link from the following sibling's
						// parent models.
						showAddLinkDialog(null, (ElementDecl) followingModel.getChildRelationLink().getAnchor(), prsArc.getPreferredLabel(), xLinkRoles);
					} else {
						showAddLinkDialog(parentElementDecl, null, null, xLinkRoles);
					}
					return;
				}
			}
		}
	}

	private void move() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		ElementDeclSheetHeader parentElement = headerElement.getParent();
		// このrowのxLinkRoleを取得
		String[] xLinkRoles = collectXLinkRoles(headerElement);
		
		// Operation type 10 with the row's parent, child and preferred label;
		// createEditInformation fills in the row's relation link models in all of its roles.
		TaxonomyEditInformation editInformation = createEditInformation(10, 
				parentElement.getElmentDecl(), headerElement.getElmentDecl(), headerElement.getPreferredLabel(), xLinkRoles);
		// Must run before setEditorView so the panel gets the label role that fits these roles.
		setupEditorView(xLinkRoles);
		
		RelationLinkMovePanel panel = new RelationLinkMovePanel(this.taxonomyEditManager, (short) 1);
		panel.initialize(editInformation, xLinkRoles);
		panel.setEditorView(this.editorView);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this.editor.getComponent()), 
				this.moveMenuItem.getMenuString(), panel);
		dialog.pack();
		dialog.setSize(500, 500);
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		// The outcome is read right after setVisible returns, which relies on the dialog blocking
		// until it is closed. The panel's choices are written into editInformation only when the
		// user accepts, and before the command is created from it.
		if (dialog.isAccepted()) {
			panel.updateEditInformation();
			executeCommand(this.commandCreator.createCommand(this.moveMenuItem.getMenuString(), editInformation));
		}
	}

	private void editLink() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		ElementDeclSheetHeader parentElement = headerElement.getParent();
		// このrowのxLinkRoleを取得
		String[] xLinkRoles = collectXLinkRoles(headerElement);
		
		TaxonomyEditInformation editInformation = createEditInformation(10, 
				parentElement.getElmentDecl(), headerElement.getElmentDecl(), headerElement.getPreferredLabel(), xLinkRoles);
		// Adds the current manipulations for this relationship before the wizard starts. The last
		// argument is true here and false in remove and unmove, and no state handler is passed.
		TaxonomyEditUtils.addCurrentRelationLinkManipulationInformations(editInformation, this.taxonomyEditManager, this.relationLinkEditManager, true);
		setupEditorView(xLinkRoles);
		
		EditLinkWizardDialog dialog = new EditLinkWizardDialog(SwingUtils.getFrameAncestor(this.instanceTable), this.editLinkMenuItem.getMenuString(), this.taxonomyEditManager, this.editorView);
		dialog.setEditInformation(editInformation);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		
		if (dialog.isFinished()) {
			// 更新処理
			TaxonomyEditInformation info = dialog.getEditInformation();
			this.executeCommand(this.commandCreator.createCommand(this.editLinkMenuItem.getMenuString(), info));
		}

	}

	private void remove() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		
		// nullでない値が入力されていたらエラーメッセージ
		int selectedRow = this.instanceTable.getSelectedRow();
		int colCount = this.headerSheet.getColumnCount();
		for (int i = 0; i < colCount; i++) {
			InstanceSheetValue iv = this.headerSheet.getValue(selectedRow, i);
			if (iv != null && iv.getUserElement() != null) {
				MessageDialog.showMessageDialog(this.editor.getComponent(), 
						"削除しようとした要素に値が入力されています。\n値を先に削除してください。", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		ElementDeclSheetHeader parentElement = headerElement.getParent();
		// このrowのxLinkRoleを取得
		String[] xLinkRoles = collectXLinkRoles(headerElement);
		TaxonomyEditStatusHandlerImpl statusHandler = new TaxonomyEditStatusHandlerImpl();
		
		TaxonomyEditInformation editInformation = createEditInformation(10, 
				parentElement.getElmentDecl(), headerElement.getElmentDecl(), headerElement.getPreferredLabel(), xLinkRoles);
		// Collects the relationships that the removal affects and reports relationship sources to
		// statusHandler. Its flags are checked below in presentation, calculation and definition
		// order, so only the first hit is reported.
		TaxonomyEditUtils.addCurrentRelationLinkManipulationInformations(editInformation, this.taxonomyEditManager, this.relationLinkEditManager, false, statusHandler);
		// 子要素があればエラー
		if (statusHandler.existsPresentationLinkChild()) {
			MessageDialog.showMessageDialog(this.editor.getComponent(), "この要素は表示リンクの親となっています。\n子の要素を先に削除してください。", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (statusHandler.existsCalculationLinkChild()) {
			MessageDialog.showMessageDialog(this.editor.getComponent(), "この要素は計算リンクの親となっています。\n子の要素を先に削除してください。", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (statusHandler.existsDefinitionLinkChild()) {
			MessageDialog.showMessageDialog(this.editor.getComponent(), "この要素は定義リンクの親となっています。\n子の要素を先に削除してください。", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The command is built only after every check passes, from the information gathered above.
		this.executeCommand(this.commandCreator.createCommand(this.removeMenuItem.getMenuString(), editInformation));
	}

	private void prohibit() {
		// TargetXLinkRoles はすべての選択された行が持つExtendedLinkRole.
		
		int[] selectedRows = this.instanceTable.getSelectedRows();
		// Holds only the headers that start a scan; selected rows already covered by an earlier
		// selected row's scan are not added.
		List processedHeaderList = new ArrayList(selectedRows.length);
		// Merged roles of all selected element rows, kept in first-seen order without duplicates.
		List linkRoleList = new ArrayList(2);
		Set alreadyCheckedHeader = new HashSet();
		for (int i = 0; i < selectedRows.length; i++) {
			// 選択された行同士が親子関係にある場合に重複してチェックしないようにする
			int selectedRow = selectedRows[i];
			InstanceSheetHeader rowHeader = this.headerSheet.getRowHeader(selectedRow);
			if (rowHeader instanceof ElementDeclSheetHeader) {
				// 各選択された行のExtendedLinkRoleを足しあわせていく
				// マージしたリストを必要とするのはこの選択行がElementDeclSheetHeaderである場合だけでいい
				String[] headerRoles = collectXLinkRoles((ElementDeclSheetHeader) rowHeader);
				for (int j = 0; j < headerRoles.length; j++) {
					String role = headerRoles[j];
					if (!linkRoleList.contains(role)) {
						linkRoleList.add(role);
					}
				}
			}
			// For example, if rows 3 (depth 1) and 4 (its depth-2 child) are both selected, the
			// scan from row 3 marks row 4, so row 4 is neither scanned again nor added to
			// processedHeaderList.
			if (!alreadyCheckedHeader.contains(rowHeader)) {
				// この行に子があるかもしれない場合、子またはその孫に表示リンクを根拠に追加された要素、値が入力された要素があるかチェックし、あればエラーを返す
				processedHeaderList.add(rowHeader);
				// 子があるかどうかの判断は単に深さで比較すればよい（子がなければ同じ深さの行があるはずがない）
				int rowDepth = rowHeader.getDepth();
				// まず子があるかどうかを確認する
				int rc = this.instanceTable.getRowCount();
				// Walks from the selected row through its descendants, which are the following
				// rows deeper than it, and marks each one as checked, including the row itself.
				for (int rr = selectedRow; rr < rc; rr++) {
					InstanceSheetHeader candidate = this.headerSheet.getRowHeader(rr);
					alreadyCheckedHeader.add(candidate);
					if (candidate instanceof ElementDeclSheetHeader) {
						ElementDeclSheetHeader candidateElement = (ElementDeclSheetHeader) candidate;
						int candidateState = this.relationLinkEditManager.getPresentationLinkState(
								candidateElement.getXLinkRole(), candidateElement.getParent().getElmentDecl(), candidateElement.getElmentDecl(), candidateElement.getPreferredLabel());
						// 編集でprohibited を追加しようとしているのでaddedかmovedかどうかだけを判断すればよい
						if (candidateState != 0) {
							// 禁止できない行があったらエラーを返して終わる
							MessageDialog.showMessageDialog(this.editor.getComponent(), "削除しようとした要素の配下に、追加された要素または移動された要素があります。\nこれらの要素を先に取り除いてください。", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					// この行に値が入っているかどうかを、すべてのカラムについて判断
					int cc = this.headerSheet.getColumnCount();
					for (int cl = 0; cl < cc; cl++) {
						InstanceSheetValue iv = this.headerSheet.getValue(rr, cl);
						if (iv != null && iv.getUserElement() != null) {
							MessageDialog.showMessageDialog(this.editor.getComponent(), "削除しようとした要素またはその配下の要素に値が入力されています。\n値を先に削除してください。", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					
					// 子の存在の判定
					if (rr < rc -1) {
						// The walk stops when the next row is no deeper than the selected row,
						// since that row is a sibling or an ancestor and not a descendant.
						if (this.headerSheet.getRowHeader(rr + 1).getDepth() <= rowDepth) {
							break;
						}
					}
				}
			}
		}
		
		String[] xLinkRoles = (String[]) linkRoleList.toArray(new String[linkRoleList.size()]);
		// ProhibitするpresentationLinkを集める
		TaxonomyEditInformation editInformation = new TaxonomyEditInformation(this.relationLinkEditManager);
		editInformation.setOperationType(10);
		editInformation.setTargetXLinkRoles(xLinkRoles);
		// Each processed header is cast to ElementDeclSheetHeader, and its parent declaration must
		// be present.
		for (int i = 0; i < processedHeaderList.size(); i++) {
			ElementDeclSheetHeader headerElement = (ElementDeclSheetHeader) processedHeaderList.get(i);
			ElementDecl ed = headerElement.getElmentDecl();
			ElementDecl parentElementDecl = headerElement.getParent().getElmentDecl();
			String currentPreferredLabel = headerElement.getPreferredLabel();
			for (int j = 0; j < xLinkRoles.length; j++) {
				String scanningLinkRole = xLinkRoles[j];
				// Searches every merged role, not just the header's own, for arcs from the same
				// parent declaration with the same preferred label; each hit becomes one
				// prohibit-descendant manipulation.
				LinkModelList allParentModels = ed.getParentRelationLinkModels(
						(short) 1, RelationLink.FILTER_RESOLVING_AND_ORDERING, scanningLinkRole, 
						"http://www.xbrl.org/2003/arcrole/parent-child");
				int models = allParentModels.size();
				for (int k = 0; k < models; k++) {
					RelationLinkModel m = (RelationLinkModel) allParentModels.get(k);
					PresentationArc prsArc = (PresentationArc) m.getLinkInformation().getArc();
					String preferredLabel = prsArc.getPreferredLabel();
					if (m.getParentRelationLink().getAnchor() == parentElementDecl &&  (currentPreferredLabel == null && preferredLabel == null || 
							(currentPreferredLabel != null && currentPreferredLabel.equals(preferredLabel)))) {
						RelationLinkManipulationInformation manipulation = new RelationLinkManipulationInformation();
						manipulation.setRelationLinkModel(m);
						manipulation.setParentElementDecl((ElementDecl) m.getParentRelationLink().getAnchor());
						manipulation.setChildElementDecl((ElementDecl) m.getChildRelationLink().getAnchor());
						manipulation.setLinkType(m.getLink().getLinkType());
						manipulation.setManipulationType(RelationLinkManipulationInformation.MN_PROHIBIT_DESCENDANT);
						// The role is taken from the declaration of the link that owns the arc, so
						// it is the role where the arc actually lives.
						manipulation.setXLinkRole(m.getLinkInformation().getOwnerXLinkDecl().getRole());
						editInformation.addRelationLinkManipulation(manipulation);
					}
				}
			}
		}
		
		this.executeCommand(this.commandCreator.createCommand(this.prohibitMenuItem.getMenuString(), editInformation));
	}

	private void unmove() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		ElementDeclSheetHeader parentElement = headerElement.getParent();
		// このrowのxLinkRoleを取得
		String[] xLinkRoles = collectXLinkRoles(headerElement);
		TaxonomyEditStatusHandlerImpl statusHandler = new TaxonomyEditStatusHandlerImpl();

		TaxonomyEditInformation editInformation = createEditInformation(10, 
				parentElement.getElmentDecl(), headerElement.getElmentDecl(), headerElement.getPreferredLabel(), xLinkRoles);
		TaxonomyEditUtils.addCurrentRelationLinkManipulationInformations(editInformation, this.taxonomyEditManager, this.relationLinkEditManager, false, statusHandler);
		
		// 編集対象要素のprohibited リンクのうち選択行が指すものを元に戻す
		RelationLinkModel[] targetModels = editInformation.getTargetRelationLinkModels();
		for (int i = 0; i < targetModels.length; i++) {
			RelationLinkModel model = targetModels[i];
			RelationLink parentRelationLink = model.getParentRelationLink();
			String linkRole = model.getLinkInformation().getOwnerXLinkDecl().getRole();
			Arc modelArc = model.getLinkInformation().getArc();
			String arcRole = modelArc.getArcrole();
			String preferredLabel = null;
			if (modelArc instanceof PresentationArc) {
				preferredLabel = ((PresentationArc) modelArc).getPreferredLabel();
			}
			// Looks at the arcs between the same parent and child in the same role and arcrole;
			// the prohibiting arc, if one exists, is among them.
			LinkInformationList prohibitSource = parentRelationLink.getLinkInformationList(model.getChildRelationLink(), linkRole, arcRole);
			LinkInformation linkInfo = findProhibitedLink(prohibitSource, preferredLabel, this.taxonomyEditManager);
			// Models without a prohibited arc add nothing; the command is still executed, with
			// whatever manipulations were gathered.
			if (linkInfo != null) {
				RelationLinkModel m = (RelationLinkModel) linkInfo.getOwnerLinkModel();
				RelationLinkManipulationInformation manipulation = new RelationLinkManipulationInformation();
				manipulation.setLinkType(parentRelationLink.getLinkType());
				manipulation.setManipulationType(RelationLinkManipulationInformation.MN_REMOVE);
				manipulation.setParentElementDecl((ElementDecl) parentRelationLink.getAnchor());
				manipulation.setChildElementDecl((ElementDecl) model.getChildRelationLink().getAnchor());
				// The removal targets the model that owns the prohibited arc, not the target
				// model, so removing it brings the prohibited relationship back.
				manipulation.setRelationLinkModel(m);
				manipulation.setXLinkRole(linkRole);
				
				editInformation.addRelationLinkManipulation(manipulation);
			}
		}
		this.executeCommand(this.commandCreator.createCommand(this.unmoveMenuItem.getMenuString(), editInformation));
	}

	private void unprohibit() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		ElementDeclSheetHeader parentElement = headerElement.getParent();
		List linkRoleList = new ArrayList(2);
		// Roles are gathered from every element row on the sheet, not only the selected one, so
		// the panel can list prohibited links anywhere in the table.
		int rowCount = this.headerSheet.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			InstanceSheetHeader rowHeader = this.headerSheet.getRowHeader(row);
			if (rowHeader instanceof ElementDeclSheetHeader) {
				// 各行のExtendedLinkRoleを足しあわせていく
				String[] headerRoles = collectXLinkRoles((ElementDeclSheetHeader) rowHeader);
				for (int j = 0; j < headerRoles.length; j++) {
					String role = headerRoles[j];
					if (!linkRoleList.contains(role)) {
						linkRoleList.add(role);
					}
				}
			}
		}
			
		TaxonomyEditInformation editInformation = new TaxonomyEditInformation(this.relationLinkEditManager);
		editInformation.setOperationType(10);
		String[] xLinkRoles = (String[]) linkRoleList.toArray(new String[linkRoleList.size()]);
		editInformation.setTargetXLinkRoles(xLinkRoles);
		
		// The panel is initialized from editInformation and the edit manager, and its accepted
		// result comes from getUpdatedEditInformation rather than from the local object.
		RelationLinkUnprohibitPanel panel = new RelationLinkUnprohibitPanel(this.taxonomyEditManager, (short) 1);
		panel.initialize(editInformation, this.relationLinkEditManager);
		// this.editorView の更新
		setupEditorView(editInformation.getTargetXLinkRoles());
		panel.setEditorView(this.editorView);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this.instanceTable), 
				this.unprohibitMenuItem.getMenuString(), panel);
		dialog.pack();
		dialog.setSize(500, 500);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (dialog.isAccepted()) {
			TaxonomyEditInformation info = panel.getUpdatedEditInformation();
			this.executeCommand(this.commandCreator.createCommand(this.unprohibitMenuItem.getMenuString(), info));
		}

	}

	/**
	 * Two passes. When a preferred label is given, the first prohibited presentation arc with that
	 * label wins; otherwise, or when none matches, the first prohibited arc of any kind wins. For
	 * example, with [prohibited label A, prohibited label B], label B returns the second and label
	 * C returns the first. Null means no prohibited arc exists.
	 */
	private LinkInformation findProhibitedLink(LinkInformationList linkInformationList, String preferredLabel, TaxonomyEditManager taxonomyEditManager) {
		if (preferredLabel != null) {
			int count = linkInformationList.size();
			for (int i = 0; i < count; i++) {
				LinkInformation linkInfo = linkInformationList.get(i);
				Arc arc = linkInfo.getArc();
				if ("prohibited".equals(arc.getUse()) && arc instanceof PresentationArc) {
					if (preferredLabel.equals(((PresentationArc) arc).getPreferredLabel())) return linkInfo;
				}
			}
		}
		int count = linkInformationList.size();
		for (int i = 0; i < count; i++) {
			LinkInformation linkInfo = linkInformationList.get(i);
			Arc arc = linkInfo.getArc();
			if ("prohibited".equals(arc.getUse())) {
				return linkInfo;
			}
		}
		return null;
	}

	private void editLabel() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		ElementDecl ed = headerElement.getElmentDecl();
		TaxonomyEditInformation editInformation = new TaxonomyEditInformation(this.relationLinkEditManager);
		editInformation.setInstance(instance);
		editInformation.setTargetElementDecl(ed);
		editInformation.setNewElementDecl(false);
		// Operation type 20 on an existing declaration; the label edit manager must fill in its
		// label manipulations before panel.initialize reads them.
		editInformation.setOperationType(20);
		LabelLinkEditPanel panel = new LabelLinkEditPanel(this.taxonomyEditManager);
		this.taxonomyEditManager.getLabelEditManager().addLabelLinkManipulationInformation(editInformation);
		panel.initialize(editInformation);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this.instanceTable), 
				"ラベルの編集", panel);
		dialog.setResizable(true);
		dialog.setSize(600, 500);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (dialog.isAccepted()) {
			panel.updateEditInformation();
			this.executeCommand(this.commandCreator.createCommand(this.editLabelMenuItem.getMenuString(), editInformation));
		}
	}

	private void editElementDecl() {
		ElementDeclSheetHeader headerElement = getSelectedHeader();
		ElementDecl ed = headerElement.getElmentDecl();
		TaxonomyEditInformation editInformation = new TaxonomyEditInformation(this.relationLinkEditManager);
		editInformation.setInstance(instance);
		editInformation.setTargetElementDecl(ed);
		editInformation.setNewElementDecl(false);
		// Operation type 30. The panel edits a fresh copy made in the same schema, so the original
		// declaration stays unchanged until the command applies the edit.
		editInformation.setOperationType(30);
		
		ElementDecl newElementDecl = ed.getOwnerXMLSchema().createElementDecl();
		newElementDecl.setAbstract(ed.isAbstract());
		newElementDecl.setId(ed.getId());
		newElementDecl.setName(ed.getName());
		newElementDecl.setSubstitutionGroup(ed.getSubstitutionGroupNamespaceURI(), ed.getSubstitutionGroupLocalName());
		newElementDecl.setType(ed.getTypeNamespaceURI(), ed.getTypeLocalName());
		newElementDecl.setNillable(ed.isNillable());
		newElementDecl.setPeriodType(ed.getPeriodType());
		newElementDecl.setBalance(ed.getBalance());
		
		ElementDeclEditPanel panel = new ElementDeclEditPanel(this.taxonomyEditManager);
		// Abstract, balance and period type are shown but locked; only the other copied attributes
		// can be changed.
		panel.setAbstractEditable(false);
		panel.setBalanceEditable(false);
		panel.setPeriodTypeEditable(false);
		panel.setElementDecl(newElementDecl);
		panel.setXmlSchema(ed.getOwnerXMLSchema());
		// The original name is given to the panel alongside the copy, whose name may be edited.
		panel.setOriginalElementName(ed.getName());
		
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this.instanceTable), 
				"ラベルの編集", panel);
		dialog.setResizable(true);
		dialog.setSize(600, 500);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (dialog.isAccepted()) {
			// Writes the panel's fields into the copy, which must happen before the command
			// receives the old and the new declaration.
			panel.updateElementDecl();
			//XXX 第４引数は「新しい」要素宣言であることに注意。旧要素宣言は第３引数です。
			this.executeCommand(this.commandCreator.createElementDeclEditCommand(this.editElementDeclMenuItem.getMenuString(), editInformation, ed, newElementDecl));
		}
	}

	/** 根拠の表示リンクを含むRole URIのセットを列挙する。 */
	private String[] collectXLinkRoles(ElementDeclSheetHeader headerElement) {
		// A multi-role header gives every role of its relation link model, which can be an empty
		// array when it has none; any other header gives just its own role.
		List xLinkRoleList = new ArrayList(2);
		if (headerElement instanceof MultiXLinkRoleElementDeclSheetHeader) {
			Iterator xLinkRoles = ((MultiXLinkRoleElementDeclSheetHeader) headerElement).getXLinkRoleRelationLinkModel().getXLinkRoles();
			while (xLinkRoles.hasNext()) {
				xLinkRoleList.add(xLinkRoles.next());
			}
		} else {
			xLinkRoleList.add(headerElement.getXLinkRole());
		}
		return (String[]) xLinkRoleList.toArray(new String[xLinkRoleList.size()]);
	}

	/**
	 * Relies on updateMenus having set instanceTable and headerSheet. The cast assumes an element
	 * row, which updateMenus checked for the first selected row before enabling any item that
	 * leads here.
	 */
	private ElementDeclSheetHeader getSelectedHeader() {
		int selectedRow = this.instanceTable.getSelectedRow();
		return (ElementDeclSheetHeader) this.headerSheet.getRowHeader(selectedRow);
	}

	private void showAddLinkDialog(ElementDecl parentElementDecl, ElementDecl childElementDecl, String preferredLabel, String[] xLinkRoles) {
		// createEditInformation needs either a parent or a child to find the taxonomy set, so the
		// case with neither is rejected up front.
		if (parentElementDecl == null && childElementDecl == null) throw new IllegalArgumentException("parent and child are null");
		// Operation type 1. Its target declaration is never set here, because
		// createEditInformation sets one only for type 10.
		TaxonomyEditInformation editInformation = createEditInformation(1,
				parentElementDecl, childElementDecl, preferredLabel, xLinkRoles);
		// XLinkRoleとエディタViewの対応
		setupEditorView(editInformation.getTargetXLinkRoles());
		AddLinkWizardDialog dialog = new AddLinkWizardDialog(SwingUtils.getFrameAncestor(this.instanceTable), "要素の追加", this.taxonomyEditManager, this.editorView);
		dialog.setEditInformation(editInformation);
		dialog.pack();
		dialog.setSize(700, 600);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (dialog.isFinished()) {
			TaxonomyEditInformation updatedEditInformation = dialog.getEditInformation();
			// 追加リンクの実行
			this.executeCommand(this.commandCreator.createCommand("要素の追加", updatedEditInformation));
		}
	}
	
	/**
	 * The taxonomy set comes from the parent when one is given, and otherwise from the child,
	 * which is then required. When a child is given, the parent argument is used for nothing else.
	 */
	private TaxonomyEditInformation createEditInformation(int operationType, ElementDecl parent, ElementDecl child, String preferLabel, String[] targetXLinkRoles) {
		TaxonomySet targetSet = parent != null ? parent.getOwnerXMLSchema().getOwnerTaxonomySet() : child.getOwnerXMLSchema().getOwnerTaxonomySet();
		
		TaxonomyEditInformation editInformation = new TaxonomyEditInformation(this.relationLinkEditManager);
		editInformation.setInstance(instance);
		editInformation.setOperationType(operationType);
		editInformation.setTargetXLinkRoles(targetXLinkRoles);
		if (operationType == 10) {
			editInformation.setTargetElementDecl(child);
		}
		// Collects the child's parent-child models in each target role whose preferred label
		// matches. The first match's parent relation link becomes the information's parent link.
		// For example, with a model in R1 without a label and one in R2 labelled "total", a null
		// preferLabel keeps only the R1 model.
		if (child != null) {
			List relationLinkModelList = new ArrayList(2);
			for (int i = 0; i < targetXLinkRoles.length; i++) {
				String linkRole = targetXLinkRoles[i];
				LinkModelList allParentModels = child.getParentRelationLinkModels(
						(short) 1, RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, 
						"http://www.xbrl.org/2003/arcrole/parent-child");
				int modelsCount = allParentModels.size();
				for (int j = 0; j < modelsCount; j++) {
					RelationLinkModel m = (RelationLinkModel) allParentModels.get(j);
					PresentationArc prsArc = (PresentationArc) m.getLinkInformation().getArc();
					String preferredLabel = prsArc.getPreferredLabel();
					if (preferLabel == null && preferredLabel == null || 
							(preferLabel != null && preferLabel.equals(preferredLabel))) {
						relationLinkModelList.add(m);
						if (editInformation.getParentRelationLink() == null) {
							editInformation.setParentRelationLink(m.getParentRelationLink());
						}
					}
				}
			}
			editInformation.setTargetRelationLinkModels((RelationLinkModel[]) relationLinkModelList.toArray(new RelationLinkModel[relationLinkModelList.size()]));
		} else {
			// Without a child there are no target models; the parent relation link is looked up by
			// anchor in the taxonomy set.
			RelationLink parentRelationLink = targetSet.getRelationLinkByAnchor((short) 1, parent);
			editInformation.setParentRelationLink(parentRelationLink);
		}
		return editInformation;
	}

	/** 実行可能ならば実行する */
	private void executeCommand(Command command) {
		// Both checked failures print a stack trace and show the exception message in an error
		// dialog; the edit is then simply not applied, and other runtime exceptions propagate to
		// the menu caller.
		try {
			this.editor.executeCommand(command);
		} catch (CommandExecutionException commandExecutionException) {
			commandExecutionException.printStackTrace();
			MessageDialog.showMessageDialog(this.editor.getComponent(), commandExecutionException.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException unpermittedCommandException) {
			unpermittedCommandException.printStackTrace();
			MessageDialog.showMessageDialog(this.editor.getComponent(), unpermittedCommandException.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Each item class fixes its menu key and display text. Items start enabled, but updateMenus
	 * overrides that before the menu is shown. Those that open a dialog are marked with
	 * setMenuWithDialog.
	 */
	private static class AddChildMenuItemInfo extends DefaultMenuItemInfo {
		
		public AddChildMenuItemInfo() {
			super("menu.table.popup.addchild");
			
			setEnabled(true);
			
			setMenuString("子に要素を追加");
			setMenuWithDialog(true);
		}
	}
	
	private static class AddPreviousSiblingMenuItemInfo extends DefaultMenuItemInfo {
		
		public AddPreviousSiblingMenuItemInfo() {
			super("menu.table.popup.addprevioussibling");
			
			setEnabled(true);
			
			setMenuString("上に要素を追加");
			setMenuWithDialog(true);
		}
	}
	
	private static class AddNextSiblingMenuItemInfo extends DefaultMenuItemInfo {
		
		public AddNextSiblingMenuItemInfo() {
			super("menu.table.popup.addnextsibling");
			
			setEnabled(true);
			
			setMenuString("下に要素を追加");
			setMenuWithDialog(true);
		}
	}
	
	/**
	 * Not marked as opening a dialog: removal runs directly after its checks, and only error
	 * messages may appear.
	 */
	private static class RemoveMenuItemInfo extends DefaultMenuItemInfo {
		
		public RemoveMenuItemInfo() {
			super("menu.table.popup.remove");
			
			setEnabled(true);
			
			setMenuString("要素を削除");
		}
	}
	
	private static class ProhibitMenuItemInfo extends DefaultMenuItemInfo {
		
		public ProhibitMenuItemInfo() {
			super("menu.table.popup.prohibit");
			
			setEnabled(true);
			
			setMenuString("要素をProhibitedする");
		}
	}
	
	private static class EditMenuItemInfo extends DefaultMenuItemInfo {
		
		public EditMenuItemInfo() {
			super("menu.table.popup.edit");
			
			setEnabled(true);
			
			setMenuString("リンクを編集");
			setMenuWithDialog(true);
		}
	}
	
	private static class MoveMenuItemInfo extends DefaultMenuItemInfo {
		
		public MoveMenuItemInfo() {
			super("menu.table.popup.move");
			
			setEnabled(true);
			
			setMenuString("要素を移動・preferredLabel属性を変更");
			setMenuWithDialog(true);
		}
	}
	
	/**
	 * Not marked as opening a dialog; the restore is built from the row's prohibited arcs and runs
	 * at once.
	 */
	private static class UnmoveMenuItemInfo extends DefaultMenuItemInfo {
		
		public UnmoveMenuItemInfo() {
			super("menu.table.popup.unmove");
			
			setEnabled(true);
			
			setMenuString("移動した要素を元に戻す");
		}
	}

	private static class UnprohibitMenuItemInfo extends DefaultMenuItemInfo {
		
		public UnprohibitMenuItemInfo() {
			super("menu.table.popup.unprohibit");
			
			setEnabled(true);
			
			setMenuString("Prohibitedした要素を元に戻す");
			setMenuWithDialog(true);
		}
	}

	private static class EditLabelMenuItemInfo extends DefaultMenuItemInfo {
		
		public EditLabelMenuItemInfo() {
			super("menu.table.popup.editlabel");
			
			setEnabled(true);
			
			setMenuString("ラベルを編集");
			setMenuWithDialog(true);
		}
	}

	private static class EditElementDeclMenuItemInfo extends DefaultMenuItemInfo {
		
		public EditElementDeclMenuItemInfo() {
			super("menu.table.popup.editelementdecl");
			
			setEnabled(true);
			
			setMenuString("要素宣言を編集");
			setMenuWithDialog(true);
		}
	}
	
	/** 表示リンクの状態をキャッシュしておくためのストレージ */
	private static class TaxonomyEditStatusHandlerImpl implements TaxonomyEditStateHandler {
		
		private boolean presentationLinkChild;
		private boolean calculationLinkChild;
		private boolean definitionLinkChild;
		
		private TaxonomyEditStatusHandlerImpl() {
		}
		
		/**
		 * Switches on the link type of the reported relationship's child link; link types not
		 * listed leave every flag unchanged.
		 */
		public void notifyRelationshipSource(RelationLinkModel relationLinkModel) {
			switch (relationLinkModel.getChildRelationLink().getLinkType()) {
				case Link.LINK_TYPE_PRESENTATION:
					this.presentationLinkChild = true;
					break;
				case Link.LINK_TYPE_CALCULATION:
					this.presentationLinkChild = true;
					break;
				case Link.LINK_TYPE_DEFINITION:
					this.presentationLinkChild = true;
					break;
				default:
			}
		}
		
		public boolean existsPresentationLinkChild() {
			return this.presentationLinkChild;
		}
		
		public boolean existsCalculationLinkChild() {
			return this.calculationLinkChild;
		}
		
		public boolean existsDefinitionLinkChild() {
			return this.definitionLinkChild;
		}
		
	}

}
