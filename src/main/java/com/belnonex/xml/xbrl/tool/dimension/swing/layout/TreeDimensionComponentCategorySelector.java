/*
 * Shows a dimension category's name next to a drop-down button that opens a dialog with a
 * check-box tree, where the user picks members, where parent items go relative to their children,
 * and the sort direction. When the dialog is accepted, the choices become a member iterator that
 * is rebuilt in tree order and optionally sorted. That iterator is written to the category
 * property and announced to listeners. The fields iterator, enumMode, sortType and
 * ignoreNotPresentMembers are shared state: the constructor, setProperty, an accepted dialog and
 * setIgnoreNotPresentMembers replace the iterator, and getDimensionComponentIterator rewinds it
 * and may filter it before handing it out.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentComparator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIcons;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeModel;

public class TreeDimensionComponentCategorySelector extends
    DimensionComponentCategorySelector {

  static {
    // Registers the tool's resource bundle once per class load so the dimensiontool.* keys passed
    // to MessageCreator.createMessage below can be resolved.
    MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
                                     DimensionToolResourceKeys.class.getClassLoader());
  }

  public TreeDimensionComponentCategorySelector(DimensionComponentCategory
                                                dimensionComponentCategory,
                                                DimensionComponentCategoryViewResolver resolver) {
    // Passes disabled as false, so the member check boxes stay editable.
    this(dimensionComponentCategory, resolver, false);
  }

  public TreeDimensionComponentCategorySelector(DimensionComponentCategory
                                                dimensionComponentCategory,
                                                DimensionComponentCategoryViewResolver resolver,
                                                boolean disabled) {
    super(dimensionComponentCategory, resolver);

    // One selection panel is built per selector and reused each time the dialog opens;
    // selectButtonClicked pushes the current state into it before showing it.
    componentSelectPanel = new DimensionComponentSelectionPanel(disabled);

    selectButton = new ToolBarButton(DimensionIcons.ARROW_DOWN_ICON);
    selectButton.setBackground(BG_COLOR);
    selectButton.setOpaque(true);
    selectButton.setBorder(null);
    selectButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectButtonClicked();
          }
        });
    selectButton.addMouseListener(new MouseAdapter() {
          public void mouseEntered(MouseEvent e) {
            TreeDimensionComponentCategorySelector.this.setCursor(Cursor.
                getPredefinedCursor(Cursor.HAND_CURSOR));
          }

          public void mouseExited(MouseEvent e) {
            TreeDimensionComponentCategorySelector.this.setCursor(Cursor.
                getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }

        });

    // The drop-down button is added only when there is no resolver or the resolver asks for member
    // selection; without it the selection can still change through setProperty.
    if (resolver == null || resolver.showMemberSelectionComponent()) {
      addSelectionComponent(selectButton);
    }

    updateLabel();

    // With no category, the iterator is one that is always empty, so later rewind and hasNext
    // calls need no null check.
    if (getDimensionComponentCategory() == null) {
      iterator = new DimensionComponentIterator() {
        public boolean hasNext() {
          return false;
        }

        public HeaderDimensionComponent next() {
          return null;
        }

        public void rewind() {}
      };
    }
    else {
      // Field initializers run before this body, so enumMode is already 2 here: every descendant
      // starts out selected, parents listed after their children, and the list is sorted when the
      // category allows it.
      iterator =
          getSortedIterator(getDimensionComponentCategory().
                            getRootStructuredDimensionComponent().
                            getDescendants(false, enumMode));
    }
  }

  /**
   * A category with no value shows a dash placeholder instead of a name.
   */
  private void updateLabel() {
    if (getDimensionComponentCategory() != null) {
      setText(getDimensionComponentCategoryName());
    }
    else {
      setText("  -  ");
    }
  }

  /**
   * Does nothing without a category. Otherwise it loads the tree and radio buttons from the
   * current state, shows the dialog, and applies the panel's choices only when the dialog reports
   * acceptance after show returns.
   */
  private void selectButtonClicked() {
    DimensionComponentCategory category = getDimensionComponentCategory();
    if (category == null) {
      return;
    }
    DimensionComponentCheckBoxTree tree = componentSelectPanel.getCheckBoxTree();
    tree.setIgnoreNotPresentMember(ignoreNotPresentMembers);
    tree.setHeaderStringConverter(getHeaderStringConverter());

    FormValidationOKCancelDialog dialog =
        new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this),
                                         MessageCreator.createMessage(
        "dimensiontool.labelSelectMembers"), componentSelectPanel);
    dialog.setErrorMessageVisible(false);
    dialog.setResizable(true);

    // The root is set before the checked members are applied, and existsParentItem reads the tree
    // model only after the root is in place.
    tree.setRootStructuredDimensionComponent(category.
                                             getRootStructuredDimensionComponent());
    // Preselects the current selection as getDimensionComponentIterator returns it, so it may be
    // filtered when ignoreNotPresentMembers is on.
    tree.setCheckedStructuredDimensionComponents(getDimensionComponentIterator());
    componentSelectPanel.setParentItemOrderPanelVisible(existsParentItem(tree.
        getModel()));
    componentSelectPanel.setSortTypePanelVisible(getDimensionComponentCategory().isSortEnabled());

    componentSelectPanel.setEnumerationMode(enumMode);
    componentSelectPanel.setSortType(sortType);

    JTreeUtils.expandAllTreeNode(tree);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    if (dialog.isAccepted()) {
      enumMode = componentSelectPanel.getEnumerationMode();
      sortType = componentSelectPanel.getSortType();

      DimensionComponentIterator componentIterator =
          tree.getCheckedStructuredDimensionComponents();

      // Rebuilds the selection by walking all descendants in the newly chosen enumeration mode and
      // keeping only the checked ones. The result follows tree order rather than the order of
      // checking, and is then sorted if sorting is enabled.
      iterator = getSortedIterator(createNormalizedCheckedStructuredDimensionComponents(
          category.getRootStructuredDimensionComponent(), componentIterator));

      // The property and the listeners receive the same iterator object that this selector keeps.
      getProperty().setSelectedMembers(iterator);
      getProperty().setEnumerationMode(enumMode);
      getProperty().setSortType(sortType);

      fireDimensionComponentIteratorChanged(category, iterator);
    }
  }

  /**
   * Returns the input unchanged when the category has sorting off. Otherwise it rewinds the input,
   * copies it into a list, and sorts the list with DimensionComponentComparator, negating the
   * result when sortType is 1. For example, a comparison of A to B that returns -1 becomes 1, so B
   * comes first. Collections.sort is stable, so equal members keep their tree order.
   */
  private DimensionComponentIterator getSortedIterator(DimensionComponentIterator
      iterator) {
    if (!getDimensionComponentCategory().isSortEnabled()) {
      return iterator;
    }
    List list = new ArrayList();
    iterator.rewind();
    while (iterator.hasNext()) {
      list.add(iterator.next());
    }

    Collections.sort(list, new Comparator() {
          public int compare(Object o1, Object o2) {
            int ret = DimensionComponentComparator.INSTANCE.compare(o1, o2);
            // sort type 1 is descending
            if (sortType == 1) {
              ret = -ret;
            }
            return ret;
          }
        });
    return new ListDimensionComponentIterator(list);
  }

  /**
   * True only when some direct child of the root has children of its own; deeper levels are not
   * examined. Root→A→A1 gives true, while root→A, B with both as leaves gives false.
   */
  private boolean existsParentItem(TreeModel model) {
    Object root = model.getRoot();
    if (root == null) {
      return false;
    }
    int n = model.getChildCount(root);
    for (int i = 0; i < n; i++) {
      Object child = model.getChild(root, i);
      if (child == null) {
        continue;
      }
      if (model.getChildCount(child) > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Rewinds the shared iterator first. When ignoring members, it returns the
   * ContextPresentDimensionComponentIterator wrapper unless that wrapper is empty, in which case
   * it falls back to the full rewound selection.
   */
  public DimensionComponentIterator getDimensionComponentIterator() {
    iterator.rewind();

    if (ignoreNotPresentMembers) {
      DimensionComponentIterator filtered = new
          ContextPresentDimensionComponentIterator(iterator);
      if (!filtered.hasNext()) {
        iterator.rewind();
        return iterator;
      }
      filtered.rewind();
      return filtered;
    }
    else {
      return iterator;
    }
  }

  /**
   * sortType must be loaded before getSortedIterator runs, because the comparator reads the field.
   */
  public void setProperty(DimensionComponentCategoryProperty property) {
    super.setProperty(property);
    iterator = property.getSelectedMembers();
    enumMode = property.getEnumerationMode();
    sortType = property.getSortType();
    iterator = getSortedIterator(iterator);
  }

  public boolean isPageSelector() {
    return false;
  }

  /**
   * The label is recomputed after the converter changes.
   */
  public void setHeaderStringConverter(HeaderStringConverter headerStringConverter) {
    super.setHeaderStringConverter(headerStringConverter);
    updateLabel();
  }

  /**
   * Puts the checked members into a HashSet, so membership depends on the components' equals and
   * hashCode. Every checked element must be a StructuredDimensionComponent or the cast throws.
   * Descendants are then filtered in enumMode order.
   */
  private DimensionComponentIterator createNormalizedCheckedStructuredDimensionComponents(
      StructuredDimensionComponent rootComponent,
      DimensionComponentIterator checkedMemberIterator) {
    Set checkedMemberSet = new HashSet();
    while (checkedMemberIterator.hasNext()) {
      checkedMemberSet.add((StructuredDimensionComponent) checkedMemberIterator.next());
    }
    DimensionComponentIterator descendantIterator =
        rootComponent.getDescendants(false, enumMode);
    return new FilteredDimensionComponentIterator(
        descendantIterator, checkedMemberSet);
  }

  /**
   * Iterates over the components of the wrapped iterator that are contained
   * in the given set.
   */
  private static class FilteredDimensionComponentIterator implements
      DimensionComponentIterator {

    FilteredDimensionComponentIterator(DimensionComponentIterator iterator,
                                       Set componentSet) {
      this.iterator = iterator;
      this.componentSet = componentSet;
    }

    DimensionComponentIterator iterator;
    Set componentSet;

    boolean prepared = false;
    HeaderDimensionComponent next;

    /**
     * Looks ahead at most once per element, so repeated hasNext calls do not skip members.
     */
    public boolean hasNext() {
      if (!prepared) {
        prepareNext();
      }
      return next != null;
    }

    /**
     * Returns the cached lookahead and clears it, so the next hasNext scans again. After the end
     * it returns null rather than throwing.
     */
    public HeaderDimensionComponent next() {
      if (!prepared) {
        prepareNext();
      }
      prepared = false;
      HeaderDimensionComponent comp = next;
      next = null;
      return comp;
    }

    /**
     * Advances the wrapped iterator until an element is in the set; if the wrapped iterator runs
     * out, next is left null.
     */
    private void prepareNext() {
      prepared = true;
      while (this.iterator.hasNext()) {
        next = this.iterator.next();
        if (this.componentSet.contains(next)) {
          return;
        }
      }
      next = null;
    }

    /**
     * Clears the lookahead as well as rewinding the wrapped iterator, so a member found before the
     * rewind is not returned twice.
     */
    public void rewind() {
      prepared = false;
      next = null;
      this.iterator.rewind();
    }

  }

  public boolean isIgnoreNotPresentMembers() {
    return ignoreNotPresentMembers;
  }

  /**
   * When enabled with a category, it checks the current selection. That selection can come back
   * empty only if the underlying selection itself is empty, because of the fallback in
   * getDimensionComponentIterator. In that case every descendant is selected again: the list from
   * mode 0 only fills the check set, and the order still comes from enumMode.
   */
  public void setIgnoreNotPresentMembers(boolean ignoreNotPresentMembers) {
    this.ignoreNotPresentMembers = ignoreNotPresentMembers;
    if (getDimensionComponentCategory() != null && ignoreNotPresentMembers) {
      DimensionComponentIterator iterator =
          getDimensionComponentIterator();
      iterator.rewind();
      if (!iterator.hasNext()) {
        iterator = getDimensionComponentCategory().
            getRootStructuredDimensionComponent().getDescendants(false, 0);
        this.iterator =
            getSortedIterator(createNormalizedCheckedStructuredDimensionComponents(
                getDimensionComponentCategory().
                getRootStructuredDimensionComponent(), iterator));
      }
    }
  }

  private JButton selectButton;

  private DimensionComponentSelectionPanel componentSelectPanel;

  /**
   * Holds the current selection; the constructor always assigns it and later code rewinds it
   * before use.
   */
  private DimensionComponentIterator iterator;

  /**
   * Values follow the panel's mapping: enumMode 2 lists a parent after its children and 0 lists it
   * before; sortType 0 is ascending and 1 is descending.
   */
  private int enumMode = 2;
  private int sortType = 0;
  private boolean ignoreNotPresentMembers = false;

  private static final class DimensionComponentSelectionPanel
      extends FormValidationPanel {

    /**
     * disabled is passed to CheckBoxTreePanel and also makes the check marks read-only.
     */
    public DimensionComponentSelectionPanel(boolean disabled) {
      setLayout(new BorderLayout());

      tree = new DimensionComponentCheckBoxTree();
      treePanel = new CheckBoxTreePanel(tree, disabled);
      treePanel.setPreferredSize(new Dimension(400, 300));
      tree.setCheckEditable(!disabled);
      add(treePanel, BorderLayout.CENTER);

      JPanel southPanel = new JPanel(new BorderLayout());
      add(southPanel, BorderLayout.SOUTH);

      parentItemOrderPanel = new JPanel(new BorderLayout());
      parentItemOrderPanel.setBorder(BorderFactory.createTitledBorder(
          MessageCreator.
          createMessage("dimensiontool.labelDisplayOrderOfParentItem")));
      southPanel.add(parentItemOrderPanel, BorderLayout.NORTH);

      beforeChildrenRadioButton = new JRadioButton(
          MessageCreator.createMessage("dimensiontool.labelBeforeChildren"));
      afterChildrenRadioButton = new JRadioButton(
          MessageCreator.createMessage("dimensiontool.labelAfterChildren"),
          true);

      ButtonGroup bg = new ButtonGroup();
      bg.add(beforeChildrenRadioButton);
      bg.add(afterChildrenRadioButton);

      JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p.add(beforeChildrenRadioButton);
      parentItemOrderPanel.add(p, BorderLayout.NORTH);

      p = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p.add(afterChildrenRadioButton);
      parentItemOrderPanel.add(p, BorderLayout.CENTER);

      sortTypePanel = new JPanel(new BorderLayout());
      sortTypePanel.setBorder(BorderFactory.createTitledBorder(
          MessageCreator.createMessage("dimensiontool.labelSortOrder")));

      sortAscendingRadioButton = new JRadioButton(
          MessageCreator.createMessage("dimensiontool.labelSortAscending"),
          true);
      sortDescendingRadioButton = new JRadioButton(
          MessageCreator.createMessage("dimensiontool.labelSortDescending"));

      ButtonGroup bgSortType = new ButtonGroup();
      bgSortType.add(sortAscendingRadioButton);
      bgSortType.add(sortDescendingRadioButton);

      p = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p.add(sortAscendingRadioButton);
      sortTypePanel.add(p, BorderLayout.NORTH);

      p = new JPanel(new FlowLayout(FlowLayout.LEFT));
      p.add(sortDescendingRadioButton);
      sortTypePanel.add(p, BorderLayout.CENTER);

      southPanel.add(sortTypePanel, BorderLayout.CENTER);

      // Validation reruns on every change to the tree's checks.
      tree.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
              validateForms();
            }
          });
    }

    private CheckBoxTreePanel treePanel;
    private DimensionComponentCheckBoxTree tree;
    private JRadioButton beforeChildrenRadioButton;
    private JRadioButton afterChildrenRadioButton;

    private JRadioButton sortAscendingRadioButton;
    private JRadioButton sortDescendingRadioButton;
    private JPanel parentItemOrderPanel;
    private JPanel sortTypePanel;

    public DimensionComponentCheckBoxTree getCheckBoxTree() {
      return tree;
    }

    /**
     * Maps the order radio buttons to 2 for after children and 0 for before.
     */
    public int getEnumerationMode() {
      if (afterChildrenRadioButton.isSelected()) {
        return 2;
      }
      else {
        return 0;
      }
    }

    /**
     * Any mode other than 0 selects after children.
     */
    public void setEnumerationMode(int mode) {
      if (mode == 0) {
        beforeChildrenRadioButton.setSelected(true);
      }
      else {
        afterChildrenRadioButton.setSelected(true);
      }
    }

    public int getSortType() {
      if (sortAscendingRadioButton.isSelected()) {
        return 0;
      }
      else {
        return 1;
      }
    }

    /**
     * Any sort type other than 0 selects descending.
     */
    public void setSortType(int sortType) {
      if (sortType == 0) {
        sortAscendingRadioButton.setSelected(true);
      }
      else {
        sortDescendingRadioButton.setSelected(true);
      }
    }

    public boolean isParentItemOrderPanelVisible() {
      return parentItemOrderPanel.isVisible();
    }

    public void setParentItemOrderPanelVisible(boolean visible) {
      parentItemOrderPanel.setVisible(visible);
    }

    public boolean isSortTypePanelVisible() {
      return sortTypePanel.isVisible();
    }

    public void setSortTypePanelVisible(boolean visible) {
      sortTypePanel.setVisible(visible);
    }

    public void validateForms() {
      // valid as soon as at least one non-abstract member is checked
      DimensionComponentIterator it = tree.
          getCheckedStructuredDimensionComponents();
      while (it.hasNext()) {
        if (!it.next().isAbstract()) {
          notifyValid();
          return;
        }
      }
      // When no checked member is non-abstract, including when nothing is checked, it reports a
      // FormValidationEvent with code 0 and empty text instead of notifyValid.
      notifyValidationResult(new FormValidationEvent(
          this, 0, ""));
    }

  }
}
