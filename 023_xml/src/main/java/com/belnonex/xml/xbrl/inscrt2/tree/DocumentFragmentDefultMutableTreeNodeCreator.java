/*
 * Builds a Swing tree of DefaultMutableTreeNode objects from a DOM document fragment, under a root
 * node that carries a fixed label. createTreeNode first finds the namespace prefixes that the
 * instance maps to more than one URI. It then has the inner TreeCreator walk the fragment through
 * a DefaultMutableTreeNodeCreateHandler and returns that handler's root. Elements become nodes
 * built from a qualifying taxonomy declaration, or else from the DOM node, and runs of text and
 * CDATA collapse into one string node.
 */
package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ドキュメントフラグメント情報のツリーの作成
 *
 */
public class DocumentFragmentDefultMutableTreeNodeCreator implements DefaultMutableTreeNodeCreator {

    /** ルートノードのラベル */
    private String rootLabel;
    
    /** ツリー情報 */
    private DocumentFragment documentFragment;
    
    /** ツリーアイテム作成処理 */
    private TreeCreator treeCreator;
    
    /** インスタンス情報 */
    private Instance instance;
    
    /** 重複するプリフィクス */
    private Set duplicatePrefixes;
    
    /**
     * コンストラクタ
     */
    public DocumentFragmentDefultMutableTreeNodeCreator(String rootLabel) {
        // The tree creator is an inner class, so it reads this object's label, fragment, instance
        // and duplicate-prefix set at build time; setters called before createTreeNode take effect
        // on the next build.
        this.rootLabel = rootLabel;
        this.treeCreator = new DocumentFragmentTreeCreator();
        this.duplicatePrefixes = new HashSet();
    }

    /* （非 Javadoc）
     * @see com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator#createTreeNode()
     */
    public DefaultMutableTreeNode createTreeNode() {
        // Rebuilt on every call because appendAttributes reads it during the walk below; a prefix
        // lands here when two or more instance URIs map to it, e.g. URIs A and B both mapped to
        // "x" put "x" in the set. Without an instance the set stays empty.
        duplicatePrefixes.clear();
        if (instance != null) {
            Set prefixList = new HashSet();
            for(Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements(); ) {
                String namespaceURI = (String)e.nextElement();
                String prefix = instance.getNamespacePrefix(namespaceURI);
                // URIs with no prefix are ignored, so they never count towards a duplicate.
                if (prefix != null) {
                    if (prefixList.contains(prefix)) {
                        duplicatePrefixes.add(prefix);
                    } else {
                        prefixList.add(prefix);
                    }
                }
            }
        }
        DefaultMutableTreeNodeCreateHandler createHandler = new DefaultMutableTreeNodeCreateHandler();
        // Must run after the duplicate prefixes are known, since the walk consults them when
        // deciding which xmlns attributes to hide.
        treeCreator.createTreeNode(createHandler);
        
        return createHandler.getRootNode();
    }

    
    /**
     * ドキュメントフラグメント情報を取得します。
     * @return ドキュメントフラグメント情報
     */
    public DocumentFragment getDocumentFragment() {
        return documentFragment;
    }

    /**
     * ドキュメントフラグメント情報を設定します。
     * @param fragment ドキュメントフラグメント情報
     */
    public void setDocumentFragment(DocumentFragment fragment) {
        this.documentFragment = fragment;
    }

    /**
     * インスタンス情報を取得します。
     * @return インスタンス情報
     */
    public Instance getInstance() {
        return instance;
    }

    /**
     * インスタンス情報を設定します。
     * @param instance インスタンス
     */
    public void setInstance(Instance instance) {
        this.instance = instance;
    }

    private class DocumentFragmentTreeCreator implements TreeCreator {

        /* （非 Javadoc）
         * @see com.belnonex.xml.xbrl.util.modelcreate.TreeCreator#createTreeNode(com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler)
         */
        public void createTreeNode(TreeCreateHandler handler) {
            // The root is created before the null check, so a missing fragment still yields a tree
            // holding just the labelled root.
            Object root = handler.createNode(rootLabel);
            if (documentFragment == null) return;
            appendChildNodes(handler, root, documentFragment.getChildNodes());
        }

