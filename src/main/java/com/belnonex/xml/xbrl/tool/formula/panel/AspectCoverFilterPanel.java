/*
 * Builds a Swing form for an aspect cover filter, loads an existing FLAspectCoverFilter into it,
 * and writes the form back out as an aspectCover DOM element in the aspect-cover namespace.
 * createAdditionalPanel builds eleven aspect check boxes and keeps them in checkBoxList in the
 * same order as ASPECT_NAMES, so one index maps a box to its aspect name both when writing
 * (getResourceElement) and when reading (setResource). Dimensions come from two sources: dimension
 * declarations picked in dimensionSelectionPanel and QName expressions typed into
 * dimensionExpressionPanel. A radio pair decides whether both kinds are written as dimension or as
 * excludeDimension elements. aspectCheckBoxChanged keeps the dependent controls in step with the
 * all-aspects and all-dimensions boxes and then reruns validateForms.
 * setFormulaLinkbaseEditability must be called before setResource, because resolving stored QNames
 * reads the editability it keeps.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspectList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Panel for editing aspect cover filter.
 */
public class AspectCoverFilterPanel extends IdAttributeFilterPanelBase {
	
	/**
	 * Aspect names.
	 */
	private static final String ASPECT_NAMES[] = {
		"all", // ALL_ASPECTS
		"concept", // CONCEPT
		"entity-identifier", // ENTITY_IDENTIFIER
		"location", // LOCATION
		"period", // PERIOD
		"unit", // UNIT
		"complete-segment", // COMPLETE_SEGMENT
		"complete-scenario", // COMPLETE_SCENARIO
		"non-XDT-segment", // NON_XDT_SEGMENT
		"non-XDT-scenario", // NON_XDT_SCENARIO
		"dimensions" // ALL_DIMENSIONS
	};
	
	/**
	 * List of aspect names.
	 */
	private static final List ASPECT_NAME_LIST =
			Arrays.asList(ASPECT_NAMES);
	
	/**
	 * Check box for selecting all aspects.
	 */
	private JCheckBox allAspectsCheckBox;
	
	/**
	 * Check box for target concept aspect.
	 */
	private JCheckBox conceptCheckBox;
	
	/**
	 * Check box for target entity identifier aspect.
	 */
	private JCheckBox entityCheckBox;
	
	/**
	 * Check box for target location aspect.
	 */
	private JCheckBox locationCheckBox;
	
	/**
	 * Check box for target period aspect.
	 */
	private JCheckBox periodCheckBox;
	
	/**
	 * Check box for target unit aspect.
	 */
	private JCheckBox unitCheckBox;
	
	/**
	 * Check box for complete segment aspects.
	 */
	private JCheckBox completeSegmentCheckBox;
	
	/**
	 * Check box for complete scenario aspects.
	 */
	private JCheckBox completeScenarioCheckBox;
	
	/**
	 * Check box for non-dimensional segment aspects.
	 */
	private JCheckBox nonDimensionalSegmentCheckBox;
	
	/**
	 * Check box for non-dimensional scenario aspects.
	 */
	private JCheckBox nonDimensionalScenarioCheckBox;
	
	/**
	 * Check box for all dimensions aspects.
	 */
	private JCheckBox allDimensionsCheckBox;
	
	/**
	 * Radio button for including dimension aspects.
	 */
	private JRadioButton includeRadioButton;
	
	/**
	 * Radio button for excluding dimension aspects.
	 */
	private JRadioButton excludeRadioButton;
	
	/**
	 * Panel for displaying dimension list and selecting a dimension.
	 */
	private ElementDeclListSelectionPanel dimensionSelectionPanel;
	
	/**
	 * Panel for editing dimension item expression list.
	 */
	private ExpressionListPanel dimensionExpressionPanel;
	
	/**
	 * FormulaEditorView.
	 */
	private FormulaEditorView formulaEditorView;
	
	/**
	 * Editability of the formula linkbase.
	 */
	private FormulaLinkbaseEditability editabitity;
	
	/**
	 * List of check boxes.
	 */
	private List checkBoxList;
	
