/*
 * Services the rendering-component editors rely on: the link tree with its model and state manager
 * for node updates, and lookups from a class or object to its editor, which the create helpers use
 * to build new objects. It also supplies the dimensional instance and editor view handed to
 * selection panels.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTree;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeModel;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeStateManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

public interface RenderingComponentEditorManager {
	public RenderingLinkTree getRenderingLinkTree();
	public RenderingComponentEditor getEditorByClass(Class clazz);
	public RenderingComponentEditor getEditor(Object object);
	public RenderingLinkTreeModel  getTreeModel();
	public DimensionalInstance     getDimensionalInstance();
	public EditorView              getEditorView();
	public RenderingLinkTreeStateManager getTreeStateManager();
}