        /**
         * 子ノードをツリーに追加します。
         * @param handler ノード生成ハンドラ
         * @param parent 親ノード
         * @param list ノードリスト
         */
        private void appendChildNodes(TreeCreateHandler handler,
                Object parent, NodeList list) {
            int length = list.getLength();
            for(int i = 0; i < length; i++) {
                Node node = list.item(i);
                Object treeNode;
                StringBuffer value;
                int j;
                // Node types other than element, text and CDATA, such as comments or processing
                // instructions, fall to default and add nothing.
                switch(node.getNodeType()) {
                    case Node.ELEMENT_NODE:
                        // A declaration is used only when the element resolves to one in the
                        // taxonomy that is not an item, tuple or part declaration; every other
                        // element is shown from its DOM node.
                        ElementDecl elementDecl = findElementDecl(node.getNamespaceURI(), node.getLocalName()); 
                        if(elementDecl == null) {
                            treeNode = handler.createNode(node);
                        } else {
                            treeNode = handler.createNode(elementDecl);
                        }
                        handler.addChild(parent, treeNode);
                        
                        // Attributes are added before child content, so under each element node
                        // its attribute nodes come first.
                        appendAttributes(handler, treeNode, ((Element)node).getAttributes());
                        appendChildNodes(handler, treeNode, node.getChildNodes());
                        break;
                        
                    case Node.CDATA_SECTION_NODE:
                    case Node.TEXT_NODE:
                        value = new StringBuffer(node.getNodeValue());
                        // Scans forward over adjacent text and CDATA siblings to join them into
                        // one value; j stops at the first other node or at the end of the list.
                        for(j = i + 1; j < length; j++) {
                            Node n = list.item(j);
                            if(n.getNodeType() == Node.CDATA_SECTION_NODE
                                    || n.getNodeType() == Node.TEXT_NODE) {
                                value.append(n.getNodeValue());
                            } else {
                                break;
                            }
                        }
                        // Moves i to the last node consumed so the loop increment resumes at the
                        // node that stopped the scan. Example: for [text "a", CDATA "b", element,
                        // text "c"] at i 0, j stops at 2, node "ab" is added, i becomes 1 and the
                        // loop continues at the element.
                        i = j - 1;
                        
                        handler.addChild(parent, handler.createNode(value.toString()));
                        break;
                        
                    default:
                        break;
                }
            }
        }
        
        /**
         * 指定の名前空間のローカル名に対する要素宣言を取得します。
         * @param namespace 名前空間URI
         * @param localName ローカル名
         * @return item・tuple・part 以外の要素宣言。該当しない場合は null
         */
        private ElementDecl findElementDecl(String namespace, String localName) {
            // Without an instance, or for an element in no namespace, there is nothing to look up,
            // so the element is shown from its DOM node.
            if(instance == null) return null;
            if(namespace == null) return null;
            ElementDecl elementDecl = XWandUtils.getElementDecl(
                    instance.getTaxonomySet(), namespace, localName);
            if(elementDecl == null) return null;
            if(elementDecl.isItemDecl() || elementDecl.isTupleDecl() || elementDecl.isPartDecl()) {
                return null;
            } else {
                return elementDecl;
            }
        }
        
        private void appendAttributes(TreeCreateHandler handler, Object parent, NamedNodeMap list) {
            int length = list.getLength();
            for(int i = 0; i < length; i++) {
                Node node = list.item(i);
                boolean nsDecl = false;
                // A prefixed declaration xmlns:p="uri" is hidden only when the instance maps uri
                // to exactly p and p is not a duplicate; e.g. with uri mapped to "x", xmlns:x is
                // hidden while xmlns:y for the same uri stays visible.
                if("xmlns".equals(node.getPrefix()) && instance != null) {
                    String uri = node.getNodeValue();
                    String prefix = instance.getNamespacePrefix(uri);
                    if(prefix == null) {
                        nsDecl = false;
                    } else {
                        if(duplicatePrefixes.contains(prefix)) {
                            nsDecl = false;
                        } else if(prefix.equals(node.getLocalName())) {
                            nsDecl = true;
                        }
                    }
                }
                if(nsDecl) continue;
                // The default declaration xmlns="uri" is hidden only when the instance maps uri to
                // the empty prefix and that prefix is not a duplicate.
                if("xmlns".equals(node.getNodeName()) && instance != null) {
                    String uri = node.getNodeValue();
                    String prefix = instance.getNamespacePrefix(uri);
                    if(prefix == null) {
                        nsDecl = false;
                    } else {
                        if(duplicatePrefixes.contains(prefix)) {
                            nsDecl = false;
                        } else if(prefix.length() == 0) {
                            nsDecl = true;
                        }
                    }
                }
                if(nsDecl) continue;
                // Any attribute not hidden above, including namespace declarations the instance
                // doesn't match, becomes a child of the element node.
                handler.addChild(parent, handler.createNode(node));
            }
            
        }
        
    }
    
}
