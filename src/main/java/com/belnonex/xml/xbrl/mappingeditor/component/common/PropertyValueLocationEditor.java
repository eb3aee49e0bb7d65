package com.belnonex.xml.xbrl.mappingeditor.component.common;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mappingeditor.component.SingleMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * SingleMapLocationEditor acts as an editor of
 * PropertyValueMapLocation.
 *
 */
public class PropertyValueLocationEditor
    extends FormValidationPanel
    implements SingleMapLocationEditor {

  /**
   * Creates a new PropertyValueLocationEditor object.
   */
  public PropertyValueLocationEditor() {
    // The panel holds a single labelled text field at the top, where one property name is entered.
    JLabel nameLabel = new JLabel(MessageCreator.createMessage(
        "mappingeditor.labelPropertyName") + " : ");
    setLayout(new BorderLayout(5, 5));
    propNameField = new JTextField(50);
    JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    northPanel.add(nameLabel);
    northPanel.add(propNameField);
    add(northPanel, BorderLayout.NORTH);
    addFormComponent(this);
  }

  /**
   * Called when location editor is opened.
   *
   * @param mapDataPane the MapDataPane on which the MapLocationEditor is opened
   * @param mappings mappings which became target of editing
   * @param isFrom indicates "from" or "to"
   * @return the editor component
   */
  public Component getEditorComponent(MapDataPane mapDataPane,
      Mapping[] mappings, boolean isFrom) {
    this.mapDataPane = mapDataPane;

    // Every mapping must be a SingleMapping whose location on the chosen side is a
    // PropertyValueMapLocation, or the casts below throw ClassCastException.
    locations = new PropertyValueMapLocation[mappings.length];

    for (int i = 0; i < mappings.length; i++) {
      SingleMapping mapping = (SingleMapping) mappings[i];
      SingleMapLocation location = mapping.getMapLocation(isFrom);
      locations[i] = (PropertyValueMapLocation) location;
    }

    this.isFrom = isFrom;
    StringBuffer buffer = new StringBuffer();
    int size = locations.length;

    // Names are joined with ", " and no trailing separator, so a, b and c show as "a, b, c".
    for (int i = 0; i < size; i++) {
      buffer.append(locations[i].getPropertyName());

      if (i < (size - 1)) {
        buffer.append(", ");
      }
    }

    propNameField.setText(buffer.toString());
    // Only a single location can be edited. With several, the joined list is display-only.
    propNameField.setEditable(locations.length == 1);

    return this;
  }

  /**
   * Returns editor's validator. In this case,
   * <code>PropertyValueLocationEditor</code> itself is returned.
   *
   * @param mapDataPane the MapDataPane on which the MapLocationEditor is opened
   * @param mappings mappings which became target of editing
   * @param isFrom indicates "from" or "to"
   * @return the FormValidator
   */
  public FormValidator getEditorFormValidator(MapDataPane mapDataPane,
      Mapping[] mappings, boolean isFrom) {
    return this;
  }

  /**
   * Checks whether this editor is applicable to specified MapLocations.
   * If return value is true then getEditorComponent can be called with
   * specified MapLocations.
   *
   * @param eachLocations the MapLocations to be tested
   * @return true if editor is applicable to the MapLocations.
   */
  public boolean isSupportedMapLocations(SingleMapLocation[] eachLocations) {
    // An empty array passes, since no element fails the check.
    int size = eachLocations.length;

    for (int i = 0; i < size; i++) {
      SingleMapLocation location = eachLocations[i];

      if (!(location instanceof PropertyValueMapLocation)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns edited MapLocations.
   *
   * @return the edited MapLocations
   */
  public SingleMapLocation[] getEditedMapLocations() {
    // With several locations the originals are returned as they are, and the field text is
    // ignored. With one, or none, a single location is built from the untrimmed field text.
    if (locations.length > 1) {

      return locations;
    } else {
      SingleMapLocation location = new PropertyValueMapLocation(propNameField
          .getText());

      return new SingleMapLocation[] { location };
    }
  }

  /**
   * Notifies an error if the property name is blank, otherwise valid state.
   */
  public void validateForms() {
    // Blank or whitespace-only names are rejected. Surrounding spaces pass the check but are kept
    // in the stored name.
    if (propNameField.getText().trim().length() == 0) {
      notifyValidationResult(new FormValidationEvent(this,
          0,
          MessageCreator.createMessage("mappingeditor.errInputPropertyName"),
          propNameField));

      return;
    }

    notifyValidationResult(new FormValidationEvent(this));
  }

  /** the field for inputting property name. */
  private JTextField propNameField;

  /** MapDataPane on which the MapLocationEditor is opened. */
  private MapDataPane mapDataPane;

  /** the MapLocations to be edited. */
  private PropertyValueMapLocation[] locations;

  /** indicates "from" or "to". */
  private boolean isFrom;

  /** basis book (never set). */
  private Book book;
}
