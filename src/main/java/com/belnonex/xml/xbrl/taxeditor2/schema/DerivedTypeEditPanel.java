/*
 * Shows one derived type's name and base type in a two-row form and turns the user's edits into
 * commands for the surrounding command framework. setDerivedTypeModel fills the form through
 * dispDerivedType. That method rebuilds the base-type candidates from the schema and selects the
 * current base. Enter or focus loss on any field runs derivedTypeChanged, which compares the form
 * with the model, fires DerivedTypeBaseEditCommand and/or DerivedTypeNameEditCommand, then
 * redisplays. While the combo box is refilled, its action listeners are detached through
 * ListenerKeeper, so that filling it does not count as a user edit.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.ComboBoxAndTextFieldPanel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeBaseEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 派生型を編集するためのパネルです。
 */
public class DerivedTypeEditPanel extends CommandPanel implements EditorViewHolder {
    /**
     * myInit must run before jbInit because jbInit installs m_renderer on the combo box. An
     * exception is only printed, which can leave the panel partly built.
     */
    public DerivedTypeEditPanel() {
        try {
            myInit();
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void init(){
    }
    
    /**
     * Redisplays the current model so the form shows changes made elsewhere. Does nothing until a
     * model has been set.
     */
    public void modelChanged(){
        if( m_dTypeModel != null )
            setDerivedTypeModel( m_dTypeModel );
    }
    
    public void setDerivedTypeModel( DerivedTypeModel model ){
        // Sends focus loss to the focused field first, so its pending text is committed against
        // the old model before m_dTypeModel is replaced. With a null model only the base selection
        // is cleared.
        stopEditing();
        m_dTypeModel = model;
        if( model != null )
            dispDerivedType( model.getXMLSchema(), model.getDerivedType() );
        else
            initDerivedType();
    }
    
    public DerivedTypeModel getDerivedTypeModel(){
        return m_dTypeModel;
    }
    
    /**
     * Falls back to the combo selection when text-field mode is off or when no candidate's QName
     * matches the typed text. The first match wins.
     */
    private DType getDType(){
        // In text-field mode the typed QName picks the candidate that is shown by that name.
        if( m_useTextField ){
            for( int i = 0; i < m_cmbBase.getComboBox().getItemCount(); i++ ){
                DType item = (DType)m_cmbBase.getComboBox().getItemAt(i);
                if( XWandUtils.s_equals2( m_cmbBase.getTextField().getText(), m_editorView.getQName(item) ) )
                    return item;
            }
        }
        return (DType)m_cmbBase.getComboBox().getSelectedItem();
    }
    
    private void setDType( DType dtype ){
        // Listeners are detached so that adding or selecting the item does not run
        // derivedTypeChanged. A base missing from the candidate list is appended, so it can still
        // be shown.
        m_listenerKeeper.removeActionListeners();
        if(!SwingUtils.contains( m_cmbBase.getComboBox(), dtype ) )
            m_cmbBase.getComboBox().addItem( dtype );
        m_cmbBase.getComboBox().setSelectedItem( dtype );
        // Uses m_editorView, so an editor view must be set before a model is displayed.
        m_cmbBase.getTextField().setText(m_editorView.getQName(dtype));
        m_listenerKeeper.restoreActionListeners();        
    }
    
    private void myInit(){
        m_renderer = new ElementDeclComboBoxRenderer();
    }
        
    void jbInit() throws Exception {
        gridLayout1.setRows(2);
        gridLayout1.setColumns(1);
        this.setLayout(gridLayout1);
        jPanel1.setLayout(borderLayout1);
        jPanel1.setPreferredSize(new Dimension(0, 19));
        m_lbName.setText("name");
        jPanel2.setLayout(borderLayout2);
        jPanel2.setPreferredSize(new Dimension(0, 19));
        m_lbBase.setText("base type");
        
        // Both labels get the width of the wider one plus 8. For example, widths 30 and 55 both
        // become 63, which lines up the two fields.
        Dimension dmn1 = m_lbName.getPreferredSize();
        Dimension dmn2 = m_lbBase.getPreferredSize();
        int max = Math.max(0, (int)dmn1.getWidth());
        max = Math.max(max, (int)dmn2.getWidth() );
        max += 8; // マージンを追加して幅を大きくする。
        
        m_lbName.setPreferredSize( new Dimension( max, (int)dmn1.getHeight() ) );
        m_lbBase.setPreferredSize( new Dimension( max, (int)dmn2.getHeight() ) );
        
        
        this.add(jPanel1, null);
        jPanel1.add(m_lbName, BorderLayout.WEST);
        jPanel1.add(m_tfName, BorderLayout.CENTER);
        this.add(jPanel2, null);
        jPanel2.add(m_lbBase, BorderLayout.WEST);
        jPanel2.add(m_cmbBase, BorderLayout.CENTER);
        
        m_listenerKeeper = new ListenerKeeper( m_cmbBase.getComboBox() );
        
        // Enter and focus loss both commit. A repeated commit with unchanged values fires no
        // command, because derivedTypeChanged compares against the model first.
        m_tfName.addActionListener(new ActionListener(){
            public void actionPerformed( ActionEvent evt ){
                derivedTypeChanged();
            }
        });
        
        m_tfName.addFocusListener( new FocusAdapter(){
            public void focusLost( FocusEvent evt ){
                derivedTypeChanged();
            }
        });
        
        m_cmbBase.getComboBox().addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ){
                derivedTypeChanged();
            }
        });
        
