/*
 * Builds one form for editing the item-side settings shared by one or more selected mappings:
 * context filter, fact attribute setting, empty-value mode and special-value map.
 * getEditorComponent takes the chosen mappings and pulls each SingleItemLocation for the requested
 * side. It loads the pane's filters, attribute settings and namespace prefixes into the
 * sub-panels, then works out for each setting whether the locations agree or are mixed.
 * getEditedMapLocations later compares the sub-panels with those remembered values and returns new
 * locations only when something changed. setEditorView should be called before getEditorComponent,
 * because the item labels are computed there.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.SingleMapLocationEditor;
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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel for editing the item mapping.
 * */
public class SingleItemLocationEditor extends FormValidationPanel implements SingleMapLocationEditor, EditorViewHolder {

    /**
     * Sub-panels whose selections are read back in getEditedMapLocations.
     */
    private ContextFilterSelectionPanel filterPanel;
    private ItemAttributeSettingSelectionPanel attrSettingPanel;
    private SpecialValueMappingModeSelectionPanel emptyValueModePanel;
    private SpecialValueMappingModePanel specialValueMappingModePanel;
    /**
     * Read-only display of the edited elements; nothing typed here is read back.
     */
    private JTextField itemLabel;

    private EditorView editorView;
    private Instance instance;
    private MapDataPane mapDataPane;
    /**
     * Locations of the mappings last passed to getEditorComponent, one per mapping and in the same
     * order; getEditedMapLocations reads them and may return this very array.
     */
    private SingleItemLocation[] locations;

    /**
     * Values as shown when editing began: the common value when all locations agree, otherwise the
     * first location's value. They are the baseline that getEditedMapLocations compares the
     * sub-panels against.
     */
    private Filter filter;
    private ItemAttributeSetting attrSetting;
    private String emptyValueMode;
    private Map specialValueMappingModeMap;

    /**
     * True when the locations disagreed on that setting and the matching sub-panel was put into
     * its mixed state instead of showing one value.
     */
    private boolean filterMixed;
    private boolean attrSettingMixed;
    private boolean emptyValueModeMixed;

    private boolean isFrom;

    public SingleItemLocationEditor() {
        JLabel itemCaption = new JLabel(MessageCreator.createMessage("mappingeditor.labelItem") + " : ");
        JLabel filterCaption = new JLabel(MessageCreator.createMessage("mappingeditor.labelFilter") + " : ");
        JLabel attrCaption = new JLabel(MessageCreator.createMessage("mappingeditor.labelFactAttribute") + " : ");
        SwingUtils.arrangePreferredSize(new JComponent[]{itemCaption, filterCaption, attrCaption});
        // The item row goes north and the filter row in the centre. The attribute row goes south
        // and also carries the empty-value selector and the special-value panel beneath it.
        setLayout(new BorderLayout(5, 5));

        // ------ Item
        itemLabel = new JTextField();
        // Not editable, because the element names come from the mappings and are only shown here.
        itemLabel.setEditable(false);
        itemLabel.setPreferredSize(new Dimension(250, 20));

        filterPanel = new ContextFilterSelectionPanel();
        attrSettingPanel = new ItemAttributeSettingSelectionPanel();

        JLabel emptyValueCaption = new JLabel(MessageCreator.createMessage("mappingeditor.labelEmptyValueProcessingMode") + " : ");
        emptyValueModePanel = new SpecialValueMappingModeSelectionPanel();
        specialValueMappingModePanel = new SpecialValueMappingModePanel();
        specialValueMappingModePanel.setPreferredSize(new Dimension(300, 120));
        specialValueMappingModePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelSpecialValue")));



        // ------ layout
        JPanel itemPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        itemPanel.add(itemCaption);
        itemPanel.add(itemLabel);

        add(itemPanel, BorderLayout.NORTH);

        JPanel filterRow = new JPanel(new BorderLayout(5, 5));
        filterRow.add(filterCaption, BorderLayout.WEST);
        filterRow.add(filterPanel, BorderLayout.CENTER);
        add(filterRow, BorderLayout.CENTER);

        JPanel attrRow = new JPanel(new BorderLayout(5, 5));
        attrRow.add(attrCaption, BorderLayout.WEST);
        attrRow.add(attrSettingPanel, BorderLayout.CENTER);
        JPanel specialRow = new JPanel(new BorderLayout());

        JPanel emptyValueRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        emptyValueRow.add(emptyValueCaption);
        emptyValueRow.add(emptyValueModePanel);

        specialRow.add(emptyValueRow, BorderLayout.NORTH);
        specialRow.add(specialValueMappingModePanel, BorderLayout.CENTER);


        attrRow.add(specialRow, BorderLayout.SOUTH);

        add(attrRow, BorderLayout.SOUTH);

        addFormComponent(this);
    }

