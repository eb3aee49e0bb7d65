/*
 * Adapts the shared query table pane to an XBRL analyzer. init creates the analyzer and its
 * runner, routes SQL queries through the analyzer's table manager plus a local view manager, and
 * adds a File menu entry that opens the repository dialog. If the repository dialog is not
 * accepted, the pane removes its own editor from the platform.
 */
package com.belnonex.xml.xbrl.analyzer.gui;

import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzer;
import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerRunner;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.query.pane.QueryTablePane;
import com.belnonex.xml.xbrl.query.panel.RegisteredQuery;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

/**
 * Query table pane backed by an XBRL Analyzer repository
 */
public class GeneralQueryTablePane extends QueryTablePane {

	private XBRLAnalyzerRunner analyzerRunner;
	private XBRLAnalyzer analyzer;
    
    public void init() {
    	super.init();
    	// Each init creates a new analyzer and runner, and setSQLTableManager must follow because
    	// the SQL accessor is built from the analyzer's tables.
    	analyzer = new XBRLAnalyzer();
		analyzerRunner = new XBRLAnalyzerRunner(analyzer);
		setSQLTableManager(analyzer.getTableManager());
		setDisplayName("Query");
		
        queryField.addRegisteredQuery(new RegisteredQuery("Get list of all tables and columns", "select * from table"));
		
		DefaultMenuProvider mProvider = new DefaultMenuProvider();
        FileMenuInfo fInfo = new FileMenuInfo();
        mProvider.addMenu(fInfo);

        DefaultMenuItemInfo xmlviewInfo = new DefaultMenuItemInfo("query.menu.tool.sample");
        xmlviewInfo.setMenuString("Select Repository");
        xmlviewInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
            	showRepositoryDialogFor(GeneralQueryTablePane.this, true);
            }
        });
        fInfo.addChild(xmlviewInfo);
        // The menu goes to the parent editor's menu manager, so getParent() must already be set
        // when init runs.
        getParent().getMenuManager().addMenuProvider(mProvider);
    }
    
    private void showRepositoryDialog(boolean modal)		//open dialogOpenRepository
    {	URIMapOptionModel uModel = (URIMapOptionModel)getParent().getOptionManager().getOptionModel(URIMapOptionModel.TYPE);
 	   	// When URI mapping is enabled in the options, the analyzer is given the mapping's entity
 	   	// resolver before the dialog is shown.
 	   	if (uModel!=null && uModel.isURIMapEnabled()) {
 		   	URIMapSupport uMapSupport = new URIMapSupport(getParent());
 		   	analyzer.setEntityResolver(uMapSupport.getEntityResolver());
 		}
 	 	DialogOpenRepository dr=new DialogOpenRepository(SwingUtils.getFrameAncestor(getComponent()), analyzerRunner, modal);
        SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()), dr);
        dr.setVisible(true);
        dr.dispose();
 		   
 		// Declining the dialog closes the whole editor, not just the dialog.
 		if (!dr.isAccepted()) {									
 			getParent().getParent().removeEditor(getParent());
 		} 	
    }
    
    public void openRepositoryDialog(String[] paths) {
    	// Target paths are set on the runner before the dialog is shown non-modally.
    	analyzerRunner.setTargetPaths(paths);
    	showRepositoryDialog(false);
    }
    
    public void setSQLTableManager(SQLTableManager table) {
        viewManager = new DefaultSQLTableManager();
        // Queries see the analyzer's tables together with a fresh, empty view manager, and any
        // earlier views are replaced.
        tableManager = new CompositeSQLTableManager(table, viewManager);
        sqlAccessor = new SQLAccessor(tableManager);

        if (!loadedPropertiesList.isEmpty()) {
            // Properties loaded before a table manager existed are replayed now. The list is
            // copied and cleared first so that it is empty while loadProperties runs.
            List propertiesList = new ArrayList(loadedPropertiesList);
            loadedPropertiesList.clear();
            int size = propertiesList.size();
            for (int i=0;i<size;i++) {
                ConfigProperties props = (ConfigProperties)propertiesList.get(i);
                loadProperties(0, props);
            }
        }        
    }
    
    /**
     * 引数のコンポーネントを画面中央に表示します。
     * @param comp
     * コンポーネント
     */
    public static void centeringComponent(Component comp) {
        // 端末サイズを取得
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // フレームサイズを取得
        Dimension compSize = comp.getSize();
        // getSize returns a copy, so clamping only affects the position. For example, a 2000x600
        // component on a 1920x1080 screen is clamped to 1920 wide and placed at x 0, y 240.
        if (compSize.height > screenSize.height) {
            compSize.height = screenSize.height;
        }
        if (compSize.width > screenSize.width) {
            compSize.width = screenSize.width;
        }

        // 画面中央の座標を算出
        int x = (screenSize.width - compSize.width) / 2;
        int y = (screenSize.height - compSize.height) / 2;

        // 画面中央に表示
        comp.setLocation(x, y);
    }
    

    public XBRLAnalyzer getXBRLAnalyzer() {
        return analyzer;
    }

    static void showRepositoryDialogFor(GeneralQueryTablePane pane, boolean modal) {
        pane.showRepositoryDialog(modal);
    }
}
