/*
 * Edits a DOM DocumentFragment as a Swing tree whose nodes carry Element, ElementDecl, Attr or
 * String user objects. setDocumentFragment loads a fragment into the DocumentFragmentTree. The
 * add, edit and remove buttons change tree nodes through a NodeEditPanel shown in a
 * FormValidationOKCancelDialog, and getDocumentFragment rebuilds a fresh fragment from the tree.
 * The selection listener keeps selectedNode and the button states in step, and each button handler
 * acts on that node. ElementDecl nodes get namespace prefixes resolved against the instance, so
 * setInstance must come before getDocumentFragment; new prefixes are also stored on the instance
 * and the editor view.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.inscrt2.tree.DocumentFragmentTree;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/** ツリーとそれ用のボタンを持ったパネル.
 */
public class DocumentFragmentTreePanel extends JPanel {
	/** ツリー本体 */
	private DocumentFragmentTree tree;
	
	/** ノード編集ダイアログ */
	private FormValidationOKCancelDialog dialog;
	/** ノード編集パネル */
	private NodeEditPanel editPanel;
	
	/** インスタンス文書 */
	private Instance instance;
	/** 編集する値 */
	private DocumentFragment documentFragment;
	
	/** 要素・属性追加ボタン */
	protected JButton addButton;
	/** 編集ボタン */
	protected JButton editButton;
	/** 削除ボタン */
	protected JButton removeButton;
	
	/** 選択されている要素 */
	private DefaultMutableTreeNode selectedNode;
	
	/** フラグメント作成用 */
	private DocumentBuilder documentBuilder;
	
	/** 名前空間を追加することがあるなら、その view を設定する */
	private EditorView editorView;
	
	/** テキスト値の必須検証用. */
	private FormValidator formValidator;
	
	public DocumentFragmentTreePanel(String message) {
		this(message, null);
	}
	