	/**
	 * Constructor.
	 */
	public AspectCoverFilterPanel() {
		// Register this panel as a form component.
		addFormComponent(this);
		
		// dimensionSelectionPanel is assigned in createAdditionalPanel, so that method must
		// already have run when this line executes; otherwise the line throws
		// NullPointerException. The listener makes picking or removing a dimension recheck the
		// rule that some aspect or dimension is given.
		dimensionSelectionPanel.setChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ev) {
				validateForms();
			}
		});
	}
	
	/**
	 * Create additional panel for settings.
	 * 
	 * @return  Additional setting panel.
	 */
	protected JComponent createAdditionalPanel() {
		// Builds every control used by the other methods, so they all depend on this method having
		// run first.
		JPanel rootPanel = new JPanel(new BorderLayout());
		
		// Include starts selected, which means a new filter writes dimension rather than
		// excludeDimension elements unless the user changes it.
		includeRadioButton = new JRadioButton(
				MessageCreator.createMessage("formulaEditor.labelIncludeDimensionAspect"),
				true);
		excludeRadioButton = new JRadioButton(
				MessageCreator.createMessage("formulaEditor.labelExcludeDimensionAspect"));
		// The group makes include and exclude mutually exclusive, so exactly one element name is
		// chosen in getResourceElement.
		ButtonGroup group = new ButtonGroup();
		group.add(includeRadioButton);
		group.add(excludeRadioButton);
		
		allAspectsCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelAllAspects"));
		conceptCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelConceptAspect"));
		entityCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelEntityIdentifierAspect"));
		locationCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelLocationAspect"));
		periodCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelPeriodAspect"));
		unitCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelUnitAspect"));
		completeSegmentCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelCompleteSegmentAspects"));
		completeScenarioCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelCompleteScenarioAspects"));
		nonDimensionalSegmentCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelNonDimensionalSegmentAspects"));
		nonDimensionalScenarioCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelNonDimensionalScenarioAspects"));
		allDimensionsCheckBox = new JCheckBox(
				MessageCreator.createMessage("formulaEditor.labelAllDimensionsAspects"));
		
		// The order of these adds must match ASPECT_NAMES index for index; for example, index 4 is
		// periodCheckBox and "period". Reordering one list without the other would write and read
		// the wrong aspect names.
		checkBoxList = new ArrayList();
		checkBoxList.add(allAspectsCheckBox);
		checkBoxList.add(conceptCheckBox);
		checkBoxList.add(entityCheckBox);
		checkBoxList.add(locationCheckBox);
		checkBoxList.add(periodCheckBox);
		checkBoxList.add(unitCheckBox);
		checkBoxList.add(completeSegmentCheckBox);
		checkBoxList.add(completeScenarioCheckBox);
		checkBoxList.add(nonDimensionalSegmentCheckBox);
		checkBoxList.add(nonDimensionalScenarioCheckBox);
		checkBoxList.add(allDimensionsCheckBox);
		
		// Only the all-aspects and all-dimensions boxes get this listener, because they are the
		// only boxes that change the state of other controls.
		ActionListener locAspectCheckBoxListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				aspectCheckBoxChanged((JCheckBox) ev.getSource());
			}
		};
		allAspectsCheckBox.addActionListener(locAspectCheckBoxListener);
		allDimensionsCheckBox.addActionListener(locAspectCheckBoxListener);
		
		JPanel editPanel = new JPanel(new BorderLayout());
		
		// Panel for aspect selection.
		JPanel tmpPanel = new JPanel(new GridLayout(0, 2));
		tmpPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelTargetAspects")));
		// With two columns and zero rows, the empty label fills the second cell of the first row,
		// so "all" sits alone and the remaining ten boxes fall into five rows of two.
		tmpPanel.add(allAspectsCheckBox);
		tmpPanel.add(new JLabel());
		tmpPanel.add(conceptCheckBox);
		tmpPanel.add(entityCheckBox);
		tmpPanel.add(locationCheckBox);
		tmpPanel.add(periodCheckBox);
		tmpPanel.add(unitCheckBox);
		tmpPanel.add(completeSegmentCheckBox);
		tmpPanel.add(completeScenarioCheckBox);
		tmpPanel.add(nonDimensionalSegmentCheckBox);
		tmpPanel.add(nonDimensionalScenarioCheckBox);
		tmpPanel.add(allDimensionsCheckBox);
		
		// Dimension selection panel.
		JPanel dimensionPanel = new JPanel(new BorderLayout());
		dimensionPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelDimension")));
		JPanel dimensionCondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dimensionCondPanel.add(includeRadioButton);
		dimensionCondPanel.add(excludeRadioButton);
		dimensionPanel.add(dimensionCondPanel, BorderLayout.NORTH);
		
		dimensionSelectionPanel = new ElementDeclListSelectionPanel(
				MessageCreator.createMessage("formulaEditor.labelDimension"));
		// The element filter below keeps only declarations that DimensionalTaxonomyUtils reports
		// as dimension items.
		dimensionSelectionPanel.setDimensionItemOnly(true);
		dimensionSelectionPanel.setElementDeclFilter(new ElementDeclFilter() {
			public boolean accept(ElementDecl elementDecl) {
				return DimensionalTaxonomyUtils.isDimensionItem(elementDecl);
			}
		});
		dimensionSelectionPanel.setPreferredSize(new Dimension(400, 100));
		
		JPanel dimensionItemsPanel = new JPanel(new BorderLayout());
		dimensionItemsPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("formulaEditor.labelDimensionItems")));
		dimensionItemsPanel.add(dimensionSelectionPanel, BorderLayout.NORTH);
		
		dimensionPanel.add(dimensionItemsPanel, BorderLayout.CENTER);
		
		// Expression panel.
		dimensionExpressionPanel = new ExpressionListPanel(
				MessageCreator.createMessage("formulaEditor.labelDimension"));
		dimensionExpressionPanel.setPreferredSize(new Dimension(400, 100));
		JPanel dimensionExpressionsPanel = new JPanel(new BorderLayout());
		dimensionExpressionsPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelDimensionItemExpressions")));
		dimensionExpressionsPanel.add(dimensionExpressionPanel, BorderLayout.NORTH);
		dimensionPanel.add(dimensionExpressionsPanel, BorderLayout.SOUTH);
		
		editPanel.add(tmpPanel, BorderLayout.NORTH);
		editPanel.add(dimensionPanel, BorderLayout.CENTER);
		
		rootPanel.add(editPanel, BorderLayout.CENTER);
		
		// These calls must come after both dimension panels exist, because aspectCheckBoxChanged
		// ends in validateForms, which reads those panels. With both boxes unchecked, the calls
		// leave include selected and enabled and exclude disabled.
		aspectCheckBoxChanged(allAspectsCheckBox);
		aspectCheckBoxChanged(allDimensionsCheckBox);
		
		return rootPanel;
	}
	
	/**
	 * Get resource element to insert.
	 * 
	 * @param targetLinkbase
	 *                    Linkbase into which to insert the element.
	 * @param docBuilder
	 *                    DocumentBuilder for creating element.
	 * @return  Resource element.
	 */
	public Element getResourceElement(Linkbase targetLinkbase,
			DocumentBuilder docBuilder) {
		// Create local document.
		Document doc = docBuilder.newDocument();
		// Create root element.
		Element rootElement = FormulaXMLUtils.createElementNS(targetLinkbase,
				doc, "http://xbrl.org/2010/filter/aspect-cover", "aspectCover");
		// Copies the id entered in the form onto the new root element.
		setIdAttributeFromElement(rootElement);
		
		// Create aspect elements.
		int totalCount = checkBoxList.size();
		// Each selected box adds one aspect element holding the name at the same index of
		// ASPECT_NAMES.
		for (int idx = 0; idx < totalCount; ++idx) {
			JCheckBox checkBox = (JCheckBox) checkBoxList.get(idx);
			if (checkBox.isSelected()) {
				String aspectName = ASPECT_NAMES[idx];
				
				// Create aspect element.
				Element aspectElement = FormulaXMLUtils.createElementNS(
						targetLinkbase, doc, "http://xbrl.org/2010/filter/aspect-cover", "aspect");
				rootElement.appendChild(aspectElement);
				Node textNode = doc.createTextNode(aspectName);
				aspectElement.appendChild(textNode);
				
				// If all aspects is selected, then stop processing here.
				if (checkBox == allAspectsCheckBox) {
					// When "all" is checked, aspectCheckBoxChanged has also checked every other
					// box. Because "all" is at index 0, breaking here writes a single aspect
					// element instead of eleven.
					break;
				}
			}
		}
		
		// Create dimension elements.
		String dimensionElementName;
		// The same element name is used for both declared dimensions and expression dimensions, so
		// a single filter never mixes dimension and excludeDimension.
		if (includeRadioButton.isSelected()) {
			dimensionElementName = "dimension";
		} else {
			dimensionElementName = "excludeDimension";
		}
		
		ElementDecl[] selectedElementDecls = dimensionSelectionPanel
				.getSelectedElementDecls();
		// A null or empty selection simply writes no declaration-based dimensions.
		if ((selectedElementDecls != null)
				&& (selectedElementDecls.length > 0)) {
			int elementCount = selectedElementDecls.length;
			for (int idx = 0; idx < elementCount; ++idx) {
				Element dimensionElement = FormulaXMLUtils.createElementNS(
						targetLinkbase, doc, "http://xbrl.org/2010/filter/aspect-cover",
						dimensionElementName);
				rootElement.appendChild(dimensionElement);
				ElementDecl elemDecl = selectedElementDecls[idx];
				Element qNameElement = FormulaXMLUtils.createElementNS(
						targetLinkbase, doc, "http://xbrl.org/2010/filter/aspect-cover", "qname");
				dimensionElement.appendChild(qNameElement);
				// Each declaration's namespace and local name are turned into a prefixed QName
				// string for the target linkbase and placed in a qname child.
				Node textNode = doc.createTextNode(FormulaResourceUtils
						.getQNameString(targetLinkbase, new QName(elemDecl
								.getNamespace(), elemDecl.getName())));
				qNameElement.appendChild(textNode);
			}
		}
		
		// Expressions are written after the declared dimensions, each as text in a qnameExpression
		// child. When setResource reads the filter back, it separates them again by info type.
		String[] qnameExpressions = dimensionExpressionPanel.getExpressions();
		if ((qnameExpressions != null) && (qnameExpressions.length > 0)) {
			for (String expression : qnameExpressions) {
				Element dimensionElement = FormulaXMLUtils.createElementNS(
						targetLinkbase, doc, "http://xbrl.org/2010/filter/aspect-cover",
						dimensionElementName);
				rootElement.appendChild(dimensionElement);
				Element qNameExprElement = FormulaXMLUtils.createElementNS(
						targetLinkbase, doc, "http://xbrl.org/2010/filter/aspect-cover",
						"qnameExpression");
				dimensionElement.appendChild(qNameExprElement);
				Node textNode = doc.createTextNode(expression);
				qNameExprElement.appendChild(textNode);
			}
		}
		
		return rootElement;
	}
	
	/**
	 * Set variable.
	 * 
	 * @param variable
	 *                   Variable resource.
	 */
	public void setVariable(FLVariable variable) {
		// A variable without a parent variable set clears the expression panel's parent resource;
		// otherwise that set is passed together with the variable itself.
		FLVariableSet varSet = FormulaResourceUtils.getParentVariableSet(variable);
		if (varSet != null) {
			dimensionExpressionPanel.setParentResource(varSet,
					new FLVariable[] { variable });
		} else {
			dimensionExpressionPanel.setParentResource(null);
		}
	}
	
	/**
	 * Set variable set.
	 * 
	 * @param variableSet
	 *                      Variable set resource.
	 */
	public void setVariableSet(FLVariableSet variableSet) {
		dimensionExpressionPanel.setParentResource(variableSet);
	}
	
	/**
	 * Set resource.
	 * 
	 * @param resource
	 *                   Resource element.
	 */
	public void setResource(FLResource resource) {
		// Resources of any other type are ignored, which leaves the form unchanged.
		if (resource instanceof FLAspectCoverFilter) {
			updateIdField(resource);
			
			// Clear all selections.
			int totalCount = checkBoxList.size();
			// All boxes are cleared first so that aspects from a previously loaded resource do not
			// carry over.
			for (int idx = 0; idx < totalCount; ++idx) {
				((JCheckBox) checkBoxList.get(idx)).setSelected(false);
			}
			
			// Raise event of all aspect check box.
			aspectCheckBoxChanged(allAspectsCheckBox);
			// With both master boxes now unchecked, these calls re-enable every aspect box, select
			// include, and disable exclude before the stored aspects are applied.
			aspectCheckBoxChanged(allDimensionsCheckBox);
			
			FLAspectCoverFilter target = (FLAspectCoverFilter) resource;
			
			// Select aspects.
			FLACFAspectList aspectList = target.getAspectList();
			int aspectCount = aspectList.size();
			for (int idx = 0; idx < aspectCount; ++idx) {
				String aspectQuery = aspectList.get(idx).getAspect();
				// indexOf relies on the ASPECT_NAMES and checkBoxList order matching. An aspect
				// name that is not in the list returns -1 and is skipped.
				int checkBoxIdx = ASPECT_NAME_LIST.indexOf(aspectQuery);
				if (checkBoxIdx != -1) {
					JCheckBox checkBox = (JCheckBox) checkBoxList.get(checkBoxIdx);
					checkBox.setSelected(true);
					// Setting the selection in code does not fire the action listener, so the
					// dependent-control logic is called here directly. For example, loading "all"
					// checks and disables the other ten boxes.
					if ((checkBox == allAspectsCheckBox) || (checkBox == allDimensionsCheckBox)) {
						aspectCheckBoxChanged(checkBox);
					}
				}
			}
			
			List elementDeclList = new ArrayList(5);
			List qnameExpressionList = new ArrayList(5);
			
			FLACFDimensionList dimensionList = target.getDimensionList();
			// A non-empty dimension list takes precedence; the exclude list is read only when the
			// dimension list is empty. When both are empty, the radio state set by the earlier
			// calls is left as it is.
			if (dimensionList.size() > 0) {
				includeRadioButton.setSelected(true);
				int dimCount = dimensionList.size();
				for (int idx = 0; idx < dimCount; ++idx) {
					FLQNameModel qnameModel = dimensionList.get(idx).getDimension();
					addFLQNameModelToList(qnameModel, elementDeclList, qnameExpressionList);
				}
			} else {
				FLACFExcludeDimensionList excDimensionList = target.getExcludeDimensionList();
				if (excDimensionList.size() > 0) {
					excludeRadioButton.setSelected(true);
					int excDimCount = excDimensionList.size();
					for (int idx = 0; idx < excDimCount; ++idx) {
						FLQNameModel qnameModel = excDimensionList.get(idx).getExcludeDimension();
						addFLQNameModelToList(qnameModel, elementDeclList, qnameExpressionList);
					}
				}
			}
			
			// The collected declarations and expressions are pushed to their panels even when
			// empty, which clears anything shown from the previous resource.
			ElementDecl[] elementDeclArray = (ElementDecl[]) elementDeclList
					.toArray(new ElementDecl[elementDeclList.size()]);
			dimensionSelectionPanel.setSelectedElementDecls(elementDeclArray);
			String[] expressionArray = (String[]) qnameExpressionList
					.toArray(new String[qnameExpressionList.size()]);
			dimensionExpressionPanel.setExpressions(expressionArray);
			
			// A filter under a fact variable scopes expression editing to that variable; otherwise
			// it is scoped to the enclosing variable set.
			FLFactVariable parentFactVariable =
					FormulaResourceUtils.getParentFactVariable(target);
			if (parentFactVariable != null) {
				setVariable(parentFactVariable);
			} else {
				setVariableSet(FormulaResourceUtils.getParentVariableSet(target));
			}
		}
	}
	
	/**
	 * Add <code>FLQNameModel</code> info to lists.
	 * 
	 * @param qnameModel
	 *                            FLQNameModel to add.
	 * @param elementDeclList
	 *                            List for adding elementDecl.
	 * @param qnameExpressionList
	 *                            List for adding QName expression.
	 */
	private void addFLQNameModelToList(FLQNameModel qnameModel,
			List elementDeclList, List qnameExpressionList) {
		
		FLQNameInfo info = qnameModel.getQNameInfo();
		// Info type 0 is a QName, 1 is a QName expression.
		if (info.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
			// A QName with no namespace is dropped, because the declaration lookup needs both a
			// namespace URI and a local name.
			QName qname = ((FLQNameType) info).getQName();
			if ((qname != null)
					&& (qname.getNamespaceURI() != null)) {
				// The lookup uses the input taxonomy set from editabitity, so
				// setFormulaLinkbaseEditability must have been called first. A QName with no
				// declaration in that set is silently left out of the selection.
				ElementDecl elementDecl = editabitity.getFormulaLinkModel().getInputTaxonomySet()
						.getTaxonomySet().getElementDecl(qname
						.getNamespaceURI(), qname.getLocalName());
				if (elementDecl != null) {
					elementDeclList.add(elementDecl);
				}
			}
		} else if (info.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
			FLQNameExpression exprInfo = (FLQNameExpression) info;
			// Null expressions are skipped, so the expression list holds only real strings.
			if (exprInfo.getExpression() != null) {
				qnameExpressionList.add(exprInfo.getExpression());
			}
		}
	}
	
	/**
	 * Common method for aspect check box event.
	 * 
	 * @param source
	 *                 Event source of check box.
	 */
	private void aspectCheckBoxChanged(JCheckBox source) {
		// When all aspects is checked, every other box mirrors it and is disabled, so the user
		// cannot uncheck individual aspects. Unchecking it also unchecks and re-enables them all,
		// including all-dimensions.
		if (source == allAspectsCheckBox) {
			// All aspects check box.
			boolean isSelected = allAspectsCheckBox.isSelected();
			
			int totalCount = checkBoxList.size();
			for (int idx = 0; idx < totalCount; ++idx) {
				JCheckBox checkBox = (JCheckBox) checkBoxList.get(idx);
				if (checkBox != allAspectsCheckBox) {
					checkBox.setSelected(isSelected);
					checkBox.setEnabled(!isSelected);
				}
			}
			
			// For both master boxes, the radios follow the same rule: when the box is checked,
			// exclude is selected and is the only enabled choice. When it is unchecked, include is
			// selected and is the only enabled choice.
			includeRadioButton.setSelected(!isSelected);
			includeRadioButton.setEnabled(!isSelected);
			excludeRadioButton.setSelected(isSelected);
			excludeRadioButton.setEnabled(isSelected);
		} else if (source == allDimensionsCheckBox) {
			// All dimensions check box.
			boolean isSelected = allDimensionsCheckBox.isSelected();
			
			includeRadioButton.setSelected(!isSelected);
			includeRadioButton.setEnabled(!isSelected);
			excludeRadioButton.setSelected(isSelected);
			excludeRadioButton.setEnabled(isSelected);
		}
		
		// Every change to a master box ends with revalidation, so the error state reflects the new
		// selection at once.
		validateForms();
	}
	
	/**
	 * Validate forms. Notifies an error if no aspect and no dimension
	 * is specified.
	 */
	public void validateForms() {
		// The form is invalid only when no box is checked, no dimension declaration is picked, and
		// no expression is entered. For example, one checked "unit" box alone is enough to pass
		// this check.
		boolean specifyAspects = false;
		
		// Check aspect selection.
		int totalCount = checkBoxList.size();
		for (int idx = 0; idx < totalCount; ++idx) {
			JCheckBox checkBox = (JCheckBox) checkBoxList.get(idx);
			if (checkBox.isSelected()) {
				specifyAspects = true;
			}
		}
		
		// If there is no selection, then check dimension settings.
		if (!specifyAspects) {
			ElementDecl[] selectedElementDecls = dimensionSelectionPanel.getSelectedElementDecls();
			String[] expressions = dimensionExpressionPanel.getExpressions();
			if ((selectedElementDecls.length == 0) && (expressions.length == 0)) {
				// Returning after the error skips the superclass check on the id attribute until
				// an aspect or dimension is supplied.
				notifyValidationResult(new FormValidationEvent(this,
						0,
						MessageCreator.createMessage("formulaEditor.errSpecifyAspects")));
				return;
			}
		}
		
		// calls ID attribute check method.
		super.validateForms();
	}
	
	/**
	 * Set FormulaEditorView.
	 * 
	 * @param formulaView
	 *                      Associated FormulaEditorView object.
	 */
	public void setFormulaEditorView(FormulaEditorView formulaView) {
		this.formulaEditorView = formulaView;
		// The selection panel receives the input taxonomy's editor view, while the expression
		// panel receives the formula view itself.
		dimensionSelectionPanel.setEditorView(
				formulaView.getInputTaxonomyEditorView());
		dimensionExpressionPanel.setFormulaEditorView(formulaView);
	}
	
	/**
	 * Set formula linkbase editability.
	 * 
	 * @param editability FormulaLinkbaseEditability.
	 */
	public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability) {
		// The editability is kept for the QName-to-declaration lookups in addFLQNameModelToList,
		// and its input taxonomy set becomes the source of dimension declarations for the
		// selection panel.
		this.editabitity = editability;
		dimensionExpressionPanel.setFormulaLinkbaseEditability(editability);
		dimensionSelectionPanel.setDimensionalTaxonomy(
				editability.getFormulaLinkModel().getInputTaxonomySet());
	}
	
	/**
	 * Set whether to use regular expression for setting filter criteria.
	 * 
	 * @param useRegexp
	 *                    If true, then use regular expression for filter specification.
	 */
	public void setUseRegexpForSearch(boolean useRegexp) {
		// Only the dimension selection panel's search is affected; the expression panel is left as
		// it is.
		dimensionSelectionPanel.setUseRegexpForSearch(useRegexp);
	}
	
}
