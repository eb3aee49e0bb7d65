/*
 * Edits the ratio of a multiply converter through one text field on a panel shared across calls.
 * getEditorComponent shows the converter's ratio, or an empty field for a null converter.
 * validateForms accepts only text that parses as a BigDecimal. getMapValueConverter wraps the
 * currently parsed ratio in a new converter.
 */
package com.belnonex.xml.xbrl.mappingeditor.component.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.converter.MultiplySingleNumericValueConverter;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.FlowLayout;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MultiplySingleNumericValueConverterEditor
    implements MapValueConverterEditor {

  private MyEditorComponent editorComponent = new MyEditorComponent();

  public Component getEditorComponent(MapValueConverter converter) {
    MultiplySingleNumericValueConverter multiplyConverter =
      (MultiplySingleNumericValueConverter) converter;

    // A null converter clears the field, so no ratio from an earlier load remains.
    if (multiplyConverter != null) {
      editorComponent.setScaleFactor(multiplyConverter.getScaleFactor());
    } else {
      editorComponent.setScaleFactor(null);
    }

    return editorComponent;
  }

  /**
   * Returns the same panel, which validates its own field; the converter argument is not used.
   */
  public FormValidator getEditorFormValidator(MapValueConverter converter) {
    return editorComponent;
  }

  /**
   * When the field text does not parse, sf is null and is passed on to the converter unchanged.
   */
  public MapValueConverter getMapValueConverter() {
    BigDecimal sf = editorComponent.getScaleFactor();

    return new MultiplySingleNumericValueConverter(sf);
  }

  private static class MyEditorComponent
      extends FormValidationPanel {

    public MyEditorComponent() {
      sfField = new JTextField(15);
      sfField.setHorizontalAlignment(SwingConstants.RIGHT);
      JLabel sfLabel = new JLabel(
          MessageCreator.createMessage("mappingeditor.labelRatio") + " : ");

      setLayout(new FlowLayout(FlowLayout.LEFT));
      add(sfLabel);
      add(sfField);
      addFormComponent(sfField);
    }

    public void setScaleFactor(BigDecimal sf) {
      if (sf == null) {
        sfField.setText("");
      } else {
        sfField.setText(BigDecimalFormat.convertBigDecimalToString(sf));
      }
    }

    /**
     * Returns null for text that does not parse, including empty text, e.g. " 2.5 " gives 2.5 but
     * "abc" gives null.
     */
    public BigDecimal getScaleFactor() {
      try {
        // Surrounding spaces are trimmed before the text is parsed.
        return new BigDecimal(sfField.getText().trim());
      } catch (NumberFormatException nfe) {
        return null;
      }
    }

    public void validateForms() {
      try {
        // Empty text fails here and is reported invalid. The text is checked the same way
        // getScaleFactor parses it, so a valid text never yields null there.
        new BigDecimal(sfField.getText().trim());

        notifyValid();
      } catch (NumberFormatException nfe) {
        notifyValidationResult(new FormValidationEvent(this,
            0,
            MessageCreator.createMessage("mappingeditor.errInvalidValue") +
            " : " + sfField.getText(), sfField));
      }
    }

    private JTextField sfField;

  }

}
