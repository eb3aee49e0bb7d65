/*
 * Builds a panel from two child panes. init creates an InstanceSheetViewPane and an
 * InstanceTablePane with the same editable flag and registers both with the parent editor. It
 * places the sheet view at the top and the table in the centre, and listens to both panes' state
 * changes. The editable flag also chooses the display name and whether a description is set. Both
 * the no-argument constructor and newInstance produce an editable pane.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * 入力用Instance表とテーブル表示管理を行うPaneです。
 * 
 * 
 */
public class InstanceTablePanelPane extends AbstractEditorPane implements
		EditorStateListener {

	/** このEditorCoreのID */
	public static final String ID = "inscrt.instancetablepanel";

	private JPanel panel;

	/** インスタンス作成サイトでユーザに入力させるためのテーブルです。 */
	private InstanceTablePane tablePane;

	/** テーブルが編集可能かどうかのフラグです。 */
	private boolean editable;

	/**
	 * コンストラクタです。
	 */
	public InstanceTablePanelPane() {
		this(true);
	}
	
	public InstanceTablePanelPane(boolean editable) {
		this.editable = editable;
		// The outer panel exists from construction, so getComponent is usable before init; the
		// child panes are only added in init.
		panel = new JPanel(new BorderLayout());
	}

	public Component getComponent() {
		return panel;
	}

	public void repaint() {
		panel.repaint();
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new InstanceTablePanelPane();
	}

	public void init() {
		super.init();
		if (editable) {
			setDisplayName(MessageCreator.createMessage("inscrt.labelInputTable"));
			setDescription(MessageCreator
					.createMessage("inscrt.tooltipInputTablePane"));
		} else {
			setDisplayName(MessageCreator.createMessage("inscrt.labelTable"));
		}

		Editor editor = getParent();
		InstanceSheetViewPane sheetViewPane = new InstanceSheetViewPane(editable);
		editor.addPane(sheetViewPane);
		tablePane = new InstanceTablePane(editable);
		editor.addPane(tablePane);

		// The sheet view sits in its own BorderLayout panel placed at NORTH, so it gets its
		// preferred height while the table in CENTER takes the remaining space.
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(sheetViewPane.getComponent(), BorderLayout.CENTER);
		panel.add(topPanel, BorderLayout.NORTH);
		panel.add(tablePane.getComponent(), BorderLayout.CENTER);

		sheetViewPane.addStateListener(this);
		tablePane.addStateListener(this);
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Only the table pane receives the new flag; the sheet view and the display name keep what
	 * init set. tablePane is created in init, so this must be called after init.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		tablePane.setEditable(editable);
	}

	public void stateChanged(EditorCore core) {
	}

}
