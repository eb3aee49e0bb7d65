/*
 * A frame that offers the same label display settings as the dialog. It collects the distinct
 * labels from the builder, splits them in a TableViewSettingPanel, and on OK dispatches the
 * displayed labels as a TableViewInfoModel change through the editor before disposing; Close only
 * disposes. The panel is built without an EditorView, so its split always uses the default
 * language "en" and never hides labels that match an editor label.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableLabelInformationListImpl;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component.TableViewInfoModel;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TableViewSettingFrm extends JFrame
{
	/**
	 * Registers the bundles once, when the class loads, so the button keys in createButtonPanel
	 * resolve.
	 */
	static
	{
		MessageCreator.addResourceBundle( SwingCommonResourceKeys.RESOURCE_NAME );
		MessageCreator.addResourceBundle( TablelinkPreviewerResourceKeys.RESOURCE_NAME, TablelinkPreviewerResourceKeys.class.getClassLoader());
	}
	
	/**
	 * デフォルトコンストラクタ
	 *
	 */
	public TableViewSettingFrm( )
	{
		// No builder and no editor: the panel starts with an empty list.
		init();
	}
	public TableViewSettingFrm( TableLinkbaseLayoutModelBuilder builder, Editor editor )
	{
		// Stored before init because init reads builder.
		this.builder = builder;
		this.editor = editor;
		init();
	}
	
	/**
	 * 初期化処理
	 *
	 */
	public void init()
	{
		setPreferredSize( new Dimension( 600, 400 ) );
		setSize( new Dimension( 600, 400 ) );
		
		JPanel panel = new JPanel( new BorderLayout() );
		
		//選択用コンポーネントの作成・追加
		tableViewSettingPanel = new TableViewSettingPanel();
		//追加ラベルのリストを作成し、セット
		List list = ( builder != null ) ? collectLabelInformations( builder ) : new ArrayList();
		// The null check in init, rather than inside collectLabelInformations, is what lets that
		// method assume a non-null builder.
		tableViewSettingPanel.setAdditionalLabelInformationList( list );
		
		//OKボタン、Cancelボタンを作成
		btnPanel = createButtonPanel();
		panel.add( tableViewSettingPanel, BorderLayout.CENTER) ;
		panel.add( btnPanel, BorderLayout.SOUTH );
		
		this.setLayout( new BorderLayout() );
		this.add( panel );
	}
	
	
	/**
	 * ラベルのリストを重複なしで作成します。
	 * @param builder	ラベル情報の取得元
	 * @return	ラベルのリスト
	 */
	private List<TableLabelInformation> collectLabelInformations( TableLinkbaseLayoutModelBuilder builder )
	{
		// Requires a non-null builder; init guards this.
		TableResourceInformationList infoList = builder.getResourceInformations();
				
		//重複チェック用リスト
		TableLabelInformationListImpl checkList = new TableLabelInformationListImpl();
		
		//戻り値のリスト
		List returnList = new ArrayList();
		// Keeps first-seen order across resources: resource A with labels x, y and resource B with
		// labels y, z give x, y, z.
		int size = infoList.size();
		for ( int i = 0; i < size; ++i )
		{
			TableLabelInformationList labelInformations = builder.getLabelInformations( infoList.get( i ) );
			
			int labelSize = labelInformations.size();
			
			for ( int ii = 0; ii < labelSize; ++ii )
			{
				TableLabelInformation labelInfo = labelInformations.get( ii );
				// Membership is decided by checkList.contains; returnList only collects the labels
				// in order.
				if ( ! checkList.contains( labelInfo ) )
				{
					//リストになければ追加
					checkList.add( labelInfo );
					returnList.add( labelInfo );
				}
			}
		}
		
		return returnList;
	}
	
	
	
	
	/**
	 * ボタンパネルを作成し、返します。
	 * @return	作成したボタンパネル
	 */
	private JPanel createButtonPanel()
	{
		JButton btnOK = new JButton();
		btnOK.setText( MessageCreator.createMessage("common.buttonOK") );
		btnOK.addActionListener(new BuiltInRepDlg_btnOK_actionAdapter());
		
		JPanel btnPanel = new JPanel( new FlowLayout() );
		btnPanel.add( btnOK );
		
		JButton btnCancel = new JButton();
		btnCancel.setText( MessageCreator.createMessage("common.buttonClose") );
		btnCancel.addActionListener(new BuiltInRepDlg_btnCancel_actionAdapter());
		btnPanel.add( btnCancel );
		
		return btnPanel;
	}
	
	/**
	 * OKがクリックされたときの処理
	 * @param event
	 */
	private void onOkClicked( ActionEvent event )
	{
		// Only the displayed side is sent; the non-displayed side is not sent.
		List resultList = tableViewSettingPanel.getAdditionalLabelInformationList();
		
		TableViewInfoModel model = new TableViewInfoModel( resultList );
		// Listeners receive the selection with this frame as source; the frame is disposed after
		// dispatch returns.
		editor.getModelEventManager().dispatchModelEvent( this, model, TableViewInfoModel.TABLE_VIEW_INFO_CHANGE );
		this.dispose();
		
	}
	
	/**
	 * キャンセルがクリックされたときの処理
	 * @param event
	 */
	private void onCancelClicked( ActionEvent event )
	{
		// Closing without OK leaves listeners on their previous settings.
		this.dispose();
	}
	
	/**
	 * 追加ラベルに関する情報のリストを設定します。
	 * @param informationList	追加ラベルに関する情報のリスト
	 */
	public void setAdditionalLabelInfo( List<TableLabelInformation> informationList )
	{
		// Splits the given list again through the panel, replacing the split made in init; without
		// a view the language stays "en".
		tableViewSettingPanel.setAdditionalLabelInformationList( informationList );
	}
	
	/**
	 * 追加ラベルに関する情報のリストを取得します。
	 * @return	追加ラベルに関する情報のリスト
	 */
	public List<TableLabelInformation> getAdditionalLabelInfo()
	{
		return tableViewSettingPanel.getAdditionalLabelInformationList();
	}
	
	//ラベル設定パネル
	private TableViewSettingPanel tableViewSettingPanel = null;

	//ボタンパネル
	private JPanel btnPanel = null;

	//OKボタン作成用
	private class BuiltInRepDlg_btnOK_actionAdapter implements ActionListener
	{ 
		public void actionPerformed( ActionEvent event )
		{ 
			onOkClicked( event ); 
		} 
	}

	//キャンセルボタン作成用
	private class BuiltInRepDlg_btnCancel_actionAdapter implements ActionListener
	{ 
		public void actionPerformed( ActionEvent event )
		{ 
			onCancelClicked( event ); 
		} 
	}

	/**
	 * Null when built by the default constructor; it must be set by the time OK is pressed.
	 */
	private Editor editor;
	private TableLinkbaseLayoutModelBuilder builder;
}
