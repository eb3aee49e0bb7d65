/*
 * Splits a list of table label informations into a displayed side and a non-displayed side of a
 * two-list selection component, and lets the user move items between the sides.
 * setAdditionalLabelInformationList picks each label's starting side from its arcrole, resource
 * role and language, and drops labels that match the EditorView's own label settings;
 * getAdditionalLabelInformationList returns the displayed side. Moves come through the selection
 * strategy into moveToSelected and moveToUnselected, and the subclassed component enables its add
 * and remove buttons. Moves and button state both check fixedColumnList, and items in that list
 * are never moved.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component.TableLabelSettingTableModel;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component.TableListItemSelectionStrategy;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component.TableListSelectionPanel;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class TableViewSettingPanel extends JPanel
{
	/**
	 * Registers the bundle so the two column headings can be resolved.
	 */
	static
	{
		MessageCreator.addResourceBundle( TablelinkPreviewerResourceKeys.RESOURCE_NAME );
	}
	
	/**
	 * コンストラクタ
	 */
	public TableViewSettingPanel()
	{
		initComponents();
		
		this.setLayout( new BorderLayout() );
		this.add( additionalLabelSelectParentPanel );
	}
	/**
	 * editorView is assigned after this() has built the components; it is read only later, when a
	 * list is set.
	 */
	public TableViewSettingPanel( EditorView editorView )
	{
		this();
		this.editorView = editorView;
	}
	
	private void initComponents()
	{
		additionalLabelSelectParentPanel = new JPanel( new BorderLayout() );
		
		// Two equal-width headings, with non-displayed first.
		JPanel labelPanel = new JPanel( new GridLayout( 1, 2 ) );
		labelPanel.add( new JLabel( MessageCreator.createMessage("tableviewer.te.label.nonDisplayedLabels") ) );
		labelPanel.add( new JLabel( MessageCreator.createMessage("tableviewer.te.label.displayedLabels") ) );
		
		// The strategy sends the component's select and unselect requests back to this panel, so
		// the fixed-item rule is kept here.
		additionalLabelSelectPanel = new MyTableListSelectionPanel( 
				new TableListItemSelectionStrategy()
				{
					public void selectItem( TableListSelectionPanel panel, Object value )
					{
						//選択アイテムの選択処理
						TableViewSettingPanel.this.moveToSelected( panel, value );
					}
					
					public void unselectItem( TableListSelectionPanel panel, Object value )
					{
						//選択アイテムの非選択処理
						TableViewSettingPanel.this.moveToUnselected( panel, value );
					}
				}
		);
		
		JPanel additionalPanel = new JPanel();
		
		additionalLabelSelectParentPanel.add( labelPanel, BorderLayout.NORTH);
		additionalLabelSelectParentPanel.add( additionalLabelSelectPanel, BorderLayout.CENTER);
		
		//ラベル設定選択パネルに素の状態で追加されるリスト（削除されないリスト）
		fixedColumnList = new ArrayList();
	}
	
	//追加選択アイテムの移動（伴う格納処理）
	private void moveToSelected( TableListSelectionPanel panel, Object value )
	{
		//固定項目に含まれないアイテムのみ移動対象
		if ( ! fixedColumnList.contains( value ) )
		{
			// The sides are read, changed and written back as whole lists; add appends the value
			// to the end of the displayed side, and remove drops its first occurrence from the
			// other side.
			List selectedIndexes = panel.getValues();
			List unselectedIndexes = panel.getUnselectedValues();
			selectedIndexes.add( value );
			unselectedIndexes.remove( value );
			
			panel.setValues( selectedIndexes );
			panel.setUnselectedValues( unselectedIndexes );
		}
	}
	
	//追加選択アイテムの再移動（伴う格納処理）
	private void moveToUnselected( TableListSelectionPanel panel, Object value )
	{
		//固定項目に含まれないアイテムのみ移動対象
		if ( ! fixedColumnList.contains( value ) )
		{
			List selectedIndexes = panel.getValues();
			List unselectedIndexes = panel.getUnselectedValues();
			// Mirror of moveToSelected: remove drops the first occurrence from the displayed side,
			// and add appends the value to the non-displayed side.
			selectedIndexes.remove( value );
			unselectedIndexes.add( value );
			
			panel.setValues( selectedIndexes );
			panel.setUnselectedValues( unselectedIndexes );
		}
	}
	
	/**
	 * True only when the label's resource role, link role, language and arcrole are all non-null
	 * and equal to the view's label role, link role, language and the fixed arcrole string. With
	 * no view, no label matches.
	 */
	private boolean matchesEditorLabel( TableLabelInformation information )
	{
		if ( editorView == null )
		{
			return false;
		}
		
		String lang = editorView.getLanguage();
		String role = editorView.getGNLXLinkRole();
		String arcrole = "http://xbrl.org/arcrole/2008/element-label";
		String resrole = editorView.getGNLLabelRole();
		
		String labelRole = information.getRole();
		String labelArcrole = information.getArcrole();
		String labelResRole = information.getResRole();
		String labelLang = information.getLang();
		
		if (
				labelResRole != null && labelResRole.equals( resrole ) &&
				labelRole != null && labelRole.equals( role ) &&
				labelLang != null && labelLang.equals( lang ) &&
				labelArcrole != null && labelArcrole.equals( arcrole )
		   )
		{
			return true;
		}
		return false;
	}
	
	public void setAdditionalLabelInformationList( List<TableLabelInformation> labelInfoList )
	{
		List nonDisplayList = new ArrayList();
		List displayList = new ArrayList();
		
		// A label is displayed only when its arcrole, resource role and language all equal these
		// values. The language defaults to "en" and follows the view when there is one; with view
		// language "ja", a label in "en" with matching roles goes to the non-displayed side. If
		// the view's language is null, equals fails, so every remaining label goes to the
		// non-displayed side.
		String resRole = "http://www.eurofiling.info/xbrl/role/rc-code";
		String arcrole = "http://xbrl.org/arcrole/2008/element-label";
		String lang = "en";
		if ( editorView != null )
		{
			lang = editorView.getLanguage();
		}
		// labelInfoList must be non-null.
		int size = labelInfoList.size();
		for ( int i = 0; i < size; ++i )
		{
			TableLabelInformation labelInfo = labelInfoList.get( i );
			
			// Labels that match the editor's own label go to neither side, so they are also
			// missing from getAdditionalLabelInformationList.
			if ( matchesEditorLabel( labelInfo ) )
			{
				//EditorのラベルRoleとマッチした場合は表示しない
				continue;
			}
			
			String labelArcrole = labelInfo.getArcrole();
			String labelResRole = labelInfo.getResRole();
			String labelLang = labelInfo.getLang();
			
			if (
					labelArcrole != null && labelArcrole.equals( arcrole ) &&
				    labelResRole != null && labelResRole.equals( resRole ) &&
				    labelLang != null && labelLang.equals( lang ) )
			{
				//表示対象に追加
				displayList.add( labelInfo );
			}else
			{
				//非表示対象に追加
				nonDisplayList.add( labelInfo );
			}
		}
		
		// Both sides are replaced, which discards any earlier moves.
		additionalLabelSelectPanel.setValues( displayList );
		additionalLabelSelectPanel.setUnselectedValues( nonDisplayList );
	}
	
	public List<TableLabelInformation> getAdditionalLabelInformationList()
	{
		// Returns the displayed side as the component holds it.
		return additionalLabelSelectPanel.getValues();
	}
	
	/**
	 * Component whose add and remove buttons follow the fixed-item rule of the outer panel.
	 */
	private class MyTableListSelectionPanel extends TableListSelectionPanel
	{
		public MyTableListSelectionPanel()
		{
			super();
		}
		
		public MyTableListSelectionPanel( TableListItemSelectionStrategy strategy )
		{
			super( strategy );
		}
		
		/**
		 * Replaces the base button logic: each button is enabled when at least one selected row on
		 * its side is not fixed.
		 */
		@Override
		protected void updateButtons()
		{
			updateRemoveButton();
			updateAddButton();
		}
		
		private void updateRemoveButton()
		{
			// Rows are turned into values through the table's model, which must be a
			// TableLabelSettingTableModel for the cast to succeed.
			JTable selectedTable = this.getSelectedListComponent().getListComponent();
			int[] selectedIndexes = selectedTable.getSelectedRows();
			
			List selectedValues = new ArrayList();
			
			TableLabelSettingTableModel model = (TableLabelSettingTableModel)selectedTable.getModel();
			
			
			for ( int i : selectedIndexes )
			{
				selectedValues.add( model.getValueDetail( i ) );
			}
			
			//とりあえずfalse
			this.setRemoveButtonEnabled( false );
			
			//一個でもOKとします。
			for ( int i = 0; i < selectedValues.size(); ++i )
			{
				// The button is disabled first, so an empty selection or an all-fixed selection
				// leaves it off; one non-fixed value is enough to enable it.
				Object value = selectedValues.get( i );
				//固定項目に含まれないものであればOK
				if ( ! fixedColumnList.contains( value ) )
				{	
					this.setRemoveButtonEnabled( true );
				}
			}
		}
		
		private void updateAddButton()
		{
			// Row indexes are used directly as positions in getUnselectedValues, so the table rows
			// must be in the same order as that list.
			int[] selectedIndexes = this.getUnselectedTableListComponent().getSelectedRows();
			
			List unselectedValues = this.getUnselectedValues();
			List selectedValues = new ArrayList();
			
			for ( int i : selectedIndexes )
			{
				selectedValues.add( unselectedValues.get( i ) );
			}
			
			//とりあえずfalse
			this.setAddButtonEnabled( false );
			
			//一個でもOKとします。
			for ( int i = 0; i < selectedValues.size(); ++i )
			{
				// Same rule as the remove button: any one non-fixed selected value enables Add.
				Object value = selectedValues.get( i );
				//固定項目に含まれないものであればOK
				if ( ! fixedColumnList.contains( value ) )
				{	
					this.setAddButtonEnabled( true );
				}
			}
		}
	}
	
	
	//【コンポーネント群】
	/**
	 * 追加ラベルの選択
	 */
	private TableListSelectionPanel additionalLabelSelectPanel;
	/**
	 * 追加ラベル選択のための親パネル
	 */
	private JPanel additionalLabelSelectParentPanel;
	/**
	 * 追加ラベル選択パネルに素の状態で追加されているリスト
	 */
	private List fixedColumnList;
	/**
	 * Null when the no-argument constructor is used; then the language stays "en" and no label is
	 * dropped as editor-matching.
	 */
	private EditorView editorView;
}
