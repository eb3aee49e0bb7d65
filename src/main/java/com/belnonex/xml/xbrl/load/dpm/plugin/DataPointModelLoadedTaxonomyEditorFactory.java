/*
 * Builds the DPM loading menu and runs the DPM load flow. The constructor assigns a new menu
 * provider holding a file menu, an "open in other formats" submenu and one DPM item whose executor
 * calls openExploreFromDPM. That method must run its steps in order: open and select an explorer
 * editor, build a taxonomy set, prepare and save it, then let the explorer search the save
 * directory. If no taxonomy set is built, the editor is removed and nothing is saved.
 */
package com.belnonex.xml.xbrl.load.dpm.plugin;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.load.dpm.plugin.swing.DPMLoadResourceID;
import com.belnonex.xml.xbrl.load.dpm.plugin.swing.DPMLoadResourceManager;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.task.AbstractSpreadSheetLoadedTaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.menu.OpenTaxonomyInOtherFormatsMenuInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

public class DataPointModelLoadedTaxonomyEditorFactory extends AbstractSpreadSheetLoadedTaxonomyEditorFactory
{

	public DataPointModelLoadedTaxonomyEditorFactory()
	{
		/** **********************基本メニュー*************************** */

		this.menuProvider = new DefaultMenuProvider();

		// ファイルメニュー
		FileMenuInfo fileMenuInfo_ = new FileMenuInfo();
		// The two submenus are attached with addChild, which needs the DefaultMenuInfo casts
		// below.
		this.menuProvider.addMenu(fileMenuInfo_);

		// Open Taxonomy in other formatsメニュー追加
		OpenTaxonomyInOtherFormatsMenuInfo menuInfo_ = new OpenTaxonomyInOtherFormatsMenuInfo();
		((DefaultMenuInfo) fileMenuInfo_).addChild(menuInfo_);

		// DPMメニュー作成
		DefaultMenuItemInfo item_ = new DPMMenuItemInfo();
		((DefaultMenuInfo) menuInfo_).addChild(item_);
		// The executor ignores the clicked item and always starts the same load flow.
		item_.setMenuExecutor(new MenuExecutor()
		{
			@Override
			public void execute(MenuItemInfo item)
			{
				openExploreFromDPM();
			}
		});
	}

	public void openExploreFromDPM()
	{
		final XWandExplorer explorer = createXWandExplorer(true);

		this.getParent().addEditor(explorer);
		explorer.setSelected(true);

		// The explorer is kept in the inherited field even when the flow stops early below.
		this.explorer = explorer;
		// taxonomySetを取得
		TaxonomySet taxonomySet = createTaxonomySet(true);

		// A null set ends the flow before any update or save, so the editor added above is taken
		// away again.
		if (taxonomySet == null)
		{
			this.getParent().removeEditor(explorer);
			return;
		}

		// 各種taxonomyの準備
		updateTaxonomies(taxonomySet);

		// taxonomyのsave

		saveTaxonomy(taxonomySet);

		// saveDir is read only after saveTaxonomy has run, so the explorer gets whatever value the
		// field holds at that point.
		String saveDir = this.saveDir;
		// searchFiles takes an array of directories, and the anonymous Runnable can only capture a
		// final local, so the single directory is wrapped here.
		final String[] defDir = { saveDir };

		// explorerを起動
		preProcessAndProcess(explorer, new Runnable()
		{
			@Override
			public void run()
			{
				explorer.searchFiles(defDir, new String[] {}, false, true);
			}
		});
	}

	class DPMMenuItemInfo extends DefaultMenuItemInfo
	{
		public static final String ID = "menu.file.loaddpm";

		public DPMMenuItemInfo()
		{
			super(ID);
			// A null locale makes the resource manager use the default locale, which picks the
			// English or Japanese bundle.
			this.setMenuString(DPMLoadResourceManager.getMsg(DPMLoadResourceID.menuLoadDPM, null));
		}
	}
}
