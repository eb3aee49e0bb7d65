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
 * This pane can view detailed value informaion.
 *
 * @see ValueDetailPanel
 */
public class ValueDetailPane
    extends AbstractEditorPane
    implements ModelEventListener, ModelSelectionListener {

  /**
   * EditorPane ID.
   */
  public static final String ID = "inscrt.valuedetail";
  /**
   * Body of the pane.
   */
  private ValueDetailPanel panel;
  /**
   * JScrollPane which contains the body.
   */
  private JScrollPane scrollPane;
  /**
   * The editing item.
   */
  private Item item;
  /**
   * ComboBox for Accuracy type.
   */
  private JComboBox typeComboBox;
  /**
   * Field for a accuracy value.
   */
  private JTextField valueField;

  /**
   * This variable is used to identify how this pane works.
   * If false, only show details.
   * If true, show details and allow users to edit values.
   */
  private boolean editable;

  /**
   * Create a ValueDetailPane.<br>
   * This pane works in the edit mode.
   */
  public ValueDetailPane() {
    this(true);
  }

  /**
   * Create a ValueDetailPane.<br>
   * If editable is true, This pane works in the edit mode.
   * If editable is false, This pane works in the view mode.
   *
   * @param editable editable flag
   */
  public ValueDetailPane(boolean editable) {
    // The flag is only stored here; init passes it to the panel through setEditable once the
    // listeners are attached.
    this.editable = editable;
    panel = new ValueDetailPanel();
    panel.setShowDetails(true);
    scrollPane = new JScrollPane(panel);
  }

  /**
   * Clean this pane.<br>
   * Nothing will be done in this class.
   */
  public void clean() {
  }

  /**
   * Get this pane component.<br>
   * This method will return the JScrollPane instance.
   *
   * @return this pane component.
   */
  public Component getComponent() {
    return this.scrollPane;
  }

  /**
   * Repaint this pane.
   */
  public void repaint() {
    this.panel.repaint();
  }

  /**
   * Get the EditorPane ID.
   *
   * @return EditorPane ID
   */
  public String getId() {
    return ID;
  }

  /**
   * Create a new instance of this pane.
   *
   * @return Created EditorPane instance
   */
  public EditorCore newInstance() {
    // A fresh instance always starts in edit mode, whatever this pane's own flag is.
    return new ValueDetailPane();
  }

  /**
   * This method is called to initiaze a created instance.
   */
  public void init() {
    super.init();

    setDisplayName(MessageCreator.createMessage("inscrt.labelValueDetails"));
    setDescription(MessageCreator.createMessage(
        "inscrt.tooltipValueDetailPane"));

    Editor parent = getParent();
    parent.getModelEventManager().addModelEventListener(this);
    parent.getModelSelectionManager().addModelSelectionListener(this);

    this.panel.getContextSummaryPanel().getIdComboBox().
        addActionListener(new ActionListener() {
          /**
           * Action performed.
           *
           * @param e ActionEvent.
           */
          public void actionPerformed(ActionEvent e) {
            // The item is null both when nothing is shown and while setCurrentItem refills the
            // panel, so combo box changes made by the pane itself never issue a command.
            if (ValueDetailPane.this.item == null) {
              return; // ignore temporary event.
            }
            Context newContext = (Context) ((JComboBox) e.getSource()).
                getSelectedItem();
            contextChanged(newContext);
          }
        });

    this.panel.getUnitSummaryPanel().getIdComboBox().
        addActionListener(new ActionListener() {
          /**
           * Action performed.
           *
           * @param e ActionEvent.
           */
          public void actionPerformed(ActionEvent e) {
            // The same guard as for the context combo box, so refilling the unit list does not
            // change the item's unit.
            if (ValueDetailPane.this.item == null) {
              return; // ignore temporary event.
            }
            Unit newUnit = (Unit) ((JComboBox) e.getSource()).getSelectedItem();
            unitChanged(newUnit);
          }
        });

    PrecisionDecimalPanel decimalPanel = this.panel.getPrecisionPanel();
    this.typeComboBox = decimalPanel.getTypeComboBox();
    this.valueField = decimalPanel.getValueField();
    // The value is committed on permanent focus loss, on Enter and on a change of kind;
    // precisionValueChanged returns early when the text equals the stored value of the selected
    // kind, so an already committed edit is not sent twice.
    this.valueField.addFocusListener(new FocusAdapter() {
      /**
       * Called when the field lost a focus.
       */
      public void focusLost(FocusEvent e) {
        // if this focus-lost comes from other component, try to change item.
        if (!e.isTemporary()) {
          precisionValueChanged();
        }
      }
    });

    this.valueField.addActionListener(new ActionListener() {
      /**
       * Called when the enter key has been pressed.
       */
      public void actionPerformed(ActionEvent e) {
        precisionValueChanged();
      }
    });

    // Switching the kind commits the current text under the newly selected kind.
    this.typeComboBox.addActionListener(new ActionListener() {
      /**
       * Action performed.
       *
       * @param e ActionEvent.
       */
      public void actionPerformed(ActionEvent e) {
        precisionValueChanged();
      }
    });

    this.panel.getLanguageComboBox().addActionListener(new ActionListener() {
      /**
       * Action performed.
       *
       * @param e ActionEvent.
       */
      public void actionPerformed(ActionEvent e) {
        // only non-numeric items (element type 3) have a language.
        if (ValueDetailPane.this.item == null ||
            ValueDetailPane.this.item.getElementType() != 3) {
          return;
        }

        String newLanguage = (String) ( (JComboBox) e.getSource()).
            getSelectedItem();
        languageChanged(newLanguage);
      }
    });

    // Without a browser option model the panel keeps its own default setting.
    BrowserOptionModel browserOptionModel = (BrowserOptionModel) getParent().
        getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
    if (browserOptionModel != null) {
      this.panel.setBrowserSetting(browserOptionModel.getBrowserSetting());
    }

    // The temp folder lives under the application's config directory; mkdirs leaves an existing
    // folder as it is.
    String tempFolder = getParent().getParent().getConfigDirectoryPath() +
        File.separator + "temp";
    (new File(tempFolder)).mkdirs();
    this.panel.setTempFolder(tempFolder);

    // The flag is applied last, after every component above has been set up.
    setEditable(this.editable);
  }

  /**
   * If this controller is editable, return true.<br>
   * If not editable, return false.
   *
   * @return true if this view is eiditable.
   */
  public boolean isEditable() {
    return editable;
  }

  /**
   * Set the editable state.<br>
   * If editable is true, set the editable state of this controller.<br>
   * If editable is false, set the view state of this controller.<br>
   *
   * @param editable editable flag.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    this.panel.setEditable(editable);
  }

  /**
   * The value in the precision/decimals field has been changed.
   * Execute a command to change it.
   */
  protected void precisionValueChanged() {
    // Only numeric items have a precision or decimals value, so other items and an empty view are
    // ignored.
    if (this.item == null ||
        !this.item.getElementDecl().isNumericItemDecl()) {
      return;
    }

    NumericItem ni = (NumericItem) this.item;
    if (ni == null) {
      return;
    }

    // check if the value has been changed or not.
    String newValue = this.valueField.getText();
    // Index 0 is precision and index 1 is decimals; the early return needs the stored value of the
    // selected kind to be non-null and equal to the text, e.g. stored precision "4" with text "4".
    if (ni.getPrecision() != null &&
        this.typeComboBox.getSelectedIndex() == 0) { // precision
      if (ni.getPrecision().equals(newValue)) {
        return;
      }
    }
    else if (ni.getDecimals() != null &&
             this.typeComboBox.getSelectedIndex() == 1) { // decimals
      if (ni.getDecimals().equals(newValue)) {
        return;
      }
    }

    String newPrecision = null;
    String newDecimals = null;

    // The command gets exactly one non-null value; with index 0 and text "2" it receives ("2",
    // null), and any other index counts as decimals.
    if (this.typeComboBox.getSelectedIndex() == 0) {
      newPrecision = newValue;
    }
    else {
      newDecimals = newValue;
    }

    Item oldItem = this.item;
    execute(new EditValuePrecisionDecimalCommand(
        this, ni, newPrecision, newDecimals));
  }

  /**
   * Called when context is changed.
   *
   * @param newContext New context.
   */
  protected void contextChanged(Context newContext) {
    // This is an identity check, so an equal but distinct Context object still counts as a change.
    if (this.item.getContext() == newContext) {
      return;
    }

    execute(new EditValueContextCommand(this, this.item, newContext));
  }

  /**
   * Called when language is chnaged.
   *
   * @param newLanguage New language.
   */
  protected void languageChanged(String newLanguage) {
    // Mapping an empty selection to null lets "no language" and "" compare equal below, so neither
    // issues a command.
    if (newLanguage != null && newLanguage.length() == 0) {
      newLanguage = null;
      // This changes an empty input to null.
    }

    // The cast relies on the language listener having let through only non-numeric items.
    NonNumericItem ni = (NonNumericItem) this.item;
    String oldLanguage = ni.getLanguage();
    if ( (oldLanguage == null && newLanguage == null) ||
        (oldLanguage != null && oldLanguage.equals(newLanguage))) {
      return;
    }

    // The panel is redisplayed whether or not the command succeeded.
    execute(new EditValueLanguageCommand(this, ni, newLanguage));

    // update the UI with the current item.
    setCurrentItem(this.item);
  }

  /**
   * Called when unit is changed.
   *
   * @param newUnit New unit.
   */
  protected void unitChanged(Unit newUnit) {
    // This assumes the current item is a NumericItem; the unit listener only checks for null.
    NumericItem ni = (NumericItem) this.item;
    if (ni.getUnit() == newUnit) {
      return;
    }

    execute(new EditValueUnitCommand(this, ni, newUnit));
  }

  /**
   * Execute a specified command.
   *
   * @param cmd command to be executed.
   */
  private void execute(Command cmd) {
    // On either failure the message is shown and the item is redisplayed, so the fields go back to
    // the model's values instead of keeping the rejected input.
    try {
      this.getParent().executeCommand(cmd);
    }
    catch (CommandExecutionException ex) {
      MessageDialog.showMessageDialog(getRootWindow(),
                                      ex.getMessage(),
                                      JOptionPane.ERROR_MESSAGE);
      setCurrentItem(this.item);
    }
    catch (UnpermittedCommandException ex) {
      MessageDialog.showMessageDialog(getRootWindow(),
                                      ex.getMessage(),
                                      JOptionPane.ERROR_MESSAGE);
      setCurrentItem(this.item);
    }
  }

  /**
   * Set the current item.
   *
   * @param ui Item to be proseeded.
   */
  private void setCurrentItem(Item ui) {
    // the current item must be NULL temporary to update the context/unit.
    // if not, the "context changed" event will be occured.
    this.item = null;
    // set the ui.
    this.panel.setUserElement(ui);

    // set the item.
    this.item = ui;
  }

  /**
   * This method is called when an event has been occured.
   *
   * @param source Event source.
   * @param model Event Model.
   * @param eventType Event type.
   */
  public void eventOccurred(Object source,
                            Model model,
                            ModelEventType eventType) {

    // The combo box choices are refreshed before the item is redisplayed; because setCurrentItem
    // nulls the item meanwhile, the refill does not fire commands.
    if (model.isModelTypeSupported(ContextModel.TYPE)) {
      this.panel.getContextSummaryPanel().updateComboBox();
      this.setCurrentItem(this.item);
    }

    if (model.isModelTypeSupported(UnitModel.TYPE)) {
      this.panel.getUnitSummaryPanel().updateComboBox();
      this.setCurrentItem(this.item);
    }

    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
      this.setCurrentItem(this.item);
    }

    // Loading an instance clears the view, since the item shown belonged to the previous instance.
    if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      this.setCurrentItem(null);
    }

    if (eventType.isEventTypeSupported(BrowserOptionModel.
                                       OPTION_BROWSER_CHANGED)) {
      BrowserOptionModel optionModel = (BrowserOptionModel) getParent().
          getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
      panel.setBrowserSetting(optionModel.getBrowserSetting());
    }
    if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
      // This event is assumed to carry an EditorViewModel as its model.
      this.panel.setEditorView( ( (EditorViewModel) model).getEditorView());
    }
  }

  /**
   * This method is called when a UserElement is selected.<br>
   * If an Item is selected, show its detail.<br>
   * Otherwise, clear the detail view.
   *
   * @param source the event source
   * @param model the EditorModel
   */
  public void modelSelectionChanged(Object source, Model model) {
    // update the detail if the new selected element is an Item.
    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
      UserElement element = ( (UserElementModel) model).getUserElement();
      // Selecting any element that is not an Item, including null, clears the view.
      if (element instanceof Item) {
        setCurrentItem( (Item) element);
      }
      else {
        setCurrentItem(null);
      }
    }

    // if a tuple has been selected elsewhere, clear the detail view.
    if (source != this &&
        model.isModelTypeSupported(TupleModel.TYPE) &&
        ( (TupleModel) model).getTuple() != null) {
      // Tuple selections that come from this pane itself are ignored.
      setCurrentItem(null);
    }
  }

}
