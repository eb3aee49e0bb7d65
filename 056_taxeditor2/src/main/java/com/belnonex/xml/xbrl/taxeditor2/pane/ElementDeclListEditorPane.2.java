package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.general.CompatibleComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.ValueSelectionTableModel;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddAttrGroupMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddAttrMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddComplexContentMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddGroupMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddItemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddOtherElemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddPartMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddSimpleContentMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddSimpleTypeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddTupleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindElemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindLinksMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemakeElementIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveElemMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortSchemaElementsByNameMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SortSchemaElementsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Editor pane that lists element declarations in a tree, with a filter combo box, a find box and a
 * value selection table. It registers itself with the parent editor for model selection and model
 * events.
 */
public class ElementDeclListEditorPane extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener, EditorViewHolder{

  private DefaultMenuItemInfo addItemInfo;
  private DefaultMenuItemInfo addTupleInfo;
  private DefaultMenuItemInfo addPartInfo;
  private DefaultMenuItemInfo addOtherElemInfo;
  private DefaultMenuItemInfo addGroupInfo;
  private DefaultMenuItemInfo addAttrInfo;
  private DefaultMenuItemInfo addAttrGroupInfo;
  private DefaultMenuItemInfo addSimpleContentInfo;
  private DefaultMenuItemInfo addComplexContentInfo;
  private DefaultMenuItemInfo addSimpleTypeInfo;
  private DefaultMenuItemInfo removeElemInfo;
  private DefaultMenuItemInfo findElemInfo;
  protected FindLinksMenuItemInfo m_findLinksInfo;

  private JPopupMenu m_popupMenu1;
  private JPopupMenu m_popupMenu2;

  private JPanel m_panel;
  private ExtendedElementDeclListTree m_tree;
  private JComboBox filtersComboBox = new CompatibleComboBox(FILTER_STRS);

  SearchBoxPanel m_findElemPanel;
  JComboBox m_findElemComboBox = new JComboBox();
  private JButton m_findElemFWBtn;
  private JButton m_findElemBWBtn;

  private boolean m_editable = true;


