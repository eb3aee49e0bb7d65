/*
 * Turns the selected nodes of a content model tree into plain text for copying. createTransferable
 * walks the selection, renders each node's user object according to its type, and joins the
 * results one per line into a StringTransferable. The editor view is shared state set through
 * setEditorView, and it must be set before text is built for content models, element declarations
 * or types. Copy is the only source action offered.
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

/**
 * 内容モデルツリーのTransferHandler。
 */
public class ContentModelTreeTransferHandler
    extends TransferHandler
    implements EditorViewHolder
{

    // ================================================================================
    // オーバーライドされた protected インスタンスメソッド
    // ================================================================================

    protected Transferable createTransferable(JComponent c)
    {
        // The component must be a JTree and each selected node a DefaultMutableTreeNode, or the
        // casts throw ClassCastException.
        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes((JTree) c);
        StringBuffer buf = new StringBuffer();
        // Each node adds one line ending in a newline, so two nodes rendered as A and B give A,
        // newline, B, newline; an empty selection gives an empty string.
        for (int i = 0; i < nodes.length; i++) {
            Object userObject = ((DefaultMutableTreeNode) nodes[i]).getUserObject();
            if (userObject instanceof ContentModelModel) {
                ContentModelModel cmm = (ContentModelModel) userObject;
                buf.append(getText(cmm) + "\n");
            }
            else if (userObject instanceof ElementDeclModel) {
                ElementDeclModel edm = (ElementDeclModel) userObject;
                // Element declarations are shown by the editor view's label string for the
                // declaration, not by the model's own text.
                ElementDecl elem = edm.getElementDecl();
                buf.append(getText(elem) + "\n");
            }
            else if (userObject instanceof DType) {
                DType type = (DType) userObject;
                // A type is rendered as a qualified name built from its namespace URI and local
                // name.
                String ns = type.getNamespaceURI();
                String ln = type.getLocalName();
                buf.append(getQName(ns, ln) + "\n");
            }
            else {
                // Any other user object falls back to its toString text, which needs no editor
                // view.
                buf.append(userObject.toString() + "\n");
            }
        }
        return new StringTransferable(buf.toString());
    }

    // ----------------------------------------
    // <<implements EditorViewHolder>>
    // ----------------------------------------

    public void setEditorView(EditorView view)
    {
        m_editorView = view;
    }

    public EditorView getEditorView()
    {
        return m_editorView;
    }

    // ================================================================================
    // オーバーライドされた public インスタンスメソッド
    // ================================================================================

    public int getSourceActions(JComponent c)
    {
        // Returning only COPY means the tree supports copying but not moving.
        return COPY;
    }

    // ================================================================================
    // 非公開のインスタンスメソッド
    // ================================================================================

    private String getText(ContentModelModel cmm)
    {
        return CMUtils.getShortText(cmm, m_editorView);
    }

    private String getText(ElementDecl elem)
    {
        return m_editorView.getLabelString(elem);
    }

    private String getQName(String namespaceURI, String localName)
    {
        // When the editor view gives no name for the type, the name of XML Schema anyType is used
        // instead, so a type node still yields text.
        String ret = m_editorView.getQName(new QName(namespaceURI, localName));
        if (ret == null) {
            ret = m_editorView.getQName(new QName("http://www.w3.org/2001/XMLSchema", "anyType"));
        }
        return ret;
    }

    // ================================================================================
    // 非公開のインスタンス変数
    // ================================================================================

    /** エディタビュー */
    private EditorView m_editorView;
}
