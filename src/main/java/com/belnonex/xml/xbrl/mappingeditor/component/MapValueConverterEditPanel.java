/*
 * Lets the user pick a converter type from a list of descriptors and edit it in the area beside
 * the list. Selecting an entry, by the user or through setMapValueConverter, replaces the edit
 * area with that descriptor's editor component and registers its validator. getMapValueConverter
 * then asks the current editor for its result. The converter field carries the initial converter
 * into the editor and is set to null when the chosen descriptor does not support it.
 * setMapValueConverterDescriptors must come before setMapValueConverter, because matching only
 * searches the list already loaded.
 */
package com.belnonex.xml.xbrl.mappingeditor.component;

import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MapValueConverterEditPanel extends FormValidationCompositePanel {
    private JPanel editPanel;
    /**
     * Placeholder shown while no descriptor is active; its preferred size of 300x400 keeps the
     * edit area from collapsing.
     */
    private JPanel dummyPanel;
    private DefaultListModel converterDescriptorListModel;
    private JList converterDescriptorList;

    /**
     * Editor of the descriptor currently shown, or null while the placeholder is shown.
     */
    private MapValueConverterEditor editor;
    private MapValueConverter converter;

    public MapValueConverterEditPanel() {
        setLayout(new BorderLayout(5,5));
        converterDescriptorListModel = new DefaultListModel();
        converterDescriptorList = new JList(converterDescriptorListModel);
        converterDescriptorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        converterDescriptorList.setCellRenderer(new DescriptorListCellRenderer());
        // This also fires when setMapValueConverter changes the selection, so showDescriptorEditor
        // may run twice for one descriptor; each run rebuilds the edit area. A cleared selection
        // passes null and shows the placeholder.
        converterDescriptorList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent lse) {
                showDescriptorEditor((MapValueConverterDescriptor)converterDescriptorList.getSelectedValue());
            }
        });
        JScrollPane scrollPane = new JScrollPane(converterDescriptorList);
        scrollPane.setPreferredSize(new Dimension(200, 400));
        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelConverterType")));
        leftPanel.add(scrollPane, BorderLayout.CENTER);
        add(leftPanel, BorderLayout.WEST);

        editPanel = new JPanel(new BorderLayout());
        editPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        add(editPanel, BorderLayout.CENTER);
        dummyPanel = new JPanel();
        dummyPanel.setPreferredSize(new Dimension(300, 400));
        editPanel.add(dummyPanel, BorderLayout.CENTER);
    }

    /**
     * List order matters: it decides which descriptor wins a match in setMapValueConverter and
     * which one is the fallback.
     */
    public void setMapValueConverterDescriptors(MapValueConverterDescriptor[] mapValueConverterDescriptors) {
        converterDescriptorListModel.removeAllElements();
        for(int i = 0; i < mapValueConverterDescriptors.length; ++i) {
            MapValueConverterDescriptor d = mapValueConverterDescriptors[i];
            converterDescriptorListModel.addElement(d);
        }
    }

    /**
     * The first descriptor, in list order, whose isSupportedConverter accepts the converter is
     * selected. If none matches, or the converter is null, the first descriptor is used instead.
     * For example, with [A,B] and only B supporting it, B opens with the converter; if neither
     * does, A opens and showDescriptorEditor sets the converter to null. An empty list shows the
     * placeholder.
     */
    public void setMapValueConverter(MapValueConverter converter) {
        // The converter is stored before any selection, because showDescriptorEditor reads this
        // field.
        this.converter = converter;
        if(converter != null) {
            MapValueConverterDescriptor d;
            int len = converterDescriptorListModel.getSize();
            for(int i = 0; i < len; ++i) {
                d = (MapValueConverterDescriptor)converterDescriptorListModel.getElementAt(i);
                if(d.isSupportedConverter(converter)) {
                    converterDescriptorList.setSelectedValue(d, true);
                    showDescriptorEditor(d);
                    return;
                }
            }
        }
        if(converterDescriptorListModel.getSize() > 0) {
            MapValueConverterDescriptor d = (MapValueConverterDescriptor)converterDescriptorListModel.getElementAt(0);
            converterDescriptorList.setSelectedValue(d, true);
            showDescriptorEditor(d);
        }
        else {
            showDescriptorEditor(null);
        }
    }

    /**
     * Returns null while the placeholder is shown.
     */
    public MapValueConverter getMapValueConverter() {
        if(editor == null) {
            return null;
        }
        return editor.getMapValueConverter();
    }

    private void showDescriptorEditor(MapValueConverterDescriptor d) {
        clear();

        editPanel.removeAll();
        if(d != null) {
            editor = d.getEditor();
            // A converter of another type is not handed to this editor, which then starts from
            // null. Because the field itself is set to null, switching back to the matching
            // descriptor later also starts empty.
            if(!d.isSupportedConverter(converter)) {
                converter = null;
            }
            Component c = editor.getEditorComponent(converter);
            FormValidator v = editor.getEditorFormValidator(converter);
            editPanel.add(c, BorderLayout.CENTER);
            addComponent(c, v);
            c.invalidate();
        }
        else {
            editor = null;
            editPanel.add(dummyPanel, BorderLayout.CENTER);
        }
        // The contents were swapped, so the panel is laid out again and repainted at once.
        editPanel.invalidate();
        editPanel.validate();
        editPanel.revalidate();
        editPanel.repaint();
        // Validation runs again so the form state reflects the newly installed editor and
        // validator.
        validateForms();
    }

    /**
     * Shows each descriptor's name instead of its toString. Other values keep the default text.
     */
    private static class DescriptorListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if(value instanceof MapValueConverterDescriptor) {
                setText(((MapValueConverterDescriptor)value).getName());
            }
            return this;
        }
    }

}
