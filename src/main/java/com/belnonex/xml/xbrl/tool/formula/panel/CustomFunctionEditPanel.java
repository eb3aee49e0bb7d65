/*
 * Swing form that edits a custom function: its QName, input and output types, and, when the
 * checkbox is ticked, an implementation with input names, steps and an output expression.
 * setLinkbase should come before setCustomFunction, since the linkbase renders the name's prefix
 * and also resolves and checks typed names. validateForms checks the name, then duplicate
 * input/step names, then hands off to the composite validator; sub-panel results come back through
 * formValidated. createCommand reads the current field values into new DOM elements and wraps them
 * in add, edit and remove commands inside one sequence command, so the whole change acts as a
 * single command.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaArcRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FunctionImplementationArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceEditCommand;
import com.belnonex.xml.xbrl.tool.formula.panel.function.CustomFunctionInputPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.function.CustomFunctionOutputPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.function.CustomFunctionStepPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomFunctionEditPanel extends FormValidationPanel
	implements FormValidationHandler{

	private JTextField nameField;
	private JCheckBox defineImplCheckBox;
	private CustomFunctionInputPanel inputPanel;
	private CustomFunctionStepPanel stepPanel;
	private CustomFunctionOutputPanel outputPanel;

	private FLFormulaLink formulaLink;
	private Linkbase linkbase;
	/**
	 * Null means the panel is creating a new function; createCommand uses this to choose between
	 * adding and editing.
	 */
	private FLFunction function;
	/**
	 * Implementation found when setCustomFunction ran; in the edit case, createCommand uses it to
	 * decide whether to edit, add or remove.
	 */
	private FLCustomFunctionImplementation implementation;

	/**
	 * Combines the input, step and output sub-panels; this panel is also its handler, so sub-panel
	 * results reach formValidated.
	 */
	private CompositeFormValidator formValidator;

	static{
		// Registers the message bundle when the class is initialised, so every createMessage key
		// used by the constructor resolves.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				CustomFunctionEditPanel.class.getClassLoader());
	}

	public CustomFunctionEditPanel(){
		setLayout(new BorderLayout());

		JPanel headerPanel = new JPanel(new BorderLayout());
		JPanel namePanel = new JPanel(new BorderLayout());
		namePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelName")));
		nameField = new JTextField(50);
		namePanel.add(nameField);
		headerPanel.add(namePanel, BorderLayout.CENTER);

		defineImplCheckBox = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelDefineImplementation"));
		defineImplCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				defineImplCheckBoxChanged();
			}});
		JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		checkBoxPanel.add(defineImplCheckBox);

		headerPanel.add(checkBoxPanel, BorderLayout.SOUTH);

		add(headerPanel, BorderLayout.NORTH);

		JPanel panelSub1 = new JPanel(new BorderLayout());

		inputPanel = new CustomFunctionInputPanel();
		inputPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelInput")));
		panelSub1.add(inputPanel, BorderLayout.NORTH);

		stepPanel = new CustomFunctionStepPanel();
		stepPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelStep")));
		panelSub1.add(stepPanel, BorderLayout.CENTER);

		outputPanel = new CustomFunctionOutputPanel();
		outputPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelOutput")));
		panelSub1.add(outputPanel, BorderLayout.SOUTH);

		JPanel panelSub2 = new JPanel(new BorderLayout());
		panelSub2.add(panelSub1, BorderLayout.NORTH);
		JScrollPane scr = new JScrollPane(panelSub2,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scr.setPreferredSize(new Dimension(700, 400));
		add(scr, BorderLayout.CENTER);

		// Sets initial visibility and validates. The name field is still empty here, so
		// validateForms stops at its first check and never reaches formValidator, which is only
		// assigned below.
		defineImplCheckBoxChanged();

		formValidator = new CompositeFormValidator(this);
		formValidator.addFormValidationHandler(this);
		formValidator.addFormValidator(inputPanel);
		formValidator.addFormValidator(stepPanel);
		formValidator.addFormValidator(outputPanel);

		addFormComponent(nameField);
		addFormComponent(defineImplCheckBox);
	}

	/**
	 * Shows or hides only the implementation parts (input names, steps, output expression); input
	 * types and output type stay visible. Re-runs validation because the duplicate-name check only
	 * applies while the box is ticked.
	 */
	protected void defineImplCheckBoxChanged(){
		inputPanel.setNameFieldVisible(defineImplCheckBox.isSelected());
		stepPanel.setVisible(defineImplCheckBox.isSelected());
		outputPanel.setExpressionFieldVisible(defineImplCheckBox.isSelected());

		invalidate();
		if(getParent() != null)
			getParent().validate();
		revalidate();
		repaint();

		validateForms();
	}

	public FLFormulaLink getFormulaLink() {
		return formulaLink;
	}

	public void setFormulaLink(FLFormulaLink formulaLink) {
		this.formulaLink = formulaLink;
	}

	/**
	 * Loads an existing function; it must not be null, because its name is read at once. The
	 * checkbox state follows whether an implementation is found, and the final call syncs
	 * visibility and validation with that state.
	 */
	public void setCustomFunction(FLFunction function){
		this.function = function;

		QName name = function.getName();
		String nameStr = FormulaResourceUtils.getQNameString(linkbase, name);
		nameField.setText(nameStr);

		inputPanel.setCustomFunction(function);
		outputPanel.setCustomFunction(function);

		FLCustomFunctionImplementation impl =
			FormulaResourceUtils.getCustomFunctionImplementation(function);
		implementation = impl;

		if(impl != null){
			defineImplCheckBox.setSelected(true);
			stepPanel.setCustomFunction(impl);
		} else {
			defineImplCheckBox.setSelected(false);
			stepPanel.clear();
		}

		defineImplCheckBoxChanged();
	}

	/**
	 * Builds the command that adds or edits the custom function and its implementation.
	 */
	public Command createCommand(Linkbase linkbase, DocumentBuilder builder){
		// Implementation elements use the custom-function namespace, so that schema is imported
		// into the linkbase if needed.
		FormulaXMLUtils.importStandardSchemaWhenNeeded(linkbase,
				"http://xbrl.org/2010/custom-function");
		// The same standard link role is used for every resource and arc this method adds.
		String linkRole = "http://www.xbrl.org/2008/role/link";

		// Empty document that only acts as the owner of the new elements before the commands
		// insert them.
		Document doc = builder.newDocument();

		// New function: add the function, and if an implementation is wanted, add it and then the
		// arc joining them.
		if(function == null){
			DefaultSequenceCommand seqCom = new DefaultSequenceCommand(this,
					MessageCreator.createMessage("formulaEditor.comAddCustomFunction"));
			Element elem = createFunctionElementSub(linkbase, doc);
			GeneralFormulaResourceAddCommand addComF = new GeneralFormulaResourceAddCommand(
					this, linkbase, linkRole, elem, seqCom.getDescription());
			seqCom.addCommand(addComF);

			if(defineImplCheckBox.isSelected()){
				elem = createFunctionImplementationElementSub(linkbase, doc);
				GeneralFormulaResourceAddCommand addComI = new GeneralFormulaResourceAddCommand(
						this, linkbase, linkRole, elem, seqCom.getDescription());
				seqCom.addCommand(addComI);

				// The arc command gets providers built from the two add commands, not the
				// resources, because those resources only exist once the earlier commands in the
				// sequence have run.
				FormulaResourceAddCommandArgumentProvider argProvF = new FormulaResourceAddCommandArgumentProvider(addComF);
				FormulaResourceAddCommandArgumentProvider argProvI = new FormulaResourceAddCommandArgumentProvider(addComI);
				FunctionImplementationArcAddCommand linkComI = new FunctionImplementationArcAddCommand(
						this, argProvF, argProvI, linkbase, linkRole);
				seqCom.addCommand(linkComI);
			}

			return seqCom;
		} else {
			// Existing function: it is replaced through its anchor with a freshly built element.
			// The id is regenerated from the current name each time.
			DefaultSequenceCommand seqCom = new DefaultSequenceCommand(this,
					MessageCreator.createMessage("formulaEditor.comEditCustomFunction"));
			Element elem = createFunctionElementSub(linkbase, doc);
			GeneralFormulaResourceEditCommand editComF =
				new GeneralFormulaResourceEditCommand(this, FormulaResourceUtils.getAnchor(function),
						elem, seqCom.getDescription());
			seqCom.addCommand(editComF);

			if(defineImplCheckBox.isSelected()){
				elem = createFunctionImplementationElementSub(linkbase, doc);
				// No implementation yet: add one and link it from the existing function object, so
				// only the implementation side needs a provider.
				if(implementation == null){
					GeneralFormulaResourceAddCommand addComI = new GeneralFormulaResourceAddCommand(
							this, linkbase, linkRole, elem, seqCom.getDescription());
					seqCom.addCommand(addComI);

					FormulaResourceAddCommandArgumentProvider argProvI = new FormulaResourceAddCommandArgumentProvider(addComI);
					FunctionImplementationArcAddCommand linkComI = new FunctionImplementationArcAddCommand(
							this, function, argProvI, linkbase, linkRole);
					seqCom.addCommand(linkComI);
				} else {
					GeneralFormulaResourceEditCommand editComI =
						new GeneralFormulaResourceEditCommand(this, FormulaResourceUtils.getAnchor(implementation),
								elem, seqCom.getDescription());
					seqCom.addCommand(editComI);
				}
			} else {
				// Box unticked but an implementation exists: remove the arc to it, and possibly
				// the resource itself.
				if(implementation != null){
					//delete arcs
					GNLLinkModel removingArc = null;
					GNLLinkModelList list = function.getCustomFunctionImplementationLinkModels(
							GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
					int size = list.size();
					for(int i = 0; i < size; ++i){
						GNLLinkModel arc = list.get(i);
						// Matches by object identity against the implementation found in
						// setCustomFunction; the first matching arc is removed.
						if(arc.getDestinationLinkObject() == implementation){
							removingArc = arc;
							break;
						}
					}
					if(removingArc != null){
						FormulaArcRemoveCommand removeComArc = new FormulaArcRemoveCommand(this, removingArc);
						seqCom.addCommand(removeComArc);

						//Delete resource
						if( implementation.getParentsLinkModels(GNLLinkObject.FILTER_DO_NOTHING,
								null, null, false).size() == 1 &&
								implementation.getChildLinkModels(GNLLinkObject.FILTER_DO_NOTHING,
								null, null, false).size() == 0 ){
							FormulaResourceRemoveCommand removeComF = new FormulaResourceRemoveCommand(this,
									FormulaResourceUtils.getAnchor(implementation),
									seqCom.getDescription());
							seqCom.addCommand(removeComF);
							return seqCom;
						}
					}
				}
			}
			return seqCom;
		}
	}

	/**
	 * Builds a variable:function element with one input child per type, in panel order. The name
	 * attribute is the raw typed text, including its prefix.
	 */
	private Element createFunctionElementSub(Linkbase linkbase, Document doc){
			Element elem = FormulaXMLUtils.createElementNS(linkbase, doc,
					"http://xbrl.org/2008/variable", "function");

			String[] inputTypes = inputPanel.getInputDataTypes();
			for(int i = 0; i < inputTypes.length; ++i){
				String typeStr = inputTypes[i];
				Element inputElem = FormulaXMLUtils.createElementNS(linkbase, doc,
						"http://xbrl.org/2008/variable", "input");
				inputElem.setAttributeNS(null, "type", typeStr);
				elem.appendChild(inputElem);
			}

			elem.setAttributeNS(null, "name", nameField.getText());
			String output = outputPanel.getOutputType();

			elem.setAttributeNS(null, "output", output);

			// The id comes from the name with colons replaced by underscores, e.g. "my:sum"
			// becomes the base "my_sum" passed to createId.
			String id = FormulaResourceUtils.createId(linkbase, nameField.getText().replaceAll(":", "_"));
			elem.setAttributeNS(null, "id", id);

			return elem;
	}

	/**
	 * Builds the custom-function implementation in order: inputs, steps, then output.
	 */
	private Element createFunctionImplementationElementSub(Linkbase linkbase, Document doc){
			Element elem = FormulaXMLUtils.createElementNS(linkbase, doc,
					"http://xbrl.org/2010/custom-function", "implementation");

			QName[] inputNames = inputPanel.getInputNames();
			for(int i = 0; i < inputNames.length; ++i){
				QName name = inputNames[i];
				Element inputElem = FormulaXMLUtils.createElementNS(linkbase, doc,
						"http://xbrl.org/2010/custom-function", "input");
				inputElem.setAttributeNS(null, "name",
					FormulaResourceUtils.getQNameString(linkbase, name));
				elem.appendChild(inputElem);
			}

			QName[] stepNames = stepPanel.getStepNames();
			String[] exps = stepPanel.getExpressions();
			// Steps are paired by index, and the loop runs over the expressions. stepNames must
			// therefore have at least as many entries as exps, e.g. two expressions need two step
			// names.
			for(int i = 0; i < exps.length; ++i){
				QName name = stepNames[i];
				String exp = exps[i];

				Element stepElem = FormulaXMLUtils.createElementNS(linkbase, doc,
						"http://xbrl.org/2010/custom-function", "step");
				stepElem.setAttributeNS(null, "name",
						FormulaResourceUtils.getQNameString(linkbase, name));
				stepElem.appendChild(doc.createTextNode(exp));
				elem.appendChild(stepElem);
			}

			Element outputElem = FormulaXMLUtils.createElementNS(linkbase, doc,
					"http://xbrl.org/2010/custom-function", "output");
			outputElem.appendChild(doc.createTextNode(outputPanel.getExpression()));
			elem.appendChild(outputElem);

			// The id base gets an "_impl" suffix, e.g. "my:sum" becomes "my_sum_impl", which keeps
			// it apart from the function's own id base.
			String id = FormulaResourceUtils.createId(linkbase, nameField.getText().replaceAll(":", "_") + "_impl");
			elem.setAttributeNS(null, "id", id);

			return elem;
	}

	public Linkbase getLinkbase() {
		return linkbase;
	}

	/**
	 * Passes the linkbase to each sub-panel as well, so all name fields resolve prefixes against
	 * the same linkbase.
	 */
	public void setLinkbase(Linkbase linkbase) {
		this.linkbase = linkbase;
		inputPanel.setLinkbase(linkbase);
		stepPanel.setLinkbase(linkbase);
		outputPanel.setLinkbase(linkbase);
	}

	/**
	 * Runs the checks in order and reports only the first failure, always at error level 0: empty
	 * name; not a QName, or a prefix that cannot be resolved; no namespace; the XPath function
	 * namespace or the XBRL instance function namespace; a name already used by another custom
	 * function.
	 */
	public void validateForms() {
		String name = nameField.getText();
		if(name == null || name.length() == 0){
			notifyValidationResult(new FormValidationEvent(this,
					0,
					MessageCreator.createMessage("formulaEditor.errSpecifyName"),
					nameField));
			return;
		} else {
			QName qName = FormulaResourceUtils.parseQName(linkbase, name);

			if(! XMLStringCheckUtils.isQName(name) || qName == null){
				notifyValidationResult(new FormValidationEvent(this,
						0,
						MessageCreator.createMessage("formulaEditor.errInvalidName"),
						nameField));
				return;
			}

			if(qName != null){
				if(qName.getNamespaceURI() == null){
					notifyValidationResult(new FormValidationEvent(this,
							0,
							MessageCreator.createMessage("formulaEditor.errSpecifyPrefix"),
							nameField));
					return;
				} else if("http://www.w3.org/2005/xpath-functions".equals(qName.getNamespaceURI()) ||
						"http://www.xbrl.org/2008/function/instance".equals(qName.getNamespaceURI())){
					notifyValidationResult(new FormValidationEvent(this,
							0,
							MessageCreator.createMessage("formulaEditor.errInvalidPrefix"),
							nameField));
					return;
				}

				// With no formula link set, the uniqueness check is skipped. The function being
				// edited is skipped by identity, so keeping its own name is allowed.
				if(formulaLink != null){
					//check if function name can be used or not.
					GNLLinkObjectList list = FormulaResourceUtils.getResources(
						formulaLink, FormulaResourceUtils.CUSTOM_FUNCTION_FILTER, true, true);
					int size = list.size();
					for(int i = 0 ; i < size; ++i){
						FLFunction func = (FLFunction)list.get(i);
						if(func != function){
							QName funcName = func.getName();
							if(qName.equals(funcName)){
								notifyValidationResult(new FormValidationEvent(this,
										0,
										MessageCreator.createMessage("formulaEditor.errUsedName"),
										nameField));
								return;
							}
						}
					}
				}
			}
		}

		// Only a level-0 result from the duplicate-name check stops here; otherwise the sub-panels
		// are validated, and their outcome arrives through formValidated.
		FormValidationEvent event = validateInputAndStepNames();
		if(event != null && event.getErrorLevel() == 0){
			notifyValidationResult(event);
			return;
		}

		formValidator.validateForms();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.form.FormValidationHandler#formValidated(com.belnonex.xml.xbrl.swing.form.FormValidationEvent)
	 */
	public void formValidated(FormValidationEvent event) {
		// A duplicate input or step name overrides a sub-panel's result, so a passing sub-panel
		// cannot hide that error.
		FormValidationEvent re = validateInputAndStepNames();
		if(re != null && re.getErrorLevel() == 0){
			notifyValidationResult(re);
		} else {
			notifyValidationResult(event);
		}
	}

	/**
	 * Input and step names share one set, so a step that reuses an input's name is an error,
	 * reported on the step's field. Null names are skipped. Returns null when the implementation
	 * box is unticked or no duplicate is found. Each names array must line up by index with its
	 * components array.
	 */
	private FormValidationEvent validateInputAndStepNames(){
		if(defineImplCheckBox.isSelected()){
			Set<QName> existingNames = new HashSet<QName>();

			QName[] inputNames = inputPanel.getInputNames();
			Component[] inputNameFileds = inputPanel.getInputNameComponents();
			for(int i = 0; i < inputNameFileds.length; ++i){
				QName name = inputNames[i];
				if(name != null){
					if(existingNames.contains(name)){
						Component field = inputNameFileds[i];
						return new FormValidationEvent(this,
								0,
								MessageCreator.createMessage("formulaEditor.errUsedName"),
								field);
					} else {
						existingNames.add(name);
					}
				}
			}

			QName[] stepNames = stepPanel.getStepNames();
			Component[] stepNameFields = stepPanel.getStepNameComponents();
			for(int i = 0; i < stepNameFields.length; ++i){
				QName name = stepNames[i];
				if(name != null){
					if(existingNames.contains(name)){
						Component field = stepNameFields[i];
						return new FormValidationEvent(this,
								0,
								MessageCreator.createMessage("formulaEditor.errUsedName"),
								field);
					} else {
						existingNames.add(name);
					}
				}
			}
		}
		return null;
	}
}
