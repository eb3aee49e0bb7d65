package com.belnonex.xml.xbrl.validation.custom.secrule.plugin;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuStateController;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui.SECRuleResultPane;

/**
 * <p>
 * This class which implements {@link com.belnonex.xml.xbrl.framework.common.plugin.Plugin} interface is a plug-in
 * which adds the result pane of the SEC Public Validation Rule validation to the editor.
 */
public class SECRulePlugin implements Plugin {

	/**
	 * Initialize this plug-in.
	 * @param editor editor information which execute this plug-in
	 */
	public void initialize(EditorComponent editor) {

		// The editor must be an AbstractEditor; any other EditorComponent fails this cast.
		AbstractEditor abstractEditor = ((AbstractEditor)editor);

		//create GUI pane
		final SECRuleResultPane guiPane = new SECRuleResultPane();

		//save element which contain console pane
		EditorPane nearPane = null;
		// With ThreePaneMode "yes" the console search is skipped, so the result pane always goes
		// next to the fallback pane.
		if(!"yes".equals(System.getProperty("ThreePaneMode"))){
			int count = abstractEditor.getPaneCount();
			for(int i = 0; i < count; i++){
				EditorPane pane = abstractEditor.getPane(i);
				if("pane.console".equals(pane.getId())){
					nearPane = pane;
					break;
				}
			}
		}

		//use the last pane of the first perspective if pane.console not found
		if(nearPane == null){
			// The fallback needs at least one pane in the first perspective; with none, the index
			// is -1.
			Perspective pers = abstractEditor.getPerspective(0);
			nearPane = pers.getPane(pers.getPaneCount() - 1);
		}

		abstractEditor.addPane(guiPane);

		//init pane layout
		Perspective pers = abstractEditor.getPerspective(0);
		pers.addPane(nearPane, 5, guiPane);
		// Saving the layout as default keeps the result pane in it.
		pers.setCurrentLayoutAsDefault();

		// disable the validation report menu item outside InstanceCreator.
		if(!(abstractEditor instanceof InstanceCreator)) {
			MenuItemInfo info = abstractEditor.getMenuManager().getMenuItemInfoById("menu.plugin.inscrt.secrulevalidationreport");

			// Only a DefaultMenuItemInfo takes a state controller here; a missing item or other
			// type leaves the menu as is.
			if (info != null && info instanceof DefaultMenuItemInfo) {
				((DefaultMenuItemInfo) info).setMenuStateController(new DefaultMenuStateController(false, false));
			}
		}

		abstractEditor.getSelectedPerspective().setSelected(true);
	}

	/**
	 * dispose this plug-in.
	 */
	public void dispose() {
	}

}
