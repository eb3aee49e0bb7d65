/*
 * A resizable dialog that hosts a TableViewerPanel and fulfils TableViewerFrm by forwarding each
 * of its public methods to that panel, which holds all viewer state. The constructor builds the
 * panel first, passing this dialog as its owner, and only then runs jbInit, because jbInit adds
 * m_panel to the content pane. Callers reach table and Z-axis selection, editability checks, OK
 * state and header label handling through these forwards; the dialog itself adds only size, title
 * and hosting.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.te.apps.TableViewerFrm;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class TableViewerDlgImpl extends JDialog implements TableViewerFrm
{

	private static final long serialVersionUID = 5692605541768697230L;

	/**
	 * コンストラクタ
	 */
	public TableViewerDlgImpl(
			Frame owner,
			TableResourceInformationList list,
			TableLinkbaseLayoutModelBuilder builder, 
			Editor editor, 
			EditorView editorView, 
			FormulaLinkParameterList formulaLinkParameterList)
			throws Exception
	{
		// The panel is created before jbInit so that it exists when it is added; exceptions from
		// either step reach the caller unchanged.
		super(owner);
		m_panel  = new TableViewerPanel(this, list, builder, editor, editorView, formulaLinkParameterList);		
		try
		{
			jbInit();
		}
		catch (Exception exception)
		{
			// Rethrows the same exception object, so callers see the original type and stack
			// trace.
			throw exception;
		}
	}

	/**
	 * 画面の初期化
	 */
	private void jbInit() throws Exception
	{
		
		// Opens at 650 by 650; the preferred size matches, so a later pack keeps that size.
		this.setPreferredSize(new Dimension(650, 650));
		this.setSize(new Dimension(650, 650));
		this.setResizable(true);
		// The title key must already be in a registered bundle, since this class registers none
		// itself.
		setTitle(MessageCreator.createMessage("label.te.table.mainDialog"));
		
		this.getContentPane().add( m_panel );
		
	} // 初期化
	
	public void setEditor(Editor editor){
		// The panel keeps the editor; this dialog holds no copy of it.
		m_panel.setEditor(editor);
	}
	
	/**
	 * Public forwards of the panel's table and Z-axis combo handlers; the table handler passes on
	 * any exception from the panel.
	 */
	public void cmbTable_ActionPreformed(ActionEvent event) throws Exception{
		m_panel.cmbTable_ActionPreformed(event);
	}
	
	public void cmbZAxis_ActionPreformed(ActionEvent event){
		m_panel.cmbZAxis_ActionPreformed(event);
	}
	
	public void adjust()
	{
		m_panel.adjust();
	}

	/**
	 * DataModelボタンの表示非表示設定
	 */
	public void setOpenDataModelButtonVisible(boolean visible)
	{
		m_panel.setOpenDataModelButtonVisible(visible);
	}

	//============================================================
	//
	//	編集可否設定機能系メソッド
	//
	//============================================================

	/**
	 * 編集可否変更チェックボックスの利用可否を設定します。
	 * @param enabled	利用可、不可
	 */
	public void setChangeCellEditabilityEnabled( boolean enabled )
	{
		m_panel.setChangeCellEditabilityEnabled( enabled );
	}
	
	/**
	 * テーブルのセルを編集可能にするかどうか判定します。
	 * @param row	テーブルのセルの行
	 * @param col	テーブルのセルの列
	 */
	public boolean isEditableNewInTable( int row, int col )
	{
		// row and col are passed through unchanged, in the panel's own table coordinates.
		return m_panel.isEditableNewInTable( row, col );
	}
	
	/**
	 * セルタイプを返します。
	 */
	public int getCellTypeInTable( int row, int col )
	{
		return m_panel.getCellTypeInTable( row, col );
	}
	
	/**
	 * 編集可否が変更されたかどうか判断
	 */
	public boolean isEditabilityChanged() 
	{
		return m_panel.isEditabilityChanged();
	}
	
	public boolean isOkPressed() 
	{
		// The OK state lives only in the panel; setOkPressed lets callers overwrite it.
		return m_panel.isOkPressed();
	}
	
	public void setOkPressed(boolean isPressed) 
	{
		m_panel.setOkPressed(isPressed);
	}
	
	public int getSelectedTableIndex()
	{
		return m_panel.getSelectedTableIndex();
	}
	
	public void setSelectedTableIndex(int index)
	{
		m_panel.setSelectedTableIndex(index);
	}
	
	public int[] getSelectedZAxisIndexes()
	{
		// Z-axis selection is exchanged as an int array of indexes, passed in both directions
		// without change.
		return m_panel.getSelectedZAxisIndexes();
	}
	public void setSelectedZAxisIndexes(int[] indexes)
	{
		m_panel.setSelectedZAxisIndexes(indexes);
	}
	
	public ElementDecl getSelectedHypercubeElementDecl()
	{
		return m_panel.getSelectedHypercubeElementDecl();
	}
	
	public void setSelectedHypercubeElementDecl(ElementDecl newDcl)
	{
		m_panel.setSelectedHypercubeElementDecl(newDcl);
	}
	
	public boolean isUseAbstractElementDecl()
	{
		return m_panel.isUseAbstractElementDecl();
	}
	
	public void setUseAbstractElementDecl(boolean newUseAbstractElementDecl)
	{
		m_panel.setUseAbstractElementDecl(newUseAbstractElementDecl);
	}
	
	public boolean isAddEmptyHC()
	{
		return m_panel.isAddEmptyHC();
	}
	
	public void setAddEmptyHC(boolean newAddEmptyHC)
	{
		m_panel.setAddEmptyHC(newAddEmptyHC);
	}
	
	public void setEditorView( EditorView editorView )
	{
		m_panel.setEditorView( editorView );
	}
	
	public void updateTableViewerPane() throws Exception 
	{
		m_panel.updateTableViewerPane();
	}
	
	public void updateTableInfoTable()
	{
		m_panel.updateTableInfoTable();
	}
	
	public void setEditorViewLanguageLabel( TableLabelInformationList labelInfoList, NodeType nodeType )
	{
		// Two overloads; the three-argument form also passes a HeaderType to the panel.
		m_panel.setEditorViewLanguageLabel( labelInfoList, nodeType );
	}
	
	public void setEditorViewLanguageLabel( TableLabelInformationList labelInfoList, NodeType nodeType, HeaderType headerType )
	{
		m_panel.setEditorViewLanguageLabel( labelInfoList, nodeType, headerType );
	}
	
	/**
	 * EditableTableHeaderのAspectInformationを作成します。
	 * @param table	テーブル
	 * @param header	ヘッダー
	 * @param taxonomySet	タクソノミセット
	 * @return	作成したAspectInformationの配列
	 */
	public AspectInformation[] createAspectInformations( EditableTable table, EditableTableHeader header, TaxonomySet taxonomySet )
	{
		// Both aspect-information builders run entirely in the panel, against the given taxonomy
		// set.
		return m_panel.createAspectInformations( table, header, taxonomySet );
	}
	
	/**
	 * AspectInformationを作成します。
	 * @param table	テーブル
	 * @param aspectInfo	元のAspectInformation
	 * @param taxonomySet	タクソノミセット
	 * @return	作成したAspectInformation
	 */
	public AspectInformation createAspectInformation( EditableTable table, AspectInformation aspectInfo, TaxonomySet taxonomySet )
	{
		return m_panel.createAspectInformation( table, aspectInfo, taxonomySet );
	}
	
	/**
	 * Created once in the constructor and never replaced; every forward relies on it.
	 */
	private TableViewerPanel m_panel;
}
