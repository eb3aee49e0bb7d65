/*
 * Paints each row of a content model tree: the Swing default renderer sets up the base look, then
 * the icon, text and unselected background are replaced according to what the row holds. Content
 * model tree nodes get the long text and a model-specific color. Plain tree nodes holding a model
 * get the short text. Nodes holding a DType get its qualified name and the color of the schema
 * that owns it. Text, icons and colors come from CMUtils or the editor view, so setEditorView has
 * to be called before the first row is painted.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.treetable.ContentModelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** コンテント・モデルのツリー・セル・レンダラ */
public final class ContentModelTreeCellRenderer extends DefaultTreeCellRenderer
        implements EditorViewHolder {
    
    /**
     * Editor view passed to every CMUtils call and asked directly for schema colors; it stays null
     * until setEditorView runs.
     */
    private EditorView m_editorView;

    /** {@inheritDoc} */
    public Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The superclass call comes first so that selection, focus painting and the default text
        // are in place; the branches below only override icon, text and background.
        super.getTreeCellRendererComponent(
                tree, value, selected, expanded, leaf, row, hasFocus);
        // One renderer instance paints every row, so the unselected background is reset on each
        // call; otherwise a color set for one row would carry over to later rows that set none.
        setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
        if (value != null) {
            // Tested before the DefaultMutableTreeNode branch, so a node of this type takes the
            // long-text, colored path even if it is also a DefaultMutableTreeNode.
            if (value instanceof ContentModelTreeNode) {
                ContentModelModel cmModel =
                        ((ContentModelTreeNode)value).getContentModelModel();
                setIcon(getIcon(cmModel));
                setText(getLongText(cmModel));
                setBackgroundNonSelectionColor(getColor(cmModel));
            } else if (value instanceof DefaultMutableTreeNode) {
                Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
                if (userObject instanceof ContentModelModel) {
                    ContentModelModel cmModel = (ContentModelModel)userObject;
                    setIcon(getIcon(cmModel));
                    setText(getShortText(cmModel));
                } else if (userObject instanceof DType) {
                    DType dtype = (DType)userObject;
                    setIcon(getTypeIcon(dtype));
                    setText(getTypeQName(dtype.getNamespaceURI(), dtype.getLocalName()));
                    XMLSchema xs = dtype.getOwnerXMLSchema();
                    // Without an owning schema the row keeps the Tree.textBackground color set
                    // above.
                    if (xs != null) {
                        setBackgroundNonSelectionColor(m_editorView.getColor(xs));
                    }
                }
            }
        }
        return this;
    }

    private String getLongText(ContentModelModel aCMModel) {
        return CMUtils.getLongText(aCMModel, m_editorView);
    }

    private String getShortText(ContentModelModel aCMModel) {
        return CMUtils.getShortText(aCMModel, m_editorView);
    }

    private Icon getIcon(ContentModelModel aCMModel) {
        return CMUtils.getIcon(aCMModel, m_editorView);
    }

    private Icon getTypeIcon(DType aDType) {
        return CMUtils.getIcon(aDType, m_editorView);
    }

    private Color getColor(ContentModelModel aCMModel) {
        return CMUtils.getColor(aCMModel, m_editorView);
    }

    private String getTypeQName(String namespaceURI, String localName) {
        return CMUtils.getTypeQName(namespaceURI, localName, m_editorView);
    }

    public void setEditorView(EditorView ev) { m_editorView = ev; }
    public EditorView getEditorView() { return m_editorView; }
}
