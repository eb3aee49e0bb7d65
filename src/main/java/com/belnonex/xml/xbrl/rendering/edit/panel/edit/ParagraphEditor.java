/*
 * Edits paragraph objects. New paragraphs get a generated label and id, and one menu command puts
 * a value into the current paragraph's content and rebuilds its tree node. The command casts
 * getCurrentObject to ParagraphImpl, so it applies only while a paragraph is the edited object.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ParagraphImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 段落のエディタ。
 * 
 *
 */
public class ParagraphEditor extends ComponentEditorBase {
    private DefaultMenuItemInfo addValueToContent = new DefaultMenuItemInfo("010.rendering.paragraph.addvaluetocontent");
    public ParagraphEditor(RenderingComponentEditorManager editorManager){
	super(editorManager);

	addValueToContent.setMenuString("Add Value to Content");
	addValueToContent.setMenuExecutor(new MenuExecutor(){
		public void execute(MenuItemInfo menuItem) {
		    addValueToContent();
		}});
	addMenu(addValueToContent);
    }

    private void addValueToContent(){
	ParagraphImpl def = (ParagraphImpl)getCurrentObject();
	
	SingletonImpl content = (SingletonImpl)def.getContent();
	// The existing content is passed to createValue. A null result leaves both the paragraph and
	// the tree untouched.
	content = createValue(content);
	if(content != null){
	    def.setContent(content);

	    // The paragraph's node is rebuilt from the updated object and swapped in for the current
	    // node, so the tree shows the new content.
	    DefaultMutableTreeNode valueTreeNode = RenderingLinkTreeUtils.createConstructTreeNode(def);
	    replaceTreeNode(getTreeNode(),valueTreeNode);
	}
    }

    public Object createNewObject() {
	ParagraphImpl titleImpl = new ParagraphImpl();
	titleImpl.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
	// The label and the componentId both come from the same hashCode. For example, a hash of 12345
	// gives "paragraph_12345" and "id12345".
	titleImpl.setResourceLabel("paragraph_" + titleImpl.hashCode());
	UserAttrsImpl ua = new UserAttrsImpl(null,"componentId","id" + titleImpl.hashCode());
	titleImpl.setUserAttrs(ua);
	
	return titleImpl;
    }

}
