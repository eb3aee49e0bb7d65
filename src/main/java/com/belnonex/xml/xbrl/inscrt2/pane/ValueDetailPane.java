/*
 * Shows the details of the selected instance item (context, unit, precision or decimals, and
 * language) in a scrolling ValueDetailPanel, and turns edits made there into commands that the
 * parent editor runs. Selection changes set the current item through updatePanel, and model events
 * refresh the panel's combo boxes. The pane and its widget listeners share the curItem field:
 * updatePanel clears it while the panel is refilled, so that listeners fired by that refill do
 * nothing. The constructor builds the widgets, but init wires the listeners and reads the parent,
 * so init must run after a parent editor is attached.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueLanguageCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditValuePrecisionDecimalCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueUnitCommand;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.PrecisionDecimalPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.ValueDetailPanel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Value detail pane for inscrt.
 *
 */
public class ValueDetailPane extends AbstractEditorPane implements ModelEventListener,
    ModelSelectionListener {
  /** The selected item */
  private Item curItem;
  /** The JScrollPane */
  private JScrollPane pane;
  /** The ID of this pane */
  public static final String ID = "inscrt.valuedetail";
  /**
   * Wrapped by pane. It is built in the constructor, so it exists before init wires its widgets.
   */
  private ValueDetailPanel detailPanel;
  /**
   * Taken from the precision panel in init and null before then. Index 0 means precision and any
   * other index means decimals.
   */
  private JComboBox precTypeComboBox;
  private JTextField precValueField;
  /**
   * Passed to the panel in init and again on every setEditable call.
   */
  private boolean editable;

  /**
   * Creates a new ValueDetailPane object.
   */
  public ValueDetailPane() {
    // Panes built this way are editable.
    this(true);
  }

  /**
   * Creates a new ValueDetailPane object.
   *
   * @param editable If this pane is editable.
   */
  public ValueDetailPane(boolean editable) {
    super();
    this.editable = editable;
    detailPanel = new ValueDetailPanel();
    detailPanel.setShowDetails(true);
    // This scroll pane, not detailPanel, is the component handed to the host through getComponent.
    pane = new JScrollPane(detailPanel);
  }

  /**
   * Do nothing.
   */
  public void clean() {
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.framework.common.EditorCore#getComponent()
   */
  public Component getComponent() {
    return pane;
  }

  public void repaint() {
    detailPanel.repaint();
  }

  /*
   * (non-Javadoc)
   *
   * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
   */
  public String getId() {
    return ID;
  }

  /**
   * The copy is always editable, whatever this pane's own flag is.
   */
  public EditorCore newInstance() {
    return new ValueDetailPane();
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * com.belnonex.xml.xbrl.framework.common.AbstractEditorCore#init()
   */
  public void init() {
    super.init();
    setDisplayName(MessageCreator.createMessage("inscrt.labelValueDetails"));
    setDescription(MessageCreator.createMessage("inscrt.tooltipValueDetailPane"));
    // Used at once to register listeners and read options, so the parent must already be set.
    Editor parent = getParent();

    // Set listeners.
    parent.getModelEventManager().addModelEventListener(this);
    parent.getModelSelectionManager().addModelSelectionListener(this);

    // Choosing a context does nothing while curItem is null, which covers both having no selection
    // and the moment updatePanel is refilling the panel.
    detailPanel.getContextSummaryPanel().getIdComboBox().addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (curItem != null) {
          Context item = (Context) ((JComboBox) e.getSource()).getSelectedItem();
          contextChanged(item);
        }
      }
    });

    detailPanel.getUnitSummaryPanel().getIdComboBox().addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (curItem != null) {
          Unit item = (Unit) ((JComboBox) e.getSource()).getSelectedItem();
          unitChanged(item);
        }
      }
    });

    // The type combo and value field are kept in fields because precisionValueChanged reads them
    // on every edit.
    PrecisionDecimalPanel preP = detailPanel.getPrecisionPanel();
    precTypeComboBox = preP.getTypeComboBox();
    precValueField = preP.getValueField();

    // Leaving the field commits the value, as pressing Enter or changing the type does below.
    // precisionValueChanged skips values that have not changed, so these overlapping triggers do
    // not create duplicate commands.
    precValueField.addFocusListener(new FocusAdapter() {

      public void focusLost(FocusEvent e) {
        // Temporary focus changes are ignored.
        if (!e.isTemporary()) {
          precisionValueChanged();
        }
      }
    });

    precValueField.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        precisionValueChanged();
      }
    });

    precTypeComboBox.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        precisionValueChanged();
      }
    });

    // The check on element type comes first because languageChanged casts curItem to
    // NonNumericItem.
    detailPanel.getLanguageComboBox().addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        if (curItem != null && curItem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
          String item = (String) ((JComboBox) e.getSource()).getSelectedItem();
          languageChanged(item);
        }
      }
    });

    // The browser option model may be missing, and in that case the panel keeps its default
    // browser setting.
    BrowserOptionModel model = (BrowserOptionModel) parent.getOptionManager().getOptionModel(
        BrowserOptionModel.TYPE);

    if (model != null) {
      detailPanel.setBrowserSetting(model.getBrowserSetting());
    }

    // The temp folder sits under the application's config directory. mkdirs returns false when the
    // folder already exists, and that result is ignored.
    String tempPath = parent.getParent().getConfigDirectoryPath() + File.separator + "temp";
    new File(tempPath).mkdirs();
    detailPanel.setTempFolder(tempPath);

    // Applied last, after every widget is wired, so the panel starts in the state chosen by the
    // constructor.
    setEditable(editable);
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean e) {
    this.editable = e;
    detailPanel.setEditable(e);
  }

  /**
   * Compares the field against whichever attribute the combo selects and sends a command only on a
   * real change. For example, if precision is "4", index 0 is selected and the field reads "4", it
   * returns. If the field reads "INF", the command gets precision "INF" and decimals null. If the
   * item has precision "4" and the user picks index 1 with "4", getDecimals is null, so a
   * decimals-only command is sent.
   */
  protected void precisionValueChanged() {
    if (curItem != null && curItem.getElementDecl().isNumericItemDecl()) {
      NumericItem item = (NumericItem) curItem;
      if (item == null) {
        return;
      }

      String value = precValueField.getText();

      if (item.getPrecision() != null && precTypeComboBox.getSelectedIndex() == 0) {
        if (item.getPrecision().equals(value)) {
          return;
        }
      } else if (item.getDecimals() != null && precTypeComboBox.getSelectedIndex() == 1) {
        if (item.getDecimals().equals(value)) {
          return;
        }
      }

      String precision = null;
      String decimals = null;

      if (precTypeComboBox.getSelectedIndex() == 0) {
        precision = value;
      } else {
        decimals = value;
      }

      EditValuePrecisionDecimalCommand precisionCommand = new EditValuePrecisionDecimalCommand(this,
          item, precision, decimals);
      executeCommand(precisionCommand);
    }
  }

  /**
   * Compares by identity, so reselecting the item's current context sends no command.
   */
  protected void contextChanged(Context item) {
    if (curItem.getContext() == item) {
      return;
    }

    EditValueContextCommand contextCommand = new EditValueContextCommand(this, curItem, item);
    executeCommand(contextCommand);
  }

  protected void languageChanged(String value) {
    // An empty selection becomes null, so a blank choice clears the language. If before is also
    // null, nothing happens.
    if (value != null && value.length() == 0) {
      value = null;
    }

    NonNumericItem item = (NonNumericItem) curItem;
    String before = item.getLanguage();

    if ((before == null && value == null) || (before != null && before.equals(value))) {
      return;
    }

    EditValueLanguageCommand languageCommand = new EditValueLanguageCommand(this, item, value);
    executeCommand(languageCommand);
    // Redisplays the item so the widgets show the value after the command, whether it succeeded or
    // not.
    updatePanel(curItem);
  }

  protected void unitChanged(Unit item) {
    // Compares by identity, so reselecting the item's current unit sends no command.
    NumericItem i = (NumericItem) curItem;
    if (i.getUnit() == item) {
      return;
    }
    EditValueUnitCommand unitCommand = new EditValueUnitCommand(this, i, item);
    executeCommand(unitCommand);
  }

  /**
   * Executes the command.
   *
   * @param command
   *          The command to execute
   */
  private void executeCommand(Command command) {
    // Both failure kinds show the message and then redisplay curItem, which resets the widgets to
    // the values still held by the model.
    try {
      getParent().executeCommand(command);
    } catch (CommandExecutionException e) {
      MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      updatePanel(curItem);
    } catch (UnpermittedCommandException e) {
      MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
      updatePanel(curItem);
    }
  }

  private void updatePanel(Item item) {
    // Stays null while setUserElement changes the combos and fields, so their listeners see no
    // item and send no commands.
    curItem = null;
    detailPanel.setUserElement(item);
    curItem = item;
  }

  /**
   * The checks are independent, so one event can pass several of them and redisplay the item more
   * than once.
   */
  public void eventOccurred(Object source, Model model, ModelEventType eventCode) {
    if (model.isModelTypeSupported(ContextModel.TYPE)) {
      detailPanel.getContextSummaryPanel().updateComboBox();
      // The combo list is rebuilt first so that redisplaying the item can select an entry from the
      // new list.
      updatePanel(curItem); // Renew combo box.
    }

    if (model.isModelTypeSupported(UnitModel.TYPE)) {
      detailPanel.getUnitSummaryPanel().updateComboBox();
      updatePanel(curItem); // Renew combo box.
    }

    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
      updatePanel(curItem);
    }

    // Once a new instance is loaded, the old item no longer applies, so the panel is cleared.
    if (eventCode.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      updatePanel(null);
    }

    if (eventCode.isEventTypeSupported(BrowserOptionModel.OPTION_BROWSER_CHANGED)) {
      // Unlike init, this branch assumes the browser option model is present.
      BrowserOptionModel browserModel = (BrowserOptionModel) (getParent())
          .getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
      detailPanel.setBrowserSetting(browserModel.getBrowserSetting());
    }

    if (eventCode.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
      // Assumes the event's model is an EditorViewModel whenever this event type is reported.
      detailPanel.setEditorView(((EditorViewModel) model).getEditorView());
    }
  }

  /**
   * A user element selection shows items only. Other element kinds, or no selection, clear the
   * panel.
   */
  public void modelSelectionChanged(Object source, Model model) {
    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
      UserElement selectedElement = ((UserElementModel) model).getUserElement();

      if (selectedElement instanceof Item) {
        updatePanel((Item) selectedElement);
      } else {
        updatePanel(null);
      }
    }

    // A tuple selection from another source clears the panel. Events this pane raised itself are
    // ignored.
    if (source != this && model.isModelTypeSupported(TupleModel.TYPE)) {
      if (((TupleModel) model).getTuple() != null) {
        updatePanel(null);
      }
    }
  }
}
