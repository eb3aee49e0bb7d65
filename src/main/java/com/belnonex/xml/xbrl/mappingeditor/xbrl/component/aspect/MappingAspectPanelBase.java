/*
 * Abstract Swing form panel for choosing where a single mapping gets its source value: a fixed
 * value, a sheet cell, a named property, or Default/Mixed, which have no editor. A combo box holds
 * localized mode labels, and each label is also the name of a card in a CardLayout, so the
 * selected label picks which editor is shown. getSingleMapping reads the visible editor into a new
 * DefaultSingleMapping, and setSingleMapping clears every editor and then fills the one matching
 * the mapping's location type. Subclasses supply the fixed-value editor through the four abstract
 * hooks, and the constructor calls createFixedValueComponent before any subclass field
 * initializers have run.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.FixedValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class MappingAspectPanelBase
extends FormValidationPanel
{
    /**
     * Static initializers run in text order, so the bundle must be registered here, before the
     * label arrays below call createMessage.
     */
    static
    {
        MessageCreator.addResourceBundle(
            MappingEditorResourceKeys.RESOURCE_NAME,
            MappingAspectPanelBase.class.getClassLoader());
    }
    
    /**
     * These labels serve both as combo items and as card names, and every mode test in this class
     * compares them with a fresh createMessage result, so the key must give an equal string on
     * each call.
     */
    private static final String[] modeNames;
    private static final String[] limitedModeNames;
    static {
        modeNames = new String[] 
        {
            MessageCreator.createMessage("mappingeditor.labelDefault"),
            MessageCreator.createMessage("mappingeditor.labelFixed"),
            MessageCreator.createMessage("mappingeditor.labelCell"),
            MessageCreator.createMessage("mappingeditor.labelProperty"),
            MessageCreator.createMessage("mappingeditor.labelMixed")
        };
        
        // Offered when allowDefault is false, so Default and Property cannot be picked from the
        // combo.
        limitedModeNames = new String[] 
        {
            MessageCreator.createMessage("mappingeditor.labelFixed"),
            MessageCreator.createMessage("mappingeditor.labelCell"),
            MessageCreator.createMessage("mappingeditor.labelMixed")
        };

    }

    private SheetPane sheetPane;
    
    private JComboBox modeComboBox;

    private JComponent fixedValueComponent;

    private AspectCellSelectionPanel cellSelectionPanel;
    
    private JTextField propertyNameField;
    
    private JPanel cardPanel;
    
    private CardLayout cardLayout;
    
    public MappingAspectPanelBase(
        boolean allowDefault)
    {
        super();
        
        setLayout(new BorderLayout());

        // Picks the full list with Default first, or the limited list with Fixed first; that first
        // item is the initial selection shown by the constructor's final showSelectedCard.
        if(allowDefault)
            modeComboBox = new SizeAdjustComboBox(modeNames);
        else
            modeComboBox = new SizeAdjustComboBox(limitedModeNames);
       
        // Fires for user picks and for the setSelectedItem calls below, keeping the visible card
        // in step with the mode.
        modeComboBox.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {   
                    showSelectedCard();
                }
            });
        
        JPanel northPanel = new JPanel(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);

        JPanel modePanel = 
            new JPanel(new FlowLayout(FlowLayout.LEFT));
        modePanel.add(modeComboBox);
        northPanel.add(modePanel, BorderLayout.WEST);
        
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        northPanel.add(cardPanel, BorderLayout.CENTER);
        
        JPanel fixedValuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Called from this constructor, so a subclass implementation cannot rely on its own
        // instance fields being set yet.
        fixedValueComponent = createFixedValueComponent();
        fixedValuePanel.add(fixedValueComponent);
        
        // Card names equal the combo labels, which is what lets showSelectedCard pass the selected
        // item straight to cardLayout.show.
        cardPanel.add(fixedValuePanel, 
            MessageCreator.createMessage("mappingeditor.labelFixed"));

        JPanel cellPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        cellSelectionPanel = new AspectCellSelectionPanel();
        cellPanel.add(cellSelectionPanel);
        
        cardPanel.add(cellPanel, 
            MessageCreator.createMessage("mappingeditor.labelCell"));

        JPanel propertyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        propertyNameField = new JTextField(20);
        propertyPanel.add(propertyNameField);

        cardPanel.add(propertyPanel,
            MessageCreator.createMessage("mappingeditor.labelProperty"));

        // Default and Mixed get empty cards, so selecting them hides all value editors.
        JPanel defaultPanel = new JPanel(new BorderLayout());
        cardPanel.add(defaultPanel,
            MessageCreator.createMessage("mappingeditor.labelDefault"));

        JPanel mixedPanel = new JPanel(new BorderLayout());
        cardPanel.add(mixedPanel,
            MessageCreator.createMessage("mappingeditor.labelMixed"));

        
        // Registers the panel itself as its own form component.
        addFormComponent(this);
        
        showSelectedCard();
    }
    
    protected abstract void clearFixedValueComponent();
    
    protected abstract JComponent createFixedValueComponent();
    
    protected abstract String getFixedValue();
    
    protected abstract void setFixedValue(String fixedValue);
    
    /**
     * Switches the card, then revalidates, so any mode change also refreshes the validation state.
     */
    private void showSelectedCard()
    {
        cardLayout.show(cardPanel, (String)modeComboBox.getSelectedItem());
        
        validateForms();
    }
    
    /**
     * Reports the form valid whatever the editors hold.
     */
    public void validateForms()
    {
        notifyValid();
    }
    
    /**
     * Returns null for Default and Mixed; the other modes each yield a new mapping whose
     * from-location is built from the matching editor.
     */
    public SingleMapping getSingleMapping()
    {
        DefaultSingleMapping singleMapping = new DefaultSingleMapping();
            
        if(MessageCreator.createMessage("mappingeditor.labelCell").equals(
            modeComboBox.getSelectedItem()))
        {
            SheetRange sheetRange = cellSelectionPanel.getRange();

            // Sheet index 0 is used for every cell mapping; only the row and column come from the
            // picked range, e.g. a range at row 3, column 5 gives location (0, 3, 5).
            singleMapping.setFromLocation(
                new SingleSheetMapLocation(0, 
                    sheetRange.getRow(), sheetRange.getColumn()));
        }
        else if(MessageCreator.createMessage("mappingeditor.labelFixed").equals(
            modeComboBox.getSelectedItem()))
        {
            singleMapping.setFromLocation(
                new FixedValueMapLocation(getFixedValue()));
        }
        else if(MessageCreator.createMessage("mappingeditor.labelProperty").equals(
            modeComboBox.getSelectedItem()))
        {
            singleMapping.setFromLocation(
                new PropertyValueMapLocation(propertyNameField.getText()));
        }
        else
        {
            // Default or Mixed.
            return null;
        }
    
        return singleMapping;
    }
    
    public void setSingleMapping(SingleMapping singleMapping)
    {
        // All three editors are cleared first, so values from an earlier mapping never survive
        // into a different mode.
        clearFixedValueComponent();
        cellSelectionPanel.clear();
        propertyNameField.setText("");

        if(singleMapping != null)
        {
            SingleMapLocation from =
                singleMapping.getMapLocation(true);
            
            // A location of any other type leaves the combo selection unchanged, with every editor
            // already cleared.
            if(from instanceof FixedValueMapLocation)
            {
                modeComboBox.setSelectedItem(
                    MessageCreator.createMessage("mappingeditor.labelFixed"));
                
                setFixedValue(((FixedValueMapLocation)from).getFixedValue());
            }
            else if(from instanceof SingleSheetMapLocation)
            {
                modeComboBox.setSelectedItem(
                    MessageCreator.createMessage("mappingeditor.labelCell"));
                
                SingleSheetMapLocation cellMapLocation = 
                    (SingleSheetMapLocation)from;
                
                cellSelectionPanel.setRange(
                    new SheetRange(cellMapLocation.getRow(),
                    cellMapLocation.getColumn()));
            }
            else if(from instanceof PropertyValueMapLocation)
            {
                modeComboBox.setSelectedItem(
                    MessageCreator.createMessage("mappingeditor.labelProperty"));
                
                PropertyValueMapLocation propertyValueMapLocation = 
                    (PropertyValueMapLocation)from;

                propertyNameField.setText(
                    propertyValueMapLocation.getPropertyName());
            }
        }
        else
        {
            // A null mapping selects Default, which getSingleMapping turns back into null.
            modeComboBox.setSelectedItem(
                MessageCreator.createMessage("mappingeditor.labelDefault"));
        }

        // Runs after every branch so the card and validation state match the combo once loading is
        // done.
        showSelectedCard();
    }
    
    public boolean isMixed()
    {
        return MessageCreator.createMessage("mappingeditor.labelMixed").equals(
            modeComboBox.getSelectedItem());
    }

    /**
     * Passing false leaves the current mode as it is rather than leaving Mixed.
     */
    public void setMixed(boolean mixed)
    {
        if(mixed)
        {
            modeComboBox.setSelectedItem(
                MessageCreator.createMessage("mappingeditor.labelMixed"));
        }
    }

    public SheetPane getSheetPane()
    {
        return sheetPane;
    }

    /**
     * The cell picker receives the pane's current grid pane only at this moment, and sheetPane is
     * dereferenced, so it must not be null.
     */
    public void setSheetPane(SheetPane sheetPane)
    {
        this.sheetPane = sheetPane;

        cellSelectionPanel.setGridCellPane(sheetPane.getCurrentPane());
    }
}
