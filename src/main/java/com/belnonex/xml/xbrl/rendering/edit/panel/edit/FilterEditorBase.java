/*
 * Adds a Remove menu entry to filter editors. When chosen, it detaches the selected filter from
 * its parent component and then drops the matching tree node, so the model and the tree change
 * together. If the parent is not a ComponentImpl, neither is touched.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;

public abstract class FilterEditorBase extends RenderingComponentEditorBase{

	private DefaultMenuItemInfo removeFilterMenu;

	public FilterEditorBase(RenderingComponentEditorManager editorManager) {
		super(editorManager);

		removeFilterMenu = new DefaultMenuItemInfo("050.rendering.filter.remove");
		removeFilterMenu.setMenuString("Remove");
		removeFilterMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				removeFilter();
			}
		});

		this.addMenu(removeFilterMenu);
	}

	private void removeFilter(){

		Filter filter = (Filter)getCurrentObject();

		Object parent = getCurrentParentObject();

		// A parent of any other type has no removeFilter to call, so the method leaves both model
		// and tree as they are.
		if (!(parent instanceof ComponentImpl)){
			return;
		}

		((ComponentImpl)parent).removeFilter(filter);
		removeTreeNode(getTreeNode());
	}
}