        m_cmbBase.getTextField().addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent evt ){
                derivedTypeChanged();
            }
        });

        m_cmbBase.getTextField().addFocusListener( new FocusAdapter(){
            public void focusLost( FocusEvent evt ){
                derivedTypeChanged();
            }
        });
        
        m_cmbBase.getComboBox().setRenderer(m_renderer);
        // Collects the editable components for setEditable and stopEditing.
        m_componentList.add(m_tfName);
        m_componentList.add(m_cmbBase.getComboBox());
        m_componentList.add(m_cmbBase.getTextField());
    }
    
    public void initDerivedType(){
        setDType( null );
    }
    
    public void dispDerivedType( XMLSchema schema, DerivedType derivedType ){
        // Stands for the edited type itself, built from its owning schema and name, for the
        // ancestor test below.
        DType constructingDTypeWithDerivedType = new DType( derivedType.getOwnerXMLSchema(), derivedType.getName() );
        
        m_listenerKeeper.removeActionListeners();
        m_cmbBase.getComboBox().removeAllItems();
        // A blank entry with null namespace and name comes first. Selecting it yields null base
        // parts in derivedTypeChanged.
        m_cmbBase.getComboBox().addItem( new DType((String)null, null) );
        
        // Candidates come from the taxonomy set's schema for the target namespace of the including
        // schema. A null namespace is first turned into a non-null string.
        XMLSchema xmlSchema = schema.getOwnerTaxonomySet().getXMLSchema( StringUtils.getNonNullString(schema.getTargetNamespaceOfIncludingSchema()));
        
        // 自身および自身の派生元となる型は基底型の候補から除く
        if( derivedType instanceof SimpleContent ) {
        	 DType[] dtypes = XWandUtils.getSimpleContents( xmlSchema );
        	 dtypes = sortListItems( dtypes, m_cmbBase.getComboBox() );
        	 for( int i = 0; i < dtypes.length; i++ ) {
        	 	if( !XWandUtils.isAncestorOrSelf( constructingDTypeWithDerivedType, dtypes[i] ) ) {
        	 		m_cmbBase.getComboBox().addItem( dtypes[i] );
        	 	}
        	 }
        } else if ( derivedType instanceof ComplexContent ) {
        	 DType[] dtypes = XWandUtils.getComplexContents( xmlSchema );
        	 dtypes = sortListItems( dtypes, m_cmbBase.getComboBox() );
        	 for( int i = 0; i < dtypes.length; i++ ) {
        	 	if( !XWandUtils.isAncestorOrSelf( constructingDTypeWithDerivedType, dtypes[i] ) ) {
        	 		m_cmbBase.getComboBox().addItem( dtypes[i] );
        	 	}
        	 }
        } else if ( derivedType instanceof SimpleType ) {
        	 DType[] dtypes = XWandUtils.getSimpleTypes( xmlSchema );
        	 dtypes = sortListItems( dtypes, m_cmbBase.getComboBox() );
        	 for( int i = 0; i < dtypes.length; i++ ) {
        	 	if( !XWandUtils.isAncestorOrSelf( constructingDTypeWithDerivedType, dtypes[i] ) ) {
        	 		m_cmbBase.getComboBox().addItem( dtypes[i] );
        	 	}
        	 }
        }
        
        // Listeners are restored before the base is set, because setDType detaches and restores
        // them itself.
        m_listenerKeeper.restoreActionListeners();
        
        m_tfName.setText( derivedType.getName() );
        // The current base is rebuilt from the model's namespace and local name. If the filter
        // above dropped it, setDType appends it again.
        DType dtype = new DType( derivedType.getBaseNamespaceURI(), derivedType.getBaseLocalName() );
        setDType( dtype );
    }
    
    private DType[] sortListItems( DType[] dtypes, JComboBox combo ){
        // Ordering is computed with the combo's renderer, so the sort uses the renderer that
        // displays the items.
        return (DType[])XWandSwingUtils.sortListItems( dtypes, combo.getRenderer() );
    }
    
    /**
     * The flag makes nested calls return at once, for example events raised by the redisplay at
     * the end or by command handling. The finally block resets it so an exception cannot lock the
     * panel.
     */
    final synchronized void derivedTypeChanged(){
        if( m_dTypeModel == null || m_dTypeChanged )
            return;
        try{
            m_dTypeChanged = true;
            
            DerivedType derivedType = m_dTypeModel.getDerivedType();
            DType dtype = getDType();
            if( derivedType != null ){
                String name = derivedType.getName(), newName = m_tfName.getText();
                String baseNsUri = derivedType.getBaseNamespaceURI(), baseLocalName = derivedType.getBaseLocalName();
                // A blank selection gives null for both parts. If the model had a base, those
                // nulls then differ from it and a base command is fired.
                String newBaseNsUri = dtype.getNamespaceURI(), newBaseLocalName = dtype.getLocalName();
                // A base command fires when either the namespace or the local name differs. For
                // example, if base ns:a becomes ns:b, only the local name changes, yet one command
                // carries both new parts.
                if(   !XWandUtils.s_equals2( baseNsUri, newBaseNsUri )
                   || !XWandUtils.s_equals2( baseLocalName, newBaseLocalName ) ){
                    fireExecutionRequested( this, new DerivedTypeBaseEditCommand( this, m_dTypeModel, newBaseNsUri, newBaseLocalName ) );
                }
                // Only global types can be renamed, which matches setEditable keeping the name
                // field read-only for the others.
                if( XWandUtils.isGlobal( derivedType ) && !XWandUtils.s_equals2( name, newName ) ){
                    fireExecutionRequested( this, new DerivedTypeNameEditCommand( this, m_dTypeModel, newName ) );
                }
                // Refreshes the candidates and fields from the model's derived type after the
                // commands are requested.
                dispDerivedType( derivedType.getOwnerXMLSchema(), derivedType );
            }
        } finally{
            m_dTypeChanged = false;
        }
    }
    
    /**
     * Called by setEditorView after the renderer has the new view, so the components repaint with
     * it.
     */
    protected void editorViewChanged(){
        m_cmbBase.getComboBox().updateUI();
        m_cmbBase.getTextField().updateUI();
        m_tfName.updateUI();
    }
    
    public void setEnabled( boolean enabled ){
        // Enabling also switches editability, so setEditable's name-field rule applies here too.
        super.setEnabled( enabled );
        setEditable( enabled );
    }
    
    public void setEditable( boolean editable ){
        for( int i = 0; i < m_componentList.size(); i++ ){
            SwingUtils.setEditable( (Component)m_componentList.get(i), editable );
        }
        // A non-global type keeps a read-only name field even when the panel is editable.
        if( m_dTypeModel != null ){
            DerivedType derivedType = m_dTypeModel.getDerivedType();
            if( derivedType != null && !XWandUtils.isGlobal( derivedType ) )
                SwingUtils.setEditable( m_tfName, false );
        }
    }
    
    public void setEditorView( EditorView editorView ){
        m_editorView = editorView;
        m_renderer.setEditorView( editorView );
        editorViewChanged();
    }
    
    public EditorView getEditorView(){
        return m_editorView;
    }
    
    /**
     * A synthetic FOCUS_LOST reaches the focus listeners of the name field and the base text
     * field, which commit their text through derivedTypeChanged. The combo box has no focus
     * listener here.
     */
    protected void stopEditing(){
        for( int i = 0; i < m_componentList.size(); i++ ){
            Component component = (Component)m_componentList.get(i);
            if( component.hasFocus() )
                component.dispatchEvent( new FocusEvent( component, FocusEvent.FOCUS_LOST ) );
        }
    }
    
    public void setBackgroundForName( Color color ){
        m_tfName.setBackground( color );
    }
    
    public void setBackgroundForBase( Color color ){
        m_cmbBase.getComboBox().setBackground( color );
        m_cmbBase.getTextField().setBackground( color );
    }
    
    public void setUseTextFieldInsteadOfComboBox(boolean use){
    	// Changes both what is shown and how getDType resolves the base.
    	m_useTextField = use;
    	if(use){
    		m_cmbBase.showTextField();
    	} else {
    		m_cmbBase.showComboBox();
    	}
    }
    
    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JLabel m_lbName = new JLabel();
    private JTextField m_tfName = new JTextField();
    private JLabel m_lbBase = new JLabel();
    private ComboBoxAndTextFieldPanel m_cmbBase = new ComboBoxAndTextFieldPanel(true);
    private ElementDeclComboBoxRenderer m_renderer;
    /**
     * Holds the three editable components, in the order they were added by jbInit.
     */
    Vector m_componentList = new Vector();
    private DerivedTypeModel m_dTypeModel;
    private EditorView m_editorView;
    private ListenerKeeper m_listenerKeeper;
    /**
     * Re-entry guard for derivedTypeChanged. It is true only while that method runs.
     */
    private boolean m_dTypeChanged = false;
    private boolean m_useTextField = false;
}
