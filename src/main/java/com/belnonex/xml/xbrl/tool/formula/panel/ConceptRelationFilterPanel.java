/*
 * A Swing form for one concept-relation filter resource, built from six titled selector sub-panels
 * plus a test-expression editor with a variable tree. setResource loads an existing
 * FLConceptRelationFilter into the sub-panels, and getResourceElement reads them back into a new
 * DOM element in the concept-relation filter namespace. setFormulaEditorView and
 * setFormulaLinkbaseEditability must be called before initialize or setResource, because both
 * dereference those two fields. Validation checks the ID first and then the sub-panels through a
 * composite validator; each result is passed on through notifyValidationResult.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptAxisInfo;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptGenerationsInfo;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLRoleInfo;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.ArcElementSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.ArcroleSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.LinkElementSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.RelationshipAxisSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.StartingConceptPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.XLinkRoleSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  ConceptRelationフィルタ設定用UIパネル
 */
public class ConceptRelationFilterPanel extends IdAttributeFilterPanelBase
  implements FormValidationHandler
{
  /**
   * Created in createAdditionalPanel, as are the other sub-panel fields, so none of them can be
   * used before that method has run.
   */
  private StartingConceptPanel startingConceptPanel;
  
  private XLinkRoleSelectionPanel xlinkRoleSelectionPanel;
  
  private LinkElementSelectionPanel linkElementSelectionPanel;
  
  private ArcroleSelectionPanel arcroleSelectionPanel;
  
  private ArcElementSelectionPanel arcElementSelectionPanel;
  
  private RelationshipAxisSelectionPanel axisSelectionPanel;
  
  private ExpressionEditPanel selectExprPanel;
  
  private VariableTreePanel variableTreePanel;
  
  private JPanel variableTreeParentPanel;
  
  /**
   * Supplies the input taxonomy editor view that setResource passes to initialize, and is handed
   * on to the variable tree.
   */
  private FormulaEditorView formulaEditorView;
  
  /**
   * Source of the formula link model for the variable tree and of the input taxonomy set that
   * setResource uses; it is null until its setter is called.
   */
  private FormulaLinkbaseEditability editability;
  
  /**
   *  フォームバリデーションを行うバリデータ
   */
  private CompositeFormValidator formValidator; 
  
  /**
   * Stacks the six selector sub-panels and the test-expression section top to bottom in a
   * BoxLayout. The whole stack goes into a scroll pane that scrolls only vertically, so the
   * content has to fit the pane's width.
   */
  protected JComponent createAdditionalPanel()
  {
    JPanel mainPanel = new JPanel();
    BoxLayout layout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
    mainPanel.setLayout(layout);
    
    startingConceptPanel = new StartingConceptPanel();
    startingConceptPanel.setBorder(
      BorderFactory.createTitledBorder(
        MessageCreator.createMessage("formulaEditor.labelStartingConcept")));
    mainPanel.add(startingConceptPanel);
    
    xlinkRoleSelectionPanel = new XLinkRoleSelectionPanel();
    xlinkRoleSelectionPanel.setBorder(
      BorderFactory.createTitledBorder(
        MessageCreator.createMessage("formulaEditor.labelXLinkRole")));
    mainPanel.add(xlinkRoleSelectionPanel);
    
    linkElementSelectionPanel = new LinkElementSelectionPanel();
    linkElementSelectionPanel.setBorder(
      BorderFactory.createTitledBorder(
        MessageCreator.createMessage("formulaEditor.labelLinkElement")));
    mainPanel.add(linkElementSelectionPanel);
    
    arcroleSelectionPanel = new ArcroleSelectionPanel();
    arcroleSelectionPanel.setBorder(
      BorderFactory.createTitledBorder(
        MessageCreator.createMessage("formulaEditor.labelArcrole")));
    mainPanel.add(arcroleSelectionPanel);
    
    arcElementSelectionPanel = new ArcElementSelectionPanel();
    arcElementSelectionPanel.setBorder(
      BorderFactory.createTitledBorder(
        MessageCreator.createMessage("formulaEditor.labelArcElement")));
    mainPanel.add(arcElementSelectionPanel);
    
    axisSelectionPanel = new RelationshipAxisSelectionPanel();
    axisSelectionPanel.setBorder(
      BorderFactory.createTitledBorder(
        MessageCreator.createMessage("formulaEditor.labelAxis")));
    mainPanel.add(axisSelectionPanel);
    
    JPanel testExpressionPanel = new JPanel(new BorderLayout());
    testExpressionPanel.setBorder(
      BorderFactory.createTitledBorder(
        MessageCreator.createMessage("formulaEditor.labelTestExpresseion")));
    mainPanel.add(testExpressionPanel);
    
    // The tree gets a fixed preferred size of 200 by 150 below, so a large variable set scrolls
    // inside the tree rather than stretching the form.
    variableTreePanel = new VariableTreePanel(new FormulaTreeNodeCreator(), false);
    variableTreeParentPanel = new JPanel(new BorderLayout());
    variableTreeParentPanel.add(variableTreePanel, BorderLayout.NORTH);
    variableTreeParentPanel.setBorder(
      BorderFactory.createTitledBorder(
        MessageCreator.createMessage("formulaEditor.labelVariables")));
    variableTreePanel.setPreferredSize(new Dimension(200, 150));
    
    // 式編集パネル初期化
    selectExprPanel = new ExpressionEditPanel();
    JPanel expressionContainerPanel = new JPanel(new BorderLayout());
    expressionContainerPanel.add(selectExprPanel, BorderLayout.CENTER);
    
    // The variable tree sits at NORTH and the expression editor at CENTER, so BorderLayout gives
    // any spare height to the editor.
    testExpressionPanel.add(variableTreeParentPanel, BorderLayout.NORTH);
    testExpressionPanel.add(expressionContainerPanel, BorderLayout.CENTER);
    
    // Only the six selector sub-panels are registered; the ID field is checked separately in
    // validateForms. Registering this panel as the handler sends the sub-panel results to
    // formValidated.
    formValidator = new CompositeFormValidator(this);
    formValidator.addFormValidator(startingConceptPanel);
    formValidator.addFormValidator(xlinkRoleSelectionPanel);
    formValidator.addFormValidator(linkElementSelectionPanel);
    formValidator.addFormValidator(arcroleSelectionPanel);
    formValidator.addFormValidator(arcElementSelectionPanel);
    formValidator.addFormValidator(axisSelectionPanel);
    formValidator.addFormValidationHandler(this);
    
    JScrollPane scrollPane = new JScrollPane(mainPanel,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setPreferredSize(new Dimension(400, 500));
    
    
    return scrollPane;
  }
  
  /**
   * Builds a fresh element from the current form state, with child elements added in a fixed
   * order: starting concept, link role, link name, arcrole, arc name, axis, generations. The link
   * role, arcrole and axis children are always written. The link name, arc name and generations
   * children are optional.
   */
  public Element getResourceElement(Linkbase linkbase, DocumentBuilder docBuilder)
  {
    Document document = docBuilder.newDocument();
    String uri = "http://xbrl.org/2010/filter/concept-relation";
    String elementName = "conceptRelation";
    Element rootElement =
      FormulaXMLUtils.createElementNS(linkbase, document, uri, elementName); 
    // Copies the ID from the ID field onto the new root element.
    setIdAttributeFromElement(rootElement);
    //開始コンセプト要素の生成
    int startingConceptType = startingConceptPanel.getStartingConceptType();
    // Values 0 to 3 select the variable, fixed root QName, chosen concept QName and
    // QName-expression forms. Any other value adds no starting-concept child at all.
    switch (startingConceptType)
    {
      case 0 :
        Element variableElement = FormulaXMLUtils.createElementNS(linkbase, 
                                                                  document, 
                                                                  uri, 
                                                                  "variable");
        variableElement.appendChild(
          document.createTextNode(startingConceptPanel.getSelectedVariableName()));
        rootElement.appendChild(variableElement);
        break;
      
      case 1 :
        Element qnameElement = FormulaXMLUtils.createElementNS(linkbase, 
            document, 
            uri,
            "qname");
        // A fixed QName with local name root is written as a prefixed string resolved against the
        // linkbase, not a concept the user picked.
        qnameElement.appendChild(document.createTextNode(FormulaResourceUtils.getQNameString(
            linkbase, 
            new QName("http://www.xbrl.org/2008/function/instance", "root"))));
        rootElement.appendChild(qnameElement);
        break;
      
      case 2 :
        qnameElement = FormulaXMLUtils.createElementNS(linkbase, 
        		                                           document, 
        		                                           uri,
                                                       "qname");
        qnameElement.appendChild(document.createTextNode(FormulaResourceUtils.getQNameString(
                                     linkbase, 
                                     startingConceptPanel.getSelectedConceptQName())));
        rootElement.appendChild(qnameElement);
        break;
      
      case 3 :
        Element qnameExpressionElement = FormulaXMLUtils.createElementNS(linkbase, 
                                           document, 
                                           uri,
                                           "qnameExpression");
        qnameExpressionElement.appendChild(
          document.createTextNode(startingConceptPanel.getConceptQNameExpression()));
        rootElement.appendChild(qnameExpressionElement);
        break;
    }
    
    // Exactly one of linkrole or linkroleExpression is written. When no role is chosen, the
    // expression text is written even if it is empty.
    if (xlinkRoleSelectionPanel.isRoleSpecified())
    {
      Element linkRoleElement = FormulaXMLUtils.createElementNS(linkbase, 
                                                                document, 
                                                                uri, 
                                                                "linkrole");
      linkRoleElement.appendChild(
        document.createTextNode(xlinkRoleSelectionPanel.getSelectedRole()));
      rootElement.appendChild(linkRoleElement);
    }
    else
    {
      Element linkRoleELement = FormulaXMLUtils.createElementNS(linkbase, 
                                                                document, 
                                                                uri, 
                                                                "linkroleExpression");
      linkRoleELement.appendChild(
        document.createTextNode(xlinkRoleSelectionPanel.getRoleExpression()));
      rootElement.appendChild(linkRoleELement);
    }
    
    // Unlike the link role, a link name is optional: when neither a name nor an expression is
    // specified, no child is added.
    if (linkElementSelectionPanel.isElementNameSpecified())
    {
      Element linkElement = FormulaXMLUtils.createElementNS(linkbase, 
          document, 
          uri, 
          "linkname");
	    linkElement.appendChild(
	      document.createTextNode(FormulaResourceUtils.getQNameString(linkbase, 
	          linkElementSelectionPanel.getElementName())));
      rootElement.appendChild(linkElement);
    }
    else if (linkElementSelectionPanel.isElementExpressionSpecified())
    {
      Element linkExpElement = FormulaXMLUtils.createElementNS(linkbase, 
          document, 
          uri, 
          "linknameExpression");
      linkExpElement.appendChild(
        document.createTextNode(linkElementSelectionPanel.getQNameExpression()));
      rootElement.appendChild(linkExpElement);
    }
    
    // As with the link role, either arcrole or arcroleExpression is always written.
    if (arcroleSelectionPanel.isArcroleSpecified())
    {
      Element arcroleElement = FormulaXMLUtils.createElementNS(linkbase, 
          document, 
          uri, 
          "arcrole");
      arcroleElement.appendChild(
        document.createTextNode(arcroleSelectionPanel.getSelectedArcrole()));
      rootElement.appendChild(arcroleElement);
    }
    else
    {
      Element arcroleExpElement = FormulaXMLUtils.createElementNS(linkbase, 
          document, 
          uri, 
          "arcroleExpression");
      arcroleExpElement.appendChild(
        document.createTextNode(arcroleSelectionPanel.getArcroleExpression()));
      rootElement.appendChild(arcroleExpElement);
    }
    
    // Optional in the same way as the link name.
    if (arcElementSelectionPanel.isElementNameSpecified())
    {
      Element arcElement = FormulaXMLUtils.createElementNS(linkbase, 
          document, 
          uri, 
          "arcname");
      arcElement.appendChild(
        document.createTextNode(FormulaResourceUtils.getQNameString(linkbase, 
            arcElementSelectionPanel.getElementName())));
      rootElement.appendChild(arcElement);
    }
    else if (arcElementSelectionPanel.isElementExpressionSpecified())
    {
      Element arcElement = FormulaXMLUtils.createElementNS(linkbase, 
          document, 
          uri, 
          "arcnameExpression");
      arcElement.appendChild(
        document.createTextNode(arcElementSelectionPanel.getQNameExpression()));
      rootElement.appendChild(arcElement);
    }
    String axis = axisSelectionPanel.getSelectedAxis();
    Element axisElement = FormulaXMLUtils.createElementNS(linkbase, 
  		                                                  document, 
  		                                                  uri, 
  		                                                  "axis");
    axisElement.appendChild(document.createTextNode(axis));
    rootElement.appendChild(axisElement);
    //generations要素が指定されている場合
    if (axisSelectionPanel.isGenerationAvailableAxis(axis) && 
       !axisSelectionPanel.isAllGenerations())
    {
      Element genElement = FormulaXMLUtils.createElementNS(linkbase, 
                                                           document, 
                                                           uri, 
                                                           "generations");
      genElement.appendChild(
        document.createTextNode(String.valueOf(axisSelectionPanel.getGenerations())));
      rootElement.appendChild(genElement);
    }
    //test属性の生成
    String expr = selectExprPanel.getExpression();
    // The blank check trims, but the stored value does not. For example, "  " adds no test
    // attribute, while " a " is stored as " a ".
    if (expr != null && expr.trim().length() > 0)
    {
      // Passing a null namespace makes test an unqualified attribute.
      rootElement.setAttributeNS(null, "test", expr);
    }
    return rootElement;
  }
  
  /**
   * Prepares each sub-panel with the document, taxonomy and editor view, then points the variable
   * tree at the variable set that owns the filter. Callers must have set editability and
   * formulaEditorView first.
   */
  public void initialize(XBRLDocument xbrlDocument, 
                         FLVariableSet parentVariableSet, 
                         FLVariable parentVariable,
                         DimensionalTaxonomy inputTaxonomy,
                         EditorView xwandEditorView)
  {
    startingConceptPanel.initialize(xbrlDocument, 
                                    parentVariableSet, 
                                    parentVariable, 
                                    inputTaxonomy,
                                    xwandEditorView);
    xlinkRoleSelectionPanel.initialize(inputTaxonomy, xwandEditorView);
    linkElementSelectionPanel.initialize(xbrlDocument);
    arcroleSelectionPanel.initialize(inputTaxonomy, xwandEditorView);
    arcElementSelectionPanel.initialize(xbrlDocument);
    
    variableTreePanel.setFormulaLinkbaseEditability(editability);
    variableTreePanel.setFormulaLinkModel(editability.getFormulaLinkModel());
    variableTreePanel.setFormulaEditorView(formulaEditorView);

    // 変数セットが省略された場合はparentVariableの親変数セットを検索する
    if(parentVariableSet == null)
    {
      // With no variable set given, the parent variable's incoming variable-set links are
      // searched. The first link whose source is an FLVariableSet supplies the set, and the tree
      // then shows it with the parent variable passed in.
      if(parentVariable != null)
      {
        GNLLinkModelList childLinks = parentVariable.getParentsLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, 
                                                                          null, 
                                                                          "http://xbrl.org/arcrole/2008/variable-set", 
                                                                          true);
        boolean isFound = false;
        int count = childLinks.size();
        for(int i=0; i < count; i++)
        {
          GNLLinkModel linkModel = childLinks.get(i);
          // Sources of any other type are skipped. If none match, or there is no parent variable,
          // the tree is cleared with setResource(null).
          if(linkModel.getSourceLinkObject() instanceof FLVariableSet)
          {
            variableTreePanel.setResource((FLVariableSet)linkModel.getSourceLinkObject(), 
                                          new FLVariable[] {parentVariable});
            isFound = true;
            break;
          }
        }
        if(!isFound)
        {
          variableTreePanel.setResource(null);
        }
      }
      else
      {
        variableTreePanel.setResource(null);
      }
    }
    else
    {
      variableTreePanel.setResource(parentVariableSet, new FLVariable[] {parentVariable});
    }
  }
  
  /**
   * Does nothing for a resource that is not an FLConceptRelationFilter. Otherwise it
   * re-initializes the sub-panels for the filter's context and then loads each of the filter's
   * parts into its matching sub-panel.
   */
  public void setResource(FLResource resource)
  {
    if (resource instanceof FLConceptRelationFilter)
    {
      FLConceptRelationFilter filter = (FLConceptRelationFilter)resource;
      
      FLFactVariable parent = FormulaResourceUtils.getParentFactVariable(filter);
      FLVariableSet variableSet = FormulaResourceUtils.getParentVariableSet(filter);
      // If the filter has a parent fact variable but no direct variable set, the set is taken from
      // that fact variable instead.
      if(parent != null && variableSet == null)
      {
        variableSet = FormulaResourceUtils.getParentVariableSet(parent);
      }
      // Initialization comes first so that the sub-panels hold this filter's taxonomy and document
      // before its values are put into them.
      initialize(getLinkbase(),
                 variableSet,
                 parent,
                 editability.getFormulaLinkModel().getInputTaxonomySet(),
                 formulaEditorView.getInputTaxonomyEditorView());
      
      
      
      updateIdField(resource);
      
      startingConceptPanel.setConceptRelationFilter(filter);
      
      FLRoleInfo linkrole = filter.getLinkrole();
      xlinkRoleSelectionPanel.setRoleInfo(linkrole);
      
      FLQNameInfo linkname = filter.getLinknameInfo();
      linkElementSelectionPanel.setQNameInfo(linkname);
      
      FLRoleInfo arcrole = filter.getArcrole();
      arcroleSelectionPanel.setRoleInfo(arcrole);
      
      FLQNameInfo arcname = filter.getArcnameInfo();
      arcElementSelectionPanel.setQNameInfo(arcname);
      
      FLConceptAxisInfo axisInfo = filter.getAxis();
      axisSelectionPanel.setSelectecAxis(axisInfo.getValue());
      
      FLConceptGenerationsInfo generationsInfo = filter.getGenerations();
      // A missing generations value means all generations. In that case the count field is reset
      // to 1, so a value from a previously loaded filter does not carry over.
      if (generationsInfo != null)
      {
        int generations = generationsInfo.getValue();
        axisSelectionPanel.setAllGenerations(false);
        axisSelectionPanel.setGenerations(generations);
      }
      else
      {
        axisSelectionPanel.setAllGenerations(true);
        axisSelectionPanel.setGenerations(1);
      }
      
      //test属性の設定
      String expr = filter.getTest();
      // A filter without a test attribute clears the editor to an empty string, so an expression
      // from a previously loaded filter is not kept.
      if (expr != null)
      {
        selectExprPanel.setExpression(expr);
      }
      else
      {
        selectExprPanel.setExpression("");
      }
    }
  }
  
  /**
   * Checks the ID against the linkbase and the original ID first. An ID result with error level 0
   * is passed straight on, and the sub-panels are not checked. Any other level runs the composite
   * validator, whose results reach formValidated.
   */
  public void validateForms()
  {
    //IDの検証
    FormValidationEvent event =
      FormulaFormValidationUtils.validateResourceId(this, 
                                                    idField, 
                                                    linkbase, 
                                                    idField.getText(), 
                                                    orgId);
    if (event.getErrorLevel() == 0)
    {
      //フォームハンドラに対してイベントを伝播する
      notifyValidationResult(event);
    }
    else
    {
      formValidator.validateForms();
    }
  }
  
  /* (非 Javadoc)
   * @see com.belnonex.xml.xbrl.swing.form.FormValidationHandler#formValidated(com.belnonex.xml.xbrl.swing.form.FormValidationEvent)
   */
  public void formValidated(FormValidationEvent event)
  {
    //フォームハンドラに対してイベントを伝播する
    notifyValidationResult(event);
  }


	/**
	 * Must be called before initialize or setResource, both of which read this view.
	 */
	public void setFormulaEditorView(FormulaEditorView formulaEditorView)
	{
		this.formulaEditorView = formulaEditorView;
	}


	/**
	 * Must be called before initialize or setResource, both of which call getFormulaLinkModel on
	 * this value.
	 */
	public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability editability)
	{
		this.editability = editability;
	}
}
