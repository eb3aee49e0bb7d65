/*
 * Shows the units of an XBRL instance in a table and lets the user add, edit, remove, copy and
 * paste them through menu items, popup menus, buttons, double-click and the Delete key. init
 * builds the UI, registers the pane with the parent editor's model event, selection, menu and
 * toolbar managers, and wires every user action to addUnit, editUnit or removeUnit. Those methods
 * open a dialog or read the selection, wrap the change in a Command and run it through
 * executeCommand, which refreshes the table on success and shows a dialog on failure. Model events
 * keep the table, the copy-header flag and the rendering in step with the rest of the editor.
 * Table selection changes are sent back out as UnitModel selections. The nested copy support
 * rebuilds pasted units or TSV rows as new or replacing units, either in one sequence command.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.EditUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.AddUnitMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.EditUnitMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveUnitMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.panel.UnitPanel;
import com.belnonex.xml.xbrl.inscrt2.table.UnitListTable;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceCreatorTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.UnitTransferable;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheetAdaptor;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.util.xwand.csv.UnitImporter;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * An editor pane whose UI exists only after init has run, since getComponent, repaint and
 * setEditable use fields that init assigns.
 */
public class UnitListPane extends AbstractEditorPane implements ModelEventListener,
                                                          ModelSelectionListener, ListSelectionListener{
    

	/**
	 * UnitPaneのID
	 */
	public static final String ID = "inscrt.unit";

	private UnitListTable unitTable;
	private JPanel panel;

	private DefaultMenuItemInfo addUnitMenu;
	private DefaultMenuItemInfo editUnitMenu;
	private DefaultMenuItemInfo removeUnitMenu;
	private UnitPanel unitPanel;
	/**
	 * Updated from TableSettingModel events; when true, copied TSV text starts with a row of
	 * column names.
	 */
	private boolean copyWithHeader;
	/**
	 * Package-private so the nested copy and popup helpers can read it; it gates editing, Delete,
	 * paste and the popup result.
	 */
	boolean editable = true;
	private JLabel unitCountLabel;

	/**
	 * コンストラクタ
	 */
	public UnitListPane(){
		// A pane built without arguments starts editable.
		this(true);
	}

	public UnitListPane(boolean editable){
		this.editable = editable;
	}

	/**
	 * 処理なし
	 */
	public void clean(){
	}

	/**
	 * パネルを返す
	 */
	public Component getComponent(){
		return panel;
	}

	/**
	 * 再描画
	 */
	public void repaint(){
		panel.repaint();
	}

	/**
	 * ユニット一覧ID
	 */
	public String getId(){
		return ID;
	}

	/**
	 * インスタンスを生成する
	 */
	public EditorCore newInstance(){
		// The new pane always starts editable, whatever this pane's editable flag is.
		return new UnitListPane();
	}

	/**
	 * 初期化の処理をする
	 */
	public void init(){
		// The steps below run in a fixed order: the menu items must exist before the buttons,
		// toolbar, popup menus and the final setEditable call use them.
		super.init();
		
		setDisplayName(MessageCreator.createMessage("inscrt.labelUnits"));
		setDescription(MessageCreator.createMessage("inscrt.tooltipUnitPane"));
		panel = new JPanel(new BorderLayout());

		unitTable = new UnitListTable();
		// ダブルクリックしたときに編集ダイアログを表示します
		unitTable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent event){
				if (event.getClickCount() == 2){
					// editUnit returns at once when the pane is not editable, so double-click
					// needs no guard here.
					editUnit();
				}
			}
		});

		JScrollPane tablePane = new JScrollPane(unitTable);

		unitPanel = new UnitPanel();

		panel.add(tablePane, BorderLayout.CENTER);

        Editor editor = getParent();

		// モデルのリスナーを登録
		editor.getModelEventManager().addModelEventListener(this);
		// From here on this pane gets every model event and selection change sent through the
		// parent editor.
		editor.getModelSelectionManager().addModelSelectionListener(this); 

		// UNITのメニュー登録
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        
        DefaultMenuInfo editMenu = new EditMenuInfo();
        menuProvider.addMenu(editMenu);
        
        // The three menu items are kept in fields because the popup menu, buttons, toolbar,
        // setEditable and updateMenus all act on the same objects.
        addUnitMenu = new AddUnitMenuItemInfo();
        editMenu.addChild(addUnitMenu);
        addUnitMenu.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo menution){
                addUnit();
            }
        });

        editUnitMenu = new EditUnitMenuItemInfo();
        editMenu.addChild(editUnitMenu);
        editUnitMenu.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo menution){
                editUnit();
            }
        });

        removeUnitMenu = new RemoveUnitMenuItemInfo();
        editMenu.addChild(removeUnitMenu);
        removeUnitMenu.setMenuExecutor(new MenuExecutor(){
            public void execute(MenuItemInfo menution){
                removeUnit();
            }
        });

        editor.getMenuManager().addMenuProvider(menuProvider);
        
		// ポップアップメニュー登録
        DefaultPopupMenuCreator pcreator = new DefaultPopupMenuCreator();
        pcreator.addMenuItem(addUnitMenu);
        pcreator.addMenuItem(editUnitMenu);
        pcreator.addMenuItem(removeUnitMenu);
        // The popup menu is shared by the table and the viewport; the separator and copy/paste
        // entries are appended to it below.
        JPopupMenu popupMenu = pcreator.createPopupMenu();
        
		// マウス右クリック：ポップアップメニュー
        new UnitPopupMenuSupport(this,unitTable,popupMenu);// テーブルにメニューを追加
        // Listening on the viewport as well lets a right-click in the empty area below the last
        // row open the same menu.
        new UnitPopupMenuSupport(this,tablePane.getViewport(),popupMenu);// 枠にメニューを追加

        popupMenu.addSeparator();
        // UnitCopySupport gets the same popup menu, so its copy and paste entries appear after the
        // separator.
        new UnitCopySupport(this,unitTable,popupMenu);// Copy,Paste

		// ボタンの生成
		MenuItemButton addButton = new MenuItemButton(addUnitMenu,MessageCreator.createMessage("common.buttonAdd"));
		MenuItemButton editButton = new MenuItemButton(editUnitMenu,MessageCreator.createMessage("common.buttonEdit"));
		MenuItemButton removeButton = new MenuItemButton(removeUnitMenu,MessageCreator.createMessage("common.buttonDelete"));

        //ボタンをパネルに配置
        JPanel btnpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnpanel.add(addButton);
        btnpanel.add(editButton);
        btnpanel.add(removeButton);

        // A single space keeps the label's height before the first table model event sets the
        // count text.
        unitCountLabel = new JLabel(" ");
        JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        infoPanel.add(unitCountLabel);

        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(infoPanel,BorderLayout.CENTER);
        southPanel.add(btnpanel,BorderLayout.EAST);
        
		panel.add(southPanel, BorderLayout.SOUTH);

        // ツールバー
        ToolBarGroupManager tbgManager = editor.getToolBarGroupManager();
		DefaultToolBarGroup tbgroup = new EditToolBarGroup();
		// Only the add item goes on the toolbar; edit and remove need a selection.
		tbgroup.addMenuItem(addUnitMenu);
		tbgManager.addToolBarGroup(tbgroup);

		unitTable.getSelectionModel().addListSelectionListener(this);

		// Delキーで選択行の削除
		unitTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// removeUnit itself does not check editable, so the Delete key checks it here.
				if (event.getKeyCode() == KeyEvent.VK_DELETE) { // Deleteキー
					if(editable){
						removeUnit();
					}
				}
			}    
		});

		unitTable.getModel().addTableModelListener(new TableModelListener(){
				public void tableChanged(TableModelEvent evt){
					// Any table model change, including a full refresh, rewrites the label as the
					// units caption followed by the row count.
					unitCountLabel.setText(MessageCreator.createMessage("inscrt.labelUnits")+" : "+unitTable.getRowCount());
				}            
			});

		this.addStateListener(new EditorStateListener(){
				public void stateChanged(EditorCore editor){
					// While the pane is not selected, edit and remove stay disabled; on
					// reselection their state is recomputed from the current table selection.
					if (isSelected() == false){
						editUnitMenu.setEnabled(false);
						removeUnitMenu.setEnabled(false);
					}
					else{
						updateMenus();
					}
				}            
			});
		// Runs last because setEditable dereferences the menu item fields; calling it before init
		// would throw a NullPointerException.
		setEditable(editable);
	}

	public boolean isEditable(){
		return editable;
	}

	/**
	 * Changes only visibility of the three items; whether edit and remove are enabled is decided
	 * separately by updateMenus.
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
		addUnitMenu.setVisible(editable);
		editUnitMenu.setVisible(editable);
		removeUnitMenu.setVisible(editable);
	}

	/**
	 * コンテキストメニューから単位を追加
	 */
	protected void addUnit(){
		// Marks this pane selected before the dialog opens, which through the state listener
		// re-evaluates the menus.
		this.setSelected(true);

		Instance instance = unitTable.getInstance();

		// unitPanel is shared with editUnit; setInstance prepares it for a new unit, while
		// editUnit loads an existing one with setUnit.
		unitPanel.setInstance(instance);
		FormValidationOKCancelDialog dialog =
			new FormValidationOKCancelDialog((Frame)getRootWindow(),MessageCreator.createMessage("inscrt.labelUnit"),unitPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// Nothing changes unless the dialog was accepted; the unit is built from the panel only
		// then.
		if (dialog.isAccepted()){
			Unit unit = unitPanel.createUnit();

			executeCommand(new NewUnitCommand(this, instance, unit));	
		}
	}

	/**
	 * Runs a command through the parent editor; updateTable is inside the try, so the table is
	 * refreshed only when the command succeeds, and either command exception is reported in an
	 * error dialog instead of being rethrown.
	 */
	private void executeCommand(Command command){
		try{
            Editor editor = getParent();
			editor.executeCommand(command);
			unitTable.updateTable();
		}
		catch (CommandExecutionException ex){
			MessageDialog.showMessageDialog(getRootWindow(),ex.getMessage(),JOptionPane.ERROR_MESSAGE);
		}
        catch (UnpermittedCommandException ex){
			MessageDialog.showMessageDialog(getRootWindow(),ex.getMessage(),JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * コンテキストメニューから単位を編集
	 */
	protected void editUnit(){
		// Only the first selected unit is edited, even when several rows are selected.
		if (!editable){
			return;
		}
		this.setSelected(true);

		Unit[] units = getSelectedUnits();

		if (units == null || units.length == 0){
			return;
		}
		Unit oldUnit = units[0];

		unitPanel.setUnit(oldUnit);
		FormValidationOKCancelDialog dialog =
			new FormValidationOKCancelDialog((Frame)getRootWindow(),MessageCreator.createMessage("inscrt.labelUnit"),unitPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		if (dialog.isAccepted()){			
			Unit editUnit = unitPanel.createUnit();
			executeCommand(new EditUnitCommand(this,oldUnit,editUnit));
		}
	}

	/**
	 * コンテキストメニューから単位を削除
	 */
	protected void removeUnit(){
		this.setSelected(true);

		Unit[] units = getSelectedUnits();

		if (units == null || units.length == 0){
			return;
		}

        // All selected units are removed by one sequence command under a single label rather than
        // one command each.
        DefaultSequenceCommand command =
            new DefaultSequenceCommand(this,MessageCreator.createMessage("inscrt.comRemoveUnit"));

		for (int i = 0;i < units.length;i++){	
            command.addCommand(new RemoveUnitCommand(this, units[i]));
		}

		executeCommand(command);

		// Refreshes the table again, including when executeCommand reported a failure and skipped
		// its own refresh.
		unitTable.updateTable();
	}

	public void modelSelectionChanged(Object src,Model model){
		// A selection whose UnitModel carries no unit leaves the table selection as it is.
		if (model.isModelTypeSupported(UnitModel.TYPE)){
			UnitModel unitModel = (UnitModel)model;
			if (unitModel.getUnit() != null){
				unitTable.selectUnit(unitModel.getUnit());
				this.setSelected(true);
			}
		}
	}

	/**
	 * The checks are independent, not exclusive, so one model supporting several types triggers
	 * each matching branch.
	 */
	public void eventOccurred(Object src,Model model,ModelEventType event){
		// A newly loaded instance replaces the table contents and resets the menu state.
		if (event.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)){
			setInstance(((InstanceModel)model).getInstance());
		}

		// Events sent by this pane are skipped here because executeCommand already refreshes the
		// table after this pane's own commands.
		if (model.isModelTypeSupported(UnitModel.TYPE)
			&& src != this){
			unitTable.updateTable();
		}
		if (model.isModelTypeSupported(TableSettingModel.TYPE)){
			copyWithHeader = ((TableSettingModel)model).getTableSetting().isCopyWithHeader();
		}
		if (model.isModelTypeSupported(PrefixMapModel.TYPE)){
			// Prefixマッピングが変更された場合にのみ再描画
			unitTable.revalidate();
			unitTable.repaint();
		}
	}

	/**
	 * updateMenus runs after the table gets its new instance so the edit and remove items match
	 * the selection that remains.
	 */
	private void setInstance(Instance inst){
		unitTable.setInstance(inst);
		updateMenus();
	}

	/**
	 * 選択されている単位を取得します
	 */
	protected Unit[] getSelectedUnits(){
		// Returns null rather than an empty array when nothing is selected; units come back in the
		// order getSelectedRows reports.
		int[] rows = unitTable.getSelectedRows();
		if (rows == null || rows.length == 0){
			return null;
		}

		Unit[] units = new Unit[rows.length];
		for (int i = 0,len = rows.length;i < len;i++){
			units[i] = unitTable.getUnitAtRow(rows[i]);
		}
		return units;
	}

	/**
	 * 行の選択  テーブルで有効です
	 */
	public void valueChanged(ListSelectionEvent event){
		tableSelectionChanged();
		updateMenus();
	}

	private void updateMenus(){
		// Edit and remove are enabled exactly when at least one row is selected.
		int count = unitTable.getSelectedRowCount();
		editUnitMenu.setEnabled(count > 0);
		removeUnitMenu.setEnabled(count > 0);
	}
	
	/**
	 * The unit last announced as the selection, compared by identity so unchanged selections are
	 * not announced again.
	 */
	private Unit m_unit = null;

	/**
	 * {@link com.belnonex.xml.xbrl.inscrt2.model.UnitModel}に変更を通知します
	 * 変更がない場合には通知しません
	 */           
	protected void tableSelectionChanged(){
		// Only the first selected unit counts. Example: with rows 2 and 4 selected, deselecting
		// row 4 keeps the same first unit and fires nothing; clearing the selection sets m_unit to
		// null and fires a UnitModel with no unit.
		Unit oldUnit = m_unit;
		m_unit = null;
		
		UnitModel unitModel = new UnitModel();

		Unit[] units = getSelectedUnits();
		if (units != null && units.length > 0){
			m_unit = units[0];
			unitModel.setUnit(m_unit);
		}
		
		if (m_unit != oldUnit){
            Editor editor = getParent();
			editor.getModelSelectionManager().fireModelSelectionChanged(this,unitModel);
		}
	}

    /**
     * Builds a copy of srcUnit inside instance under a fresh ID. Example: if "u1" exists in
     * instance or was already used in this paste, "u1_2" is tried, then "u1_3", until one is free.
     * The chosen ID is added to otherUnits before measures are copied, so it stays reserved even
     * if a measure then throws.
     */
    private Unit createCopiedUnit(Instance instance,Unit srcUnit,Set otherUnits)
        throws ImportException{
        
        String idBase = srcUnit.getId();
        int counter = 2;
        String newId = idBase;
        while (XWandUtils.getUnitById(instance,newId) != null
            || otherUnits.contains(newId)){
            newId = idBase + "_" + counter;
            counter += 1;
        }
        otherUnits.add(newId);

    	Unit newUnit;
    	// Every unit that is not of the multiply type is treated as a Divide.
    	if (srcUnit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
            // unit==Multiplyの場合の処理    	
            Multiply src = (Multiply)srcUnit;

            Multiply multiply = instance.createMultiply(newId);

            MeasureList measures = src.getMeasures();
            int size = measures.size();
            for (int i = 0; i < size; i++){
                Measure srcMeasure = measures.get(i);
                Measure newMeasure = 
                    createCopiedMeasure(instance,srcUnit.getOwnerInstance(),srcMeasure);
                multiply.addMeasure(newMeasure);
            }
            newUnit = multiply;
        }
        else{
            // unit==divideの場合の処理
            Divide src = (Divide)srcUnit;

            Divide divide = instance.createDivide(newId);

            // Numerator and denominator measures are copied separately and in order, keeping the
            // two lists apart.
            MeasureList nMeasures = src.getNumeratorMeasures();
            int nSize = nMeasures.size();
            for (int i = 0; i < nSize; i++){
                Measure srcMeasure = nMeasures.get(i);
                Measure newMeasure = 
                    createCopiedMeasure(instance,srcUnit.getOwnerInstance(),srcMeasure);
                divide.addNumeratorMeasure(newMeasure);
            }

            MeasureList dMeasures = src.getDenominatorMeasures();
            int dSize = dMeasures.size();
            for (int i = 0; i < dSize; i++){
                Measure srcMeasure = dMeasures.get(i);
                Measure newMeasure = 
                    createCopiedMeasure(instance,srcUnit.getOwnerInstance(),srcMeasure);
                divide.addDenominatorMeasure(newMeasure);
            }
            newUnit = divide;
		}
		return newUnit;
	}

    private Measure createCopiedMeasure(Instance instance,Instance src,Measure srcMeasure)
        throws ImportException{
        // Copying fails unless the target instance already declares a prefix for the measure's
        // namespace URI; the error message uses the source instance's prefix and the measure
        // label.
        Measure newMeasure = instance.createMeasure();
        
        // instanceファイルにすでに登録されているPrefix以外の場合は例外を投げて処理中断
        if (instance.getNamespacePrefix(srcMeasure.getNamespaceURI())==null){
            String[] args = {
                src.getNamespacePrefix(srcMeasure.getNamespaceURI()),
                MessageCreator.createMessage("inscrt.labelMeasure")
            };
            throw new ImportException(
                MessageCreator.createMessage("common_xwand.errUnregisteredPrefix",args)
                ,-1
                ,-1);
		}
		// Only the namespace URI and local name are carried over to the new measure.
		newMeasure.setValue(srcMeasure.getNamespaceURI(),srcMeasure.getLocalName());
		return newMeasure;
	}

	/**
	 * Acts as its own cut-and-paste handler; cut is never offered, since canCut returns false and
	 * cut does nothing.
	 */
	private static class UnitCopySupport extends CutAndPasteSupport implements CutAndPasteHandler{

		UnitListTable table;

		private final UnitListPane pane;

		public UnitCopySupport(UnitListPane pane,UnitListTable component,JPopupMenu popupMenu){
			super(component, popupMenu);
			this.pane = pane;
			this.setCutAndPasteHandler(this);
			this.table = component;
		}

		public boolean canCopy(){
			if (table == null) return false;
			// Copy needs at least one selected row.
			return table.getSelectedRow() != -1;
		}

		public boolean canCut(){
			return false;
		}

		/**
		 * Paste is allowed for unit data, or for plain text that is not also instance-creator
		 * data. Example: a string-only clipboard returns true, a string plus
		 * InstanceCreatorTransferable clipboard returns false, and a non-editable pane always
		 * returns false.
		 */
		public boolean canPaste(){
			if (!pane.editable){
				return false;
			}

			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable trans = clipboard.getContents(null);
			if (trans == null) return false;

			if (!trans.isDataFlavorSupported(UnitTransferable.FLAVOR)){
				if (!trans.isDataFlavorSupported(DataFlavor.stringFlavor)
					|| trans.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)){
					return false;
				}
			}
			return true;
		}

		public void copy(){
			Transferable trans = createTransferable();
			// With no rows selected nothing is built and the clipboard keeps its old contents.
			if (trans == null) return;

			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(trans,null);
		}

		public void cut(){
		}

		/**
		 * Two paths: unit objects copied from a unit table are rebuilt with createCopiedUnit,
		 * otherwise TSV text is imported with UnitImporter; each path gathers its units into one
		 * sequence command.
		 */
		public void paste(){
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable trans = clipboard.getContents(null);
			if (trans == null) return;
			if (trans.isDataFlavorSupported(UnitTransferable.FLAVOR)){
				try{
					// Holds the IDs given so far in this paste, so two pasted units with the same
					// ID get different new IDs.
					Set pasted = new HashSet();

					Unit[] units = (Unit[])trans.getTransferData(UnitTransferable.FLAVOR);
                    DefaultSequenceCommand command =
                     new DefaultSequenceCommand(this,MessageCreator.createMessage("inscrt.comPasteUnit"));

					Instance instance = table.getInstance();

					for (int i = 0; i < units.length; i++){
						Unit newUnit = null;
						try{
							// A unit whose measures cannot be copied is reported and skipped; the
							// other units are still pasted.
							newUnit = pane.createCopiedUnit(instance,units[i],pasted);
						}
                        catch (ImportException ex){
							MessageDialog.showMessageDialog(pane.getRootWindow(),ex.getMessage(),JOptionPane.ERROR_MESSAGE);
							continue;
						}
                        
						// Asks only when the units came from another instance and their ID already
						// exists here. Yes keeps the original ID and replaces the existing unit;
						// any other answer adds the copy under its generated ID. Within the same
						// instance a copy is always added, e.g. "u1" pasted back becomes "u1_2".
						if (instance != units[i].getOwnerInstance()
							&& XWandUtils.getUnitById(instance,units[i].getId()) != null){
                            if (confirmOverride(units[i].getId()) == JOptionPane.YES_OPTION){
                                newUnit.setId(units[i].getId());
    							Unit oldUnit = XWandUtils.getUnitById(instance,units[i].getId());
    					        command.addCommand(new EditUnitCommand(command.getSource(),oldUnit,newUnit));
                            }else{
                                command.addCommand(new NewUnitCommand(command.getSource(),instance,newUnit));
                            }
						}
						else{
							command.addCommand(new NewUnitCommand(command.getSource(),instance,newUnit));
						}
					}

                    // Runs even when every unit was skipped, with the sequence command left empty.
                    pane.executeCommand(command);
				}
				catch (Exception ex){
					MessageDialog.showMessageDialog(pane.getRootWindow(),ex.getMessage(),JOptionPane.ERROR_MESSAGE);
				}
			}
			else{
				// Text that is also instance-creator data is ignored, matching canPaste.
				if (trans.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)){
					return;
				}
				else if (trans.isDataFlavorSupported(DataFlavor.stringFlavor)){

					try{
						Instance instance = table.getInstance();

						String object = (String)trans.getTransferData(DataFlavor.stringFlavor);

						Sheet sheet = SheetParser.parseTSV(object);
                        
						// The parsed sheet must have as many columns as the table shows, or the
						// whole paste is refused.
						if (sheet.getColumnCount() != table.getColumnCount()){
							throw new PasteException(MessageCreator.createMessage("inscrt.errSheetSizeUnmatched"));
						}

						// The first row is treated as a header only if each default unit column
						// name matches its cell; one mismatch makes it a data row and the default
						// names are used as labels.
						boolean hasHeader = true;
						String[] columnName = InstanceCreatorConstants.DEFAULT_UNIT_COLUMNS;
						for (int i = 0,len = columnName.length;i < len;i++){
							if (!columnName[i].equals(sheet.getValue(0,i))){
								hasHeader = false;
								break;
							}
						}
						LabeledColumnSheetAdaptor adaptor = null;
						if (hasHeader){
							adaptor = new LabeledColumnSheetAdaptor(sheet);
						}else{
							adaptor = new LabeledColumnSheetAdaptor(columnName,sheet);
						}
						UnitImporter importer = new UnitImporter(table.getInstance(),adaptor);

                        DefaultSequenceCommand command =
                         new DefaultSequenceCommand(this,MessageCreator.createMessage("inscrt.comPasteUnit"));

                        Set otherUnits = new HashSet();
                        
                        //ついでにIDが重なったものも別IDに置き換えておく
						while(importer.hasNext()){
							Unit unit = null;
							try{
								unit = importer.nextUnit();
							}
							catch (ImportException ex){
								MessageDialog.showMessageDialog(pane.getRootWindow(),ex.getMessage(),JOptionPane.ERROR_MESSAGE);
								continue;
							}
							
							if (XWandUtils.getUnitById(instance,unit.getId()) != null){
								// Only an explicit No pastes the row as a new unit under a
								// non-conflicting ID that is also recorded in otherUnits; Yes, or
								// closing the dialog, replaces the existing unit and skips the
								// steps below.
								if (confirmOverride(unit.getId()) == JOptionPane.NO_OPTION){// asNew
                                    String newId = XWandUtils.createNonConflictId(instance,unit.getId(),otherUnits);
                                    unit.setId(newId);
                                    otherUnits.add(newId);
                                }
								else{
									Unit oldUnit = XWandUtils.getUnitById(instance,unit.getId());
							        command.addCommand(new EditUnitCommand(command.getSource(),oldUnit,unit));
                                    continue;
								}
							}
							// A second check renames the unit if its ID is used anywhere else in
							// the instance; this rename does not consult otherUnits.
							if (XWandUtils.isUsedId(instance,unit.getId())){
                                //ファイルの外で重なったものは新しくつける｡
                                unit.setId(XWandUtils.createNonConflictId(instance,unit.getId()));
							}
                            
                            command.addCommand(new NewUnitCommand(command.getSource(),instance,unit));
						}

                        pane.executeCommand(command);
					}
					catch (Exception ex){
						MessageDialog.showMessageDialog(pane.getRootWindow(),ex.getMessage(),JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}

		/**
		 * Returns the JOptionPane answer: YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog
		 * is closed.
		 */
		private int confirmOverride(String id){
			return JOptionPane.showConfirmDialog(pane.getRootWindow(),
												 MessageCreator.createMessage("inscrt.labelUnit") + " '" + id + "' " + MessageCreator.createMessage("inscrt.msgOverwrite"),
												 MessageCreator.createMessage("common.dialogConfirm"),
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.QUESTION_MESSAGE);
		}

		/**
		 * Builds one transferable holding both the selected Unit objects and a TSV text of the
		 * same rows, so a paste can take either form.
		 */
		private Transferable createTransferable(){
			final UnitListTable table = this.table;

			int[] rows = table.getSelectedRows();
			if (rows == null || rows.length == 0){
				return null;
			}

			Unit[] units = new Unit[rows.length];

			SequentialSheet sheet = new SequentialSheet();
			if (pane.copyWithHeader){
				TableModel model = table.getModel();
				// Header names come from the table model, while the data cells below come from the
				// table view.
				int size = model.getColumnCount();
				for (int i = 0; i < size; i++){
					sheet.addValue(model.getColumnName(i));
				}
				sheet.nextRow();
			}

			for (int i = 0,len = rows.length;i < len;i++){
				int index = rows[i];
				units[i] = table.getUnitAtRow(index);

				for (int j = 0,jlen = table.getColumnCount();j < jlen;j++){
					// Each cell is cast to String, so the table's cells must return strings.
					sheet.addValue((String)table.getValueAt(index,j));
				}
				sheet.nextRow();
			}

			String fragment = null;
			StringWriter writer = new StringWriter();
			try{
				// The IOException is discarded; whatever text the StringWriter holds is used as
				// the TSV fragment.
				SheetWriter.writeTSV(sheet,writer,true);
			}
			catch (IOException ex){
			}
			fragment = writer.toString();
			return new UnitTransferable(units,fragment);
		}
    }

	/**
	 * Adjusts the table selection before the shared popup menu is shown, and ties its result to
	 * the pane's editable flag.
	 */
	private static class UnitPopupMenuSupport extends PopupMenuSupport{

		private final UnitListPane pane;

		public UnitPopupMenuSupport(UnitListPane pane,Component component,JPopupMenu menu){
			super(component,menu);
			this.pane = pane;
		}

		protected boolean popupMenuShowing(MouseEvent e){
			Component comp = this.getComponent();
			if (comp instanceof JTable){
				JTable table = (JTable)comp;
				int index = table.rowAtPoint(e.getPoint());
				boolean change = true;

				int[] rows = table.getSelectedRows();
				// A right-click on an already selected row keeps a multi-row selection; a
				// right-click on any other row selects only that row. Example: with rows 1 to 3
				// selected, right-clicking row 2 keeps all three, right-clicking row 5 selects row
				// 5 alone.
				if (rows != null && rows.length != 0){
					for (int i = 0;i < rows.length;i++){
						if (rows[i] == index){
							change = false;
							break;
						}
					}
				}
				if (change){
					table.setRowSelectionInterval(index,index);
				}
			}

			// The result depends only on editable; the selection change above takes effect either
			// way.
			if (!pane.editable){
				return false;
			}

			return true;
		}
	}

}
