package com.belnonex.xml.xbrl.tool.formula.panel.sub;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleType;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel by which one can select extended link role for specifying source of variable bindings.
 */
public class XLinkRoleSelectionPanel extends FormValidationPanel{
	
	/**
	 * Resources for the combobox components.
	 */
	private static final String[] MODE_ARRAY = new String[]{"formulaEditor.labelSelectELR",
		"formulaEditor.labelSpecifyELR","formulaEditor.labelSpecifyELRExpr"};
	
	/**
	 * Index for the role selection.
	 */
	private static final int MODE_SELECT_ELR = 0;
	
	/**
	 * Index for the role specification
	 */
	private static final int MODE_SPECIFY_ELR = 1;
	
	/**
	 * Index for the role expression specification
	 */
	private static final int MODE_SPECIFY_ELR_EXPR = 2;
	
	private JComboBox modeComboBox;
	
	private JTextField roleField;
	
	private JTextField expressionField;
	
	private XLinkRoleComboBox roleComboBox;
	
	private JPanel cardPanel;
	
	private CardLayout cardLayout;
	
	/**
	 * Construct the panel.
	 */
	public XLinkRoleSelectionPanel(){
		// The items of modeComboBox are the resource keys in MODE_ARRAY, and the card names are
		// the same strings. The selected index is compared with the MODE_* constants throughout,
		// so the array order must match those constants.
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		this.modeComboBox=new SizeAdjustComboBox(MODE_ARRAY);
		// The combo items are the resource keys themselves; this renderer is what displays them to
		// the user.
		this.modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		// JComboBox fires this for programmatic setSelectedIndex calls too, so every mode change
		// goes through modeChanged, which also revalidates.
		this.modeComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				modeChanged();
			};
		});
		
		JPanel panel=new JPanel(new BorderLayout());
		this.add(panel,BorderLayout.NORTH);
		JPanel comboPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		comboPanel.add(this.modeComboBox);
		panel.add(comboPanel,BorderLayout.NORTH);
				
		// modeChanged shows a card by the selected combo item, so each card below must be added
		// under its MODE_ARRAY string.
		this.cardLayout=new CardLayout();
		this.cardPanel=new JPanel(this.cardLayout);
		panel.add(this.cardPanel,BorderLayout.CENTER);
		
		JPanel selectPanel=new JPanel(new BorderLayout());
		selectPanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelXLinkRole")+" : "),
				BorderLayout.WEST);
		this.roleComboBox=new XLinkRoleComboBox();
		this.roleComboBox.setPreferredSize(new Dimension(300,20));
		JPanel boxPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		boxPanel.add(this.roleComboBox);
		selectPanel.add(boxPanel,BorderLayout.CENTER);
		this.cardPanel.add(selectPanel,MODE_ARRAY[MODE_SELECT_ELR]);
		
		JPanel specifyPanel=new JPanel(new BorderLayout());
		specifyPanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelXLinkRole")+" : "),
				BorderLayout.WEST);
		this.roleField=new JTextField();
		JPanel tempPanel=this.createExprPanel(this.roleField);
		specifyPanel.add(tempPanel,BorderLayout.CENTER);
		this.cardPanel.add(specifyPanel,MODE_ARRAY[MODE_SPECIFY_ELR]);
		
		JPanel exprPanel=new JPanel(new BorderLayout());
		exprPanel.add(new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression")+" : "),
				BorderLayout.WEST);
		this.expressionField=new JTextField();
		// Wraps the field's own transfer handler rather than replacing it.
		this.expressionField.setTransferHandler(
				new ExpressionEditComponentTransferHandler(this.expressionField.getTransferHandler()));
		tempPanel=this.createExprPanel(this.expressionField);
		exprPanel.add(tempPanel,BorderLayout.CENTER);
		this.cardPanel.add(exprPanel,MODE_ARRAY[MODE_SPECIFY_ELR_EXPR]);
		
		// The panel registers itself as its form component; validateForms checks whichever input
		// the current mode shows.
		this.addFormComponent(this);
		
	}
	
	private JPanel createExprPanel(JComponent comp){
		JPanel exprPanel=new JPanel(new BorderLayout());
		exprPanel.add(comp,BorderLayout.CENTER);	
		exprPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));		
		return exprPanel;
	}
	
	/**
	 * Both the visible card and the validation result depend on the mode, so they are updated
	 * together.
	 */
	private void modeChanged(){
		this.cardLayout.show(this.cardPanel,(String)this.modeComboBox.getSelectedItem());
		this.validateForms();
	}
	
	/**
	 * Initialize the panel.
	 * @param inputTaxonomy the input taxonomy associated with the taxonomy editor (XWandEditor)
	 * @param editorView the editor view options associated with the taxonomy editor (XWandEditor)
	 */
	public void initialize(DimensionalTaxonomy inputTaxonomy,EditorView editorView){
		this.roleComboBox.setTaxonomySet(inputTaxonomy.getTaxonomySet());
		this.roleComboBox.setEditorView(editorView);
		
		// Collect the XLink roles of several kinds, plus the standard link role, into one list without duplicates.
		
		List<String>roleList=XWandUtils.getXLinkRolesAsList(
				inputTaxonomy.getTaxonomySet(), (short) 2);
		// The XBRL standard extended link role is always offered, even when no linkbase uses it.
		String standardRoleURI="http://www.xbrl.org/2003/role/link";
		if(!roleList.contains(standardRoleURI)){
			// This adds to the list returned by getXLinkRolesAsList, so that list must be
			// modifiable.
			roleList.add(standardRoleURI);
		}
		List<String>allRoles=XWandUtils.getXLinkRolesAsList(
				inputTaxonomy.getTaxonomySet(), (short) 3);
		allRoles.addAll(XWandUtils.getXLinkRolesAsList(
				inputTaxonomy.getTaxonomySet(), (short) 1));
		int length=allRoles.size();
		for(int i=0;i<length;i++){
			String xlinkRole=allRoles.get(i);
			if(!roleList.contains(xlinkRole)){
				roleList.add(xlinkRole);
			}
		}
		
		// For the view types 0 and 2 the roles are sorted by their URIs.
		if(editorView.getXLinkRoleViewType()==EditorView.XLINK_ROLE_VIEW_ROLE||
				editorView.getXLinkRoleViewType()==EditorView.XLINK_ROLE_VIEW_ROLE_AND_DEFINITION){
			// This is natural String order, so it is case-sensitive.
			Collections.sort(roleList);
		}else{
			// Otherwise the roles are sorted by their GNL labels or by their definitions.
			if(editorView.isUseGNL()){
				XWandUtils.sortXLinkRolesByGNL(inputTaxonomy.getTaxonomySet(), 
						roleList, editorView.getLanguage());
			}else{
				XWandUtils.sortXLinkRolesByDefinition(inputTaxonomy.getTaxonomySet(), roleList);
			}
		}
		
		// The cast requires XLinkRoleComboBox to use a DefaultComboBoxModel. Adding to an emptied
		// DefaultComboBoxModel selects the first element. The list always holds at least the
		// standard role, so after this the select mode always validates.
		DefaultComboBoxModel model=(DefaultComboBoxModel)this.roleComboBox.getModel();
		model.removeAllElements();
		length=roleList.size();
		for(int i=0;i<length;i++){
			model.addElement(roleList.get(i));
		}
		// Set the mode to the selecting ELR.
		this.expressionField.setText("");
		this.roleField.setText("");
		this.modeComboBox.setSelectedIndex(MODE_SELECT_ELR);
		this.modeChanged();
	}
	
	/**
	 * Whether the where to get variable bindings is specified by an extended link role.
	 * @return whether the where to get variable bindings is specified by an extended link role
	 */
	public boolean isRoleSpecified(){
		int index=this.modeComboBox.getSelectedIndex();
		return (index==MODE_SELECT_ELR||index==MODE_SPECIFY_ELR);
	}
	
	/**
	 * Returns the selected extended link role, or null if role is not selected/specified
	 * @return the selected extended link role, or null if role is not selected/specified
	 */
	public String getSelectedRole(){
		int index=this.modeComboBox.getSelectedIndex();
		String ret=null;
		if(index==MODE_SELECT_ELR){
			ret=	(String)this.roleComboBox.getSelectedItem();
		}
		if(index==MODE_SPECIFY_ELR){
			ret=	this.roleField.getText();
		}
		return ret;
	}
	
	/**
	 * Set the selected extended link role to the specified role.
	 * If the specified role is not equal to any role in the ELR combo box in the panel,
	 * then the panel goes to the mode for specifying an extended link role directly.
	 * @param role the selected extended link role to be set
	 */
	public void setSelectecRole(String role){
		DefaultComboBoxModel model=(DefaultComboBoxModel)this.roleComboBox.getModel();
		
		if(model.getIndexOf(role)!=-1){
			this.roleComboBox.setSelectedItem(role);
			this.modeComboBox.setSelectedIndex(MODE_SELECT_ELR);
		}else{
			this.roleField.setText(role);
			this.modeComboBox.setSelectedIndex(MODE_SPECIFY_ELR);
		}
		this.modeChanged();
	}
	
	/**
	 * Get the XPath expression which specifies the source of variable bindings locally.
	 * @return the XPath expression which specifies the source of variable bindings locally
	 */
	public String getRoleExpression(){
		String ret=null;
		int index=this.modeComboBox.getSelectedIndex();
		if(index==MODE_SPECIFY_ELR_EXPR){
			ret=this.expressionField.getText(); 
		}
		return ret;
	}
	
	/**
	 * Set the XPath expression which specifies the source of variable binding locally.
	 * @param roleExpression XPath expression which specifies the source of variable binding locally
	 */
	public void setRoleExpression(String roleExpression){
		this.modeComboBox.setSelectedIndex(MODE_SPECIFY_ELR_EXPR);
		this.expressionField.setText(roleExpression);
		this.modeChanged();
	}
	
	/**
	 * Validate the input of the current mode.
	 * <p>
	 * If the input is not valid, then {@link #notifyValidationResult} is called with the error;
	 * otherwise {@link #notifyValid} is called.
	 * </p>
	 */
	public void validateForms(){
		int index=this.modeComboBox.getSelectedIndex();
		// Validate the role selected or specified for new variable bindings
		if(index==MODE_SELECT_ELR){
			// The index is -1 when nothing is selected, for example before initialize has filled
			// the model.
			if(this.roleComboBox.getSelectedIndex()==-1){
				this.notifyValidationResult(new FormValidationEvent(this,0,
						MessageCreator.createMessage("formulaEditor.errSpecifyELR"),this.roleComboBox));
				return;
			}
		}else if(index==MODE_SPECIFY_ELR){
			// Whitespace-only text counts as empty.
			if(this.roleField.getText().trim().length()==0){
				this.notifyValidationResult(new FormValidationEvent(this,0,
						MessageCreator.createMessage("formulaEditor.errSpecifyELR"),this.roleField));
				return;
			}
		}else if(index==MODE_SPECIFY_ELR_EXPR){
			String expression=this.expressionField.getText();
			FormValidationEvent ret=FormulaFormValidationUtils.validateExpression(this, this.expressionField, expression,false);
			// Level 0 is the level this class uses for its own errors, so a level-0 result is
			// reported. Any other level falls through to notifyValid.
			if(ret.getErrorLevel()==0){
				this.notifyValidationResult(ret);
				return;
			}
		}
		this.notifyValid();
	}

    /**
     * Set the role or the role expression from the given role information.
     * @param roleInfo the role information
     */
    public void setRoleInfo(FLRoleInfo roleInfo){
        if(roleInfo.getInfoType()==FLRoleInfo.INFO_TYPE_ROLE){
            this.setSelectecRole(((FLRoleType)roleInfo).getValue());
        }else if(roleInfo.getInfoType()==FLRoleInfo.INFO_TYPE_ROLE_EXPRESSION){
            this.setRoleExpression(((FLRoleExpression)roleInfo).getExpression());
        }
    }
}
