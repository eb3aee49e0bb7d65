/*
 * Adds a titled section to the element-declaration creation panel for choosing whether a new
 * dimension is explicit or typed, and for a typed one, which domain element it uses. Call
 * setXMLSchema to fill the domain-element combo box: it gathers candidates from all schemas of the
 * owning taxonomy set, sorts them by qualified name, then runs updateControls. updateControls
 * keeps the typed option disabled while the combo box is empty. Callers read the choice back
 * through getDimensionItemType and getOtherElement.
 */
package com.belnonex.xml.xbrl.tool.dimension.element;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DimensionItemCreationPanel extends ElementDeclCreationPanel {

    private JRadioButton explicitRadioButton;

    private JRadioButton typedRadioButton;

    private JComboBox otherElemComboBox;

	/**
	 * Target namespaces whose schemas are skipped when gathering domain-element candidates. Only
	 * the static initializer fills this set.
	 */
	private static final Set standardNamespaces = new HashSet();
	
    static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
		
        standardNamespaces.add( "http://www.xbrl.org/2003/instance" );
        standardNamespaces.add( "http://www.xbrl.org/2003/linkbase" );
        standardNamespaces.add( "http://www.xbrl.org/2003/XLink" );
        standardNamespaces.add( "http://www.w3.org/1999/xlink" );
        standardNamespaces.add( "http://www.w3.org/2001/XMLSchema" );
        standardNamespaces.add( "http://xbrl.org/2005/xbrldt" );
        standardNamespaces.add( "http://xbrl.org/2006/xbrldi" );
    }
    
    public DimensionItemCreationPanel() {
        super();

        JPanel panel;

        panel = new JPanel( new BorderLayout() );
        add( panel, BorderLayout.SOUTH );

        JPanel explicitPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        JPanel typedPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        JPanel otherElemPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        
        explicitRadioButton = new JRadioButton(
        		MessageCreator.createMessage( "xbrldimensionplugin.labelExplicit" ), true );
        explicitRadioButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                updateControls();
            }
        } );
        typedRadioButton = new JRadioButton(
        		MessageCreator.createMessage( "xbrldimensionplugin.labelTyped" ), true );
        typedRadioButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                updateControls();
            }
        } );

        // Both buttons are created selected, but ButtonGroup.add deselects a button added while
        // another member is already selected. Explicit is added first, so it ends up as the only
        // selected choice.
        ButtonGroup dimensionItemTypeButtonGroup = new ButtonGroup();
        dimensionItemTypeButtonGroup.add( explicitRadioButton );
        dimensionItemTypeButtonGroup.add( typedRadioButton );
        
        explicitPanel.add( explicitRadioButton );
        
        typedPanel.add( typedRadioButton );

        // The combo box stays at 300 by 20 pixels however long the names are, and the renderer
        // shows each entry by its qualified name.
        otherElemComboBox = new JComboBox();
        otherElemComboBox.setPreferredSize( new Dimension( 300, 20 ) );
        otherElemComboBox.setRenderer( new OtherElementListCellRenderer() );

        otherElemPanel.add( Box.createHorizontalStrut( 50 ) );
        otherElemPanel.add( new JLabel( MessageCreator
                .createMessage( "xbrldimensionplugin.labelDomainElement" ) + " : " ) );
        otherElemPanel.add( otherElemComboBox );

        panel.add( explicitPanel, BorderLayout.NORTH );
        panel.add( typedPanel, BorderLayout.CENTER );
        panel.add( otherElemPanel, BorderLayout.SOUTH );
        panel.setBorder(
                BorderFactory.createTitledBorder(
				        MessageCreator.createMessage( "xbrldimensionplugin.labelDimensionItemType" ) ) );

        // The combo box is still empty here, so this disables the typed option and leaves explicit
        // selected until setXMLSchema supplies candidates.
        updateControls();
    }

    /**
     * The combo box is enabled only when typed is selected and it has entries; with no entries,
     * typed is disabled and explicit is forced on. Runs after each radio-button action and after
     * each refill.
     */
    private void updateControls() {
        otherElemComboBox.setEnabled( typedRadioButton.isSelected() && otherElemComboBox.getItemCount() > 0 );
        typedRadioButton.setEnabled( otherElemComboBox.getItemCount() > 0 );
        if (!typedRadioButton.isEnabled()) {
            explicitRadioButton.setSelected( true );
        }
    }

    /**
     * Setter for property xmlSchema. Also fills the domain element list with
     * the non-item, non-tuple elements of the non-standard schemas.
     * 
     * @param xmlSchema
     *            New value of property xmlSchema.
     */
    public void setXMLSchema( XMLSchema xmlSchema) {
        // The schema is then used only to reach its owner taxonomy set, so candidates come from
        // every schema in that set, not just this one.
        super.setXMLSchema( xmlSchema);

        // Clearing first makes repeated calls replace the entries rather than append to them.
        otherElemComboBox.removeAllItems();

        List elementDeclList = new ArrayList();

        XBRLDocumentList xmlSchemaList = xmlSchema.getOwnerTaxonomySet().getAllSchemas();

        int count = xmlSchemaList.size();
        for ( int i = 0; i < count; ++i ) {
        	XMLSchema childXMLSchema = (XMLSchema)xmlSchemaList.get( i );
            String targetNamespace = childXMLSchema.getTargetNamespaceOfIncludingSchema();
            if (!standardNamespaces.contains( targetNamespace )) {
	            ElementDeclList declList = childXMLSchema.getElementDecls();
	            int declCount = declList.size();
	            for ( int declIndex = 0; declIndex < declCount; ++declIndex ) {
	                ElementDecl decl = (ElementDecl)declList.get( declIndex );
	                // Only declarations with an id that are neither items, tuples nor parts
	                // qualify as domain elements.
	                if (!decl.isItemDecl()
	                	&& !decl.isTupleDecl()
	                	&& !decl.isPartDecl()
	                	&& decl.getId() != null) {
	                	elementDeclList.add( decl );
	                }
	            }
            }
        }

        // Uses case-sensitive String.compareTo on qualifiedName, so "Ex:B" sorts before "ex:A"
        // because uppercase letters order before lowercase.
        Collections.sort( elementDeclList, new Comparator() {
	        public int compare( Object obj1, Object obj2) {
	            ElementDecl elementDecl1 = (ElementDecl)obj1;
	            ElementDecl elementDecl2 = (ElementDecl)obj2;
	            return qualifiedName( elementDecl1 ).compareTo( qualifiedName( elementDecl2 ) );
	        }
        } );

        for ( int i = 0; i < elementDeclList.size(); ++i ) {
            ElementDecl elementDecl = (ElementDecl)elementDeclList.get( i );
            otherElemComboBox.addItem( elementDecl );
        }

        updateControls();
    }

    /**
     * Builds the display and sort key: a null prefix falls back to toString, an empty prefix gives
     * the bare name, and prefix "ex" with name "Region" gives "ex:Region".
     */
    private static String qualifiedName( ElementDecl elementDecl ) {
        String prefix = elementDecl.getPrefix();
        if (prefix == null) {
            return elementDecl.toString();
        }
        if (prefix.length() == 0) {
            return elementDecl.getName();
        }
        return prefix + ":" + elementDecl.getName();
    }

    /**
     * Anything other than explicit being selected reports TYPED.
     */
    public DimensionItemType getDimensionItemType() {
        if ( explicitRadioButton.isSelected()) {
            return DimensionItemType.EXPLICIT;
        }
        
        return DimensionItemType.TYPED;
    }

    /**
     * Returns the combo selection unchanged: null when the list is empty, and still returned when
     * explicit is selected.
     */
    public ElementDecl getOtherElement() {
        return (ElementDecl)otherElemComboBox.getSelectedItem();
    }

    // ----------------------------------------------------------------
    // private classes
    // ----------------------------------------------------------------
    private static class OtherElementListCellRenderer extends DefaultListCellRenderer {

        /**
         * The superclass call applies selection colours and default text. ElementDecl entries then
         * get their qualified name as text and tooltip plus the shared icon; other values, such as
         * a null selection, keep the default rendering.
         */
        public Component getListCellRendererComponent( JList jlist, Object value, int index, boolean isSelected,
                                                       boolean cellHasFocus) {
            super.getListCellRendererComponent( jlist, value, index, isSelected, cellHasFocus );
            if (value instanceof ElementDecl) {
                ElementDecl elementDecl = (ElementDecl)value;
                setText( qualifiedName( elementDecl ) );
                setToolTipText( qualifiedName( elementDecl ) );
                setIcon( Icons.OTHER_ICON );
            }
            return this;
        }
    }
}
