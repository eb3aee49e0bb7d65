/*
 * Builds a Swing form holding a vertical list of period rows, each a PeriodDurationPanel wrapped
 * in a control row with an add button, an add-menu button and a delete button. The list panel
 * keeps periodDurationPanelList in the same order as the rows in its vertical box, where the
 * header TitlePanel sits first. Pressing a row's add button or a menu item inserts a new row
 * directly below it, with that row's dates shifted by a year or month offset. Up and down keys
 * move focus to the same field in the neighbouring row, and getPeriodCreationInformations reads
 * every row, in display order, into one record each.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.MenuButton;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Panel for editing multiple period and duration items.
 */
public class PeriodDurationListPanel extends FormValidationPanel {
  /**
   * Kept so that rows added later get the same instance; setInstance also pushes it to the rows
   * that already exist.
   */
  private Instance instance;
  /**
   * Raw list of PeriodDurationControlPanel in display order; list index i matches box index i + 1
   * because the title panel comes first in the box.
   */
  private List periodDurationPanelList;
  private Box box;
  /**
   * Left package-private so the resize listener in the constructor can reach it.
   */
  TitlePanel titlePanel;


  //==========================================================================
  // Inner classes
  //==========================================================================
  static class PeriodDurationControlPanel
      extends JPanel {
    PeriodDurationPanel panel;
    private JButton addButton;
    private JButton removeButton;
    private MenuButton addMenuButton;
    final PeriodDurationListPanel listPanel;

    /**
     * When removable is false the delete button is disabled; the list constructor passes false for
     * its first row, while rows added through the buttons pass true.
     */
    private PeriodDurationControlPanel(final PeriodDurationListPanel listPanel,
                                       final PeriodDurationPanel panel,
                                       boolean removable) {
      super();
      this.listPanel = listPanel;
      this.panel = panel;

      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      JPanel panel2 = new JPanel(new BorderLayout());
      panel2.add(this.panel, BorderLayout.CENTER);

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      panel2.add(buttonPanel, BorderLayout.EAST);
      add(panel2, BorderLayout.NORTH);
      addButton = new JButton(MessageCreator.createMessage(
          "common.buttonAdd"));
      addMenuButton = new MenuButton("");
      removeButton = new JButton(MessageCreator.createMessage(
          "common.buttonDelete"));

      // The add button has no right inset and the layout has no gap, so it sits directly against
      // the menu button as one split control.
      Insets margin = new Insets(2, 2, 2, 2);
      addButton.setMargin(new Insets(2, 2, 2, 0));
      addMenuButton.setMargin(new Insets(0, 0, 0, 0));
      removeButton.setMargin(margin);

      buttonPanel.add(addButton);
      buttonPanel.add(addMenuButton);
      buttonPanel.add(Box.createHorizontalStrut(5)); // space between add button and delete button
      buttonPanel.add(removeButton);

      if (!removable) {
        removeButton.setEnabled(false);
      }

      // Each menu item calls addPeriodDurationControlPanelWithOffset with a year and month offset:
      // plus or minus one or two years, six months, or three months.
      JPopupMenu popupMenu = new JPopupMenu();
      JMenuItem menuItem;

      menuItem = new JMenuItem(MessageCreator.createMessage(
          "inscrt.labelOneYearAfter"));
      popupMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(1, 0);
        }
      });

      menuItem = new JMenuItem(MessageCreator.createMessage(
          "inscrt.labelTwoYearsAfter"));
      popupMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(2, 0);
        }
      });

      menuItem = new JMenuItem(MessageCreator.createMessage(
          "inscrt.labelOneYearBefore"));
      popupMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(-1, 0);
        }
      });

      menuItem = new JMenuItem(MessageCreator.createMessage(
          "inscrt.labelTwoYearsBefore"));
      popupMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(-2, 0);
        }
      });

      menuItem = new JMenuItem(MessageCreator.createMessage(
          "inscrt.labelOneHalfAfter"));
      popupMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(0, 6);
        }
      });

      menuItem = new JMenuItem(MessageCreator.createMessage(
          "inscrt.labelOneHalfBefore"));
      popupMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(0, -6);
        }
      });

      menuItem = new JMenuItem(MessageCreator.createMessage(
          "inscrt.labelOneQuaterAfter"));
      popupMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(0, 3);
        }
      });

      menuItem = new JMenuItem(MessageCreator.createMessage(
          "inscrt.labelOneQuaterBefore"));
      popupMenu.add(menuItem);
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(0, -3);
        }
      });

      addMenuButton.setPopupMenu(popupMenu);

      // The plain add button passes zero offsets, so the new row gets this row's start and end
      // strings passed through with no shift.
      addButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          addPeriodDurationControlPanelWithOffset(0, 0);
        }
      });

      // Asks the list panel to drop this whole control row, which removes it from both the box and
      // the list.
      removeButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          listPanel.removePeriodDurationControlPanel(PeriodDurationControlPanel.this);
        }
      });

      // Attached to the ID, start and end date fields of this row, so event.getComponent tells
      // which field had focus and the same field is chosen in the target row.
      KeyListener keyListener = new KeyListener() {
        public void keyTyped(KeyEvent event) {
        }
        public void keyPressed(KeyEvent event) {
        }
        public void keyReleased(KeyEvent event) {
          // A key released while any modifier is held is ignored, so only bare up and down arrows
          // move focus.
          if (event.getModifiersEx() != 0) {
            return;
          }
          if (event.getKeyCode() != KeyEvent.VK_UP &&
              event.getKeyCode() != KeyEvent.VK_DOWN) {
            return;
          }
          // Looks up this row by identity each time, because rows inserted or removed above it
          // change its index.
          int index = listPanel.getIndexOfPeriodDurationPanel(panel);
          PeriodDurationPanel targetPanel;
          if (event.getKeyCode() == KeyEvent.VK_UP) {
            // At the first row up does nothing, and at the last row down does nothing, so the
            // index never goes out of range.
            if (index == 0) {
              return;
            }
            targetPanel = listPanel.getPeriodDurationPanelAt(index - 1);
          }
          else {
            if (index == listPanel.getPeriodDurationPanelCount() - 1) {
              return;
            }
            targetPanel = listPanel.getPeriodDurationPanelAt(index + 1);
          }

          if (event.getComponent() == panel.getIdFieldComponent()) {
            targetPanel.getIdFieldComponent().requestFocusInWindow();
          }
          else if (event.getComponent() == panel.getStartDateFieldComponent()) {
            targetPanel.getStartDateFieldComponent().requestFocusInWindow();
          }
          else if (event.getComponent() == panel.getEndDateFieldComponent()) {
            targetPanel.getEndDateFieldComponent().requestFocusInWindow();
          }
        }
      };
      this.panel.getIdFieldComponent().addKeyListener(keyListener);
      this.panel.getStartDateFieldComponent().addKeyListener(keyListener);
      this.panel.getEndDateFieldComponent().addKeyListener(keyListener);
    }

    /**
     * Shifts this row's start and end strings by the given offsets and inserts a new removable row
     * directly below this one, copying the instant and duration choices. For example, the
     * half-year-after item calls this with (0, 6). A null date stays null, so the new row leaves
     * that field unset.
     */
    final void addPeriodDurationControlPanelWithOffset(int yearOffset,
                                                       int monthOffset) {
      String minStartDateString = panel.getStartDateString();
      if (minStartDateString != null) {
        minStartDateString = panel.getDateStringWithOffset(
            minStartDateString, yearOffset, monthOffset, 0);
      }
      String maxStartDateString = panel.getEndDateString();
      if (maxStartDateString != null) {
        maxStartDateString = panel.getDateStringWithOffset(
            maxStartDateString, yearOffset, monthOffset, 0);
      }
      listPanel.addPeriodDurationControlPanel(this,
                                              minStartDateString,
                                              maxStartDateString,
                                              panel.isInstantSelected(),
                                              panel.isDurationSelected(),
                                              true);
    }

    /**
     * Gives the list panel access to the wrapped row for counting, lookups and reading values.
     */
    public PeriodDurationPanel getPeriodDurationPanel() {
      return panel;
    }
  }


  /**
   * Header row whose labels are sized to sit above the matching fields of the first period row.
   */
  static class TitlePanel extends JPanel {
    JLabel emptyLabel;
    JLabel idLabel;
    JLabel startDateLabel;
    JLabel endDateLabel;
    private final PeriodDurationListPanel listPanel;
    TitlePanel(PeriodDurationListPanel listPanel) {
      super();
      this.listPanel = listPanel;
      emptyLabel = new JLabel("");
      idLabel = new JLabel("ID");
      startDateLabel = new JLabel(MessageCreator.createMessage(
          "inscrt.labelStartDate"));
      endDateLabel = new JLabel(MessageCreator.createMessage(
        "inscrt.labelEndDate"));

      setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      add(emptyLabel);
      add(idLabel);
      add(startDateLabel);
      add(endDateLabel);
    }

    /**
     * Reads the field x positions of the first row and turns them into label widths. For example,
     * with the ID field at 40, start at 140 and end at 260, the blank label gets 40, the ID label
     * 100 and the start label 120. The end label keeps its own size. With no rows it returns
     * without change.
     */
    void updateLayout() {
      if (listPanel.getPeriodDurationPanelCount() == 0) {
        return;
      }
      PeriodDurationPanel panel;
      panel = listPanel.getPeriodDurationPanelAt(0);
      int idFieldXPosition = panel.getIdFieldXPosition();
      int startDateFieldXPosition = panel.getStartDateFieldXPosition();
      int endDateFieldXPosition = panel.getEndDateFieldXPosition();

      Dimension dimension;
      dimension = emptyLabel.getPreferredSize();
      dimension.width = idFieldXPosition;
      emptyLabel.setPreferredSize(dimension);

      dimension = idLabel.getPreferredSize();
      dimension.width = startDateFieldXPosition - idFieldXPosition;
      idLabel.setPreferredSize(dimension);

      dimension = startDateLabel.getPreferredSize();
      dimension.width = endDateFieldXPosition - startDateFieldXPosition;
      startDateLabel.setPreferredSize(dimension);

      // The new preferred sizes only take effect after the container is laid out again, so this
      // forces layout and a repaint.
      invalidate();
      validate();
      revalidate();
      repaint();
    }
  }


  //==========================================================================
  // Constructor
  //==========================================================================
  public PeriodDurationListPanel() {
    // The title panel goes into the box before any row, which is why inserted rows use box index
    // list index + 2.
    super();
    periodDurationPanelList = new ArrayList();

    setLayout(new BorderLayout());
    box = Box.createVerticalBox();
    add(box, BorderLayout.NORTH);

    titlePanel = new TitlePanel(this);
    titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    box.add(titlePanel);

    // The first row has no dates, has both instant and duration selected, and cannot be deleted.
    // Rows are only ever inserted at a parent's index + 1, so this row stays at index 0. This is
    // what TitlePanel.updateLayout reads, and it is why only this row gets the resize listener.
    PeriodDurationPanel panel =
        addPeriodDurationControlPanel(null, null, null, true, true, false);
    panel.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent event) {
        titlePanel.updateLayout();
      }
    });
  }

  //==========================================================================
  // Public methods
  //==========================================================================
  public void setInstance(Instance instance) {
    // Stores the instance for rows created later and applies it to every existing row.
    this.instance = instance;
    int count = getPeriodDurationPanelCount();
    for (int i = 0; i < count; i++) {
      getPeriodDurationPanelAt(i).setInstance(instance);
    }
  }

  public int getPeriodDurationPanelCount() {
    return periodDurationPanelList.size();
  }

  /**
   * Compares by identity, not equals, and returns -1 when the panel is not in this list.
   */
  public int getIndexOfPeriodDurationPanel(PeriodDurationPanel panel) {
    int count = getPeriodDurationPanelCount();
    for (int i = 0; i < count; i++) {
      if (panel == getPeriodDurationPanelAt(i)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The list holds control panels, so each element is cast and unwrapped; an index outside 0 to
   * count - 1 makes ArrayList.get throw.
   */
  public PeriodDurationPanel getPeriodDurationPanelAt(int index) {
    return ((PeriodDurationControlPanel) periodDurationPanelList.get(index)).
        getPeriodDurationPanel();
  }

  /**
   * One record per row, in display order, built from the row's prefix, date strings and its
   * instant, duration and forever choices.
   */
  public PeriodCreationInformation[] getPeriodCreationInformations() {
    PeriodCreationInformation[] information =
        new PeriodCreationInformation[getPeriodDurationPanelCount()];
    int count = getPeriodDurationPanelCount();
    for (int i = 0; i < count; i++) {
      PeriodDurationPanel panel = getPeriodDurationPanelAt(i);
      information[i] = new PeriodCreationInformation(panel.getContextIdPrefix(),
          panel.getStartDateString(), panel.getEndDateString(),
          panel.isInstantSelected(), panel.isDurationSelected(),
          panel.isForeverSelected());
    }
    return information;
  }

  public void validateForms() {
  }


  //==========================================================================
  // Protected methods
  //==========================================================================
  protected PeriodDurationPanel addPeriodDurationControlPanel(
      PeriodDurationControlPanel optionalParentPanel,
      String startDateString, String endDateString,
      boolean isInstantSelected, boolean isDurationSelected,
      boolean removable) {
    // Creates the row, applies the instance if one is set, and overwrites the start and end dates
    // only when a non-null string is given.
    final PeriodDurationPanel periodDurationPanel = new PeriodDurationPanel();
    if (instance != null) {
      periodDurationPanel.setInstance(instance);
    }
    if (startDateString != null) {
      periodDurationPanel.setStartDateString(startDateString);
    }
    if (endDateString != null) {
      periodDurationPanel.setEndDateString(endDateString);
    }
    periodDurationPanel.setInstantSelected(isInstantSelected);
    periodDurationPanel.setDurationSelected(isDurationSelected);

    final PeriodDurationControlPanel controlPanel =
        new PeriodDurationControlPanel(this, periodDurationPanel, removable);
    // With a parent found, the row goes right after it; with no parent, or a parent not in the
    // list, it is appended at the end. For example, a parent at list index 0 (box index 1) places
    // the new row at list index 1 and box index 2.
    int optionalIndex = -1;
    if (optionalParentPanel != null) {
      optionalIndex = periodDurationPanelList.indexOf(optionalParentPanel);
    }
    if (optionalIndex == -1) {
      box.add(controlPanel);
      periodDurationPanelList.add(controlPanel);
    }
    else {
      // the box also holds the title panel at index 0
      box.add(controlPanel, optionalIndex + 2);
      periodDurationPanelList.add(optionalIndex + 1, controlPanel);
    }

    // The box changed its children, so layout is redone before the row is shown.
    invalidate();
    revalidate();
    repaint();

    // Deferred so the new row has its bounds after layout; then the panel scrolls to it and focus
    // moves to its ID field. This also runs for the first row made by the constructor.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        scrollRectToVisible(controlPanel.getBounds());
        periodDurationPanel.getIdFieldComponent().requestFocusInWindow();
      }
    });

    return periodDurationPanel;
  }

  /**
   * Removes the row from both the box and the list so their orders stay matched; the rows after it
   * each shift up by one index.
   */
  protected void removePeriodDurationControlPanel(PeriodDurationControlPanel panel) {
    box.remove(panel);
    periodDurationPanelList.remove(panel);

    invalidate();
    revalidate();
    repaint();
  }

}
