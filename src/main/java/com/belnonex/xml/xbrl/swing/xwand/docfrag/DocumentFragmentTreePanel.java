package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.tree.DocumentFragmentTree;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * This panel is used to manage a DocumentFragment in a JTree. A DocumentFragment
 * is a dom element defined in the W3C dom specification. A DocumentFragment
 * looks like <item>this text</item>, for example. A DocumentFragment is arranged
 * like a tree, and the tree root is a dummy node. <br>
 *
 * This class is designed for editing a DocumentFragment object, it can add,
 * edit and remove a node of tree.  <br><br>
 *
 * This class is extended from javax.swing.JPanel.
 */
public class DocumentFragmentTreePanel extends JPanel {

  /**
   * JTree to manage DocumentFragment
   */
  private DocumentFragmentTree tree;

  /**
   * Dialog to input values.
   */
  private FormValidationOKCancelDialog dialog;

  /**
   * View of dialog contents.
   */
  private NodeEditPanel editPanel;

  /**
   * Document of target Element
   */
  private XBRLDocument m_xbrlDoc;

  /**
   * DocumentFragment object to display
   */
  private DocumentFragment documentFragment;

  /**
   * add button
   */
  protected JButton addButton;

  /**
   * edit button
   */
  protected JButton editButton;

  /**
   * remove button
   */
  protected JButton removeButton;

  /**
   * Node selected in JTree
   */
  private DefaultMutableTreeNode selectedNode;

  /**
   * EditorView being edited.
   */
  private EditorView editorView;

  /**
   * Whether two or more root nodes are permitted.
   */
  private boolean m_multiRoot = true;

  /**
   * FormValidator run after the tree is changed.
   */
  private FormValidator formValidator;

  /**
   * JMenuItem to "add"
   */
  private JMenuItem m_addItem = new JMenuItem();

  /**
   * JMenuItem to "edit"
   */
  private JMenuItem m_editItem = new JMenuItem();

  /**
   * JMenuItem to "remove"
   */
  private JMenuItem m_removeItem = new JMenuItem();

  /**
   * DocumentBuilder to create DocumentFragment object
   */
  private DocumentBuilder documentBuilder;

  static {
    // Registers the message bundle before any constructor looks up button labels.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  public DocumentFragmentTreePanel(String rootName) {
    this(rootName, null);
  }

  public DocumentFragmentTreePanel(String rootName, FormValidator formValidator) {
    this(rootName, formValidator, null);
  }

