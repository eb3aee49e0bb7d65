package com.belnonex.xml.xbrl.tool.formula.panel.wizard;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.tool.formula.command.ExistenceAssertionAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.command.SimpleCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.pane.FormulaPaneDnDHandlerBase;
import com.belnonex.xml.xbrl.tool.formula.panel.ElementDeclListSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.FilterListSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.sub.ExistenceCheckExpressionEditComponent;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.tool.formula.util.GNLLinkObjectFilter;
import com.belnonex.xml.xbrl.tool.formula.util.NonAbstractItemElementDeclFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel which is used for creating existence assertions with just a few user actions.
 * <ul>
 * 	<li>First, one selects concepts designated as items,
 * 	for each of which an existence assertion and a fact variable are created.</li>
 * 	<li>And then, one selects filters which are attached to the created assertions.</li>
 * </ul>
 */
public class EachItemExistenceCheckCreationPanel extends FormValidationCompositePanel{
	private ElementDeclListSelectionPanel elementDeclListPanel;
	private FilterListSelectionPanel filterListPanel;
	private ExistenceCheckExpressionEditComponent expressionComponent;
	private JCheckBox createMessageCheckBox;
	private JPanel messagePanel;


	static {
		// The resource bundle is registered once, at class load, so the createMessage calls in the
		// constructor can resolve their keys.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				EachItemValueCheckCreationPanel.class.getClassLoader());
	}

	/**
	 * Construct the panel
	 */
	public EachItemExistenceCheckCreationPanel() {
		this.setLayout(new BorderLayout());

		this.elementDeclListPanel =
			new ElementDeclListSelectionPanel(
				MessageCreator.createMessage("formulaEditor.labelTargetItems") );
		// Only declarations accepted by NonAbstractItemElementDeclFilter can be selected as
		// targets.
		this.elementDeclListPanel.setElementDeclFilter(NonAbstractItemElementDeclFilter.INSTANCE);
		this.elementDeclListPanel.setBorder(
			BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelTargetItems") ) );
		
		this.filterListPanel=new FilterListSelectionPanel();
		this.filterListPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelFiltersForEachAssertions") ) );
		// Only FLFilter objects whose filter type is not 1 are offered. Every other link object is
		// rejected.
		this.filterListPanel.setLinkObjectFilter(new GNLLinkObjectFilter(){
			public boolean accept(GNLLinkObject linkObject){
				if(linkObject instanceof FLFilter){
					return (((FLFilter)linkObject).getFilterType()!=FLFilter.FILTER_TYPE_CONCEPT_FILTER);
				}
				return false;
			}
		});
		
		Dimension size=new Dimension(300,150);
		this.elementDeclListPanel.setPreferredSize(size);
		size=new Dimension(300,100);
		this.filterListPanel.setPreferredSize(size);
		
		JPanel panel=new JPanel(new BorderLayout());
		panel.add(this.elementDeclListPanel,BorderLayout.NORTH);
		panel.add(this.filterListPanel,BorderLayout.CENTER);

		this.expressionComponent=new ExistenceCheckExpressionEditComponent();
		JScrollPane scroll=new JScrollPane(this.expressionComponent);
		
		JPanel expressionPanel=new JPanel(new BorderLayout());
		expressionPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelExpression")));
		
		expressionPanel.add(scroll);
		
		this.add(panel,BorderLayout.NORTH);
		// Added without a constraint, so it takes BorderLayout.CENTER and gets the space left
		// between the lists and the message panel.
		this.add(expressionPanel);
		
		this.createMessageCheckBox=new JCheckBox(MessageCreator.createMessage("formulaEditor.labelCreateMessage"));
		JPanel chPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		chPanel.add(this.createMessageCheckBox);
		
		this.messagePanel=new JPanel(new BorderLayout());
		this.messagePanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelMessage")));
		this.messagePanel.add(chPanel,BorderLayout.NORTH);
		this.add(this.messagePanel,BorderLayout.SOUTH);
		
		// Only these three components take part in validation. The message check box is never
		// validated.
		this.addComponent(this.elementDeclListPanel,this.elementDeclListPanel);
		this.addComponent(this.filterListPanel,this.filterListPanel);
		this.addComponent(this.expressionComponent,this.expressionComponent);
	}

	/**
	 * Get the GNL model associated with the variable set filter panel.
	 * The returned object is same as the return value of {@link com.belnonex.xml.xbrl.tool.formula.panel.FilterListSelectionPanel#getFormulaLinkModel() }.
	 * @return a GNL model associated with the variable set filter panel
	 */
	public FormulaLinkModel getFormulaLinkModel(){
		return this.filterListPanel.getFormulaLinkModel();
	}
	
	/**
	 * Set the GNL model associated with the variable set filter panel.
	 * This method calls {@link com.belnonex.xml.xbrl.tool.formula.panel.FilterListSelectionPanel#setFormulaLinkModel}
	 * and sets the input taxonomy of the model to the element declaration list.
	 * @param formulaLinkModel the GNL model associated with the variable set filter panel.
	 */
	public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel){
		this.filterListPanel.setFormulaLinkModel(formulaLinkModel);
		this.elementDeclListPanel.setDimensionalTaxonomy(formulaLinkModel.getInputTaxonomySet());
		this.createMessageCheckBox.setSelected(true);
		this.messagePanel.invalidate();
		this.validate();
	}

