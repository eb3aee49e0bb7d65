/*
 * Searches a JTree, downward or upward, for the next node whose user object matches a text under
 * the current ElementFindOption, and selects it. On every call findNext rebuilds a pre-order list
 * of all nodes and looks up the remembered current node in it. It then scans from that node's
 * neighbour toward one end without wrapping; a hit is selected in the tree and becomes the new
 * current node. setTree and move take the current node from the tree's selection, and reset clears
 * it, so the next search starts from one end.
 */
package com.belnonex.xml.xbrl.taxeditor2.find;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.find.ElementFindOption;
import com.belnonex.xml.xbrl.util.xwand.find.ElementFindUtils;
import com.belnonex.xml.xbrl.util.xwand.find.ElementFinder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * TreeComponentの要素を検索するクラスです。
 * 指定されたTreeComponentを検索対象とします。
 * 
 */
public class ElementFinderForTree extends ElementFinder {
	private JTree tree;
	/**
	 * The last node matched or taken from the selection; null means start at the first node, or at
	 * the last node when searching upward.
	 */
	private TreeNode currentNode;

	public ElementFinderForTree() {
		// With a null tree, findNext(String) returns 1 before it reads the option.
		this(null, null);
	}

	public ElementFinderForTree(JTree tree, ElementFindOption option) {
		super(option);
		setTree(tree);
	}

	public JTree getTree() {
		return tree;
	}
	public void setTree(JTree tree) {
		this.tree = tree;
		move();
	}

	protected TreeNode getCurrentTreeNode() {
		return currentNode;
	}
	protected void setCurrentTreeNode(TreeNode node) {
		currentNode = node;
	}

	/**
	 * 次の要素を検索します。
	 * 
	 * @param target 検索する対象
	 * @return 見つかった場合 0、見つからない場合 1
	 */
	public short findNext(Object target) {
		// Only String targets can be searched; any other object, including null, returns 1 (not
		// found).
		if (target instanceof String) {
			    return findNext((String)target);
		} else {
			return 1;
		}
	}
	public short findNext(String target) {
		if (tree == null) {
			return 1;
		}
		ElementFindOption elementFindOption = getElementFindOption();
		List searchList = listTreeNodes();
		// A local snapshot of the current node that shadows the field for the rest of the method.
		TreeNode currentNode = getCurrentTreeNode();
		
		// 方向 2 は上方向への検索
		if (elementFindOption.getDirection()!=2) {
			// indexOf returns -1 when the remembered node is no longer in the tree, which makes
			// startIndex 0 and restarts the scan from the top. There is no wrap-around: reaching
			// the end returns 1.
			int startIndex = (currentNode!=null) ? (searchList.indexOf(currentNode)+1): 0;
            for (int i = startIndex; i < searchList.size(); i++) {
                TreeNode node = (TreeNode) searchList.get(i);
                if (acceptNode(node, target, elementFindOption)) {
                    JTreeUtils.select(tree, node);
                    setCurrentTreeNode(node);
                    return 0;
                }
            }
		} else {
			// The upward scan starts one before the current node. A node that is gone gives -1 - 1
			// = -2, which is moved to the last index. A current node at index 0 gives -1, so the
			// loop never runs and 1 is returned.
			int startIndex = (currentNode!=null) ? (searchList.indexOf(currentNode)-1) : (searchList.size()-1);
			if (startIndex<-1) startIndex = searchList.size()-1;
            for (int i = startIndex; i >= 0; i--) {
                TreeNode node = (TreeNode) searchList.get(i);
                if (acceptNode(node, target, elementFindOption)) {
                    JTreeUtils.select(tree, node);
                    setCurrentTreeNode(node);
                    return 0;
                }
            }
		}
		return 1;
	}

	/**
	 * 現在選択されている要素の位置に移動します。
	 */
	public void move() {
		// With no tree the position is cleared; otherwise the node that JTreeUtils reports as
		// selected becomes the starting point.
		setCurrentTreeNode((tree!=null) ? JTreeUtils.getSelectedTreeNode(tree) : null);
	}

	/**
	 * 現在選択されている要素をリセットします。
	 */
	public void reset() {
		setCurrentTreeNode(null);
	}

	/**
	 * ノードの値が検索条件に一致するかどうかチェックします。
	 * @param node ノード
	 * @param target 検索する対象文字 
	 * @param elementFindOption FindOption
	 * @return 一致する場合true、しない場合はfalse
	 */
	private boolean acceptNode(TreeNode node, String target, ElementFindOption elementFindOption) {
		// Only the user objects of DefaultMutableTreeNode nodes are inspected. Declarations are
		// matched directly; model wrappers are unwrapped first and skipped if they hold null.
		// DType is matched by its local name string. Any other user object type never matches.
		if (target == null) {
			return false;
		} else if (node instanceof DefaultMutableTreeNode) {
			Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
			if (userObject != null) {
				if (userObject instanceof ElementDecl) {
					ElementDecl proxy = (ElementDecl) userObject;
					if (ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof ElementDeclModel) {
					ElementDecl proxy = ((ElementDeclModel) userObject).getElementDecl();
					if (proxy!=null && ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof AttrDecl) {
					AttrDecl proxy = (AttrDecl) userObject;
					if (ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof AttrDeclModel) {
					AttrDecl proxy = ((AttrDeclModel) userObject).getAttrDecl();
					if (proxy!=null && ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof DerivedType) {
					DerivedType proxy = (DerivedType) userObject;
					if (ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof DerivedTypeModel) {
					DerivedType proxy = ((DerivedTypeModel) userObject).getDerivedType();
					if (proxy!=null && ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof DType) {
					DType proxy = (DType) userObject;
					if (ElementFindUtils.accept(proxy.getLocalName(), target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof GroupDecl) {
					GroupDecl proxy = (GroupDecl) userObject;
					if (ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof GroupDeclModel) {
					GroupDecl proxy = ((GroupDeclModel) userObject).getGroupDecl();
					if (proxy!=null && ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof AttrGroupDecl) {
					AttrGroupDecl proxy = (AttrGroupDecl) userObject;
					if (ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				} else if (userObject instanceof AttrGroupDeclModel) {
					AttrGroupDecl proxy = ((AttrGroupDeclModel) userObject).getAttrGroupDecl();
					if (proxy!=null && ElementFindUtils.accept(proxy, target, elementFindOption)) { 
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 指定したTreeComponentの全ノードを前順（pre-order）で並べたリストを返します。
	 * @return 指定されたTreeComponentのノードのリスト
	 */
	private List listTreeNodes() {
		// Rebuilt on every findNext, so nodes added or removed since the last search are taken
		// into account.
		return JTreeUtils.getAllTreeNodeListByPreOrder(tree);
	}
}