    /**
     * The casts are preconditions: pane must be an XBRLPane, and every mapping must be a
     * SingleMapping whose location on the isFrom side is a SingleItemLocation. At least one
     * mapping is expected, since locations[0] is read whenever a setting is not mixed. The same
     * panel instance is returned on every call, with its fields reset from the new selection.
     */
    public Component getEditorComponent(final MapDataPane pane, final Mapping[] mappings, boolean isFrom) {
        this.mapDataPane = pane;
        this.locations = new SingleItemLocation[mappings.length];
        for (int i = 0; i < mappings.length; i++) {
            SingleMapping mapping = (SingleMapping) mappings[i];
            locations[i] = (SingleItemLocation) mapping.getMapLocation(isFrom);
        }


        XBRLPane xbrlPane = (XBRLPane) pane;
        instance = xbrlPane.getInstance();

        // filter
        Filter[] filters = xbrlPane.getFilters();
        filterPanel.setFilterList(Arrays.asList(filters));

        // item attribute settings
        ItemAttributeSetting[] itemAttrSettings = xbrlPane.getItemAttributeSettings();
        attrSettingPanel.setItemAttributeSettingList(Arrays.asList(itemAttrSettings));

        // prefixes
        Map prefixes = new HashMap();
        // Maps each namespace URI of the instance to its prefix, skipping any URI for which the
        // instance has no prefix.
        for (Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements();) {
            String uri = (String) e.nextElement();
            String prefix = instance.getNamespacePrefix(uri);
            if (prefix != null) prefixes.put(uri, prefix);
        }
        attrSettingPanel.setURIPrefixMap(prefixes);

        // mixed information
        filter = null;
        filterMixed = false;
        for (int i = 0; i < locations.length; i++) {
            SingleItemLocation loc = locations[i];
            if (i == 0) filter = loc.getFilter();
            else if (filter != loc.getFilter()) {
                filterMixed = true;
                break;
            }
        }

        // Attribute settings are compared by identity in the same way as filters.
        attrSetting = null;
        attrSettingMixed = false;
        for (int i = 0; i < locations.length; i++) {
            SingleItemLocation loc = locations[i];
            if (i == 0) attrSetting = loc.getItemAttributeSetting();
            else if (attrSetting != loc.getItemAttributeSetting()) {
                attrSettingMixed = true;
                break;
            }
        }

        // Modes are compared with equals against the first location's mode.
        emptyValueModeMixed = false;
        emptyValueMode = null;
        for (int i = 0; i < locations.length; i++) {
            SingleItemLocation loc = locations[i];
            if (i == 0) emptyValueMode = loc.getEmptyValueMappingMode();
            else if (!emptyValueMode.equals(loc.getEmptyValueMappingMode())) {
                emptyValueModeMixed = true;
                break;
            }
        }

        // Unlike the other settings this one has no mixed flag. The result is the first location's
        // map if that map is non-empty; if it is null or empty, the first later non-empty map is
        // taken instead. A null or empty map is never kept. For example, maps null, {a}, {b} give
        // {a}; maps {a}, {b} give {a}; maps null, empty give null.
        specialValueMappingModeMap = null;
        for (int i = 0; i < locations.length; i++) {
            SingleItemLocation loc = locations[i];
            Map map = loc.getSpecialValueMappingModeMap();
            if (i == 0) {
                if (map != null && !map.isEmpty()) {
                    specialValueMappingModeMap = map;
                }
            } else {
                boolean bad =
                    specialValueMappingModeMap == null && (map != null && !map.isEmpty()) ||
                    specialValueMappingModeMap != null && !specialValueMappingModeMap.equals(map);

                if (bad) {
                    if (specialValueMappingModeMap == null) specialValueMappingModeMap = map;
                    break;
                }
            }
        }
        specialValueMappingModePanel.setMappingModeMap(specialValueMappingModeMap);

        // UI
        if (filterMixed) {
            filterPanel.setMixed(true);
        } else {
            filterPanel.setSelectedFilter(locations[0].getFilter());
        }

        if (attrSettingMixed) {
            attrSettingPanel.setMixed(true);
        } else {
            attrSettingPanel.setSelectedItemAttributeSetting(locations[0].getItemAttributeSetting());
        }

        if (emptyValueModeMixed) {
            emptyValueModePanel.setMixed(true);
        } else {
            emptyValueModePanel.setSelectedMode(emptyValueMode);
        }

        updateItemLabel();

        return this;
    }