	/**
	 * Get the formula linkbase editability object.
	 * @return the formula linkbase editability object
	 */
	public FormulaLinkbaseEditability getFormulaLinkbaseEditability(){
		return this.filterListPanel.getFormulaLinkbaseEditability();
	}

	/**
	 * Set the formula linkbase editability object.
	 * @param formulaLinkbaseEditability the formula linkbase editability object
	 */
	public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability formulaLinkbaseEditability){
		this.filterListPanel.setFormulaLinkbaseEditability(formulaLinkbaseEditability);
	}

	/**
	 * Get the formula editor view options in use for formula linkbase editor
	 * @return the formula editor view options in use for formula linkbase editor
	 */
	public FormulaEditorView getFormulaEditorView() {
		return this.filterListPanel.getFormulaEditorView();
	}

	/**
	 * Set the FormulaEditorView
	 * @param formulaEditorView the FormulaEditorView
	 */
	public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
		// The element list receives the input taxonomy's view, not the formula view itself.
		this.filterListPanel.setFormulaEditorView(formulaEditorView);
		this.elementDeclListPanel.setEditorView(formulaEditorView.getInputTaxonomyEditorView());
	}
	
	/**
	 * Select target element declarations.
	 * @param elements target elements
	 */
	public void setSelectedElementDecls(ElementDecl[] elements){
		this.elementDeclListPanel.setSelectedElementDecls(elements);
	}
	
	/**
	 * Create a command holder which contains a command for creating variables and existence assertions
	 *  by every selected element declaration.
	 * <p>
	 * For every selected element declaration an existence assertion, a fact variable for it,
	 * arcs to the selected filters and, if requested, an assertion message are created.
	 * </p>
	 * @param editorPane the associated editor pane
	 * @param assertionId the id for the created existence assertions
	 * @param commandName the name of the created sequential command.
	 * @return the command holder which contains a command for creating variables and existence assertions
	 *  by every selected element declaration
	 */
	public FormulaCommandHolder createCommandHolder(EditorPane editorPane,
			String assertionId,String commandName){
		FormulaPaneDnDHandlerBase factVariableCommandCreator=new FormulaPaneDnDHandlerBase(editorPane);
		factVariableCommandCreator.setEditability(this.getFormulaLinkbaseEditability());
		factVariableCommandCreator.setFormulaEditorView(this.getFormulaEditorView());
		FormulaLinkbaseEditability editability=this.getFormulaLinkbaseEditability();
		// Every created resource goes into the first editable formula linkbase.
		Linkbase targetLinkbase=editability.getFirstEditableFormulaLinkbase();
		DefaultSequenceCommand sequenceCommand=new FormulaSequenceCommand(editorPane, commandName);
		
		FormulaCommandHolder commandHolder=new FormulaCommandHolder(sequenceCommand);
		ElementDecl[] ds=elementDeclListPanel.getSelectedElementDecls();
		// Each selected element gets its own assertion, but all assertions share assertionId and
		// one expression. For example, 3 elements and 2 filters give 3 assertions, 3 fact
		// variables, 6 filter arcs and at most 3 messages.
		for(int i=0;i<ds.length;i++){
			ElementDecl elmdecl=ds[i];
			DefaultVariableNameSetting variableNameSetting=
				this.getFormulaEditorView().getDefaults().getDefaultVariableNameSetting();
			QName varQName=FormulaResourceUtils.getDefaultVariableNameFromConcept(elmdecl, 
					this.getFormulaEditorView().getInputTaxonomyEditorView(), variableNameSetting,null);
			
			String uri=FormulaResourceUtils.getAspectModelDefaultValue(editability.getFormulaLinkModel().getInputTaxonomySet().getTaxonomySet());
			ExistenceAssertionAddCommand expAdd=new ExistenceAssertionAddCommand(editorPane,targetLinkbase,
					assertionId, this.expressionComponent.getExpression(),
					uri,
					"true",
					editability.getDocumentBuilder());
			// Added before the variable, arc and label commands, which refer to this assertion
			// through providers wrapping expAdd.
			sequenceCommand.addCommand(expAdd);
			commandHolder.addSelectionTarget(new FormulaResourceAddCommandArgumentProvider(expAdd));
			factVariableCommandCreator.addFactVariableCommand(sequenceCommand, 
					null, 
					new FormulaResourceAddCommandArgumentProvider(expAdd),
					editability,targetLinkbase, 
					assertionId, elmdecl,
					varQName, false, false, false, null);
			// Create filter arcs
            FLFilter[] filters=this.filterListPanel.getSelectedFilters();
            for(int j=0;j<filters.length;j++){
                FLFilter filter=filters[j];
                sequenceCommand.addCommand(new VariableSetFilterArcAddCommand(editorPane,
                        new FormulaResourceAddCommandArgumentProvider(expAdd),
                        new SimpleCommandArgumentProvider(FormulaResourceUtils.getAnchor(filter)), false, targetLinkbase, assertionId));
            }
            if(this.createMessageCheckBox.isSelected()){
            	// If no manager exists for the formula link's taxonomy set, the recommendation
            	// manager is used and the validation message schemas are imported when needed.
            	AssertionMessageTypeManager fact=AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager
					(FormulaResourceUtils.getTaxonomySet(this.getFormulaLinkModel().getFormulaLink()));
	            if(fact==null){
	            	fact=AssertionMessageTypeManagerFactory.getRecommendationAssertionTypeManager();
	            	FormulaXMLUtils.importValidationMessageSchemasWhenNeeded(editability);
	            }
	            String arcrole=fact.getUnsatisfiedMessageArcrole();
	            String lang=this.getFormulaEditorView().getInputTaxonomyEditorView().getLanguage();

	            String message=this.expressionComponent.getAssertionMessage(arcrole, lang);
	            // A null message means no label command is created for this element.
	            if(message!=null){
	            	Label la=elmdecl.getStandardLabel(lang);
	            	// The standard label in the editor language is used, or else the element name.
	            	// String.replace substitutes every "%label%". For example, "%label% is
	            	// missing" with the label "Sales" becomes "Sales is missing".
	            	String labelStr=la!=null?la.getLabelElementsAsString():elmdecl.getName();
	            	message=message.replace("%label%",labelStr);
	            	
	                FormulaEditorUtils.addGenericLabelAddCommands(sequenceCommand,
	                		this,
	    			        new FormulaResourceAddCommandArgumentProvider(expAdd),
	    			        targetLinkbase,
	    			        fact.getAssertionMessageResourceQName(),
	    			        message,
	    			        assertionId,
	    			        arcrole,
	    			        fact.getDefaultMessageResourceRole(),
	    			        lang,editability.getDocumentBuilder());
	            }
            }
		}
		return commandHolder;
	}
		
}
