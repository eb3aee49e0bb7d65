/*
 * Shows the element declarations of a taxonomy set in a flat, single-selection tree so the user
 * can pick one, optionally narrowed to what a parent declaration's complex content allows.
 * setTaxonomySet and setParentElementDecl feed the inner tree, which rebuilds its nodes every time
 * the taxonomy set or child filter changes. The child filter walks the parent's content model,
 * including extension base types and group references, to collect permitted declarations, or
 * switches to namespace matching when it meets a wildcard. Validation fails until a row is
 * selected, and getNode and setNode convert between that selection and a declaration or DOM
 * element.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclTreeCellRenderer;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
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

public class OtherElementSelectionPanel
    extends FormValidationPanel
    implements DocumentFragmentNodeCreator {

  private OtherElementListTree listPanel = new OtherElementListTree();
  /**
   * True when there is no parent or the parent's content model holds a wildcard; false until
   * setParentElementDecl is first called.
   */
  private boolean anyElementsPermitted;

  public OtherElementSelectionPanel() {
    addFormComponent(listPanel);


    setLayout(new BorderLayout());
    this.add(new JScrollPane(listPanel), BorderLayout.CENTER);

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

  /**
   * Reports the "choose element" message, pointing at the tree, while nothing is selected;
   * otherwise sends a success event.
   */
  public void validateForms() {
    if (listPanel.getSelectedElementDecl() == null) {
      notifyValidationResult(new FormValidationEvent(this,
          0,
          MessageCreator.createMessage("inscrt.labelChooseElement"), listPanel));
    }
    else {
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
   * Values of any other type, null included, leave the selection untouched. A DOM element is
   * looked up by namespace and local name in the taxonomy set; an element without a namespace, or
   * with no matching declaration, ends with the selection cleared.
   */
  public void setNode(Object obj) {
    if (obj instanceof ElementDecl) {
      listPanel.setSelectedElementDecl( (ElementDecl) obj);
    }
    else if (obj instanceof Element) {
      Element element = (Element) obj;
      String ns = element.getNamespaceURI();
      String localName = element.getLocalName();
      listPanel.setSelectedElementDecl(ns, localName);
    }
  }

  /**
   * A null parent removes the filter, so every declaration gathered by updateTree is listed and
   * any element counts as permitted.
   */
  public void setParentElementDecl(ElementDecl elementDecl) {
    if (elementDecl == null) {
      listPanel.setChildFilter(null);
      anyElementsPermitted = true;
    }
    else {
      ChildFilter filter = new ChildFilter(elementDecl);
      listPanel.setChildFilter(filter);
      anyElementsPermitted = filter.isAny();
    }
    listPanel.updateTree();
  }

  public void setEditorView(EditorView editorView) {
    listPanel.setEditorView(editorView);
  }

  /**
   * True when the last rebuild put at least one row in the tree.
   */
  public boolean hasOtherElements() {
    return listPanel.getElementCount() > 0;
  }

  public boolean isAnyElementPermitted() {
    return anyElementsPermitted;
  }

  /**
   * Reads the namespace attribute of a schema wildcard: "##any", "##other", or a
   * whitespace-separated list that may mix "##local", "##targetNamespace" and plain URIs. Example:
   * "##targetNamespace urn:a" with target namespace urn:t gives the set {urn:t, urn:a}.
   */
  private static class AnyNamespaceMatcher {

    private boolean any = false;
    private boolean other = false;
    private boolean local = false;
    private String targetNamespace;
    private Set permittedNamespaces;

    public AnyNamespaceMatcher(String targetNamespace, String namespaceAttrValue) {
      this.targetNamespace = targetNamespace;
      if ("##any".equals(namespaceAttrValue)) {
        any = true;
      }
      else if ("##other".equals(namespaceAttrValue)) {
        other = true;
      }
      else {
        StringTokenizer tokenizer = new StringTokenizer(namespaceAttrValue);
        permittedNamespaces = new HashSet(2);
        while (tokenizer.hasMoreTokens()) {
          String token = tokenizer.nextToken();
          if ("##local".equals(token)) {
            local = true;
          }
          else if ("##targetNamespace".equals(token)) {
            permittedNamespaces.add(targetNamespace);
          }
          else {
            permittedNamespaces.add(token);
          }
        }
      }
    }

    /**
     * With "##other", any namespace unequal to the target namespace passes. "##local" lets a null
     * namespace through; every other case is decided by membership in the token set.
     */
    public boolean accept(String ns) {
      if (any) {
        return true;
      }
      else if (other) {
        return !targetNamespace.equals(ns);
      }
      else if (local && ns == null) {
        return true;
      }
      else {
        return permittedNamespaces.contains(ns);
      }
    }
  }

  /**
   * Built from one parent declaration; gathers the declarations its complex content permits,
   * inherited ones first and without duplicates, and records whether a wildcard appears.
   */
  private static class ChildFilter
      implements Filter {

    private ElementDecl elementDecl;
    private List elementList;
    private boolean any = false;
    private AnyNamespaceMatcher nsMatcher;

    public ChildFilter(ElementDecl parentElementDecl) {
      this.elementDecl = parentElementDecl;
      ContentType contentType = XWandUtils.getContentType(parentElementDecl);
      // Absent or non-complex content leaves elementList null, which accept treats as permitting
      // no children.
      if (contentType == null ||
          contentType.getContentType() != ContentType.CONTENT_TYPE_COMPLEX) {
        elementList = null;
        return;
      }
      ComplexContent content = (ComplexContent) contentType;

      elementList = new ArrayList();
      // Base types' children are added before the type's own particles, so inherited elements come
      // first, as in a schema extension.
      if (contentType.isExtension()) {
        addExtensionElementDecls(content, elementList);
      }
      addElementDecls(content.getModelGroup(), elementList);
      if (content.getGroupRef() != null) {
        addElementDecls(content.getGroupRef().getGroupDecl().getModelGroup(),
                        elementList);
      }
    }

    // Collects the children of all base types, starting with the most basic one.
    private void addExtensionElementDecls(ComplexContent ccontent,
                                          List elementList) {
      List contentList = new ArrayList(5);
      ComplexContent content = ccontent;
      while (content.isExtension()) {
        String ns = content.getBaseNamespaceURI();
        String localName = content.getBaseLocalName();
        // A base without a namespace or local name ends the walk up the base-type chain.
        if (ns == null || localName == null) {
          break;
        }
        // Every step resolves its base through the starting content's taxonomy set.
        ContentType baseContentType = XWandUtils.getContentType(ccontent.
            getOwnerXMLSchema().getOwnerTaxonomySet(),
            ns, localName);
        // A base that is missing or has non-complex content also ends the chain.
        if (baseContentType != null &&
            baseContentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
          content = (ComplexContent) baseContentType;
          contentList.add(content);
        }
        else {
          break;
        }
      }
      // The chain is collected nearest base first; reversing puts the most basic type first.
      // Example: C extends B extends A gives [B, A], then [A, B]. C's own particles are added
      // later by the constructor.
      Collections.reverse(contentList);
      for (int i = 0; i < contentList.size(); i++) {
        ComplexContent baseContent = (ComplexContent) contentList.get(i);
        addElementDecls(baseContent.getModelGroup(),
                        elementList);
        if (baseContent.getGroupRef() != null) {
          addElementDecls(baseContent.getGroupRef().getGroupDecl().getModelGroup(),
                          elementList);
        }
      }
    }

    /**
     * Flattens a particle tree. An element reference adds its referenced declaration and a local
     * declaration adds itself, each only if not already listed. Group references and model groups
     * recurse. A wildcard sets any and replaces any earlier matcher.
     */
    private void addElementDecls(Particle particle, List elementList) {
      if (particle == null) {
        return;
      }
      if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
        ElementRef elemRef = (ElementRef) particle;
        if (!elementList.contains(elemRef.getElementDecl())) {
          elementList.add(elemRef.getElementDecl());
        }
      }
      else if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
        if (!elementList.contains(particle)) {
          elementList.add(particle);
        }
      }
      else if (particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
        ModelGroup modelGroup = ( (GroupRef) particle).getGroupDecl().getModelGroup();
        addElementDecls(modelGroup, elementList);
      }
      else if (particle.getParticleType() == Particle.PARTICLE_TYPE_ANY) {
        any = true;
        Any anyParticle = (Any) particle;
        // "##targetNamespace" and "##other" are resolved against the parent declaration's schema,
        // not against the candidate's schema.
        nsMatcher = new AnyNamespaceMatcher(elementDecl.getOwnerXMLSchema().
                                            getTargetNamespaceOfIncludingSchema(), anyParticle.
                                            getNamespace());
      }
      else if (particle instanceof ModelGroup) {
        ParticleList plist = ( (ModelGroup) particle).getParticlesEx();
        int len = plist.size();
        for (int i = 0; i < len; i++) {
          addElementDecls(plist.get(i), elementList);
        }
      }
    }

    /**
     * Abstract, tuple, item and part declarations never pass. With a wildcard, only the candidate
     * schema's target namespace decides, and the collected list is ignored. Otherwise a candidate
     * passes if it is listed, or if isDerivedElementDecl returns true for some listed declaration
     * and the candidate.
     */
    public boolean accept(Object param) {
      if (! (param instanceof ElementDecl)) {
        return false;
      }
      ElementDecl target = (ElementDecl) param;
      if (target.isAbstract() ||
          target.isTupleDecl() ||
          target.isItemDecl() ||
          target.isPartDecl()) {
        return false;
      }
      if (any) {
        XMLSchema ownerSchema = target.getOwnerXMLSchema();
        String ns = ownerSchema.getTargetNamespaceOfIncludingSchema();
        return nsMatcher.accept(ns);
      }

      if (elementList == null) {
        return false;
      }
      if (elementList.contains(target)) {
        return true;
      }
      int len = elementList.size();
      for (int i = 0; i < len; i++) {
        ElementDecl elementDecl = (ElementDecl) elementList.get(i);
        if (XWandUtils.isDerivedElementDecl(elementDecl, target)) {
          return true;
        }
      }
      return false;
    }

    public boolean isAny() {
      return any;
    }

    public List getElementDecls() {
      return elementList;
    }
  }

  /**
   * A flat tree under a hidden root. Each root child holds one ElementDecl as its user object, and
   * only one row can be selected at a time.
   */
  private static class OtherElementListTree
      extends JTree {

    private DefaultTreeModel model;
    private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    private TaxonomySet taxonomySet;
    private ChildFilter childFilter;
    private ElementDeclTreeCellRenderer renderer;

    public OtherElementListTree() {
      model = new DefaultTreeModel(rootNode);
      setModel(model);
      setRootVisible(false);
      renderer = new ElementDeclTreeCellRenderer();
      setCellRenderer(renderer);
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    public ChildFilter getChildFilter() {
      return childFilter;
    }

    public void setChildFilter(ChildFilter childFilter) {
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

    /**
     * All nodes are marked changed, so rows already shown are repainted with the renderer's new
     * view.
     */
    public void setEditorView(EditorView editorView) {
      renderer.setEditorView(editorView);
      JTreeUtils.allNodesChanged(this);
    }

    public int getElementCount() {
      return rootNode.getChildCount();
    }

    public ElementDecl getSelectedElementDecl() {
      TreePath path = getSelectionPath();
      if (path == null) {
        return null;
      }
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.
          getLastPathComponent();
      return (ElementDecl) treeNode.getUserObject();
    }

    /**
     * Matches by identity while scanning the displayed rows. Every row is a direct root child, so
     * each row is one declaration. If nothing matches, the selection stays cleared.
     */
    public void setSelectedElementDecl(ElementDecl elemDecl) {
      clearSelection();
      int rows = getRowCount();
      for (int i = 0; i < rows; i++) {
        TreePath treePath = getPathForRow(i);
        if (treePath == null) {
          continue;
        }
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treePath.
            getLastPathComponent();
        if (treeNode.getUserObject() == elemDecl) {
          setSelectionPath(treePath);
          return;
        }
      }
    }

    public void setSelectedElementDecl(String namespaceURI,
                                       String localName) {
      clearSelection();
      // A null namespace clears the selection without a lookup. Otherwise taxonomySet must already
      // be set.
      if (namespaceURI == null) {
        return;
      }
      ElementDecl elemDecl = taxonomySet.getElementDecl(namespaceURI, localName);
      if (elemDecl == null) {
        return;
      }
      setSelectedElementDecl(elemDecl);
    }

    /**
     * Rebuilds from scratch on each call. It gathers declarations from every schema not reported
     * as an XBRL standard schema, drops items, tuples and parts, then adds a node for each one,
     * through the child filter if one is set.
     */
    public void updateTree() {
      rootNode.removeAllChildren();
      if (taxonomySet == null) {
        return;
      }

      List elemDecls = new ArrayList();
      XBRLDocumentList schemas = taxonomySet.getAllSchemas();
      int schemaLen = schemas.size();
      for (int i = 0; i < schemaLen; i++) {
        XMLSchema schema = (XMLSchema) schemas.get(i);
        if (XWandUtils.isXbrlStdXMLSchema(schema)) {
          continue;
        }
        ElementDeclList eDecls = schema.getElementDecls();
        int delen = eDecls.size();
        for (int j = 0; j < delen; j++) {
          ElementDecl elemDecl = eDecls.get(j);
          if (elemDecl.isItemDecl() || elemDecl.isTupleDecl() || elemDecl.isPartDecl()) {
            continue;
          }
          elemDecls.add(elemDecl);
        }
      }

      if (childFilter == null) {
        int vsize = elemDecls.size();
        for (int i = 0; i < vsize; i++) {
          ElementDecl elemDecl = (ElementDecl) elemDecls.get(i);
          DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(elemDecl);
          rootNode.add(treeNode);
        }
      }
      else {
        int vsize = elemDecls.size();
        for (int i = 0; i < vsize; i++) {
          ElementDecl elemDecl = (ElementDecl) elemDecls.get(i);
          if (childFilter.accept(elemDecl)) {
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(elemDecl);
            rootNode.add(treeNode);
          }
        }
        // Without a wildcard, declarations the parent names directly but the gathering loop
        // skipped, such as those in standard schemas or item declarations, are appended after the
        // filtered rows. Listed declarations that were gathered but rejected by accept stay out.
        List elementList = childFilter.getElementDecls();
        if (!childFilter.isAny() && elementList != null) {
          vsize = elementList.size();
          for (int i = 0; i < vsize; i++) {
            ElementDecl elemDecl = (ElementDecl) elementList.get(i);
            if (!elemDecls.contains(elemDecl)) {
              DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(elemDecl);
              rootNode.add(treeNode);
            }
          }
        }
      }
      // Tells the model the root's children were replaced; without this the tree would keep
      // showing the old rows.
      model.nodeStructureChanged(rootNode);
    }

  }

}
