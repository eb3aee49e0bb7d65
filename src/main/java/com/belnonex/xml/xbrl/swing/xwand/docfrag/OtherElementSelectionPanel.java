/*
 * Lists element declarations from a TaxonomySet in a single-selection tree so the user can pick
 * one to insert as a document-fragment node. The outer panel delegates almost everything to the
 * inner OtherElementListTree, which rebuilds a flat list of nodes whenever the taxonomy set or
 * child filter changes. setParentElementDecl installs a filter for the chosen parent, recomputes
 * whether arbitrary elements are permitted and whether part elements may appear, then rebuilds the
 * list. The optional NodeEditAvailableOperation narrows both the list and the permission flag. It
 * is read during those calls, so it should be set before them. validateForms reports an error
 * while nothing is selected.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.w3c.dom.Element;

public class OtherElementSelectionPanel extends FormValidationPanel
    implements DocumentFragmentNodeCreator {

  private OtherElementListTree listPanel;
  /**
   * Only computed in setParentElementDecl, so it reads false until that method has run at least
   * once.
   */
  private boolean anyElementsPermitted;
  
  /**
   * Indicates whether part-elements are allowed; by default, they are not.
   */
  private boolean m_partAllowed = false;
  
  /**
   * May be null, in which case no extra restriction is applied to the listed declarations or to
   * anyElementsPermitted.
   */
  private NodeEditAvailableOperation nodeEditAvailableOperation;

  static {
    // Registers the resource bundle once per class load so the message keys used by validateForms
    // can be resolved.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  /**
   * Constructor.
   */
  public OtherElementSelectionPanel() {
    listPanel = new OtherElementListTree();
    addFormComponent(listPanel);
    setLayout(new BorderLayout());
    add(new JScrollPane(listPanel), BorderLayout.CENTER);
  }

  public TaxonomySet getTaxonomySet() {
    return listPanel.getTaxonomySet();
  }

  public void setTaxonomySet(TaxonomySet taxonomySet) {
    listPanel.setTaxonomySet(taxonomySet);
  }

  protected void updateTree() {
    listPanel.updateTree();
  }

  public void validateForms() {
    // Passes the tree as the offending component with error level 0; a selected declaration yields
    // the plain success event instead.
    if (listPanel.getSelectedElementDecl() == null) {
      String message = MessageCreator.createMessage("xwand.swing.labelChooseElement");
      notifyValidationResult(new FormValidationEvent(this,
          0,
          message,
          listPanel));
    } else {
      notifyValidationResult(new FormValidationEvent(this));
    }
  }
  
  public ElementDecl getSelectedElementDecl() {
    return listPanel.getSelectedElementDecl();
  }
  
  public Object getNode() {
    return getSelectedElementDecl();
  }
  
  /**
   * An ElementDecl is matched by identity against the listed nodes, while a DOM Element is looked
   * up by namespace URI and local name. Any other type leaves the current selection untouched.
   */
  public void setNode(Object node) {
    if (node instanceof ElementDecl) {
      listPanel.setSelectedElementDecl((ElementDecl)node);
    } else if (node instanceof Element) {
      Element element = (Element)node;
      String namespaceURI = element.getNamespaceURI();
      String localName = element.getLocalName();
      listPanel.setSelectedElementDecl(namespaceURI, localName);
    }
  }

  /**
   * The call order here matters. setChildFilter already rebuilds the tree while m_partAllowed is
   * still false, so the final updateTree is what makes the list reflect the part-element setting
   * and the filter's own setPartAllowed.
   */
  public void setParentElementDecl(ElementDecl parentElementDecl) {
    m_partAllowed = false;
    if (parentElementDecl == null) {
      listPanel.setChildFilter(null);
      if (nodeEditAvailableOperation != null) {
        // With no parent every element is permitted, unless the operation restricts additions to
        // defined elements only.
        anyElementsPermitted = !nodeEditAvailableOperation.canAddDefinedElementsOnly();
      } else {
        anyElementsPermitted = true;
      }
    } else {
      ElementDeclChildFilter childFilter = new ElementDeclChildFilter(parentElementDecl);
      listPanel.setChildFilter(childFilter);
      // With a parent, arbitrary elements are permitted only if the filter reports isAny and the
      // operation does not restrict additions to defined elements.
      anyElementsPermitted = childFilter.isAny();
      if (nodeEditAvailableOperation != null) {
        anyElementsPermitted = anyElementsPermitted && (!nodeEditAvailableOperation.canAddDefinedElementsOnly());
      }
      // allow part-elements if parent element declaration is 'reference'
      if ("reference".equals(
          parentElementDecl.getName())) {
        m_partAllowed = true;
      }
      // allow part-elements in child list if m_partAllowed is set
      childFilter.setPartAllowed(m_partAllowed);
    }
    listPanel.updateTree();
  }

  public void setEditorView(EditorView editorView) {
    listPanel.setEditorView(editorView);
  }

  public boolean hasOtherElements() {
    // The tree is flat under a hidden root, so the child count equals the number of listed
    // declarations.
    return listPanel.getElementCount() > 0;
  }
  
  public boolean isAnyElementPermitted() {
    return anyElementsPermitted;
  }

  public NodeEditAvailableOperation getNodeEditAvailableOperation() {
    return nodeEditAvailableOperation;
  }

  public void setNodeEditAvailableOperation(NodeEditAvailableOperation nodeEditAvailableOperation) {
    this.nodeEditAvailableOperation = nodeEditAvailableOperation;
  }
  
  public void addMouseListenerToList(MouseListener mouseListener) {
    listPanel.addMouseListener(mouseListener);
  }


  /**
   * Interprets a namespace constraint in the form of the XML Schema xs:any namespace attribute.
   * For example, with target "urn:a" and value "##targetNamespace ##local", namespaces becomes
   * {urn:a} and allowsLocal is set. As a result, matches("urn:a") and matches(null) are true and
   * matches("urn:b") is false.
   */
  static class AnyNamespaceMatcher {
    private boolean matchesAny = false;
    private boolean matchesOther = false;
    private boolean allowsLocal = false;
    private String targetNamespace;
    private Set namespaces;

    public AnyNamespaceMatcher(String targetNamespace, String value) {
      this.targetNamespace = targetNamespace;
      if ("##any".equals(value)) {
        matchesAny = true;
      } else if ("##other".equals(value)) {
        matchesOther = true;
      } else {
        StringTokenizer tokenizer = new StringTokenizer(value);
        namespaces = new HashSet(2);
        while (tokenizer.hasMoreTokens()) {
          String token = tokenizer.nextToken();
          if ("##local".equals(token)) {
            allowsLocal = true;
          } else if ("##targetNamespace".equals(token)) {
            namespaces.add(targetNamespace);
          } else {
            namespaces.add(token);
          }
        }
      }
    }

    public boolean matches(String namespaceURI) {
      if (matchesAny) {
        return true;
      }
      if (matchesOther) {
        // For "##other", any URI that differs from the target namespace matches.
        return !targetNamespace.equals(namespaceURI);
      }
      if (allowsLocal && namespaceURI == null) {
        return true;
      }
      // namespaces is only null for "##any" or "##other", and both of those cases have already
      // returned.
      return namespaces.contains(namespaceURI);
    }

  }


  /**
   * A JTree used as a flat list, with one child node per declaration under a hidden root.
   */
  private class OtherElementListTree extends JTree {

    private DefaultTreeModel model;
    private DefaultMutableTreeNode rootNode;
    private TaxonomySet taxonomySet;
    private ElementDeclChildFilter childFilter;
    private ElementDeclTreeCellRenderer renderer;

    /**
     * Constructor.
     */
    public OtherElementListTree() {
      super();
      rootNode = new DefaultMutableTreeNode();
      model = new DefaultTreeModel(rootNode);
      setModel(model);
      // Hiding the root makes its children show as the top-level rows.
      setRootVisible(false);
      renderer = new ElementDeclTreeCellRenderer();
      setCellRenderer(renderer);
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    public ElementDeclChildFilter getChildFilter() {
      return childFilter;
    }

    public void setChildFilter(ElementDeclChildFilter childFilter) {
      this.childFilter = childFilter;
      updateTree();
    }

    public TaxonomySet getTaxonomySet() {
      return taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
      this.taxonomySet = taxonomySet;
      updateTree();
    }

    public void setEditorView(EditorView editorView) {
      renderer.setEditorView(editorView);
      // Marks every node changed so the rows are repainted with the renderer's new editor view.
      JTreeUtils.allNodesChanged(this);
    }

    public int getElementCount() {
      return rootNode.getChildCount();
    }

    public ElementDecl getSelectedElementDecl() {
      TreePath selectionPath = getSelectionPath();
      if (selectionPath == null) {
        return null;
      }
      DefaultMutableTreeNode selectedNode =
        (DefaultMutableTreeNode)selectionPath.getLastPathComponent();
      // The cast holds because updateTree only ever adds nodes whose user object is an
      // ElementDecl.
      return (ElementDecl)selectedNode.getUserObject();     // ElementDecl用
    }

    /**
     * Compares by reference against the visible rows. If no row holds this exact object, the
     * selection stays cleared.
     */
    public void setSelectedElementDecl(ElementDecl elementDecl) {
      clearSelection();
      int count = getRowCount();
      for (int i = 0; i < count; i++) {
        TreePath treePath = getPathForRow(i);
        if (treePath == null) {
          continue;
        }
        DefaultMutableTreeNode selectedNode =
          (DefaultMutableTreeNode)treePath.getLastPathComponent();
        if (selectedNode.getUserObject() == elementDecl) {      // ElementDecl用
          setSelectionPath(treePath);
          return;
        }
      }
    }

    /**
     * Sets the selected element declaration.
     * @param namespaceURI The namespace URI, or <code>null</code>
     * if no namespace is used.
     * @param localName The local name.
     */
    public void setSelectedElementDecl(String namespaceURI,
                                       String localName) {
      clearSelection();
      // A declaration without a namespace is never looked up, so the selection simply stays empty.
      if (namespaceURI == null) {
        return;
      }
      ElementDecl elementDecl =
          taxonomySet.getElementDecl(namespaceURI, localName);
      if (elementDecl != null) {
        setSelectedElementDecl(elementDecl);
      }
    }

    /**
     * Rebuilds the list in two stages. It first collects candidates from every schema except the
     * XBRL standard ones, then places them under the root, either through the availability check
     * alone or through the child filter. Clearing first means a null taxonomy set leaves an empty
     * list.
     */
    public void updateTree() {
      rootNode.removeAllChildren();
      if (taxonomySet == null) {
        return;
      }
      List elementDecls = new ArrayList();
      XBRLDocumentList schemas = taxonomySet.getAllSchemas();
      int schemaCount = schemas.size();
      for (int i = 0; i < schemaCount; i++) {
        XMLSchema schema = (XMLSchema)schemas.get(i);
        /* Exclude the xbrl standard taxonomy */
        if (XWandUtils.isXbrlStdXMLSchema(schema)) continue;

        ElementDeclList list = schema.getElementDecls();
        int listSize = list.size();
        for (int k = 0; k < listSize; k++) {
          ElementDecl elementDecl = list.get(k);
          // Keeps only concrete declarations that are neither items nor tuples. Part declarations
          // are kept only while m_partAllowed is set.
          if (!elementDecl.isAbstract() &&
              !elementDecl.isItemDecl() && 
              !elementDecl.isTupleDecl() &&
              (m_partAllowed || !elementDecl.isPartDecl())) { 
            elementDecls.add(elementDecl);
          }
        }
      }
      if (childFilter == null) {
        int listSize = elementDecls.size();
        for (int i = 0; i < listSize; i++) {
          // Without a filter, a candidate is added when there is no operation or the operation
          // reports it available.
          if (nodeEditAvailableOperation == null || nodeEditAvailableOperation.isAvailableElementDecl((ElementDecl) elementDecls.get(i))) {
            rootNode.add(new DefaultMutableTreeNode(elementDecls.get(i)));
          }
        }
      } else {
        // First, add the schema element declarations accepted by the filter.
        int listSize = elementDecls.size();
        for (int i = 0; i < listSize; i++) {
          ElementDecl elementDecl = (ElementDecl)elementDecls.get(i);
          // The availability check is only applied when the filter accepts any element. For a
          // filter with named children, acceptance by the filter alone decides.
          if ((nodeEditAvailableOperation == null || (!childFilter.isAny()) || nodeEditAvailableOperation.isAvailableElementDecl(elementDecl)) && 
              (childFilter.accept(elementDecl))) { 
            rootNode.add(new DefaultMutableTreeNode(elementDecl));
          }
        }

        // Second, add the filter's own non-abstract declarations
        // not already collected from the schemas.
        if (!childFilter.isAny()) {
          // Adds the filter's own declarations that the schema pass did not collect, such as
          // items, tuples or declarations from standard schemas, provided they are not abstract.
          // Using contains on the full candidate list avoids adding a node twice.
          List filterElementDecls = childFilter.getElementDecls();
          int size = filterElementDecls.size();
          for (int i = 0; i < size; i++) {
            ElementDecl elementDecl = (ElementDecl)filterElementDecls.get(i);
            if (! elementDecls.contains(elementDecl) &&
                ! elementDecl.isAbstract()) {
              rootNode.add(new DefaultMutableTreeNode(elementDecl));
            }
          }
        }
      }
      // Tells the model the root's children were replaced so the JTree reloads its rows.
      model.nodeStructureChanged(rootNode);
    }

  }

}
