/*
 * Shows a cell's text next to a combo box of candidate locations so that one can be picked, with
 * the chosen item's namespace URI and element name displayed below. Entries are drawn by a
 * SingleItemLocationRenderer with filter names hidden, adapted to list rendering by an inner
 * class. Every combo box action refreshes the detail labels through locationChanged.
 * getSelectedLocation returns whichever entry is currently chosen.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class SingleItemLocationSelectionPanel extends JPanel {

    private JLabel label;
    private JLabel uriLabel;
    private JLabel nameLabel;
    private JComboBox locationComboBox;


    public SingleItemLocationSelectionPanel(TaxonomySet set, EditorView editorView, String text, SingleMapLocation[] locations) {
        JLabel cellCaption = new JLabel(MessageCreator.createMessage("mappingeditor.labelCellValue") + " : ");
        JLabel locCaption = new JLabel(MessageCreator.createMessage("mappingeditor.labelLocation") + " : ");
        SwingUtils.arrangePreferredSize(new JComponent[]{cellCaption, locCaption});

        // One preferred size is shared by the cell text, the combo box and both detail labels, so
        // long values are cut short rather than widening the panel. The tooltips set in
        // locationChanged carry the full URI and name.
        Dimension prefSize = new Dimension(300, 16);

        label = new JLabel(text);
        label.setPreferredSize(prefSize);


        locationComboBox = new JComboBox();
        // Filter names are hidden here; the taxonomy set and editor view let entries show element
        // labels instead of bare names.
        SingleItemLocationRenderer itemRenderer = new SingleItemLocationRenderer();
        itemRenderer.setFilterInfoVisible(false);
        itemRenderer.setTaxonomySet(set);
        itemRenderer.setEditorView(editorView);

        MapLocationRenderer renderer = itemRenderer;
        locationComboBox.setRenderer(new ComboBoxRendererImpl(renderer));

        // Adding the first item to an empty JComboBox selects it, so with a non-empty array the
        // initial locationChanged call below already has an entry to show.
        for (int i = 0, len = locations.length; i < len; i++) {
            locationComboBox.addItem(locations[i]);
        }
        locationComboBox.setPreferredSize(prefSize);

        setLayout(new BorderLayout());

        JPanel cellPanel = new JPanel();
        cellPanel.add(cellCaption);
        cellPanel.add(label);
        add(cellPanel, BorderLayout.NORTH);

        JPanel locPanel = new JPanel();
        locPanel.add(locCaption);
        locPanel.add(locationComboBox);
        add(locPanel, BorderLayout.CENTER);

        JLabel uriCaption = new JLabel(MessageCreator.createMessage("mappingeditor.labelNamespaceURI") + " :");
        JLabel nameCaption = new JLabel(MessageCreator.createMessage("mappingeditor.labelName") + " : ");
        SwingUtils.arrangePreferredSize(new JComponent[]{uriCaption, nameCaption});

        uriLabel = new JLabel();
        uriLabel.setPreferredSize(prefSize);

        nameLabel = new JLabel();
        nameLabel.setPreferredSize(prefSize);

        JPanel detailsPanel = new JPanel(new BorderLayout());
        add(detailsPanel, BorderLayout.SOUTH);

        JPanel uriPanel = new JPanel();
        uriPanel.add(uriCaption);
        uriPanel.add(uriLabel);
        detailsPanel.add(uriPanel, BorderLayout.NORTH);

        JPanel namePanel = new JPanel();
        namePanel.add(nameCaption);
        namePanel.add(nameLabel);
        detailsPanel.add(namePanel, BorderLayout.CENTER);

        detailsPanel.setBorder(
                BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelElementInformation")));


        locationComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                locationChanged();
            }
        });

        // Fills the detail labels for the initial selection, since no action event has fired yet.
        locationChanged();
    }

    /**
     * A null selection, as with an empty locations array, or a location of another type clears
     * both labels and removes their tooltips.
     */
    protected void locationChanged() {
        SingleMapLocation loc = (SingleMapLocation) locationComboBox.getSelectedItem();
        if (loc instanceof SingleItemLocation) {
            SingleItemLocation item = (SingleItemLocation) loc;
            uriLabel.setText(item.getElementNamespaceURI());
            nameLabel.setText(item.getElementName());

            uriLabel.setToolTipText(item.getElementNamespaceURI());
            nameLabel.setToolTipText(item.getElementName());
        } else {
            uriLabel.setText("");
            nameLabel.setText("");

            uriLabel.setToolTipText(null);
            nameLabel.setToolTipText(null);

        }
    }

    public SingleMapLocation getSelectedLocation() {
        return (SingleMapLocation) locationComboBox.getSelectedItem();
    }

    /**
     * Bridges the MapLocationRenderer to a combo box. The default list renderer first applies
     * selection colours and font, then only the text, icon and tooltip are copied from the shared
     * renderer label. Returning this instead of that label keeps the list's colours.
     */
    private class ComboBoxRendererImpl extends DefaultListCellRenderer {
        MapLocationRenderer renderer;

        ComboBoxRendererImpl(MapLocationRenderer renderer) {
            this.renderer = renderer;
        }

        public java.awt.Component getListCellRendererComponent(JList list,
                                                               Object value,
                                                               int index,
                                                               boolean isSelected,
                                                               boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Other values, including the null a combo box passes when nothing is selected, keep
            // the default rendering.
            if (!(value instanceof SingleMapLocation)) {
                return this;
            }

            // A JList is not a GridCellPane, so no scaling is applied; the null mapping is never
            // read by the item renderer.
            Component c = renderer.getRendererComponent(list,null, (SingleMapLocation) value,true);
            if (c instanceof JLabel) {
                JLabel rendererLabel = (JLabel) c;
                setText(rendererLabel.getText());
                setIcon(rendererLabel.getIcon());
                setToolTipText(rendererLabel.getToolTipText());
            }

            return this;
        }
    }
}
