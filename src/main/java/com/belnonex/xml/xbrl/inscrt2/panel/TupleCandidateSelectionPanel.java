package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclListTree;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.ListToTreeCreateHandlerAdapter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleCandidateListCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The panel for selecting a tuple candidate in an XBRL instance.
 */
public class TupleCandidateSelectionPanel extends FormValidationPanel
{
  private ElementDecl selectedTupleDecl;

  private EditorView editorView;

  private Instance instance;
  private Tuple tuple;

  private TupleCandidateListCreator creator;

  private DefaultMutableTreeNodeCreator nodeCreator;

  private ElementDeclListTree tree = new ElementDeclListTree();

  private JScrollPane pane;


  /**
   * Create an instance of this class.
   */
  public TupleCandidateSelectionPanel()
  {
    // The list is for picking only: no dragging and no popup menu.
    tree.setDraggable(false);
    tree.setPopupMenuEnabled(false);
    creator = new TupleCandidateListCreator();
    nodeCreator = new TupleCandidateDefultMutableTreeNodeCreator(creator);
    tree.setTreeNodeCreator(nodeCreator);
    // Registers the tree with the form so validateForms() runs against it.
    addFormComponent(this.tree);
    setLayout(new BorderLayout());
    pane = new JScrollPane(this.tree);
    pane.setPreferredSize(new Dimension(400, 300));
    add(pane, BorderLayout.CENTER);
    tree.addMouseListener(new MouseAdapter()
    {
      // A double click or a released Enter key both hand the current selection to accept().
      public void mouseClicked(MouseEvent _e)
      {
        if (_e.getClickCount() == 2)
        {
          accept();
        }
      }
    });

    tree.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent _e)
      {
        if (_e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          accept();
        }
      }
    });
  }


  /**
   * Return the instance.
   *
   * @return The instance.
   */
  public Instance getInstance()
  {
    return this.instance;
  }


  /**
   * Return the tuple to which a tuple is added.
   *
   * @return The tuple to which a tuple is added.
   */
  public Tuple getTuple()
  {
    return this.tuple;
  }


  /**
   * Set the instance.
   *
   * @param _instance The instance.
   */
  public void setInstance(Instance _instance)
  {
    this.instance = _instance;
  }


  /**
   * Set the tuple to which a tuple is added.
   *
   * @param _tuple The tuple to which a tuple is added.
   */
  public void setTuple(Tuple _tuple)
  {
    this.tuple = _tuple;
    updateTree();
  }


  /**
   * Update this panel. This method is called when the tuple is changed,
   * which probably involves the change of the tree hierarchy.
   */
  public void updateTree()
  {
    // Without an instance the tree keeps whatever root it had.
    if (instance == null)
    {
      return;
    }
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");

    // With no enclosing tuple, the candidates are the top-level ones: every non-abstract tuple
    // declaration, in schema order and then declaration order.
    if (tuple == null)
    {
      XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
      int numSchemas = schemas.size();
      XMLSchema schema;
      for (int i = 0; i < numSchemas; i++)
      {
        schema = (XMLSchema) schemas.get(i);
        createListSub(schema, rootNode);
      }
    }
    else
    {
      // A null set leaves the new root empty, so the tree is cleared.
      Set availableChildElementDecls =
        XWandUtils.getAvailableElementDeclSet(tuple);
      if (availableChildElementDecls != null)
      {
        List elementDeclList = new ArrayList(availableChildElementDecls);
        final ArrayList allCandDeclList = new ArrayList();
        // Fills allCandDeclList with the tuple's child declarations in the order they are
        // declared. That order drives the sort below.
        XWandUtils.getChildElementDeclSetFromTupleDecl(tuple.getElementDecl(), allCandDeclList);
        Collections.sort(elementDeclList,
          new Comparator()
        {
          public int compare(Object _decl1, Object _decl2)
          {
            // Declarations missing from allCandDeclList give -1 and sort first. Indexes are list
            // positions, so the subtraction cannot overflow.
            return allCandDeclList.indexOf(_decl1) -
              allCandDeclList.indexOf(_decl2);
          }
        }
        );

        Iterator itor = elementDeclList.iterator();
        ElementDecl elemDecl;
        while (itor.hasNext())
        {
          elemDecl = (ElementDecl) itor.next();
          // Only tuple declarations are kept here. Unlike createListSub(), abstract ones are not
          // filtered out.
          if (elemDecl.isTupleDecl())
          {
            rootNode.add(new DefaultMutableTreeNode(elemDecl));
          }
        }
      }
    }
    ((DefaultTreeModel)tree.getModel()).setRoot(rootNode);
  }

  private void createListSub(XMLSchema _schema, DefaultMutableTreeNode _node)
  {
    ElementDeclList elemDeclList = _schema.getElementDecls();
    ElementDecl elemDecl;

    int numElemDecls = elemDeclList.size();
    for (int i = 0; i < numElemDecls; i++)
    {
      elemDecl = elemDeclList.get(i);
      //  Only non-abstract tuple declarations are taken.
      if (!elemDecl.isAbstract() && elemDecl.isTupleDecl())
      {
        _node.add(new DefaultMutableTreeNode(elemDecl));
      }
    }
  }


  /**
   * Return a tree.
   *
   * @return A tree.
   */
  public ElementDeclListTree getTree()
  {
    return this.tree;
  }


  /**
   * Return the editor view.
   *
   * @return The editor view.
   */
  public EditorView getEditorView()
  {
    return this.editorView;
  }


  /**
   * Set the editor view.
   *
   * @param _view The editor view.
   */
  public void setEditorView(EditorView _view)
  {
    this.editorView = _view;
    tree.setEditorView(_view);
    tree.revalidate();
    tree.repaint();
  }


  public boolean canAddTuple()
  {
    TreeNode rootNode = (TreeNode) tree.getModel().getRoot();
    // False when updateTree() found no candidate, including when the tuple allows no child tuples.
    return rootNode.getChildCount() > 0;
  }


  public void validateForms()
  {
    TreePath path = tree.getSelectionPath();
    // With nothing selected, the failure event points at the scroll pane and selectedTupleDecl is
    // left unchanged.
    if (path == null)
    {
      notifyValidationResult(new FormValidationEvent(this, 0,
        MessageCreator.createMessage("inscrt.labelChooseTuple"), pane));
      return;
    }
    DefaultMutableTreeNode node =
      (DefaultMutableTreeNode) path.getLastPathComponent();
    this.selectedTupleDecl = (ElementDecl) node.getUserObject();
    notifyValidationResult(new FormValidationEvent(this));
  }


  /**
   * Return a selected tuple element declaration, or null if no tuple is
   * selected.
   *
   * @return A selected tuple element declaration, or null if no tuple is
   * selected.
   */
  public ElementDecl getSelectedTupleDecl()
  {
    return this.selectedTupleDecl;
  }

  public class TupleCandidateDefultMutableTreeNodeCreator implements DefaultMutableTreeNodeCreator
  {
    private ListCreator creator;

    public TupleCandidateDefultMutableTreeNodeCreator(ListCreator creator){
      this.creator = creator;
    }

    public DefaultMutableTreeNode createTreeNode()
    {
      // Builds the tree by running the list creator through an adapter that turns list callbacks
      // into tree nodes.
      DefaultMutableTreeNodeCreateHandler handler = new DefaultMutableTreeNodeCreateHandler();
      ListToTreeCreateHandlerAdapter adapter = new ListToTreeCreateHandlerAdapter(handler);
      creator.createList(adapter);
      return handler.getRootNode();
    }
  }

}