  /**
   * Wires the listeners. m_tree, both find buttons and, when the consortium function is on,
   * m_valueTable must already exist, or this throws a NullPointerException.
   */
  private void initListeners() {
    Editor ed = getParent();
    ed.getModelSelectionManager().addModelSelectionListener(this);
    ed.getModelEventManager().addModelEventListener(this);

    // listener for the combo box
    filtersComboBox.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // filterChanged runs on a later turn of the event queue, after the combo box has
          // finished handling the current action.
          SwingUtilities.invokeLater(
            new Runnable() {
              public void run() {
                ElementDeclListEditorPane.this.filterChanged();
              }
            });
        }
      });

    // The cast assumes the combo box's editor component is a JTextComponent; any other editor
    // would throw a ClassCastException here.
    JTextComponent findElemTextComp =
      (JTextComponent)(m_findElemComboBox.getEditor().getEditorComponent());
    findElemTextComp.addKeyListener(
      new KeyAdapter() {
        public void keyReleased(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter passes the same value as the forward button, 1; the backward button passes 2.
            findElementWithComboBox((short) 1);
            // Selecting the whole query means the next text typed replaces it.
            findElemTextComp.selectAll();
          }
        }
      });

    m_findElemFWBtn.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          findElementWithComboBox((short) 1);
        }
      });
    m_findElemBWBtn.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          findElementWithComboBox((short) 2);
        }
      });

    m_tree.getSelectionModel().addTreeSelectionListener(
      new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          treeSelectionChanged();
        }
      });

    m_tree.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent evt) {
          // Ctrl+F opens the find dialog and F5 finds links. Consuming the event keeps the key
          // from being handled again further up.
          if (evt.isControlDown() && (evt.getKeyCode() == KeyEvent.VK_F)) {
            findElement();
            evt.consume();
          } else if (evt.getKeyCode() == KeyEvent.VK_F5) {
            fireFindLinks();
            evt.consume();
          }
        }
      });

    // Add keyListener on m_valueTable
    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
      // The value table gets only the Ctrl+F shortcut, not F5.
      m_valueTable.addKeyListener(new KeyAdapter() {
          public void keyReleased(KeyEvent evt) {
            if (evt.isControlDown() && (evt.getKeyCode() == KeyEvent.VK_F)) {
              findElement();
              evt.consume();
            }
          }
        });
    }
  }

  /**
   * Builds the main menu groups, two popup menus and the toolbar group. All the executors are
   * always created, but edit and sort items are attached only when m_editable is true. m_editable
   * is read only here, so changing it later does not rebuild the menus.
   */
  private void initMenus() {
    Editor ed = getParent();

    DefaultMenuProvider mainMenuProvider = new DefaultMenuProvider();
    addItemInfo = new AddItemMenuItemInfo();
    addItemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addItem();
        }
      });
    addTupleInfo = new AddTupleMenuItemInfo();
    addTupleInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addTuple();
        }
      });
    addPartInfo = new AddPartMenuItemInfo();
    addPartInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addPart();
        }
      });
    addOtherElemInfo = new AddOtherElemMenuItemInfo();
    addOtherElemInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addOtherElement();
        }
      });
    addGroupInfo = new AddGroupMenuItemInfo();
    addGroupInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addGroup();
        }
      });
    addAttrInfo = new AddAttrMenuItemInfo();
    addAttrInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addAttr();
        }
      });
    addAttrGroupInfo = new AddAttrGroupMenuItemInfo();
    addAttrGroupInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addAttrGroup();
        }
      });
    addSimpleTypeInfo = new AddSimpleTypeMenuItemInfo();
    addSimpleTypeInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addSimpleType();
        }
      });
    addSimpleContentInfo = new AddSimpleContentMenuItemInfo();
    addSimpleContentInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addSimpleContent();
        }
      });
    addComplexContentInfo = new AddComplexContentMenuItemInfo();
    addComplexContentInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          addComplexContent();
        }
      });
    removeElemInfo = new RemoveElemMenuItemInfo();
    removeElemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        removeElement();
      }
    });

    // These four groups hold the same items, in the same order, as the separator-divided blocks of
    // the popup menu below.
    if (m_editable) {
      EditMenuInfo emi = new EditMenuInfo();
      mainMenuProvider.addMenu(emi);
      emi.addChild(addItemInfo);
      emi.addChild(addTupleInfo);
      emi.addChild(addPartInfo);
      emi.addChild(addOtherElemInfo);
      emi.addChild(addGroupInfo);
  
      emi = new EditMenuInfo();
      mainMenuProvider.addMenu(emi);
      emi.addChild(addAttrInfo);
      emi.addChild(addAttrGroupInfo);
  
      emi = new EditMenuInfo();
      mainMenuProvider.addMenu(emi);
      emi.addChild(addSimpleTypeInfo);
      emi.addChild(addSimpleContentInfo);
      emi.addChild(addComplexContentInfo);
  
      emi = new EditMenuInfo();
      mainMenuProvider.addMenu(emi);
      emi.addChild(removeElemInfo);
    }
  
    // Find is added even when the pane is not editable.
    EditMenuInfo emi = new EditMenuInfo();
    mainMenuProvider.addMenu(emi);
    findElemInfo = new FindElemMenuItemInfo();
    emi.addChild(findElemInfo);
    findElemInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo info) {
        findElement();
      }
    });
    // Find links is not put into the main menu; it can be reached only from the tree popup and F5.
    m_findLinksInfo = new FindLinksMenuItemInfo();
    m_findLinksInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          fireFindLinks();
        }
      });

    if (m_editable) {
      ToolMenuInfo tmi = new ToolMenuInfo();
      mainMenuProvider.addMenu(tmi);
      DefaultMenuInfo smi = new SortMenuInfo();
      tmi.addChild(smi);
      DefaultMenuItemInfo sseInfo = new SortSchemaElementsMenuItemInfo();
      smi.addChild(sseInfo);
      sseInfo.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            sortSchemaElements(false);
          }
        });
      sseInfo = new SortSchemaElementsByNameMenuItemInfo();
      smi.addChild(sseInfo);
      sseInfo.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            sortSchemaElements(true);
          }
        });
  
      tmi = new ToolMenuInfo();
      mainMenuProvider.addMenu(tmi);
      DefaultMenuItemInfo remakeElementIdInfo = new RemakeElementIdMenuItemInfo();
      tmi.addChild(remakeElementIdInfo);
      remakeElementIdInfo.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            remakeElementId();
          }
        });
    }

    ed.getMenuManager().addMenuProvider(mainMenuProvider);

    // getComponent() must already return the panel when this runs, because it is cast to
    // JComponent.
    DefaultPopupMenuCreator popupMenuCreator =
        new DefaultPopupMenuCreator((JComponent)getComponent());
    if (m_editable) {
      popupMenuCreator.addMenuItem(addItemInfo);
      popupMenuCreator.addMenuItem(addTupleInfo);
      popupMenuCreator.addMenuItem(addPartInfo);
      popupMenuCreator.addMenuItem(addOtherElemInfo);
      popupMenuCreator.addMenuItem(addGroupInfo);
      popupMenuCreator.addSeparator();
      popupMenuCreator.addMenuItem(addAttrInfo);
      popupMenuCreator.addMenuItem(addAttrGroupInfo);
      popupMenuCreator.addSeparator();
      popupMenuCreator.addMenuItem(addSimpleTypeInfo);
      popupMenuCreator.addMenuItem(addSimpleContentInfo);
      popupMenuCreator.addMenuItem(addComplexContentInfo);
      popupMenuCreator.addSeparator();
      popupMenuCreator.addMenuItem(removeElemInfo);
      popupMenuCreator.addSeparator();
    }
    popupMenuCreator.addMenuItem(findElemInfo);
    popupMenuCreator.addSeparator();
    popupMenuCreator.addMenuItem(m_findLinksInfo);
    m_popupMenu1 = popupMenuCreator.createPopupMenu();

    // The creator is reused, so clear() stops the items of the first popup from leaking into the
    // second, which holds only find.
    popupMenuCreator.clear();
    popupMenuCreator.addMenuItem(findElemInfo);
    m_popupMenu2 = popupMenuCreator.createPopupMenu();

    popupMenuCreator.clear();
    // These are added straight to the built popup, after the creator has been cleared. The copy
    // support object is not stored; it only gets this pane and m_popupMenu1.
    m_popupMenu1.addSeparator();
    new ElementDeclListCopySupport( this, m_popupMenu1 );
    m_tree.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          // isPopupTrigger is checked only on release, so platforms that signal the trigger on
          // press never open this menu.
          if (e.isPopupTrigger()) {
            // The menu is shown later, after the tree has handled the click, and it is placed at
            // the selected row, not at the mouse position. With no visible selection,
            // getPathBounds returns null. The resulting exception is swallowed, so no menu
            // appears.
            EventQueue.invokeLater(
              new Runnable() {
                public void run() {
                  try {
                    Rectangle r = m_tree.getPathBounds(m_tree.getSelectionPath());
                    m_popupMenu1.show(m_tree, r.x, r.y);
                  } catch(Exception e) {
                  }
                }
              });
          }
        }
      });

    m_findElemFWBtn.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          if (e.isPopupTrigger()) {
            m_popupMenu2.show(m_findElemFWBtn, e.getX(), e.getY());
          }
        }
      });
    m_findElemBWBtn.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          if (e.isPopupTrigger()) {
            m_popupMenu2.show(m_findElemBWBtn, e.getX(), e.getY());
          }
        }
      });


    // The toolbar carries only the first four add items.
    if ( m_editable ) {
      ToolBarGroupManager tbgm = getParent().getToolBarGroupManager();
      DefaultToolBarGroup dtbg = new EditToolBarGroup();
      dtbg.addMenuItem(addItemInfo);
      dtbg.addMenuItem(addTupleInfo);
      dtbg.addMenuItem(addPartInfo);
      dtbg.addMenuItem(addOtherElemInfo);
      tbgm.addToolBarGroup(dtbg);
    }
  }

  public Component getComponent() {
    return m_panel;
  }

  private JTable m_valueTable;
  private ValueSelectionTableModel m_valueTableModel;
  /**
   * Create ValueSelectionPanel.
   *
   * @return ValueSelectionPanel
   */
  private JPanel createValueSelectionPanel() {
    JPanel twPanel = new JPanel(new BorderLayout());

    // The listener captures this model, so assigning a new m_valueTableModel later does not affect
    // the check box.
    final ValueSelectionTableModel tableModel = m_valueTableModel;
    m_valueTable.setModel(tableModel);

    JScrollPane sp = new JScrollPane(
        m_valueTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    sp.setBorder(BorderFactory.createEtchedBorder());

    final JCheckBox selAllCBox =
      new JCheckBox(MessageCreator.createMessage("label.selectAll"));
    selAllCBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Checking or unchecking the box sets every row to the same visibility.
          for (int i = 0; i < tableModel.getRowCount(); i++) {
            tableModel.setVisible(i, selAllCBox.isSelected());
          }
        }
    });

    // change widget status according to user setting
    for (int i = 0; i < tableModel.getRowCount(); i++) {
      if ( tableModel.isVisible(i) ) {
        selAllCBox.setSelected(true);
        break;
      }
    }

    // the search box is added only when the consortium function is enabled
    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
      twPanel.add(m_findElemPanel, BorderLayout.NORTH);
    }

    // add components
    twPanel.add(sp, BorderLayout.CENTER);
    // The select-all box is shown only when getValueSelectionType() returns 2. Its listener is
    // attached either way.
    if ( tableModel.getValueSelectionType() == 2 ) {
      twPanel.add(selAllCBox, BorderLayout.SOUTH);
    }

    // set attributes
    sp.setPreferredSize(new Dimension(400, 300));
    // Scrolls the table back to its top-left corner.
    m_valueTable.scrollRectToVisible(new Rectangle(0,0,0,0));
    m_valueTable.getColumnModel().getColumn(0).setPreferredWidth(250);
    m_valueTable.getColumnModel().getColumn(1).setMinWidth(30);
    m_valueTable.getColumnModel().getColumn(1).setPreferredWidth(50);
    return twPanel;
  }

}
