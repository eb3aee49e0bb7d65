/*
 * Adds a validation result pane to the host editor and registers the EDINET option function. The
 * result pane is docked in the first perspective next to the console pane, and that arrangement
 * becomes the default layout. For editors that are not an InstanceCreator, the report menu item
 * gets a fixed state controller. The option function is served through a function provider.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuStateController;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.validation.gfm.plugin.function.EDINETGFMValidatorOptionFunction;
import com.belnonex.xml.xbrl.validation.gfm.plugin.function.GFMValidatorOptionFunction;
import com.belnonex.xml.xbrl.validation.gfm.plugin.gui.GFMValidationResultPane;

public class GFMValidationPlugin implements Plugin {

	public void initialize(EditorComponent editor) {
		AbstractEditor ed = (AbstractEditor) editor;
		GFMValidationResultPane gfmPane = new GFMValidationResultPane();
		EditorPane consPane = null;
		// Finds the console pane by its id; the loop stops at the first pane with that id.
		for (int i = 0, size = ed.getPaneCount(); i < size; i++) {
			EditorPane p = ed.getPane(i);
			if ("pane.console".equals(p.getId())) {
				consPane = p;
				break;
			}
		}
		// With no console pane, the last pane of the first perspective is used as the anchor
		// instead.
		if (consPane == null) {
			Perspective perspective = ed.getPerspective(0);
			consPane = perspective.getPane(perspective.getPaneCount() - 1);
		}

		ed.addPane(gfmPane);
		Perspective perspective = ed.getPerspective(0);
		// The new pane is placed relative to the anchor pane, so the anchor must already be in the
		// perspective.
		perspective.addPane(consPane, 5, gfmPane);
		perspective.setCurrentLayoutAsDefault();

		// Only non-InstanceCreator editors get the menu item a DefaultMenuStateController built
		// with both flags false; items of other MenuItemInfo types are left as they are.
		if (!(ed instanceof InstanceCreator)) {
			MenuItemInfo itemInfo = ed.getMenuManager().getMenuItemInfoById("menu.plugin.inscrt.GFMvalidationreport");
			if (itemInfo != null) {
				if (itemInfo instanceof DefaultMenuItemInfo) {
					((DefaultMenuItemInfo) itemInfo).setMenuStateController(new DefaultMenuStateController(false, false));
				}
			}
		}

		// One instance is shared by every request the provider below answers.
		final GFMValidatorOptionFunction edinetFunc = new EDINETGFMValidatorOptionFunction();

		ed.getFunctionManager().addFunctionProvider(new FunctionProvider() {

			public Object getFunction(FunctionType type) {
				return edinetFunc;
			}

			public boolean isFunctionTypeSupported(FunctionType type) {
				// Compared by identity against the shared TYPE constant, so only that exact object
				// matches.
				return GFMValidatorOptionFunction.TYPE == type;
			}
		});
	}

	/**
	 * Nothing is undone here: the pane, layout and provider stay registered.
	 */
	public void dispose() {
	}

}