	public DocumentFragmentTreePanel(String m, FormValidator formValidator) {
		setLayout(new BorderLayout());
		
		// A null validator means no revalidation after add, edit or remove.
		this.formValidator = formValidator;
		
		// ツリーの生成
		tree = new DocumentFragmentTree(m);
		// Every selection change, including those made by the handlers below, recomputes
		// selectedNode and the buttons, so a button can only be clicked for a node it can act on.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				treeNodeSelectionChanged();
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
		
		// 編集パネルの生成
		// 追加・編集ボタンが押されたときの挙動を宣言する
		editPanel = new NodeEditPanel();
		// One NodeEditPanel serves all dialogs. addNode and editNode reset it through newNode or
		// editNode before each show.
		editPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addNode();
			}
		});
		editButton = new JButton(MessageCreator.createMessage("common.buttonEdit"));
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editNode();
			}
		});
		removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeNode();
			}
		});
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);
		add(buttonPanel, BorderLayout.SOUTH);
		
		// Document Builder
		documentBuilder = XMLUtils.createDocumentBuilder();
	}
	
	/**
	 * The add, edit and remove handlers read selectedNode without a null check. That holds because
	 * this method disables all three buttons whenever the selection is empty.
	 */
	protected void treeNodeSelectionChanged() {
		TreePath path = tree.getSelectionPath();
		
		// 選択が外れると、どのボタンも押せなくなる
		if (path == null) {
			selectedNode = null;
			addButton.setEnabled(false);
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
			return ;
		}
		
		selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		// ルートなら追加のみOKである
		if (selectedNode.isRoot()) {
			addButton.setEnabled(true);
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
			return ;
		}
		
		// An ElementDecl node is treated like a DOM element: it can take children and can be
		// edited or removed.
		Object userObject = selectedNode.getUserObject();
		// 要素は追加・編集・削除ができる
		if (userObject instanceof Element || userObject instanceof ElementDecl) {
			addButton.setEnabled(true);
			editButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
		else if (userObject instanceof Attr) {
			Attr attr = (Attr) userObject;
			// Namespace declarations, whether prefixed xmlns or named xmlns, cannot be added to,
			// edited or removed here.
			if (XMLConstants.XMLNS_ATTRIBUTE.equals(attr.getPrefix()) ||
					XMLConstants.XMLNS_ATTRIBUTE.equals(attr.getNodeName()))  {
				addButton.setEnabled(false);
				editButton.setEnabled(false);
				removeButton.setEnabled(false);
			}
			else {
				addButton.setEnabled(false);
				editButton.setEnabled(true);
				removeButton.setEnabled(true);
			}
		}
		else {
			// テキストの場合は編集と削除のみ
			addButton.setEnabled(false);
			editButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
	}
	
	/** 追加ボタンを押したとき */
	protected void addNode() {
		// For an add, selectedNode is the parent of the new node, and the edit panel limits the
		// offered node types according to it.
		editPanel.newNode(selectedNode);
		dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("inscrt.labelAddNode"), editPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		// The result is read straight after show, so this relies on show returning only once the
		// dialog has closed.
		dialog.show();
		
		// A cancelled dialog leaves the tree untouched.
		if (dialog.isAccepted()) {
			Object result = editPanel.getNode();
			
			// テキスト値の場合で、さらに、その位置にすでにテキストがあるなら、それに連結させる
			if (!selectedNode.isLeaf() && result instanceof String) {
				// The isLeaf test above ensures a last child exists, since getLastChild throws on
				// a node without children. Only the last child is merged: if it holds "a" and the
				// new text is "b", it becomes "ab". If the last child is an element or attribute,
				// a separate text node is appended instead.
				DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) selectedNode.getLastChild();
				Object lastObj = lastNode.getUserObject();
				if (lastObj instanceof String) {
					lastNode.setUserObject(((String) lastObj) + result);
					((DefaultTreeModel) tree.getModel()).nodeChanged(lastNode);
					TreeNode[] pathNodes = lastNode.getPath();
					TreePath path = new TreePath(pathNodes);
					// 追加したノードを選択するとともに、自動起動させる
					tree.expandPath(path);
					tree.setSelectionPath(path);
					return;
				}
			}
			
			// ノードの追加
			DefaultMutableTreeNode resultNode = new DefaultMutableTreeNode(result);
			
			// Keeps all attributes ahead of other children. With children [attr x, element e,
			// text], a new attribute is inserted at index 1, before e.
			if (result instanceof Attr) {
				// 属性は、属性以外のノードより前に加える
				boolean inserted = false;
				int childCount = this.selectedNode.getChildCount();
				for (int i = 0; i < childCount; i++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) selectedNode.getChildAt(i);
					Object childNodeObj = child.getUserObject();
					if (!(childNodeObj instanceof Attr)) {
						selectedNode.insert(resultNode, i);
						inserted = true;
						break;
					}
				}
				
				if (!inserted) {
					// 属性しかないなら最後に追加する
					selectedNode.add(resultNode);
				}
			}
			else {
				// 要素は単純に最後に追加すればよい
				selectedNode.add(resultNode);
			}
			
			((DefaultTreeModel) tree.getModel()).nodeStructureChanged(selectedNode);
			// 追加したノードを選択するとともに、自動起動させる
			TreeNode[] pathNodes = resultNode.getPath();
			TreePath path = new TreePath(pathNodes);
			tree.expandPath(path);
			tree.setSelectionPath(path);
			
			// Revalidate the form so that checks depending on the tree contents see the change.
			if (formValidator != null) {
				formValidator.validateForms();
			}
		}
	}
	
	/**
	 * Only the user object of the selected node is swapped. Its tree children stay, so an edited
	 * element keeps its attribute, text and element children.
	 */
	protected void editNode() {
		editPanel.editNode(selectedNode);
		dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("inscrt.labelEditNode"), editPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		
		if (dialog.isAccepted()) {
			Object result = editPanel.getNode();
			
			// ノードの入替
			selectedNode.setUserObject(result);
			((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
			TreeNode[] pathNodes = selectedNode.getPath();
			TreePath path = new TreePath(pathNodes);
			tree.setSelectionPath(path);
			
			if (formValidator != null) {
				formValidator.validateForms();
			}
		}
	}
	
	protected void removeNode() {
		// Remove is disabled on the root, so a parent always exists here.
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
		parentNode.remove(selectedNode);
		((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parentNode);
		// 親ノードを選択する
		TreeNode[] pathNodes = parentNode.getPath();
		TreePath path = new TreePath(pathNodes);
		// Selecting the parent fires the selection listener, so the buttons are recomputed for it.
		// The removed node is taken out with its whole subtree.
		tree.setSelectionPath(path);
		
		if (formValidator != null) {
			formValidator.validateForms();
		}
	}
	
	/** ツリーを DocumentFragment にして返す.
	 */
	public DocumentFragment getDocumentFragment() {
		// The root node carries no content of its own; only its children and their subtrees are
		// copied.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
		int childCount = rootNode.getChildCount();
		// An empty tree yields null, not an empty fragment.
		if (childCount == 0) {
			return null;
		}
		
		// DocumentFragment を作成する
		// ツリーを走査する
		Document dst = documentBuilder.newDocument();
		// Each call builds on a new Document, so successive calls return independent fragments.
		DocumentFragment result = dst.createDocumentFragment();
		createDocumentFragmentSub(rootNode, dst, result);
		return result;
	}
	
	/** ノードを DocumentFragment にコピーする.
	 */
	private void createDocumentFragmentSub(DefaultMutableTreeNode srcTreeNode, Document dst, Node out) {
		// Copies children depth-first, so tree order becomes document order. An Attr child is set
		// on out cast to Element, so attribute nodes are expected only under element nodes. User
		// objects of any other type are skipped together with their subtree.
		int childCount = srcTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) srcTreeNode.getChildAt(i);
			Object childObj = child.getUserObject();
			if (childObj instanceof Element) {
				// 要素ノードなら、クローンを生成
				Element src = (Element) childObj;
				// The qualified node name is passed, so the source prefix is kept on the copy.
				Element clone = dst.createElementNS(src.getNamespaceURI(), src.getNodeName());
				// Only the element itself is created, without its source attributes. Attributes
				// reach the copy only through Attr tree children in the recursive call below.
				out.appendChild(clone);
				createDocumentFragmentSub(child, dst, clone);
			}
			else if (childObj instanceof ElementDecl) {
				ElementDecl decl = (ElementDecl) childObj;
				// Prefix lookup order: the instance's existing mapping, then this schema and its
				// base schemas, then a fresh "q"+n prefix. A new mapping is registered on the
				// instance and editor view, so later elements in the same namespace reuse it. The
				// instance must be set first.
				Element clone = dst.createElementNS(decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), decl.getName());
				String prefix = instance.getNamespacePrefix(clone.getNamespaceURI());
				if (prefix == null) {
					prefix = getPrefix(decl.getOwnerXMLSchema(), clone.getNamespaceURI());
					if (prefix == null) {
						prefix = getNewPrefix(instance, "q");
					}
					instance.putNamespacePrefix(clone.getNamespaceURI(), prefix);
					if (editorView != null) {
						editorView.putNamespacePrefix(clone.getNamespaceURI(), prefix);
					}
				}
				// Here prefix is never null, since getNewPrefix always returns a name, so every
				// element made from an ElementDecl gets a prefix.
				clone.setPrefix(prefix);
				out.appendChild(clone);
				createDocumentFragmentSub(child, dst, clone);
			}
			else if (childObj instanceof Attr) {
				// 属性を加える
				Attr clone = (Attr) dst.importNode((Attr) childObj, false);
				((Element) out).setAttributeNodeNS(clone);
			}
			else if (childObj instanceof String) {
				// The text becomes a DOM text node at its position among sibling elements.
				Node clone = dst.createTextNode((String) childObj);
				out.appendChild(clone);
			}
		}
	}
	
	/** 新しいプレフィックスの作成.
	 */
	private String getNewPrefix(XBRLDocument doc, String prefix) {
		// Collects the prefix of every namespace already mapped in the document.
		Set curPrefixes = new HashSet(5);
		for (Enumeration e = doc.getNamespaceURIs(); e.hasMoreElements(); ) {
			String uri = (String) e.nextElement();
			curPrefixes.add(doc.getNamespacePrefix(uri));
		}
		
		String ret = null;
		int i = 0;
		// This tries prefix+0, prefix+1, and so on until a name is unused. With "q" where q0 and
		// q1 are taken, it returns "q2". The loop ends because the set of taken names is finite.
		do {
			ret = prefix + i;
			++i;
		} while (curPrefixes.contains(ret));
		return ret;
	}
	
	/** 再帰的にプレフィックスをさがす.
	 */
	private String getPrefix(XMLSchema schema, String ns) {
		// Each lookup starts with an empty visited set.
		return getPrefix(schema, ns, new HashSet(5));
	}
	
	/** 再帰的にプレフィックスをさがす.
	 */
	private String getPrefix(XMLSchema schema, String ns, Set referred) {
		// The schema's own mapping wins over any base schema's.
		String prefix = schema.getNamespacePrefix(ns);
		// Marking the schema as visited before descending stops endless recursion when base
		// schemas refer back, such as A based on B and B based on A.
		referred.add(schema);
		if (prefix == null) {
			XBRLDocumentList baseSchemas = schema.getBaseSchemas();
			int size = baseSchemas.size();
			// Base schemas are searched depth-first in list order, and the first one that yields a
			// prefix ends the search.
			for (int i = 0; i < size; i++) {
				XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
				if (!referred.contains(baseSchema)) {
					prefix = getPrefix(baseSchema, ns, referred);
					if (prefix != null) {
						return prefix;
					}
				}
			}
		}
		// Null when no schema in the reachable chain maps the namespace, which leads the caller to
		// getNewPrefix.
		return prefix;
	}
	
	public Instance getInstance() {
		return this.instance;
	}
	
	/** 初期値の設定.
	 */
	public void setDocumentFragment(DocumentFragment elem) {
		if (elem == null) {
			this.documentFragment = elem;
		}
		else {
			// タブ等の文字だけのテキストノードは取り除いておく
			for (Node child = elem.getFirstChild(); child != null; ) {
				// Only direct children of the fragment are checked, so whitespace text inside
				// nested elements stays. The next sibling is read before removal so the walk
				// continues past a removed node. The given fragment itself is modified.
				Node cur = child;
				child = child.getNextSibling();
				if (cur.getNodeType() == Node.TEXT_NODE) {
					String text = ((Text) cur).getData();
					if (text == null || text.trim().length() == 0) {
						elem.removeChild(cur);
					}
				}
			}
			this.documentFragment = elem;
		}
		
		tree.setDocumentFragment(documentFragment);
		// The tree was reloaded, so the button states are recomputed from the current selection.
		treeNodeSelectionChanged();
	}
	
	/** インスタンスの設定.
	 */
	public void setInstance(Instance schema) {
		this.instance = schema;
		// NodeEditPanel.setInstance reads the instance's taxonomy set, so this expects a non-null
		// instance.
		editPanel.setInstance(schema);
		if (schema != null) {
			tree.setInstance(schema);
		}
		else {
			tree.setInstance(null);
		}
	}
	
	/** エディタビューの設定. */
	public void setEditorView(EditorView view) {
		// The view is also kept here so that prefixes created while building a fragment are
		// registered on it.
		tree.setEditorView(view);
		editPanel.setEditorView(view);
		this.editorView = view;
	}
	
	/** ツリーの取得.
	 */
	public DocumentFragmentTree getTree() {
		return tree;
	}
}
