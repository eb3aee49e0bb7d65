/*
 * Copies the selected nodes of the content model tree as plain text, one newline-terminated line
 * per node. The text of each line depends on the node's user object: a model gives the short
 * CMUtils text, an element declaration model gives the editor view's label, a DType gives its
 * qualified name, and anything else gives its toString. Every selected node is cast to
 * DefaultMutableTreeNode, the editor view must be set beforehand, and only copy is offered.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/** スキーマ編集画面のコンテント・モデル・ツリーのトランスファハンドラ */
public class ContentModelTreeTransferHandler extends TransferHandler 
        implements EditorViewHolder {
    /**
     * Editor view that supplies labels, qualified names and the CMUtils display texts.
     */
    private EditorView m_editorView;
    protected Transferable createTransferable(JComponent c) {
        JTree tree = (JTree)c; 
        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < nodes.length; ++i) {
            DefaultMutableTreeNode dmtNode = (DefaultMutableTreeNode)nodes[i];
            Object userObject = dmtNode.getUserObject();
            // The type tests run in this order, and the first match decides the line's text.
            if (userObject instanceof ContentModelModel) {
                ContentModelModel cmModel = (ContentModelModel)userObject;
                sb.append(getShortText(cmModel)+"\n");
            } else if (userObject instanceof ElementDeclModel) {
                ElementDecl elementDecl = ((ElementDeclModel)userObject).getElementDecl();
                sb.append(getElementLabel(elementDecl)+"\n");
            } else if (userObject instanceof DType) {
                DType dtype = (DType)userObject;
                sb.append(getTypeQName(dtype.getNamespaceURI(), dtype.getLocalName())+"\n");
            } else {
                sb.append(userObject.toString() + "\n");
            }
        }
        return new StringTransferable(sb.toString());
    }

    private String getShortText(ContentModelModel aCMModel) {
        return CMUtils.getShortText(aCMModel, m_editorView);
    }

    private String getElementLabel(ElementDecl aElementDecl) {
        return m_editorView.getLabelString(aElementDecl);
    }

    private String getTypeQName(String namespaceURI, String localName) {
        // When the editor view has no qualified name for the type, the name it gives for the XML
        // Schema anyType is returned instead.
        String qname = m_editorView.getQName(new QName(namespaceURI, localName));
        if (qname == null) {
            qname = m_editorView.getQName(new QName("http://www.w3.org/2001/XMLSchema", "anyType"));
        }
        return qname;
    }

    public int getSourceActions(JComponent c) {
        return COPY;
    }

    public void setEditorView(EditorView ev) { m_editorView = ev; }
    public EditorView getEditorView() { return m_editorView; }
}