  /**
   * A null validator means nothing is revalidated after a change. The auto-complete manager is
   * passed straight to the edit panel.
   */
  public DocumentFragmentTreePanel(
    String rootName,
    FormValidator formValidator,
    final AutoCompleteManager autoCompleteManager) {
    super();
    setLayout(new BorderLayout());
    this.formValidator = formValidator;
    tree = new DocumentFragmentTree(rootName);
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        treeNodeSelectionChanged();
      }
    });
    add(new JScrollPane(tree), BorderLayout.CENTER);
    editPanel = new NodeEditPanel(autoCompleteManager);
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
    removeButton =
      new JButton(MessageCreator.createMessage("common.buttonDelete"));
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeNode();
      }
    });
    tree.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE && removeButton.isEnabled())
          removeNode();
      }
    });

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(addButton);
    buttonPanel.add(editButton);
    buttonPanel.add(removeButton);
    add(buttonPanel, BorderLayout.SOUTH);
    documentBuilder = XMLUtils.createDocumentBuilder();

    JPopupMenu popupMenu = tree.getPopupMenu();
    if (popupMenu != null) {
      m_addItem.setText(MessageCreator.createMessage("button.add"));
      m_addItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addNode();
        }
      });
      m_editItem.setText(MessageCreator.createMessage("button.edit"));
      m_editItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          editNode();
        }
      });
      m_removeItem.setText(MessageCreator.createMessage("button.delete"));
      m_removeItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          removeNode();
        }
      });
      // The items are inserted at indices 0 to 3, ahead of anything the tree already put in its
      // popup.
      popupMenu.add(m_addItem, 0);
      popupMenu.add(m_editItem, 1);
      popupMenu.add(m_removeItem, 2);
      popupMenu.add(new JPopupMenu.Separator(), 3);
    }

    // A double click in the edit panel's list accepts the dialog currently shown. The dialog is
    // created fresh in addNode and editNode before it is shown.
    editPanel.addMouseListenerToList(new MouseAdapter() {
      public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
          dialog.accept();
        }
      }
    });
  }

  /**
   * Enables or disables the buttons and popup items together for the current selection. With no
   * selection or a multiple selection, every action is off.
   */
  protected void treeNodeSelectionChanged() {
    int selectionCount = tree.getSelectionCount();
    TreePath selectionPath = tree.getSelectionPath();
    if (selectionPath == null || selectionCount > 1) {
      selectedNode = null;
      addButton.setEnabled(false);
      m_addItem.setEnabled(false);
      editButton.setEnabled(false);
      m_editItem.setEnabled(false);
      removeButton.setEnabled(false);
      m_removeItem.setEnabled(false);
      return;
    }
    selectedNode = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
    // The dummy root cannot be edited or removed. New top-level nodes may be added only when
    // multiple roots are permitted.
    if (selectedNode.isRoot()) {
      addButton.setEnabled(m_multiRoot);
      m_addItem.setEnabled(m_multiRoot);
      editButton.setEnabled(false);
      m_editItem.setEnabled(false);
      removeButton.setEnabled(false);
      m_removeItem.setEnabled(false);
      return;
    }
    Object userObject = selectedNode.getUserObject();
    if (userObject instanceof Element || userObject instanceof ElementDecl) {
      boolean availableToAddNode = editPanel.isAvailableToAddNode(selectedNode);
      addButton.setEnabled(availableToAddNode);
      m_addItem.setEnabled(availableToAddNode);
      // In single-root mode the one top-level element must stay, so it cannot be edited or
      // removed, though children may still be added under it.
      if (!m_multiRoot && ((DefaultMutableTreeNode) selectedNode.getParent())
        .isRoot()) {
        editButton.setEnabled(false);
        m_editItem.setEnabled(false);
        removeButton.setEnabled(false);
        m_removeItem.setEnabled(false);
        return;
      }
    } else if (userObject instanceof Attr) {
      // Do nothing for xmlns.
      Attr attr = (Attr) userObject;
      // Namespace declarations, whether prefixed or default, are locked against every action.
      if ("xmlns".equals(attr.getPrefix())
        || "xmlns".equals(attr.getNodeName())) {
        addButton.setEnabled(false);
        m_addItem.setEnabled(false);
        editButton.setEnabled(false);
        m_editItem.setEnabled(false);
        removeButton.setEnabled(false);
        m_removeItem.setEnabled(false);
        return;
      }
      addButton.setEnabled(false);
      m_addItem.setEnabled(false);
    } else if (userObject instanceof Comment) {
      addButton.setEnabled(false);
      m_addItem.setEnabled(false);
      editButton.setEnabled(false);
      m_editItem.setEnabled(false);
      removeButton.setEnabled(false);
      m_removeItem.setEnabled(false);
      return;
    } else {
      addButton.setEnabled(false);
      m_addItem.setEnabled(false);
    }
    // Reached for elements, non-xmlns attributes and other leaf values such as text. All of these
    // can be edited and removed.
    editButton.setEnabled(true);
    m_editItem.setEnabled(true);
    removeButton.setEnabled(true);
    m_removeItem.setEnabled(true);
  }

  /**
   * add node in the tree selected. 
   */
  protected void addNode() {
    if (selectedNode == null) {
      return;
    }
    editPanel.newNode(selectedNode);
    dialog =
      new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(this),
        MessageCreator.createMessage("xwand.swing.labelAddNode"),
        editPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    if (dialog.isAccepted()) {
      Object node = editPanel.getNode();
      // Text added after a text child is appended to that child instead of making a new node. For
      // example, "ab" followed by "cd" gives one node "abcd", and no new tree node is added.
      if (!selectedNode.isLeaf() && node instanceof String) {
        // Merge text.
        DefaultMutableTreeNode lastChild =
          (DefaultMutableTreeNode) selectedNode.getLastChild();
        Object userObject = lastChild.getUserObject();
        if (userObject instanceof String) {
          lastChild.setUserObject(
            new StringBuffer().append((String) userObject).append((String) node)
              .toString());
          ((DefaultTreeModel) tree.getModel()).nodeChanged(lastChild);
          return;
        }
      }

      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(node);

      // Attributes are kept ahead of all other children. The new one goes in front of the first
      // non-attribute child. For example, with children [attr a, element e] it lands at index 1.
      // If every child is an attribute, it is appended at the end.
      if (node instanceof Attr) {
        boolean added = false;
        // Scan until non-Attr node.
        int size = selectedNode.getChildCount();
        for (int i = 0; i < size; ++i) {
          DefaultMutableTreeNode treeNode =
            (DefaultMutableTreeNode) selectedNode.getChildAt(i);
          if (!(treeNode.getUserObject() instanceof Attr)) {
            selectedNode.insert(newNode, i);
            added = true;
            break;
          }
        }
        if (!added) {
          selectedNode.add(newNode);
        }
      } else {
        selectedNode.add(newNode);
      }

      ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(selectedNode);
      JTreeUtils.expandTreeNode(tree, selectedNode);

      // Select the newly created node and make visible,
      // if a node is Element or ElementDecl.
      if (node instanceof Element || node instanceof ElementDecl) {
        JTreeUtils.select(tree, newNode);
      }

      if (formValidator != null) {
        formValidator.validateForms();
      }

      // Re-evaluates which actions are enabled, because the selected node now has new children.
      treeNodeSelectionChanged();
    }
  }

  /**
   * Eidt type and value of node which is selected in tree.
   */
  protected void editNode() {
    if (selectedNode == null) {
      return;
    }
    editPanel.editNode(selectedNode);
    dialog =
      new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(this),
        MessageCreator.createMessage("xwand.swing.labelEditNode"),
        editPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    if (dialog.isAccepted()) {
      // Only the user object is replaced; the node keeps its children and its place in the tree.
      Object node = editPanel.getNode();
      selectedNode.setUserObject(node);
      ((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
      JTreeUtils.select(tree, selectedNode);

      if (formValidator != null) {
        formValidator.validateForms();
      }

      treeNodeSelectionChanged();
    }
  }

  /**
   * remove node selected in tree.
   */
  protected void removeNode() {
    if (selectedNode == null) {
      return;
    }
    DefaultMutableTreeNode parent =
      (DefaultMutableTreeNode) selectedNode.getParent();
    // The neighbour is found while the node is still attached; after removal it has no position in
    // the tree. It then gets the selection, so Delete can be pressed repeatedly.
    DefaultMutableTreeNode nextOrPrevNode =
      JTreeUtils.getNextOrPreviousTreeNode(selectedNode);
    parent.remove(selectedNode);
    ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parent);

    JTreeUtils.select(tree, nextOrPrevNode);

    if (formValidator != null) {
      formValidator.validateForms();
    }
  }

  /**
   * Return a DocumentFragment containing all children set in tree.
   * 
   * @return a DocumentFragment
   */
  public DocumentFragment getDocumentFragment() {
    // An empty tree yields null rather than an empty fragment.
    DefaultMutableTreeNode root =
      (DefaultMutableTreeNode) tree.getModel().getRoot();
    if (root.getChildCount() == 0) {
      return null;
    }
    Document document = documentBuilder.newDocument();
    DocumentFragment documentFragment = document.createDocumentFragment();
    appendTreeNodes(root, document, documentFragment);
    return documentFragment;
  }

  /**
   * Rebuilds the DOM from the tree children only. A stored Element supplies just its namespace and
   * name; its own attributes and children are taken from the child tree nodes. User objects of any
   * other type are skipped.
   */
  private void appendTreeNodes(
    DefaultMutableTreeNode rootNode,
    Document document,
    Node parent) {
    int size = rootNode.getChildCount();
    for (int i = 0; i < size; ++i) {
      DefaultMutableTreeNode node =
        (DefaultMutableTreeNode) rootNode.getChildAt(i);
      Object userObject = node.getUserObject();
      if (userObject instanceof Element) {
        Element tmpElement = (Element) userObject;
        Element element = document.createElementNS(
            tmpElement.getNamespaceURI(),
            tmpElement.getNodeName());
        parent.appendChild(element);
        appendTreeNodes(node, document, element);
      } else if (userObject instanceof ElementDecl) {
        ElementDecl elementDecl = (ElementDecl) userObject;
        Element element = document.createElementNS(
            elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
            elementDecl.getName());
        // Look up a namespace prefix for the element, registering a new one if missing.
        String prefix = m_xbrlDoc.getNamespacePrefix(element.getNamespaceURI());
        if (prefix == null) {
          prefix =
            findNamespacePrefix(
              elementDecl.getOwnerXMLSchema(),
              element.getNamespaceURI());
          if (prefix == null) {
            prefix = generateUniquePrefix(m_xbrlDoc, "q");
          }
          m_xbrlDoc.putNamespacePrefix(element.getNamespaceURI(), prefix);
          if (editorView != null) {
            editorView.putNamespacePrefix(element.getNamespaceURI(), prefix);
          }
        }
        // An empty prefix means the default namespace, so the element is left unprefixed.
        if (prefix.length() > 0) {
          element.setPrefix(prefix);
        }
        parent.appendChild(element);
        appendTreeNodes(node, document, element);
      } else if (userObject instanceof Attr) {
        ((Element) parent).setAttributeNodeNS(
          (Attr) document.importNode((Attr) userObject, false));
      } else if (userObject instanceof String) {
        parent.appendChild(document.createTextNode((String) userObject));
      } else if (userObject instanceof Comment) {
        parent.appendChild(
          document.createComment(((Comment) userObject).getData()));
      }
    }
  }

  /**
   * Generate a unique namespace prefix for document by addinfg an integer to preferredPrefix.
   *
   * @param doc
   * @param preferredPrefix
   * @return the an unique namespace prefix
   */
  private String generateUniquePrefix(XBRLDocument doc, String preferredPrefix) {
    // Collects every prefix the document already maps. Candidates are tried from 0 upward, so if
    // "q0" and "q1" are taken, "q2" is returned.
    Set prefixSet = new HashSet(5);
    Enumeration usedNamespaces = doc.getNamespaceURIs();
    while (usedNamespaces.hasMoreElements()) {
      prefixSet.add(doc.getNamespacePrefix((String) usedNamespaces.nextElement()));
    }

    int count = 0;
    // Always ends, because the set is finite and the counter grows on every collision.
    for (;;) {
      String prefix = new StringBuffer().append(preferredPrefix).append(count).toString();
      if (prefixSet.contains(prefix)) {
        count++;
      } else {
        return prefix;
      }
    }
  }

  /**
   * Returns a namesapce prefix for the given namespace URI by searching
   * for a schema including schema and base schemas recursively.
   *
   * @param xmlSchema
   * @param namespace the namespace URI
   * @return the namespace prefix(without colon)
   */
  private String findNamespacePrefix(XMLSchema xmlSchema, String namespace) {
    return findNamespacePrefixRecursive(
      xmlSchema,
      namespace,
      new HashSet(5));
  }

  /**
   * Returns a namespace prefix for the given namespace URI by searching
   * for a schema including schema and base schemas recursively.
   *
   * @param xmlSchema
   * @param namespace the namespace URI
   * @param visitedSchemaSet a set of visited schemas
   * @return the namespace prefix(without colon)
   */
  private String findNamespacePrefixRecursive(
    XMLSchema xmlSchema,
    String namespace,
    Set visitedSchemaSet) {
    // The visited set is filled before the base schemas are searched, and base schemas already in
    // it are skipped. Base schemas are tried in list order, and the first non-null prefix ends the
    // search.
    String prefix = xmlSchema.getNamespacePrefix(namespace);
    visitedSchemaSet.add(xmlSchema);
    if (prefix == null) {
      XBRLDocumentList baseSchemas = xmlSchema.getBaseSchemas();
      for (int i = 0, size = baseSchemas.size(); i < size; ++i) {
        XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
        if (!visitedSchemaSet.contains(baseSchema)) {
          // Each base schema is searched with the same visited set.
          prefix = findNamespacePrefixRecursive(baseSchema, namespace, visitedSchemaSet);
          if (prefix != null) {
            break;
          }
        }
      }
    }
    return prefix;
  }

  /**
   * Return the XBRLDocument which is the owner of editing target element.
   *
   * @return a XBRLDocument
   */
  public XBRLDocument getDocument() {
    return m_xbrlDoc;
  }

  /**
   * Set DocumentFragment in tree.
   * 
   * @param documentFragment a DocumentFragment
   */
  public void setDocumentFragment(DocumentFragment documentFragment) {
    if (documentFragment == null) {
      this.documentFragment = documentFragment;
    } else {
      // Removes whitespace-only text and CDATA directly under the fragment. This changes the
      // caller's fragment. Nested whitespace is kept. The next sibling is read first because
      // removing a child clears its sibling link.
      for (Node child = documentFragment.getFirstChild(); child != null;) {
        Node nextChild = child.getNextSibling();
        if (child.getNodeType() == Node.TEXT_NODE
          || child.getNodeType() == Node.CDATA_SECTION_NODE) {
          String value = ((Text) child).getData();
          if (value == null || value.trim().length() == 0) {
            documentFragment.removeChild(child);
          }
        }
        child = nextChild;
      }
      this.documentFragment = documentFragment;
    }

    // A null fragment is passed on as well, so the tree is cleared.
    tree.setDocumentFragment(this.documentFragment);
    treeNodeSelectionChanged();
  }

  /**
   * Set an XBRLDocument which is the owner of editing target element.
   * This is used when creating a namespace to be able to get a prefix
   * which doesn't conflict with existing one.
   * 
   * @param m_xbrlDoc
   */
  public void setDocument(XBRLDocument m_xbrlDoc) {
    // The document is used later to look up and register namespace prefixes when the fragment is
    // rebuilt. It must be set before getDocumentFragment runs on a tree that holds ElementDecl
    // nodes.
    this.m_xbrlDoc = m_xbrlDoc;
    editPanel.setDocument(m_xbrlDoc);
    if (m_xbrlDoc != null) {
      tree.setDocument(m_xbrlDoc);
    } else {
      tree.setDocument(null);
    }
  }

  /**
   * Set a EditorView editing now.
   * 
   * @param editorView 
   */
  public void setEditorView(EditorView editorView) {
    tree.setEditorView(editorView);
    editPanel.setEditorView(editorView);
    this.editorView = editorView;
  }

  /**
   * set PrefixEditor 
   * 
   * @param prefixEditor PrefixEditor
   */
  public void setPrefixEditor(PrefixEditor prefixEditor) {
    editPanel.setPrefixEditor(prefixEditor);
  }

  /**
   * Retrun JTree for editing.
   * 
   * @return JTree for edting.
   */
  public DocumentFragmentTree getTree() {
    return tree;
  }

  /**
   * Return root name of tree.
   */
  public String getRootName() {
    return tree.getRootName();
  }

  /**
   * Set root name of tree.
   */
  public void setRootName(String rootName) {
    tree.setRootName(rootName);
  }

  /**
   * Return whether multi root is enabled.
   */
  public boolean isMultiRootEnabled() {
    return m_multiRoot;
  }

  /**
   * Set multi root enabled or not.
   */
  public void setMultiRootEnabled(boolean multiRoot) {
    // Takes effect at the next selection change; the enabled state of the buttons is not refreshed
    // here.
    m_multiRoot = multiRoot;
  }

  /**
   * Returns a NodeEditAvailableOperation.
   */
  public NodeEditAvailableOperation getNodeEditAvailableOperation() {
    return editPanel.getNodeEditAvailableOperation();
  }

  /**
   * sets a NodeEditAvailableOperation making tree add or edit element or attribute.
   */
  public void setNodeEditAvailableOperation(NodeEditAvailableOperation ops) {
    editPanel.setNodeEditAvailableOperation(ops);
  }

  /**
   * @return documentBuilder
   */
  public DocumentBuilder getDocumentBuilder() {
    return documentBuilder;
  }
}
