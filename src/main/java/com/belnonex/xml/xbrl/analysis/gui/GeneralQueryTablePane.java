/*
 * Sets up a query pane that registers a sample query and a File menu item for opening a
 * repository-selection dialog. The pane keeps analysis butlers in one shared field object, and the
 * dialog receives that object each time it opens, so butlers added beforehand are visible to it.
 * setSQLTableManager combines the given manager with a fresh view manager in a composite, builds a
 * new SQL accessor over it, and then reloads any property sets held in loadedPropertiesList.
 */
package com.belnonex.xml.xbrl.analysis.gui;

import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.analysis.ReportAnalysisButler;
import com.belnonex.xml.xbrl.analysis.ReportAnalysisButlerField;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.query.pane.QueryTablePane;
import com.belnonex.xml.xbrl.query.panel.RegisteredQuery;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;

public class GeneralQueryTablePane extends QueryTablePane {

	/**
	 * Shared by every dialog this pane opens; butlers added here and the title set by
	 * openRepositoryDialog are what the dialog receives.
	 */
	private ReportAnalysisButlerField field = new ReportAnalysisButlerField();
	
	/**
	 * initialize
	 * 
	 */
	public void init() {
		super.init();

		setDisplayName( "Query" );

		queryField.addRegisteredQuery( new RegisteredQuery( "Get list of all tables and columns", "select * from table" ) );

		DefaultMenuProvider provider = new DefaultMenuProvider();

		FileMenuInfo fileMenuInfo = new FileMenuInfo();

		provider.addMenu( fileMenuInfo );

		DefaultMenuItemInfo menu = new DefaultMenuItemInfo( "query.menu.tool.sample" );

		menu.setMenuString( "Select Repository" );
		// The executor ignores the selected item and only opens the repository dialog.
		menu.setMenuExecutor( new MenuExecutor() {
			public void execute( MenuItemInfo selectedMenuItemInfo ) {
				menuSelected();
			}
		} );

		fileMenuInfo.addChild( menu );

		// getParent() must already be set when init runs, because the menu provider is registered
		// through the parent's menu manager.
		getParent().getMenuManager().addMenuProvider( provider );
	}

	public void addInstanceButler( ReportAnalysisButler butler ){
		
		field.addInstanceButler( butler );
		
	}

	public void addSchemaButler( ReportAnalysisButler butler ){
		
		field.addSchemaButler( butler );
		
	}

	public void addLinkbaseButler( ReportAnalysisButler butler ){
		
		field.addLinkbaseButler( butler );
		
	}

	private void menuSelected() {
		// A new dialog is built on every selection, owned by the frame that contains this pane's
		// component.
		DialogOpenRepository dlg = new DialogOpenRepository( SwingUtils.getFrameAncestor( getComponent() ), field );
		centeringComponent( dlg );
		dlg.setVisible( true );
	}
	
	public void openRepositoryDialog( String title ){
		// The title goes into the shared field before the dialog is built, so the dialog sees it
		// when it opens.
		field.setField( title );
		menuSelected();
	}
	
	public void setSQLTableManager( SQLTableManager manager ){
		viewManager = new DefaultSQLTableManager();
		CompositeSQLTableManager compositeManager = new CompositeSQLTableManager( manager, viewManager );
		sqlAccessor = new SQLAccessor( compositeManager );

		//if property file is set then load property file

		if( !loadedPropertiesList.isEmpty() ){
			
			// The loop works from a local copy and the original list is cleared first, so
			// loadProperties cannot change the list being walked.
			ArrayList list = new ArrayList( loadedPropertiesList );
			loadedPropertiesList.clear();
			
			int size = list.size();
			for( int ii = 0; ii < size; ii++ ){
				loadProperties( 0, (ConfigProperties) list.get( ii ) );
			}
		}

	}
	
	/**
	 * Centers the component on the screen. A size larger than the screen is clamped only for the
	 * position math, and no setSize is called, so the window keeps its size and lands at 0 on that
	 * axis. For example, a 1920x1080 screen and an 800x600 window give x = 560 and y = 240; a
	 * 2000-wide window is treated as 1920 wide, so x = 0.
	 */
	public static void centeringComponent( Component win ) {
		// 画面(スクリーン)のサイズを取得
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screen = toolkit.getScreenSize();
		// ウィンドウのサイズを取得
		Dimension window = win.getSize();
		// ウィンドウサイズのほうが大きい場合は、ウィンドウをスクリーンサイズにあわせる。
		if ( window.height > screen.height ) {
			window.height = screen.height;
		}
		if ( window.width > screen.width ) {
			window.width = screen.width;
		}
		// 位置を計算
		int x = ( screen.width - window.width ) / 2;
		int y = ( screen.height - window.height ) / 2;
		// ウィンドウの位置を設定
		win.setLocation( x, y );
	}

}
