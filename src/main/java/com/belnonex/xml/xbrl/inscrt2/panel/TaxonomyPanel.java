package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.tree.ElementDeclSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.tree.LinkRoleChangeListener;
import com.belnonex.xml.xbrl.inscrt2.tree.RelationLinkTreePanel;
import com.belnonex.xml.xbrl.inscrt2.tree.SchemaListPanel;
import com.belnonex.xml.xbrl.inscrt2.tree.TaxonomyTreeListener;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel contains the following lists of taxonomy model objects:
 * relation links, element declarations, and schemas.
 */
public class TaxonomyPanel extends JPanel implements ElementDeclSelectionListener,
  LinkRoleChangeListener, ChangeListener
{
  /**
   * Constant indicating a presentation relation link tree.
   */
  public static final int TYPE_PRESENTATION_LINK = 1;

  /**
   * Constant indicating a definition relation link tree.
   */
  public static final int TYPE_DEFINITION_LINK = 2;

  /**
   * Constant indicating a calculation relation link tree.
   */
  public static final int TYPE_CALCULATION_LINK = 3;

  /**
   * Constant indicating a schema list.
   */
  public static final int TYPE_SCHEMA = 4;


  /**
   * Combo box for selecting the tree displayed on this panel.
   */
  private JComboBox treeComboBox;

  /**
   * Panel displaying the presentation relation link tree.
   */
  protected RelationLinkTreePanel presTreePanel;

  /**
   * Panel displaying the definition relation link tree.
   */
  protected RelationLinkTreePanel defTreePanel;

  /**
   * Panel displaying the calculation relation link tree.
   */
  protected RelationLinkTreePanel calcTreePanel;

  /**
   * Panel displaying the schema list.
   */
  protected SchemaListPanel schemaPanel;

  /**
   * The target taxonomy set.
   */
  private TaxonomySet taxonomySet;

  /**
   * The panel component currently being displayed.
   */
  private JComponent currentPanel;

  /**
   * The value indicating a kind of trees currently selected (presentation,
   * calculation, definition, or schemas).
   */
  private int treeType;

  /**
   * The tree currently selected.
   */
  private JTree currentTree;

  /**
   * A list object for listeners.
   */
  private List listenerList;

  private boolean treatPrefLabelAsSpecial;
  private boolean draggable;
  private boolean sortXLinkRoles = false;


  /**
   * Create a taxonomy panel.
   */
  public TaxonomyPanel()
  {
    // Must be created before treeChanged() runs below, because treeChanged() ends by firing to
    // every entry of this list.
    listenerList = new ArrayList();

    // The short codes passed here do not follow the TYPE_ constants: presentation gets 1,
    // definition 3 and calculation 2. Keep each code with its own panel.
    presTreePanel = createRelationLinkTreePanel((short) 1);
    presTreePanel.addElementDeclSelectionListener(this);
    presTreePanel.addLinkRoleChangeListener(this);

    defTreePanel = createRelationLinkTreePanel((short) 3);
    defTreePanel.addElementDeclSelectionListener(this);
    defTreePanel.addLinkRoleChangeListener(this);

    calcTreePanel = createRelationLinkTreePanel((short) 2);
    calcTreePanel.addElementDeclSelectionListener(this);
    calcTreePanel.addLinkRoleChangeListener(this);

    schemaPanel = createSchemaListPanel();
    schemaPanel.addElementDeclSelectionListener(this);
    schemaPanel.setChangeListener(this);

    // Item order must match the index cases in treeChanged() and setTreeType(): 0 presentation, 1
    // definition, 2 calculation, 3 schema.
    treeComboBox = new JComboBox();
    treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelPresentation"));
    treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelDefinition"));
    treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelCalculation"));
    treeComboBox.addItem(MessageCreator.createMessage("inscrt.labelSchema"));

    treeComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        treeChanged();
      }
    });

    setLayout(new BorderLayout());
    add(treeComboBox, BorderLayout.NORTH);
    treeComboBox.setSelectedIndex(0);
    // Called directly so a center panel is installed by the time the constructor returns. A
    // repeated run only removes and re-adds the same panel. No listeners are registered yet, so
    // the event it fires reaches nobody.
    treeChanged();

    // Pushes the field's default of false into the three relation link panels. The schema panel
    // takes no sort flag.
    setSortXLinkRoles(sortXLinkRoles);
  }

  /**
   * Called from the constructor, so an override runs before any subclass field initializers have
   * run.
   */
  public RelationLinkTreePanel createRelationLinkTreePanel(short _type)
  {
    return new RelationLinkTreePanel(_type);
  }

  public SchemaListPanel createSchemaListPanel()
  {
    return new FilterSchemaListPanel();
  }



  /**
   * Display the appropriate tree.
   */
  protected void treeChanged()
  {
    JPanel nextPanel = null;

    // The selected index must be 0 to 3. Any other value leaves nextPanel null and the previous
    // tree and type in place.
    switch(treeComboBox.getSelectedIndex())
    {
    case 0:
      nextPanel = presTreePanel;
      currentTree = presTreePanel.getRelationLinkTree();
      treeType = TYPE_PRESENTATION_LINK;
      break;

    case 1:
      nextPanel = defTreePanel;
      currentTree = defTreePanel.getRelationLinkTree();
      treeType = TYPE_DEFINITION_LINK;
      break;

    case 2:
      nextPanel = calcTreePanel;
      currentTree = calcTreePanel.getRelationLinkTree();
      treeType = TYPE_CALCULATION_LINK;
      break;

    case 3:
      nextPanel = schemaPanel;
      currentTree = schemaPanel.getElementDeclListTree();
      treeType = TYPE_SCHEMA;
    }

    // The old panel is removed before the new one is added so that only one component occupies
    // CENTER. Revalidation is needed because the children change after the panel may already be
    // showing.
    if (currentPanel != null)
    {
      remove(currentPanel);
    }
    currentPanel = nextPanel;
    add(nextPanel, BorderLayout.CENTER);
    revalidate();
    repaint();
    // Fires even when the same tree is chosen again.
    fireTreeTypeChanged(treeType);
  }


  public void stateChanged(ChangeEvent _e)
  {
    // A change in the schema list reaches listeners as a link role change with a null role.
    linkRoleChanged(this, null);
  }

  /**
   * Return the currently selected tree.
   *
   * @return The currently selected tree.
   */
  public JTree getCurrentTree()
  {
    return this.currentTree;
  }


  /**
   * Return the target taxonomy set.
   *
   * @return The target taxonomy set.
   */
  public TaxonomySet getTaxonomySet()
  {
    return this.taxonomySet;
  }


  /**
   * Set the target taxonomy set.
   *
   * @param _taxonomySet The target taxonomy set.
   */
  public void setTaxonomySet(TaxonomySet _taxonomySet)
  {
    // Every panel gets the same set, including hidden ones, so switching trees never shows an
    // older taxonomy.
    this.taxonomySet = _taxonomySet;
    presTreePanel.setTaxonomySet(this.taxonomySet);
    defTreePanel.setTaxonomySet(this.taxonomySet);
    calcTreePanel.setTaxonomySet(this.taxonomySet);
    schemaPanel.setTaxonomySet(this.taxonomySet);
  }


  /**
   * Select the corresponding tree node or a list cell of the specified element
   * declaration in the current tree.
   *
   * @param _elemDecl The element declaration to be selected.
   */
  public void selectElementDecl(ElementDecl _elemDecl)
  {
    // All four panels are updated, not just the visible one, so the selection survives a switch of
    // tree.
    presTreePanel.selectElementDecl(_elemDecl);
    defTreePanel.selectElementDecl(_elemDecl);
    calcTreePanel.selectElementDecl(_elemDecl);
    schemaPanel.selectElementDecl(_elemDecl);
  }


  /**
   * Return the tree type currently being displayed.
   *
   * @return The tree type (TYPE_PRESENTATION_LINK, TYPE_DEFINITION_LINK,
   *         TYPE_CALCULATION_LINK, or TYPE_SCHEMA).
   */
  public int getTreeType()
  {
    return this.treeType;
  }


  /**
   * Set the tree type to be displayed.
   *
   * @param _treeType The tree type (TYPE_PRESENTATION_LINK,
   *        TYPE_DEFINITION_LINK, TYPE_CALCULATION_LINK, or TYPE_SCHEMA).
   */
  public void setTreeType(int _treeType)
  {
    this.treeType = _treeType;
    switch(treeType)
    {
    case TYPE_PRESENTATION_LINK:
      treeComboBox.setSelectedIndex(0);
      break;

    case TYPE_DEFINITION_LINK:
      treeComboBox.setSelectedIndex(1);
      break;

    case TYPE_CALCULATION_LINK:
      treeComboBox.setSelectedIndex(2);
      break;

    case TYPE_SCHEMA:
      treeComboBox.setSelectedIndex(3);
    }
    // treeChanged() recomputes treeType from the combo index. An unrecognised value is therefore
    // replaced by the type of the current selection.
    treeChanged();
  }


  /**
   * Return the currently selected link role for the relation link tree.
   *
   * @return The currently selected link role for the relation link tree.
   */
  public String getXLinkRole()
  {
    switch(treeType)
    {
    case TYPE_PRESENTATION_LINK:
      return presTreePanel.getXLinkRole();

    case TYPE_DEFINITION_LINK:
      return defTreePanel.getXLinkRole();

    case TYPE_CALCULATION_LINK:
      return calcTreePanel.getXLinkRole();
    }
    // The schema list has no link role, so TYPE_SCHEMA yields null.
    return null;
  }


  /**
   * Set the link role for the relation link tree.
   *
   * @param _role The link role for the relation link tree.
   */
  public void setXLinkRole(String _role)
  {
    // Ignored while the schema list is shown.
    switch(treeType)
    {
    case TYPE_PRESENTATION_LINK:
      presTreePanel.setXLinkRole(_role);
      break;

    case TYPE_DEFINITION_LINK:
      defTreePanel.setXLinkRole(_role);
      break;

    case TYPE_CALCULATION_LINK:
      calcTreePanel.setXLinkRole(_role);
      break;
    }
  }


  /**
   * Set the editor view.
   *
   * @param _view The editor view.
   */
  public void setEditorView(EditorView _view)
  {
    presTreePanel.setEditorView(_view);
    defTreePanel.setEditorView(_view);
    calcTreePanel.setEditorView(_view);
    schemaPanel.setEditorView(_view);
    // _view must not be null. Its sort setting replaces any value set earlier through
    // setSortXLinkRoles().
    setSortXLinkRoles(_view.isSortXLinkRoles());
  }

  ///////// TaxonomyTreeListener /////////////////////


  /**
   * Add a listener which is notified when a tree type is changed, an element
   * declaration list is changed, or a link role is changed for the relation link
   * tree.
   *
   * @param _l The listener to be added.
   */
  public void addTaxonomyTreeListener(TaxonomyTreeListener _l)
  {
    listenerList.add(_l);
  }


  /**
   * Remove the specified listener.
   *
   * @param _l The listener to be removed.
   */
  public void removeTaxonomyTreeListener(TaxonomyTreeListener _l)
  {
    listenerList.remove(_l);
  }


  /**
   * Notify the listeners that the tree type is changed.
   *
   * @param _treeType The new tree type.
   */
  protected void fireTreeTypeChanged(int _treeType)
  {
    // Listeners are called in registration order, with this panel as the source in place of the
    // inner panel that raised the event.
    int size = listenerList.size();
    for (int i = 0 ; i < size; i++)
    {
      ((TaxonomyTreeListener)
        listenerList.get(i)).treeTypeChanged(this, _treeType);
    }
  }


  /**
   * Notify the listeners that the element declaration list is changed.
   *
   * @param _decls The new element declaration list.
   */
  protected void fireElementDeclSelectionChanged(ElementDecl[] _decls)
  {
    int size = listenerList.size();
    for (int i = 0 ; i < size; i++)
    {
      ((TaxonomyTreeListener)
        listenerList.get(i)).elementDeclSelectionChanged(this, _decls);
    }
  }


  /**
   * Notify the listeners that the current path of element declarations from
   * a concept word and the selected element declaration path are changed.
   *
   * @param _conceptWordPath The current path of element declaration from
   *        a concept word.
   * @param _selectedElemDeclPath The selected path of element declarations.
   * @param _targetElemDecls The new element declaration list.
   */
  protected void fireElementDeclPathChanged(String _conceptWordPath,
    String _selectedElemDeclPath, ElementDecl[] _targetElemDecls)
  {
    int size = listenerList.size();
    for (int i = 0 ; i < size; i++)
    {
      ((TaxonomyTreeListener)
        listenerList.get(i)).elementDeclPathChanged(this,
        _conceptWordPath, _selectedElemDeclPath, _targetElemDecls);
    }
  }


  /**
   * Notify the listeners that the link role is changed.
   *
   * @param _role The new link role.
   */
  protected void fireLinkRoleChanged(String _role)
  {
    int size = listenerList.size();
    for (int i = 0 ; i < size; i++)
    {
      ((TaxonomyTreeListener)
        listenerList.get(i)).linkRoleChanged(this, _role);
    }
  }


  public void elementDeclSelectionChanged(Object _source, ElementDecl[] _decls)
  {
    fireElementDeclSelectionChanged(_decls);
  }

  public void elementDeclPathChanged(Object _source, String _lastConceptWordPath,
    String _elemDeclPath, ElementDecl[] _targetElemDecls)
  {
    fireElementDeclPathChanged(_lastConceptWordPath, _elemDeclPath, _targetElemDecls);
  }

  /**
   * Re-fired with this panel as the source. The inner panel passed as _source is not forwarded.
   */
  public void linkRoleChanged(Object _source, String _role)
  {
    fireLinkRoleChanged(_role);
  }


  public void updateTree(int _treeType)
  {
    switch(_treeType)
    {
    case TYPE_PRESENTATION_LINK:
      presTreePanel.updateTree();
      break;

    case TYPE_DEFINITION_LINK:
      defTreePanel.updateTree();
      break;

    case TYPE_CALCULATION_LINK:
      calcTreePanel.updateTree();
      break;

    case TYPE_SCHEMA:
      schemaPanel.updateTree();
    }

    // Listeners are told only when the rebuilt tree is the one on screen, so they re-read what is
    // visible.
    if (getTreeType() == _treeType)
    {
      fireTreeTypeChanged(_treeType);
    }
  }


  public void selectElementDeclPath(String _conceptWordPath,
    String _elemDeclPath, ElementDecl[] _targetElemDecls)
  {
    switch(treeType)
    {
    case TYPE_PRESENTATION_LINK:
      presTreePanel.selectElementDeclPath(_conceptWordPath,
        _elemDeclPath, _targetElemDecls);
      break;

    case TYPE_DEFINITION_LINK:
      defTreePanel.selectElementDeclPath(_conceptWordPath,
        _elemDeclPath, _targetElemDecls);
      break;

    case TYPE_CALCULATION_LINK:
      calcTreePanel.selectElementDeclPath(_conceptWordPath,
        _elemDeclPath, _targetElemDecls);
      break;

    case TYPE_SCHEMA:
      // The schema list selects only the last declaration of the path. A null or empty array
      // clears the selection.
      if (_targetElemDecls != null && _targetElemDecls.length != 0)
      {
        schemaPanel.selectElementDecl(_targetElemDecls[_targetElemDecls.length - 1]);
      }
      else
      {
        schemaPanel.selectElementDecl(null);
      }
    }
  }


  public boolean isTreatPreferredLabelAsSpecial()
  {
    return this.treatPrefLabelAsSpecial;
  }


  public void setTreatPreferredLabelAsSpecial(boolean _special)
  {
    // Only the presentation tree uses this flag.
    presTreePanel.setTreatPreferredLabelAsSpecial(_special);
    this.treatPrefLabelAsSpecial = _special;
  }


  public boolean isDraggable()
  {
    return this.draggable;
  }


  public void setDraggable(boolean _draggable)
  {
    this.draggable = _draggable;
    presTreePanel.setDraggable(_draggable);
    defTreePanel.setDraggable(_draggable);
    calcTreePanel.setDraggable(_draggable);
    schemaPanel.setDraggable(_draggable);
  }

  public boolean isSortXLinkRoles()
  {
    return sortXLinkRoles;
  }

  public void setSortXLinkRoles(boolean _sortXLinkRoles)
  {
		this.sortXLinkRoles = _sortXLinkRoles;
		// The schema panel is not included; only relation link trees sort link roles.
		presTreePanel.setSortXLinkRoles(_sortXLinkRoles);
		calcTreePanel.setSortXLinkRoles(_sortXLinkRoles);
		defTreePanel.setSortXLinkRoles(_sortXLinkRoles);
  }


  public Filter getSchemaFilter()
  {
    return schemaPanel.getFilter();
  }


  public Comparator getSchemaSorter()
  {
    return schemaPanel.getSorter();
  }

}
