/*
 * Builds this editor factory's menu in the constructor: a File menu holds an other-formats
 * submenu, whose items call the inherited openTaxonomy and openTaxonomyFromCSV methods. The two
 * nested item classes only fix each item's id and take its label from ResourceManager.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.task.AbstractSpreadSheetLoadedTaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.menu.OpenTaxonomyInOtherFormatsMenuInfo;

public class SpreadSheetLoadedTaxonomyEditorFactory extends AbstractSpreadSheetLoadedTaxonomyEditorFactory {

	public SpreadSheetLoadedTaxonomyEditorFactory() {
		// Set on the inherited field first so the File menu can be registered with it below.
		this.menuProvider = new DefaultMenuProvider();// Menu provider for a plugin
		
		DefaultMenuInfo menu_file = new FileMenuInfo();// File Menu
		this.menuProvider.addMenu(menu_file);
		
		DefaultMenuInfo menu_load_other = new OpenTaxonomyInOtherFormatsMenuInfo();
		menu_file.addChild(menu_load_other);
		
		DefaultMenuItemInfo mi_load_test = new TestMenuItemInfo();
		menu_load_other.addChild(mi_load_test);
		// The anonymous executors call back into the enclosing factory, so each click opens a
		// taxonomy through this factory's inherited methods.
		mi_load_test.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				SpreadSheetLoadedTaxonomyEditorFactory.this.openTaxonomy();
			}
		});
		
		// The static flag is read once here, so the CSV item exists only on factories built while
		// the flag was true.
		if(SpreadSheetTaxonomyReportPlugin.SUPPORT_CSV) {
			DefaultMenuItemInfo mi_load_CSV = new CSVLoadMenuItemInfo();
			menu_load_other.addChild(mi_load_CSV);
			mi_load_CSV.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					SpreadSheetLoadedTaxonomyEditorFactory.this.openTaxonomyFromCSV();
				}
			});
		}
	}
	
	/**
	 * Menu information for Load CSV function
	 */
	class CSVLoadMenuItemInfo extends DefaultMenuItemInfo {
    	/**
    	 * The id string identifies the item; only the visible label comes from ResourceManager.
    	 */
    	public CSVLoadMenuItemInfo() {
    	    super("menu.file.loadcsv");

    	    setMenuString(ResourceManager.getMsg(102, null));
    	}
	} // CSVLoadMenuItemInfo

	/**
	 * Menu Item Information for Load Test function(Load XML Spread Sheet)
	 */
    class TestMenuItemInfo extends DefaultMenuItemInfo {

    	public TestMenuItemInfo() {
    	    super("menu.file.loadxmlss");

    	    setMenuString(ResourceManager.getMsg(101, null));
    	}
    } // TestMenuItemInfo
}
