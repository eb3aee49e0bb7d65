/*
 * Shows one instance item's value together with its context, unit, precision/decimals and
 * language, and routes each selected element to the matching sub-panels. setUserElement is the
 * entry point. A null element, or one that is neither a numeric nor a non-numeric item, clears
 * every sub-panel and disables the unit and language editors. Numeric items fill the unit and
 * precision panels, and non-numeric items fill the language combo box. The editable flag is read
 * again on every setUserElement, while setEditable pushes it straight to all sub-panels. A toggle
 * button's selection is copied to the value, context and unit panels by updateComponent, and
 * browser, temp-folder and editor-view settings pass through to the value and context panels.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.general.NoMarginToggleButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

public class ValueDetailPanel extends JPanel implements EditorViewHolder {

    private ContextSummaryPanel ctxSummaryPanel;

    private UnitSummaryPanel unitSummaryPanel;
    
    private PrecisionDecimalPanel precPanel;

    private ValuePanel valuePanel;    
    
    /**
     * Element last given to setUserElement, kept even when it is null or not an item, so
     * getUserElement returns exactly what was set.
     */
    private UserElement userElem;
    
    private JToggleButton showDetailsButton;
    
    /**
     * Language of a non-numeric item; its entry at index 0 is a null that means "no language".
     */
    private JComboBox langComboBox; 

    /**
     * Starts true, so a new panel lets the unit and language of a matching item be edited until
     * setEditable(false) is called.
     */
    private boolean editable = true;
    
    public ValueDetailPanel() {
        
        this.setLayout(new BorderLayout(0, 0));
        
        //context summary panel
        ctxSummaryPanel = new ContextSummaryPanel();
        TitledBorder ressBoder = BorderFactory.createTitledBorder(MessageCreator
                .createMessage("inscrt.labelContext"));
        ctxSummaryPanel.setBorder(ressBoder);
        //unit summary panel
        unitSummaryPanel = new UnitSummaryPanel();
        // Fixed preferred size keeps the unit box from taking width from the context summary
        // beside it in the bottom strip.
        unitSummaryPanel.setPreferredSize(new Dimension(150, 60));
        TitledBorder unitBoder = BorderFactory.createTitledBorder(MessageCreator
                .createMessage("inscrt.labelUnit"));
        unitSummaryPanel.setBorder(unitBoder);
        //precision/decimals panel
        precPanel = new PrecisionDecimalPanel();
        JLabel precLabel = new JLabel(MessageCreator.createMessage("inscrt.labelPrecisionDecimals"));
        JPanel precPanel_wrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        precPanel_wrapper.add(precLabel);
        precPanel_wrapper.add(precPanel);

        // Language panel
        JPanel langPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        JLabel langLabel = new JLabel(MessageCreator.createMessage("inscrt.labelLanguage"));
        // Built from the standard label languages and made editable, so a language code not in
        // that list can still be typed in.
        langComboBox = new JComboBox(XBRLConstants.LABEL_LINK_LANGUAGES);
        langComboBox.setPreferredSize(new Dimension(70, 20));
        langComboBox.setEditable(true);
        // The null entry at index 0 is what setSelectedIndex(0) selects when an element has no
        // language to show.
        langComboBox.insertItemAt(null, 0);
        langPanel.add(langLabel);
        langPanel.add(langComboBox);

        //value panel
        valuePanel = new ValuePanel();
        JLabel valueLabel = new JLabel(MessageCreator.createMessage("inscrt.labelValue"));
        JPanel valuePanel_wrapper = new JPanel(new BorderLayout(5, 5));
        valuePanel_wrapper.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        valuePanel_wrapper.add(valueLabel, BorderLayout.WEST);
        valuePanel_wrapper.add(valuePanel, BorderLayout.CENTER);
        
        //showDetailsButton
        showDetailsButton = new NoMarginToggleButton(Icons.INFO_ICON, false);
        // Each click copies the new selection to the sub-panels and refreshes the layout through
        // updateComponent.
        showDetailsButton.addActionListener(new ActionListener(){
                                                public void actionPerformed(ActionEvent ae) {
                                                    updateComponent();
                                                }
                                            });
        // The button stays hidden, so its selection changes only through setShowDetails; it starts
        // unselected, so details start off.
        showDetailsButton.setVisible(false);
        
        // Pushes the initial "details off" state into the sub-panels before they are placed in the
        // layout.
        updateComponent();
                
        // The value fills the centre; the strip below holds the context in its centre, with the
        // unit box and the precision and language rows stacked on its east side.
        this.add(valuePanel_wrapper, BorderLayout.CENTER);
        JPanel pnlAllSummary = new JPanel(new BorderLayout(5, 5));
        JPanel pnlUnitAndPrecision = new JPanel(new BorderLayout(2, 0));
        pnlAllSummary.add(ctxSummaryPanel, BorderLayout.CENTER);
        pnlAllSummary.add(pnlUnitAndPrecision, BorderLayout.EAST);
        JPanel pnlLangPrecisionUnit = new JPanel(new BorderLayout(0, 0));
        JPanel pnlLangPrecision = new JPanel(new BorderLayout(2, 0));
        pnlLangPrecision.add(precPanel_wrapper, BorderLayout.NORTH);
        pnlLangPrecision.add(langPanel, BorderLayout.CENTER);
        pnlLangPrecisionUnit.add(pnlLangPrecision, BorderLayout.NORTH);
        pnlUnitAndPrecision.add(unitSummaryPanel, BorderLayout.CENTER);
        pnlUnitAndPrecision.add(pnlLangPrecisionUnit, BorderLayout.SOUTH);

        this.add(pnlAllSummary, BorderLayout.SOUTH);

        // Refreshes again now that the sub-panels are attached, so the revalidate and repaint
        // reach the finished layout.
        updateComponent();
        // Starts with no element, which clears the sub-panels and disables the unit and language
        // controls.
        setUserElement(null);
    }
    
    public boolean isShowDetails(){
        return showDetailsButton.isSelected();
    }
    
    /**
     * Selecting the button programmatically fires no action event, so updateComponent is called
     * here explicitly.
     */
    public void setShowDetails(boolean showDetails){
        showDetailsButton.setSelected(showDetails);
        updateComponent();
    }
    
    /**
     * Copies the toggle state to the value, context and unit panels and flips the tooltip, then
     * revalidates and repaints, since the sub-panels may change which components they show.
     */
    private void updateComponent(){
        boolean isShow = isShowDetails();
        valuePanel.setShowDetails(isShow);
        ctxSummaryPanel.setShowDetails(isShow);
        unitSummaryPanel.setShowDetails(isShow);
        if(isShowDetails()){
            showDetailsButton.setToolTipText("Hide summary");
        }else{
            showDetailsButton.setToolTipText("Show summary");
        }
        
        revalidate();
        validate();
        repaint();
    }
    
    public UserElement getUserElement(){
        return userElem;
    }
    
    /**
     * Stores the element, then either clears every sub-panel or fills the panels that apply to the
     * item's kind; the editable flag decides whether the unit and language controls stay usable.
     */
    public void setUserElement(UserElement e){
        userElem = e;
        // element types 2 (numeric item) and 3 (non-numeric item) are handled
        if(e == null || 
                (e.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM &&
                        e.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)){
            valuePanel.setItem(null);
            ctxSummaryPanel.setContext(null);
            precPanel.setItem(null);
            unitSummaryPanel.setUnit(null);
            unitSummaryPanel.setEditable(false);
            // Index 0 is the inserted null entry, so no language is shown.
            langComboBox.setSelectedIndex(0);
            langComboBox.setEnabled(false);
            return;
        }
        
        // The type check above leaves only numeric and non-numeric items, so this cast to Item
        // holds.
        Item item = (Item)e;
        ctxSummaryPanel.setContext(item.getContext());
        valuePanel.setItem(item);
        if(e.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
            NumericItem numItem = (NumericItem)item;
            // For a fraction item the precision panel gets null, so it shows nothing even though
            // the item is numeric.
            if((userElem).getElementDecl().isFractionItemDecl()){
                precPanel.setItem(null);    //precision/decimals of fraction items are ignored
            }else{
                precPanel.setItem(numItem);
            }
            unitSummaryPanel.setUnit(numItem.getUnit());
            // Fills the unit choices from the units of the item's own instance, so only units
            // declared there can be chosen.
            unitSummaryPanel.updateComboBox(item.getOwnerInstance().getUnits());
            unitSummaryPanel.setEditable(editable);
            // Numeric items carry no language, so the combo box is reset to the null entry and
            // locked.
            langComboBox.setSelectedIndex(0);
            langComboBox.setEnabled(false);
        }else {
            NonNumericItem nnItem = (NonNumericItem)item;
            precPanel.setItem(null);
            unitSummaryPanel.setUnit(null);
            unitSummaryPanel.setEditable(false);
            // When editable, the combo box already accepts any value, so the item's language can
            // be selected directly.
            if(editable){
                langComboBox.setSelectedItem(nnItem.getLanguage());
            }else{
                // a non-editable combo box only selects listed items, so allow
                // editing briefly to show the item's language
                langComboBox.setEditable(true);
                langComboBox.setSelectedItem(nnItem.getLanguage());
                langComboBox.setEditable(false);
            }
            // The language stays usable only when the panel is editable; unit and precision are
            // cleared for non-numeric items.
            langComboBox.setEnabled(editable);
        }
    }

    public ContextSummaryPanel getContextSummaryPanel(){
        return ctxSummaryPanel;
    }
    
    public PrecisionDecimalPanel getPrecisionPanel(){
        return precPanel;
    }    
    
    public UnitSummaryPanel getUnitSummaryPanel(){
        return unitSummaryPanel;
    }
    
    public ValuePanel getValuePanel(){
        return valuePanel;
    }    

    public JComboBox getLanguageComboBox() {
        return langComboBox;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Applied to all sub-panels whatever element is shown, so this can enable the language box
     * even for a numeric item until the next setUserElement narrows it again.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // Editable combo box means a free-typed language; when false, only listed entries can be
        // chosen.
        langComboBox.setEditable(editable);
        langComboBox.setEnabled(editable);
        precPanel.setEditable(editable);
        ctxSummaryPanel.setEditable(editable);
        unitSummaryPanel.setEditable(editable);
    }

    public BrowserSetting getBrowserSetting() {
        return valuePanel.getBrowserSetting();
    }

    public void setBrowserSetting(BrowserSetting browserSetting) {
        valuePanel.setBrowserSetting(browserSetting);
    }

    public String getTempFolder() {
        return valuePanel.getTempFolder();
    }

    public void setTempFolder(String tempFolder) {
        valuePanel.setTempFolder(tempFolder);
    }

    /**
     * The editor view is held by the context summary panel; this panel only passes it through.
     */
    public EditorView getEditorView() {
        return ctxSummaryPanel.getEditorView();
    }

    public void setEditorView(EditorView view) {
        ctxSummaryPanel.setEditorView(view);
    }
}
