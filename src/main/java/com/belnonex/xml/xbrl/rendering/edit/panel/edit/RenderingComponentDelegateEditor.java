/*
 * Provides two menu commands for paragraph objects, one filling the title and one filling the
 * content through createValue. Both cast the current object to ParagraphImpl and write back only
 * when createValue returns non-null; they change only the model object. The editor supplies no new
 * objects of its own.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ParagraphImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;

public class RenderingComponentDelegateEditor extends RenderingComponentEditorBase {
    private DefaultMenuItemInfo addValueToTitle = new DefaultMenuItemInfo("200.rendering.paragraph.addvaluetotitle");
    private DefaultMenuItemInfo addValueToContent;
    public RenderingComponentDelegateEditor(RenderingComponentEditorManager editorManager){
	super(editorManager);

	addValueToTitle.setMenuString("Add Value to Title");
	addValueToTitle.setMenuExecutor(new MenuExecutor(){
		public void execute(MenuItemInfo menuItem) {
		    addValueToTitle();
		}});
	
	addValueToContent = new DefaultMenuItemInfo("210.rendering.paragraph.addvaluetocontent");
	addValueToContent.setMenuString("Add Value to Content");
	addValueToContent.setMenuExecutor(new MenuExecutor(){
		public void execute(MenuItemInfo menuItem) {
		    addValueToContent();
		}});
	
	// Title is registered before content.
	addMenu(addValueToTitle);
	addMenu(addValueToContent);
    }

    private void addValueToTitle(){
	ParagraphImpl def = (ParagraphImpl)getCurrentObject();
	
	SingletonImpl title = (SingletonImpl)def.getTitle();
	// The current title is handed to createValue. A null result leaves the existing title in
	// place.
	title = createValue(title);
	if(title != null){
	    def.setTitle(title);
	}
    }

    private void addValueToContent(){
	ParagraphImpl def = (ParagraphImpl)getCurrentObject();
	
	SingletonImpl content = (SingletonImpl)def.getContent();
	// The same pattern as the title, applied to the content.
	content = createValue(content);
	if(content != null){
	    def.setContent(content);
	}
    }

    /**
     * Always null; this editor is used only for its menu commands.
     */
    public Object createNewObject() {
	return null;
    }
}
