/*
 * A Swing panel that edits which attribute group declaration an attribute group reference points
 * to. setAttrGroupRefModel fills a combo box with an empty QName entry plus the attribute group
 * declarations of the schema registered for the model schema's target namespace, then selects the
 * reference's current declaration. Action or focus-lost events on the combo box or its text field
 * call commitRef. commitRef compares the selection with the reference's declaration, requests an
 * edit command when they differ, and rebuilds the list. Names are shown through the EditorView
 * given to setEditorView, which also passes it to the renderer.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.panel.ComboBoxAndTextFieldPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrGroupRefAttrGroupDeclEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;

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

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 *  This class is attribute group reference edit panel
 *  
 */
public class AttrGroupRefEditPanel extends CommandPanel implements EditorViewHolder {

	//UI components
	private GridLayout gridLayout1 = new GridLayout();
	private JPanel jPanel5 = new JPanel();
	private BorderLayout borderLayout5 = new BorderLayout();
	private JLabel m_lbRef = new JLabel();
	private ComboBoxAndTextFieldPanel m_cmbRef = new ComboBoxAndTextFieldPanel(true);
	//combo box renderer
	private RefComboBoxRenderer m_renderer;
	/**
	 * Holds the combo box and text field once jbInit runs; setEditable and stopEditing iterate
	 * over it.
	 */
	Vector m_componentList = new Vector();
	/**
	 *  attribute group reference model
	 */
	private AttrGroupRefModel m_attrGroupRefModel;
	/**
	 *  editor view ( for QName title display functionality )
	 */
	private EditorView m_editorView;
	/**
	 *  listener keeper
	 */
	private ListenerKeeper m_listenerKeeper1;
	/**
	 *  true = currently changing reference
	 */
	private boolean m_refChanged = false;

