package com.belnonex.xml.xbrl.mappingeditor.component.common;

import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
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
 * FixedValueMapLocation.
 *
 */
public class FixedValueLocationEditor
    extends FormValidationPanel implements SingleMapLocationEditor {

  /**
   * Creates a new FixedValueLocationEditor object.
   */
  public FixedValueLocationEditor() {
    // The panel holds a single labelled text field at the top, where one fixed value is entered.
    JLabel valueLabel = new JLabel(MessageCreator.createMessage(
        "mappingeditor.labelValue") + " : ");
    setLayout(new BorderLayout(5, 5));
    fixedValueField = new JTextField(50);
    JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    northPanel.add(valueLabel);
    northPanel.add(fixedValueField);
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
    // FixedValueMapLocation, or the casts below throw ClassCastException. isSupportedMapLocations
    // is the check to make first.
    locations = new FixedValueMapLocation[mappings.length];

    for (int i = 0; i < mappings.length; i++) {
      SingleMapping mapping = (SingleMapping) mappings[i];
      SingleMapLocation location = mapping.getMapLocation(isFrom);
      locations[i] = (FixedValueMapLocation) location;
    }

    this.isFrom = isFrom;
    StringBuffer buffer = new StringBuffer();
    int size = locations.length;

    // Values are joined with no separator, so locations "A" and "B" show as "AB".
    for (int i = 0; i < size; i++) {
      buffer.append(locations[i].getFixedValue());
    }

    fixedValueField.setText(buffer.toString());
    // Only a single location can be edited. With several, the joined text is display-only.
    fixedValueField.setEditable(locations.length == 1);

    return this;
  }

  /**
   * Returns editor's validator. In this case,
   * <code>FixedValueLocationEditor</code> itself is returned.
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
   * Checks whether this editor is applicable to the specified MapLocations.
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

      if (!(location instanceof FixedValueMapLocation)) {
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
    // ignored. With one, or none, a single new location is built from the field text, even if it
    // is empty.
    if (locations.length > 1) {

      return locations;
    } else {
      SingleMapLocation location = new FixedValueMapLocation(fixedValueField
          .getText());

      return new SingleMapLocation[] { location };
    }
  }

  /**
   * Always notifies valid state.
   */
  public void validateForms() {
    // Any text, empty included, is accepted as a fixed value.
    notifyValidationResult(new FormValidationEvent(this));
  }

  /** the field for inputting fixed value. */
  private JTextField fixedValueField;

  /** MapDataPane on which the MapLocationEditor is opened. */
  private MapDataPane mapDataPane;

  /** the MapLocations to be edited. */
  private FixedValueMapLocation[] locations;

  /** indicates "from" or "to". */
  private boolean isFrom;

  /** basis book (never set). */
  private Book book;
}
