/*
 * Renders the nodes of a content-model tree by choosing icon, text and non-selected background
 * from the node's value. A ContentModelTreeNode shows its model's long text and a model-specific
 * background. A DefaultMutableTreeNode holding a ContentModelModel shows only the icon and short
 * text. One holding a DType shows the type's qualified name, colored by the schema that owns it.
 * Every lookup goes through CMUtils together with the editor view, so setEditorView must be called
 * before the tree paints.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/*
 *	This is a tree cell renderer.
 */
public final class ContentModelTreeCellRenderer
    extends DefaultTreeCellRenderer
    implements EditorViewHolder {

    /**
     * Editor view handed to every CMUtils lookup and read directly for DType nodes; it stays null
     * until setEditorView is called.
     */
    private EditorView m_editorView;

    public ContentModelTreeCellRenderer() {
    }

    public Component getTreeCellRendererComponent(JTree tree,
        Object value,
        boolean selected,
        boolean expanded,
        boolean lef,
        int row,
        boolean hasFocus) {

        // The superclass fills in the default text, icon and selection colors for this call before
        // they are overridden below.
        super.getTreeCellRendererComponent(tree, value,
            selected,
            expanded, lef, row, hasFocus);
        // The renderer component is reused for every node, so the background is reset first;
        // without this, a color set for one node would carry over to a later node that sets none.
        setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));

        if (value != null) {
            if (value instanceof ContentModelTreeNode) {
                ContentModelModel model = ((ContentModelTreeNode) value).getContentModelModel();
                setIcon(getIcon(model));
                String longText = getLongText(model);
                setText(longText);
                // Only this branch colors the background from the model itself; the plain-node
                // branch for ContentModelModel keeps the default reset above.
                setBackgroundNonSelectionColor(getColor(model));
            } else if (value instanceof DefaultMutableTreeNode) {
                Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
                if (userObject instanceof ContentModelModel) {
                    ContentModelModel model = ((ContentModelModel) userObject);
                    setIcon(getIcon(model));
                    // Plain tree nodes get the short form of the text, while ContentModelTreeNode
                    // gets the long form.
                    setText(getShortText(model));
                } else if (userObject instanceof DType) {
                    DType type = ((DType) userObject);
                    setIcon(getIcon(type));
                    setText(getTypeQName(type.getNamespaceURI(),
                        type.getLocalName()));
                    XMLSchema parentSchema = type.getOwnerXMLSchema();
                    // Types without an owning schema keep the default background; for the rest,
                    // m_editorView must already be set.
                    if (parentSchema != null) {
                        Color color = m_editorView.getColor(parentSchema);
                        setBackgroundNonSelectionColor(color);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Each helper below forwards to the CMUtils method of the same name, adding m_editorView as
     * the last argument.
     */
    private String getLongText(ContentModelModel model) {
        return CMUtils.getLongText(model, m_editorView);
    }

    private String getShortText(ContentModelModel model) {
        return CMUtils.getShortText(model, m_editorView);
    }

    private String getLabelString(ElementDecl elementDecl) {
        return CMUtils.getLabelString(elementDecl, m_editorView);
    }

    private Icon getIcon(ContentModelModel model) {
        return CMUtils.getIcon(model, m_editorView);
    }

    private Icon getIcon(ElementDecl elementDecl) {
        return CMUtils.getIcon(elementDecl, m_editorView);
    }

    private Icon getIcon(DType type) {
        return CMUtils.getIcon(type, m_editorView);
    }

    private Color getColor(ContentModelModel model) {
        return CMUtils.getColor(model, m_editorView);
    }

    private Color getColor(ElementDecl elementDecl) {
        return CMUtils.getColor(elementDecl, m_editorView);
    }

    private String getTypeQName(String namespaceURI, String localName) {
        return CMUtils.getTypeQName(namespaceURI, localName, m_editorView);
    }

    /**
     * Sets the EditorView
     */
    public void setEditorView(EditorView editorView) {
        m_editorView = editorView;
    }

    /**
     * Returns the EditorView
     */
    public EditorView getEditorView() {
        return m_editorView;
    }
}
