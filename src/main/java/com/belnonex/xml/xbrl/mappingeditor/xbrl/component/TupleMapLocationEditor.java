/*
 * A form panel that edits a tuple repeat location: it shows the tuple element read-only and lets
 * the user change only the start index. getEditorComponent must run first, because it loads the
 * first mapping's location and the pane's instance, which the label lookup and
 * getEditedMapLocations both use. The panel is also its own validator: validateForms rejects a
 * start index that is not an int. getEditedMapLocations then builds a new location with the
 * original namespace and name plus the parsed index. Without an editor view or an instance, the
 * field shows the bare element name.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.TupleRepeatMappingInformation;
import com.belnonex.xml.xbrl.mappingeditor.component.RepeatMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.pane.XBRLPane;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TupleMapLocationEditor extends FormValidationPanel implements RepeatMapLocationEditor, EditorViewHolder {

    private JTextField tupleField;
    private JTextField startIndexField;

    /**
     * Supplies display labels for element declarations; it is set through setEditorView, and while
     * it is null the raw name is used.
     */
    private EditorView editorView;

    private Instance instance;
    private MapDataPane mapDataPane;
    /**
     * The location being edited; its namespace and name are copied unchanged into the result.
     */
    private TupleRepeatMappingInformation tupleInfo;

    private boolean isFrom;

    public TupleMapLocationEditor() {
        JLabel tupleLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelTuple") + " : ");
        JLabel startIndexLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelStartIndex") + " : ");

        SwingUtils.arrangePreferredSize(new JComponent[] {
            tupleLabel, startIndexLabel
        });

        setLayout(new BorderLayout(5, 5));
        tupleField = new JTextField();
        // The tuple element is fixed for this editor; only the start index can be changed.
        tupleField.setEditable(false);
        tupleField.setPreferredSize(new Dimension(250, 20));
        startIndexField = new JTextField(5);

        JPanel tuplePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        tuplePanel.add(tupleLabel);
        tuplePanel.add(tupleField);
        add(tuplePanel, BorderLayout.NORTH);

        JPanel startIndexPanel = new JPanel(new BorderLayout(5, 5));
        startIndexPanel.add(startIndexLabel, BorderLayout.WEST);
        startIndexPanel.add(startIndexField, BorderLayout.CENTER);
        add(startIndexPanel, BorderLayout.CENTER);

        addFormComponent(this);
    }

    public Component getEditorComponent(MapDataPane pane, Mapping[] mappings, boolean isFrom) {
        this.mapDataPane = pane;
        // Only the first mapping is read, and it must be a RepeatMapping whose location for the
        // given side is a TupleRepeatMappingInformation, or the casts throw ClassCastException.
        RepeatMapping mapping = (RepeatMapping) mappings[0];
        tupleInfo = (TupleRepeatMappingInformation) mapping.getRepeatMapLocation(isFrom);
        // The pane must be an XBRLPane; its instance supplies the taxonomy set used for the label
        // lookup.
        instance = ((XBRLPane) mapDataPane).getInstance();

        updateTupleField();
        // A stored start index of 3 appears as the text "3", ready for editing.
        startIndexField.setText(String.valueOf(tupleInfo.getStartIndex()));

        return this;
    }

    private void updateTupleField() {
        StringBuffer buf = new StringBuffer();
        buf.append(getElementLabel(tupleInfo.getElementNamespaceURI(), tupleInfo.getElementName()));
        tupleField.setText(buf.toString());
    }

    private String getElementLabel(String elementNamespaceURI, String elementName) {
        // If either the instance or the editor view is missing, the method falls back to the local
        // element name.
        if (instance == null || editorView == null) {
            return elementName;
        }
        ElementDecl decl = XWandUtils.getElementDecl(
            instance.getTaxonomySet(),
            elementNamespaceURI,
            elementName
        );
        return editorView.getLabelString(decl);
    }

    public FormValidator getEditorFormValidator(MapDataPane pane, Mapping[] mappings, boolean isFrom) {
        // The arguments are ignored because validation checks only this panel's own field.
        return this;
    }

    public RepeatMapLocation[] getEditedMapLocations() {
        // A new object is returned instead of changing tupleInfo, so the loaded location stays as
        // it was until the caller uses the result.
        TupleRepeatMappingInformation result = new TupleRepeatMappingInformation(
            tupleInfo.getElementNamespaceURI(),
            tupleInfo.getElementName(),
            Integer.parseInt(startIndexField.getText())
        );

        return new RepeatMapLocation[] { result };
    }

    public boolean isSupportedMapLocations(RepeatMapLocation[] mapLocations) {
        // Exactly one location is supported; an empty array or an array of two locations both give
        // false.
        if (mapLocations.length != 1) {
            return false;
        }
        return mapLocations[0] instanceof TupleRepeatMappingInformation;
    }

    public void validateForms() {
        // The same text that getEditedMapLocations parses must be an int.
        try {
            Integer.parseInt(startIndexField.getText());
        } catch (NumberFormatException nfe) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                MessageCreator.createMessage("mappingeditor.errInvalidValue") + " : " + startIndexField.getText(), startIndexField));
            // Returning here stops the success event from following the error event.
            return;
        }
        notifyValidationResult(new FormValidationEvent(this));
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView view) {
        editorView = view;
    }
}