    /**
     * Joins one label per location with ", " in location order, so two items read like "label1,
     * label2".
     */
    private void updateItemLabel() {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < locations.length; i++) {
            SingleItemLocation loc = locations[i];
            buff.append(getElementLabel(loc.getElementNamespaceURI(), loc.getElementName(), loc.getCondition()));
            if (i < locations.length - 1) {
                buff.append(", ");
            }
        }
        itemLabel.setText(buff.toString());
    }

    /**
     * Falls back to the raw element name when the instance or the editor view is unset, or when
     * the taxonomy set has no declaration for the URI and name. A "beginning" condition asks for
     * the period-start label role; any other condition, null included, uses the view's default
     * label.
     */
    private String getElementLabel(String uri, String name, String condition) {
        if (instance != null && editorView != null) {
            ElementDecl decl = XWandUtils.getElementDecl(instance.getTaxonomySet(), uri, name);
            if (decl == null) return name;

            String label = null;
            if ("beginning".equals(condition)) {
                label = editorView.getLabelString(decl, "http://www.xbrl.org/2003/role/periodStartLabel");
            } else {
                label = editorView.getLabelString(decl);
            }
            return label;
        }
        return name;
    }

    /**
     * Ignores its arguments, because the editor itself acts as the validator for whatever
     * selection it is showing.
     */
    public FormValidator getEditorFormValidator(MapDataPane pane, Mapping[] mappings, boolean isFrom) {
        return this;
    }

    /**
     * Returns true for an empty array, and false as soon as any entry is null or is not a
     * SingleItemLocation.
     */
    public boolean isSupportedMapLocations(SingleMapLocation[] mapLocations) {
        for (int i = 0; i < mapLocations.length; i++) {
            SingleMapLocation loc = mapLocations[i];
            if (!(loc instanceof SingleItemLocation)) return false;
        }
        return true;
    }

    /**
     * Returns the same locations array untouched when no setting changed. Otherwise each location
     * is copied with the SingleItemLocation copy constructor, and only the changed settings are
     * overwritten from the sub-panels.
     */
    public SingleMapLocation[] getEditedMapLocations() {

        Map specialValueModeMap = specialValueMappingModePanel.getMappingModeMap();

        // A mixed setting counts as changed only once a concrete value is picked and the panel
        // leaves its mixed state. A single shown value counts as changed when the selection is a
        // different object.
        boolean filterChanged = (filterMixed && !filterPanel.isMixed()) ||
                (!filterMixed && (filter != filterPanel.getSelectedFilter()));

        boolean attrSettingChanged = (attrSettingMixed && !attrSettingPanel.isMixed()) ||
                (!attrSettingMixed && (attrSetting != attrSettingPanel.getSelectedItemAttributeSetting()));

        // Same rule as for the filter, except that modes are compared with equals.
        boolean emptyValueModeChanged =(emptyValueModeMixed && !emptyValueModePanel.isMixed()) ||
                (!emptyValueModeMixed && !emptyValueMode.equals(emptyValueModePanel.getSelectedMode()));

        // The map counts as changed only when the panel's map differs from the one shown. Every
        // location then receives the panel's map.
        boolean specialValueModeChanged =
                (specialValueMappingModeMap == null && specialValueModeMap != null) ||
                (specialValueMappingModeMap != null && !specialValueMappingModeMap.equals(specialValueModeMap));

        if (!filterChanged && !attrSettingChanged && !emptyValueModeChanged && !specialValueModeChanged) return locations;

        SingleItemLocation[] res = new SingleItemLocation[locations.length];
        for (int i = 0; i < locations.length; i++) {
            SingleItemLocation loc = locations[i];
            SingleItemLocation newLoc = new SingleItemLocation(loc);
            if (filterChanged) {
                newLoc.setFilter(filterPanel.getSelectedFilter());
            }
            if (attrSettingChanged) {
                newLoc.setItemAttributeSetting(attrSettingPanel.getSelectedItemAttributeSetting());
            }
            // The empty-value mode and the special-value map are set explicitly either way, taking
            // the value from the panel when it changed and from that location's own value when it
            // did not.
            if (emptyValueModeChanged) {
                newLoc.setEmptyValueMappingMode(emptyValueModePanel.getSelectedMode());
            } else {
                newLoc.setEmptyValueMappingMode(locations[i].getEmptyValueMappingMode());
            }

            if (specialValueModeChanged) {
                newLoc.setSpecialValueModeMappingMap(specialValueModeMap);
            } else {
                newLoc.setSpecialValueModeMappingMap(locations[i].getSpecialValueMappingModeMap());
            }

            res[i] = newLoc;
        }
        return res;
    }

    /**
     * Sends a validation event for this panel without checking any of its fields.
     */
    public void validateForms() {
        notifyValidationResult(new FormValidationEvent(this));
    }
    public EditorView getEditorView() {
        return editorView;
    }
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }
}
