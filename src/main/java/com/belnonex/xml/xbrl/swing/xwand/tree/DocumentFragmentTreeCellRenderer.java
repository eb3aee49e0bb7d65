/*
 * Renders each node of a Swing tree made of DefaultMutableTreeNode objects according to the node's
 * user object. DOM elements and attributes get a qualified name, element declarations get a label
 * from the editor view, strings appear as plain text, and DOM comments appear in comment syntax.
 * The optional EditorView chooses between the namespace-URI form and the prefix form of names.
 * When it is null, names use prefixes and declarations use their own name.
 */
package com.belnonex.xml.xbrl.swing.xwand.tree;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;

/**
 * <code>DocumentFragmentTreeCellRenderer</code> - DOMツリーのCellRenderer
 *
 */
public class DocumentFragmentTreeCellRenderer extends DefaultTreeCellRenderer {
  
  /**
   * May stay null; each branch below then falls back to a default form instead of failing.
   */
  private EditorView editorView;
  
  public Component getTreeCellRendererComponent(JTree tree,Object value,
      boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus) {
    
    // Lets the default renderer set selection colours, focus and a text taken from the node's
    // toString first; the branches below then replace text and icon, so a user object of any other
    // type keeps that default look.
    super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
    if(value instanceof DefaultMutableTreeNode) {
      Object userObject =((DefaultMutableTreeNode)value).getUserObject();
      if(userObject instanceof Element) {
        // 要素ノードを表示
        Element elem =(Element)userObject;
        String namespaceURI =elem.getNamespaceURI();
        String prefix       =elem.getPrefix();
        String localName    =elem.getLocalName();
        
        // QName表示モードが2以外なら{名前空間URI}ローカル名、それ以外はプレフィックス付きで表示
        if(editorView != null && editorView.getQNameView() != EditorView.QNAME_VIEW_PREFIX) {
          // A null namespace URI leaves just the local name, even in the URI form.
          if(namespaceURI != null) {
            localName = new StringBuffer().append("{").append(namespaceURI)
                                          .append("}").append(localName).toString();
          }
        }
        else {
          if((prefix != null && prefix.length() > 0)) {
            localName = new StringBuffer().append(prefix)
                                          .append(":").append(localName).toString();
          }
        }
        setText(localName);
        setIcon(Icons.OTHER_ICON);
      }
      else if(userObject instanceof ElementDecl) {
        ElementDecl elemDecl = (ElementDecl)userObject;
        // Without an editor view the declaration's plain name is shown.
        if(editorView == null) {
          setText(elemDecl.getName());
        }
        else {
          setText(editorView.getLabelString(elemDecl));
        }
        setIcon(Icons.OTHER_ICON);
      }
      else if(userObject instanceof Attr) {
        Attr attr = (Attr)userObject;
        String namespaceURI =attr.getNamespaceURI();
        String prefix =attr.getPrefix();
        String localName =attr.getLocalName();
        
        // Same naming rule as for elements, so attribute names match the form used for their
        // elements.
        if(editorView != null && editorView.getQNameView() != EditorView.QNAME_VIEW_PREFIX) {
          if(namespaceURI != null) {
            localName = new StringBuffer().append("{").append(namespaceURI)
                                          .append("}").append(localName).toString();
          }
        }
        else {
          if((prefix != null && prefix.length() > 0)) {
            localName = new StringBuffer().append(prefix)
                                          .append(":").append(localName).toString();
          }
        }
        // An attribute named p:lang with value en shows as p:lang = "en", with the value quoted
        // but not escaped.
        String value2 = attr.getValue();
        setText(new StringBuffer().append(localName).append(" = \"").append(value2)
                                  .append("\"").toString());
        setIcon(Icons.ATTRIBUTE_ICON);
      }
      else if(userObject instanceof String) {
        setText((String)userObject);
        if(row == 0) { // top node
          setIcon(Icons.TOP_ICON);
        }
        else {
          // Every String node other than the first row, such as text content, gets the text icon.
          setIcon(Icons.TEXT_NODE_ICON);
        }
      }
      else if(userObject instanceof Comment) {
        // コメントノードを表示
        Comment comment =(Comment)userObject;
        setText(new StringBuffer().append("<!-- ").append(comment.getData())
                                  .append(" -->").toString());
        // A null icon clears the icon that the default renderer set, so comments show as text
        // only.
        setIcon(null);
      }
    }
    // The same label is returned for every cell, so each call must set both text and icon afresh.
    return this;
  }
  
  
  /**
   *  表示に使うEditorViewを返す
   *
   *@return  EditorView
   */
  public EditorView getEditorView() {
    return editorView;
  }
  /**
   *  表示に使うEditorViewを設定する
   *
   *@param editorView  QName表示などに使うEditorView
   */
  public void setEditorView(EditorView editorView) {
    this.editorView = editorView;
  }
  
}
