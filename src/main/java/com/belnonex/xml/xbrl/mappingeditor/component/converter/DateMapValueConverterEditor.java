/*
 * Edits the settings of a date converter: a format type, a delimiter and a year offset.
 * getEditorComponent loads a converter's values, or defaults when it is null, into one shared
 * panel. validateForms checks the year offset text. getMapValueConverter then builds a new
 * converter from whatever the panel holds at that moment. The panel is created once per editor and
 * reused, so its fields keep their last values until the next load.
 */
package com.belnonex.xml.xbrl.mappingeditor.component.converter;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.converter.DateMapValueConverter;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditor;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DateMapValueConverterEditor
    implements MapValueConverterEditor {

  private MyEditorComponent editorComponent = new MyEditorComponent();

  public Component getEditorComponent(MapValueConverter converter) {
    DateMapValueConverter dateConverter =
      (DateMapValueConverter) converter;

    // A null converter means none exists yet, so the panel is reset to format type 0, delimiter
    // "-" and offset 0 rather than keeping values from an earlier load.
    if (dateConverter != null) {
      editorComponent.setFormatType(dateConverter.getDateFormatType());
      editorComponent.setDelimiter(dateConverter.getDelimiter());
      editorComponent.setYearOffset(dateConverter.getYearOffset());
    } else {
      editorComponent.setFormatType(0);
      editorComponent.setDelimiter("-");
      editorComponent.setYearOffset(0);
    }

    return editorComponent;
  }

  public FormValidator getEditorFormValidator(MapValueConverter converter) {
    return editorComponent;
  }

  /**
   * Reads the panel at the moment of the call. Offset text that does not parse makes getYearOffset
   * throw NumberFormatException, and validateForms reports those same texts as invalid.
   */
  public MapValueConverter getMapValueConverter() {
    return new DateMapValueConverter(editorComponent.getFormatType(),
        editorComponent.getDelimiter(), editorComponent.getYearOffset());
  }

  private static class MyEditorComponent
      extends FormValidationPanel {

    public MyEditorComponent() {
      setLayout(new BorderLayout());
      formatComboBox = new SizeAdjustComboBox(formatLabels);
      delimiterComboBox = new JComboBox(delimiters);
      // Editable, so the delimiter can be typed text besides the three listed ones.
      delimiterComboBox.setEditable(true);
      yearOffsetField = new JTextField(5);
      yearOffsetField.setHorizontalAlignment(SwingConstants.RIGHT);
      JLabel formatLabel = new JLabel(MessageCreator.createMessage(
          "mappingeditor.labelDateFormat") + " : ");
      JLabel dilimiterLabel = new JLabel(MessageCreator.createMessage(
          "mappingeditor.labelDelimiter") + " : ");

      JLabel yearOffsetLabel = new JLabel(MessageCreator.createMessage(
          "mappingeditor.labelYearOffset") + " : ");

      SwingUtils.arrangePreferredSize(new JComponent[] {formatLabel,
          dilimiterLabel, yearOffsetLabel});

      JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      formatPanel.add(formatLabel);
      formatPanel.add(formatComboBox);

      JPanel delimiterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      delimiterPanel.add(dilimiterLabel);
      delimiterPanel.add(delimiterComboBox);

      JPanel yearOffsetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      yearOffsetPanel.add(yearOffsetLabel);
      yearOffsetPanel.add(yearOffsetField);

      JPanel panel = new JPanel(new BorderLayout());
      panel.add(formatPanel, BorderLayout.NORTH);
      panel.add(delimiterPanel, BorderLayout.CENTER);
      panel.add(yearOffsetPanel, BorderLayout.SOUTH);

      add(panel, BorderLayout.NORTH);

      // Only the year offset field is registered as a form component; the two combo boxes are not.
      addFormComponent(yearOffsetField);
    }

    /**
     * Blank text counts as offset 0; otherwise the trimmed text is parsed, e.g. " 12 " gives 12.
     */
    public int getYearOffset() {
      if (yearOffsetField.getText().trim().length() == 0) {
        return 0;
      }

      return Integer.parseInt(yearOffsetField.getText().trim());
    }

    /**
     * Maps the selected row to its type through formatTypes, e.g. the label "M, D" at index 4
     * gives type 4.
     */
    public int getFormatType() {
      return formatTypes[formatComboBox.getSelectedIndex()];
    }

    public String getDelimiter() {
      return (String) delimiterComboBox.getSelectedItem();
    }

    /**
     * Selects the row whose type equals the argument; a type not in formatTypes leaves the current
     * selection unchanged.
     */
    public void setFormatType(int type) {
      for (int i = 0; i < formatTypes.length; i++) {
        if (type == formatTypes[i]) {
          formatComboBox.setSelectedIndex(i);

          break;
        }
      }
    }

    public void setDelimiter(String str) {
      delimiterComboBox.setSelectedItem(str);
    }

    public void setYearOffset(int yearOffset) {
      yearOffsetField.setText(String.valueOf(yearOffset));
    }

    /**
     * Blank text is valid because getYearOffset reads it as 0. Any other text must parse as an
     * int, otherwise an error naming the text is sent along with the field.
     */
    public void validateForms() {
      if (yearOffsetField.getText().trim().length() == 0) {
        notifyValid();
      } else {
        try {
          Integer.parseInt(yearOffsetField.getText().trim());

          notifyValid();
        } catch (NumberFormatException nfe) {
          notifyValidationResult(new FormValidationEvent(this,
              0,
              MessageCreator.createMessage("mappingeditor.errInvalidValue") +
              " : " + yearOffsetField.getText(), yearOffsetField));
        }
      }
    }

    private JComboBox formatComboBox;
    private JComboBox delimiterComboBox;
    private JTextField yearOffsetField;

    /** format type values, in the order of formatLabels. */
    private static final int[] formatTypes = new int[] {
      0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Choices offered in the delimiter combo box; the first one is the default used for a null
     * converter.
     */
    private static final String[] delimiters = new String[] {
        "-", "/", "."};
    /**
     * Same order as formatTypes; the static block below rewrites these once, at class load.
     */
    private static final String[] formatLabels = new String[] {
        "Y, M, D",
        "M, D, Y",
        "D, M, Y",
        "Y, M",
        "M, D",
        "Y",
        "M",
        "D"
    };

    static {
      // Each letter Y, M and D is replaced with the message text for year, month and day, and the
      // result is stored back into the array.
      for (int i = 0; i < formatLabels.length; i++) {
        String label = formatLabels[i];
        label = label.replaceAll("Y", MessageCreator.createMessage(
            "mappingeditor.labelYear"));
        label = label.replaceAll("M", MessageCreator.createMessage(
            "mappingeditor.labelMonth"));
        label = label.replaceAll("D", MessageCreator.createMessage(
            "mappingeditor.labelDay"));
        formatLabels[i] = label;
      }
    }
  }
}
