/*
 * Lays out an input-instance view whose top area stacks a taxonomy link selection pane above an
 * instance sheet view, with an instance table filling the center. The child panes are created and
 * added to the parent editor in init, which also wires this pane as a state listener on the sheet
 * view and the table. stateChanged then copies a child's selection state onto this pane. The table
 * pane exists only after init, so setEditable needs init to have run first.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceSheetViewPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceTablePane;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * 入力インスタンスのコンパクトテーブルビューを提供するエディタペインを実装します。
 *
 */
public class CompactInstanceTablePanelPane extends AbstractEditorPane implements EditorStateListener {

	/**
	 * Root container returned by getComponent; init fills its NORTH and CENTER regions.
	 */
	private JPanel panel;
	private InstanceTablePane tablePane;
	/**
	 * Kept so init can pass it to the InstanceTablePane it creates, and updated again by
	 * setEditable.
	 */
	private boolean editable;
	public static final String ID = "inscrt.instancecompacttablepanel";

	/**
	 * コンストラクタ
	 */
	public CompactInstanceTablePanelPane() {
		// The no-argument form builds an editable pane.
		this(true);
	}
	
	/**
	 * コンストラクタ
	 * @param editable 編集可能ならtrue,編集不可ならfalse
	 */
	public CompactInstanceTablePanelPane(boolean editable) {
		this.editable = editable;
		panel = new JPanel(new BorderLayout());
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#getComponent()
	 */
	public Component getComponent() {
		return panel;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#repaint()
	 */
	public void repaint() {
		panel.repaint();
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
	 */
	public EditorCore newInstance() {
		// Uses the no-argument constructor, so the new pane starts editable whatever this pane's
		// flag is.
		return(new CompactInstanceTablePanelPane());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorPane#init()
	 */
	public void init() {
		super.init();
		setDisplayName(MessageCreator.createMessage("inscrt.labelInputTable"));
		setDescription(MessageCreator.createMessage("inscrt.tooltipInputTablePane"));
		// The parent editor must already be set, because each child pane is registered with it
		// before its component is placed here.
		Editor editor = getParent();
		
		//テーブルビュパネル
		tablePane = new InstanceTablePane(editable);
		editor.addPane(tablePane);

		TaxonomyLinkSelectionPane selectionPane = new TaxonomyLinkSelectionPane();
		editor.addPane(selectionPane);
		
		//インスタンスビューペイン
		InstanceSheetViewPane instanceSheetViewPane =
			new InstanceSheetViewPane();
		editor.addPane(instanceSheetViewPane);
		
		JPanel northComp = new JPanel(new BorderLayout());
		northComp.add(selectionPane.getComponent(),BorderLayout.NORTH);
		northComp.add(instanceSheetViewPane.getComponent(),BorderLayout.CENTER);
		// The selection pane sits above the sheet view inside northComp, and that whole block
		// takes the panel's NORTH region so the table gets the remaining CENTER space.
		panel.add(northComp,BorderLayout.NORTH);
		panel.add(tablePane.getComponent(),BorderLayout.CENTER);
		
		// Only the sheet view and the table report to stateChanged; the selection pane is not
		// listened to.
		instanceSheetViewPane.addStateListener(this);
		tablePane.addStateListener(this);
	}
	
	/**
	 * 編集可能ならtrue,編集不可ならfalseを返します。
	 * @return 編集可能ならtrue,編集不可ならfalse
	 */
	public boolean isEditable(){
		return(editable);
	}
	
	/**
	 * 編集可能ならtrue,編集不可ならfalseを設定します。
	 * @param editable 編集可能ならtrue,編集不可能ならfalse
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
		// Passes the flag on to the table pane created in init.
		tablePane.setEditable(editable);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorStateListener#stateChanged(com.belnonex.xml.xbrl.framework.common.EditorCore)
	 */
	public void stateChanged(EditorCore core) {
		EditorPane pane = (EditorPane) core;
		// Only a mismatch changes state: a child selected while this pane is not selects this
		// pane, a child deselected while this pane is selected deselects it, and matching states
		// are left alone.
		if (pane.isSelected() && !isSelected()) {
			setSelected(true);
		} else if (!pane.isSelected() && isSelected()) {
			setSelected(false);
		}
	}
	
}