	//Constructor
	public AttrGroupRefEditPanel() {
		// initRenderer must run first because jbInit installs m_renderer on the combo box; any
		// exception is only printed, leaving the panel partly built.
		try {
			initRenderer();
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  initialize component
	 */
	public void init(){
	}

	/**
	 *  model changed
	 */
	public void modelChanged(){
		// Re-applies the current model to refresh the display; does nothing before a model is set.
		if(m_attrGroupRefModel != null){
			setAttrGroupRefModel(m_attrGroupRefModel);
		}
	}

	/**
	 *  AttrGroupRefModel setter<br>
	 *  stop editing and refresh display
	 *  @param attrGroupRefModel model object
	 */
	public void setAttrGroupRefModel(AttrGroupRefModel attrGroupRefModel){
		// Runs while m_attrGroupRefModel is still the old model, so a focused field's pending edit
		// is committed to the old model before it is replaced.
		stopEditing();
		m_attrGroupRefModel = attrGroupRefModel;
		// attrGroupRefModel must not be null, since it is dereferenced without a check.
		if(attrGroupRefModel.getAttrGroupRef() != null){
			dispAttrGroupRef(
				attrGroupRefModel.getXMLSchema(),
				attrGroupRefModel.getAttrGroupRef());
		} else {
			initAttrGroupRef();
		}
	}

	/**
	 *  AttrGroupRefModel getter
	 *  @return model object
	 */
	public AttrGroupRefModel getAttrGroupRefModel(){
		return m_attrGroupRefModel;
	}

	/**
	 *  getter of selected attribute group declaration
	 *  @return selected attribute group declaration / null if empty value is selected
	 */
	private AttrGroupDecl getSelectedAttrGroupDecl(){
		// The empty entry is a QName, not an AttrGroupDecl, so selecting it yields null.
		if(m_cmbRef.getComboBox().getSelectedItem() instanceof AttrGroupDecl){
			return(AttrGroupDecl) m_cmbRef.getComboBox().getSelectedItem();
		}
		return null;
	}

	/**
	 *  attribute group declaration selecter<br>
	 *  @param attrGroupDecl (null => empty)
	 */
	private void selectAttrGroupDecl(AttrGroupDecl attrGroupDecl){
		// Detaches the combo box action listeners so the programmatic selection below does not
		// call commitRef.
		m_listenerKeeper1.removeActionListeners();
		if(attrGroupDecl != null){
			// Adds a declaration that the namespace lookup in dispAttrGroupRef did not list, so it
			// can still be shown as selected.
			if(!SwingUtils.contains(m_cmbRef.getComboBox(), attrGroupDecl)){
				m_cmbRef.getComboBox().addItem(attrGroupDecl);
			}
			m_cmbRef.getComboBox().setSelectedItem(attrGroupDecl);
			// Needs setEditorView to have been called first, because the outer m_editorView starts
			// out null.
			m_cmbRef.getTextField().setText(m_editorView.getQName(toQName(attrGroupDecl)));
		} else {
			// The empty choice is a QName with null namespace and local name, like the first entry
			// added by dispAttrGroupRef.
			m_cmbRef.getComboBox().setSelectedItem(new QName(null, null));
			m_cmbRef.getTextField().setText(m_editorView.getQName(new QName(null, null)));
		}
		m_listenerKeeper1.restoreActionListeners();
	}

	/**
	 *  convert attribute group declaration to QName
	 *  @param attrGroupDecl
	 *  @return QName
	 */
	private QName toQName( AttrGroupDecl attrGroupDecl ){
		// Builds the same namespace and local name pair as the renderer, so the text field and the
		// list show matching strings.
		String namespace = attrGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String localName = attrGroupDecl.getName();
		QName qname = new QName( namespace, localName );
		return qname;
	}

	/**
	 *  renderer initializer
	 */
	private void initRenderer(){
		m_renderer = new RefComboBoxRenderer();
	}

	/**
	 *  build UI components and register listeners
	 *  @throws Exception
	 */
	void jbInit() throws Exception {
		// Seven rows by one column with only jPanel5 added, so the ref row takes one seventh of
		// the panel height.
		gridLayout1.setRows(7);
		gridLayout1.setColumns(1);
		this.setLayout(gridLayout1);
		jPanel5.setLayout(borderLayout5);
		jPanel5.setPreferredSize(new Dimension(0, 19));
		m_lbRef.setText("ref");
		Dimension d = m_lbRef.getPreferredSize();
		// The label's preferred width gets 8 pixels of padding, e.g. 20 becomes 28, while its
		// height is kept.
		int wh = Math.max(0, (int) d.getWidth());
		wh += 8;
		m_lbRef.setPreferredSize(new Dimension(wh, (int) d.getHeight()));
		this.add(jPanel5, null);
		jPanel5.add(m_lbRef, BorderLayout.WEST);
		jPanel5.add(m_cmbRef, BorderLayout.CENTER);
		m_cmbRef.getComboBox().setRenderer(m_renderer);
		// Detaches and restores the combo box action listeners around the programmatic list and
		// selection changes.
		m_listenerKeeper1 = new ListenerKeeper(m_cmbRef.getComboBox());
		// All four listeners route to commitRef, so choosing an item, pressing Enter, or leaving
		// either control commits; repeated calls only issue a command when the selection differs.
		m_cmbRef.getComboBox().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				commitRef();
			}
		});
		m_cmbRef.getComboBox().addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e){
				commitRef();
			}
		});
		m_cmbRef.getTextField().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				commitRef();
			}
		});
		m_cmbRef.getTextField().addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e){
				commitRef();
			}
		});

		m_componentList.add(m_cmbRef.getComboBox());
		m_componentList.add(m_cmbRef.getTextField());
	}

	/**
	 *  reset view
	 */
	public void initAttrGroupRef(){
		selectAttrGroupDecl(null);
	}

	/**
	 *  update view
	 * @param xmlSchema owner xml schema
	 * @param attrGroupRef attribute group reference model object
	 */
	public void dispAttrGroupRef( XMLSchema xmlSchema, AttrGroupRef attrGroupRef ){
		AttrGroupDecl attrGroup = attrGroupRef.getAttrGroupDecl();
		m_listenerKeeper1.removeActionListeners();
		// The list is rebuilt on every display with listeners off, so removeAllItems and addItem
		// do not trigger commitRef.
		m_cmbRef.getComboBox().removeAllItems();
		m_cmbRef.getComboBox().addItem(new QName(null, null));
		String namespace = xmlSchema.getTargetNamespaceOfIncludingSchema();
		// If the namespace is null or no schema is registered for it, only the empty entry is
		// offered.
		XMLSchema xmlSchema2 = (namespace != null) ? xmlSchema.getOwnerTaxonomySet().getXMLSchema(namespace) : null;
		AttrGroupDecl[] decls = (xmlSchema2 != null) ? XWandUtils.getAttrGroupDecls(xmlSchema2) : new AttrGroupDecl[0];
		for(int i = 0; i < decls.length; i++){
			m_cmbRef.getComboBox().addItem(decls[i]);
		}
		// Listeners come back before selectAttrGroupDecl, which detaches and restores them again
		// itself.
		m_listenerKeeper1.restoreActionListeners();
		selectAttrGroupDecl(attrGroup);
	}

	/**
	 *  model update
	 */
	private synchronized void commitRef(){
		// Returns when no model is set, or when called again while a commit is running, e.g.
		// through events raised by dispAttrGroupRef.
		if(m_attrGroupRefModel == null || m_refChanged)
			return;
		try{
			m_refChanged = true;
			AttrGroupRef attrGroupRef = m_attrGroupRefModel.getAttrGroupRef();
			if(attrGroupRef != null){
				AttrGroupDecl pre = attrGroupRef.getAttrGroupDecl();
				AttrGroupDecl post = getSelectedAttrGroupDecl();
				// Compares by identity; e.g. picking the empty entry gives post null, which
				// differs from a non-null pre, so a command with null is requested.
				if(pre != post){
					fireExecutionRequested(
						this,
						new AttrGroupRefAttrGroupDeclEditCommand(
							this,
							m_attrGroupRefModel,
							post));
				}
				// Rebuilds the view from the model after the command, and also when nothing
				// changed.
				dispAttrGroupRef(m_attrGroupRefModel.getXMLSchema(), attrGroupRef);
			}
		}finally{
			// Clears the guard even if the command or redisplay throws.
			m_refChanged = false;
		}
	}

	/**
	 * update QName string display
	 */
	protected void editorViewChanged() {
		// Forces both controls to re-render so names use the new EditorView.
		m_cmbRef.getComboBox().updateUI();
		m_cmbRef.getTextField().updateUI();
	}

	/**
	 * enabled setter ( also sets editable )
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Enabling or disabling also toggles editability of the combo box and text field.
		setEditable(enabled);
	}

	/**
	 *  editable setter
	 *  @param enabled
	 */
	public void setEditable(boolean enabled){
		for(int i = 0; i < m_componentList.size(); i++){
			SwingUtils.setEditable( (Component) m_componentList.get(i), enabled );
		}
	}

	/**
	 *  EditorView setter for renderer
	 */
	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;
		m_renderer.setEditorView(editorView);
		editorViewChanged();
	}

	/**
	 *  getter
	 */
	public EditorView getEditorView() {
		return m_editorView;
	}

	/**
	 *  stop editing
	 */
	protected void stopEditing(){
		for(int i = 0; i < m_componentList.size(); i++){
			Component component = (Component) m_componentList.get(i);
			if(component.hasFocus()){
				// The synthetic FOCUS_LOST runs the focusLost listeners, which call commitRef.
				component.dispatchEvent(new FocusEvent(component, FocusEvent.FOCUS_LOST));
			}
		}
	}

	public void setBackgroundForRef(Color color) {
		m_cmbRef.getComboBox().setBackground(color);
		m_cmbRef.getTextField().setBackground(color);
	}

	public void setUseTextFieldInsteadOfComboBox(boolean val) {
		if(val)
			m_cmbRef.showTextField();
		else
			m_cmbRef.showComboBox();
	}

	// ////////////////////////////////////////////////
	// Inner Classes
	// ////////////////////////////////////////////////
	
	/**
	 *  combo box renderer<br>
	 *  Implements EditorViewHolder
	 */
	private class RefComboBoxRenderer extends BasicComboBoxRenderer implements EditorViewHolder {

		/**
		 *  editor view
		 */
		private EditorView m_editorView;

		/**
		 *  constructor
		 */
		private RefComboBoxRenderer(){
			// Starts with its own EditorView so list cells render before setEditorView is called.
			super();
			m_editorView = new EditorView();
		}

		/**
		 *  render
		 * @param list list
		 * @param value value
		 * @param index index
		 * @param isSelected true = selected
		 * @param cellHasFocus true = has focus
		 */
		public Component getListCellRendererComponent(	
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass sets text from the value's string form; values other than
			// AttrGroupDecl, such as the empty QName, keep that text.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if(value instanceof AttrGroupDecl ){
				AttrGroupDecl attrGroupDecl = ((AttrGroupDecl) value);
				String namespace = attrGroupDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
				String localName = attrGroupDecl.getName();
				QName qname = new QName( namespace, localName );
				setText(m_editorView.getQName(qname));
			}
			return this;
		}

		/**
		 * EditorView setter
		 */
		public void setEditorView(EditorView editorView) {
			// Receives the same view that the outer panel's setEditorView stores.
			m_editorView = editorView;
		}

		/**
		 * EditorView getter
		 */
		public EditorView getEditorView() {
			return m_editorView;
		}

	}

}
