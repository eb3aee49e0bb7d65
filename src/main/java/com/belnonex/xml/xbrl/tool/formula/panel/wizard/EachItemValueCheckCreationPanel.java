/*
 * Builds value-check assertions for each chosen item: the user picks non-abstract item concepts,
 * non-concept filters and a value-check expression, and can opt into an assertion message.
 * createCommandHolder turns these choices into one sequence command. For each selected concept it
 * queues a value assertion, a fact variable bound to that concept, one variable-set filter arc per
 * selected filter and, when asked, a message label. The filter list panel stores the link model,
 * editability and editor view, and the getters read them back from it. setFormulaLinkModel,
 * setFormulaEditorView and setFormulaLinkbaseEditability must therefore be called before
 * createCommandHolder, which dereferences all three.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.wizard;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.command.SimpleCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.ValueAssertionAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.VariableSetFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.pane.FormulaPaneDnDHandlerBase;
import com.belnonex.xml.xbrl.tool.formula.panel.ElementDeclListSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.FilterListSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.sub.ValueCheckExpressionEditComponent;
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
 * 各項目に対する値チェックの作成Wizard<p>
 *
 */
public class EachItemValueCheckCreationPanel extends FormValidationCompositePanel {

  private ElementDeclListSelectionPanel elementDeclListPanel;
  private FilterListSelectionPanel filterListPanel;
  private ValueCheckExpressionEditComponent expressionComponent;
  private JCheckBox createMessageCheckBox;
  private JPanel messagePanel;

  static {
    // Runs once at class load, so the resource bundle is registered before the constructor
    // resolves any formulaEditor.* label key.
    MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, EachItemValueCheckCreationPanel.class.getClassLoader());
  }

  public EachItemValueCheckCreationPanel() {

    setLayout( new BorderLayout() );

    this.elementDeclListPanel = new ElementDeclListSelectionPanel( MessageCreator.createMessage("formulaEditor.labelTargetItems") );
    this.elementDeclListPanel.setElementDeclFilter( NonAbstractItemElementDeclFilter.INSTANCE );
    elementDeclListPanel.setBorder( BorderFactory.createTitledBorder( MessageCreator.createMessage("formulaEditor.labelTargetItems") ) );

    this.filterListPanel = new FilterListSelectionPanel();
    filterListPanel.setBorder( BorderFactory.createTitledBorder( MessageCreator.createMessage("formulaEditor.labelFiltersForEachAssertions") ) );
    // Only FLFilter objects with a type other than the concept filter are offered; any other link
    // object is rejected, so the filter list never shows non-filter resources.
    filterListPanel.setLinkObjectFilter( new GNLLinkObjectFilter() {
      public boolean accept(GNLLinkObject linkObject) {
        if( linkObject instanceof FLFilter ) {
          // フィルタタイプ1以外を対象とする
          return ((FLFilter)linkObject).getFilterType() != FLFilter.FILTER_TYPE_CONCEPT_FILTER;
        }
        else {
          return false;
        }
      }
    } );

    // Preferred sizes give the item list more height than the filter list; both sit in the north
    // region, and the expression panel in the center takes the remaining space.
    this.elementDeclListPanel.setPreferredSize( new Dimension( 300, 150 ) );
    this.filterListPanel.setPreferredSize( new Dimension( 300, 100 ) );

    JPanel northPanel = new JPanel( new BorderLayout() );
    northPanel.add( elementDeclListPanel, BorderLayout.NORTH );
    northPanel.add( filterListPanel, BorderLayout.CENTER );

    this.expressionComponent = new ValueCheckExpressionEditComponent();

    JScrollPane expressionScrollPane = new JScrollPane( expressionComponent );
    JPanel expressionPanel = new JPanel( new BorderLayout() );
    expressionPanel.setBorder( BorderFactory.createTitledBorder( MessageCreator.createMessage("formulaEditor.labelExpression") ) );
    expressionPanel.add( expressionScrollPane );

    add( northPanel, BorderLayout.NORTH );
    add( expressionPanel );

    this.createMessageCheckBox = new JCheckBox(MessageCreator.createMessage("formulaEditor.labelCreateMessage") );

    JPanel createMessagePanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
    createMessagePanel.add( createMessageCheckBox );

    messagePanel = new JPanel( new BorderLayout() );
    messagePanel.setBorder( BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelMessage")) );
    messagePanel.add( createMessagePanel, BorderLayout.NORTH );
    add( messagePanel, BorderLayout.SOUTH );

    addComponent( this.elementDeclListPanel, this.elementDeclListPanel );
    addComponent( this.filterListPanel, this.filterListPanel );
    addComponent( this.expressionComponent, this.expressionComponent );

  }

  public FormulaLinkModel getFormulaLinkModel() {
    return filterListPanel.getFormulaLinkModel();
  }

  /**
   * The model must be non-null because its input taxonomy set is read at once. Each call
   * re-selects the message checkbox, so a reused panel starts with message creation on; invalidate
   * and validate then re-lay out the message area.
   */
  public void setFormulaLinkModel( FormulaLinkModel model ) {
    filterListPanel.setFormulaLinkModel( model );
    this.elementDeclListPanel.setDimensionalTaxonomy( model.getInputTaxonomySet() );

    this.createMessageCheckBox.setSelected( true );
    
    messagePanel.invalidate();
    validate();
  }

  public FormulaLinkbaseEditability getFormulaLinkbaseEditability() {
    return filterListPanel.getFormulaLinkbaseEditability();
  }
  
  public void setFormulaLinkbaseEditability( FormulaLinkbaseEditability value ) {
    filterListPanel.setFormulaLinkbaseEditability( value );
  }

  public FormulaEditorView getFormulaEditorView() {
    return filterListPanel.getFormulaEditorView();
  }

  /**
   * The item list draws on the input-taxonomy editor view taken from this view, so
   * formulaEditorView must be non-null.
   */
  public void setFormulaEditorView( FormulaEditorView formulaEditorView ) {
    filterListPanel.setFormulaEditorView( formulaEditorView );
    this.elementDeclListPanel.setEditorView( formulaEditorView.getInputTaxonomyEditorView() );
  }

  public void setSelectedElementDecls( ElementDecl[] elementDecls ) {
    this.elementDeclListPanel.setSelectedElementDecls( elementDecls );
  }

  /**
   * All commands go into one FormulaSequenceCommand named presentationName, and the returned
   * holder wraps it. Every resource is placed in the first editable formula linkbase and receives
   * the same id.
   */
  public FormulaCommandHolder createCommandHolder(EditorPane editorPane, String id, String presentationName ) {
    FormulaPaneDnDHandlerBase handler = new FormulaPaneDnDHandlerBase(editorPane);
    handler.setEditability( getFormulaLinkbaseEditability() );
    handler.setFormulaEditorView( getFormulaEditorView() );

    // editability is the same object handed to the handler above; it also supplies the
    // aspect-model taxonomy set and the document builder.
    FormulaLinkbaseEditability editability = getFormulaLinkbaseEditability();
    Linkbase editableFormulaLinkbase = editability.getFirstEditableFormulaLinkbase();
    DefaultSequenceCommand sequenceCommand = new FormulaSequenceCommand( editorPane, presentationName );
    FormulaCommandHolder commandHolder = new FormulaCommandHolder( sequenceCommand );

    // An empty selection skips the loop and returns a holder whose sequence has no commands.
    ElementDecl[] targetElements = elementDeclListPanel.getSelectedElementDecls();
    for( int i=0; i<targetElements.length; i++ ) {
      ElementDecl targetElement = targetElements[i];

      DefaultVariableNameSetting defaultVariableNameSetting = getFormulaEditorView().getDefaults().getDefaultVariableNameSetting();
      QName defaultVariableName = FormulaResourceUtils.getDefaultVariableNameFromConcept( targetElement, getFormulaEditorView().getInputTaxonomyEditorView(), defaultVariableNameSetting, null  );

      // expressionComponent is shared across iterations, so the variable name must be set before
      // getExpression is read. With items A and B selected, A's assertion captures an expression
      // that uses A's local name, and B's captures one that uses B's.
      expressionComponent.setVariableName( defaultVariableName.getLocalName() );

      // The assertion command is added to the sequence before any command that refers to it. Later
      // commands reach the assertion through a new FormulaResourceAddCommandArgumentProvider that
      // wraps addCommand.
      ValueAssertionAddCommand addCommand = new ValueAssertionAddCommand(editorPane,
              editableFormulaLinkbase,
              id,
              expressionComponent.getExpression(),
              FormulaResourceUtils.getAspectModelDefaultValue(editability.getFormulaLinkModel().getInputTaxonomySet().getTaxonomySet() ),
              "true",
              editability.getDocumentBuilder() );
      sequenceCommand.addCommand( addCommand );

      // Each assertion becomes a selection target, so one holder can carry several targets.
      commandHolder.addSelectionTarget( new FormulaResourceAddCommandArgumentProvider( addCommand ) );

      // Binds a fact variable for targetElement to the assertion under defaultVariableName, the
      // same name that was written into the expression.
      handler.addFactVariableCommand(sequenceCommand,
              null,
              new FormulaResourceAddCommandArgumentProvider( addCommand ),
              editability,
              editableFormulaLinkbase,
              id,
              targetElement,
              defaultVariableName,
              false,
              false,
              false,
              null );

      // The selected filters are read again for every item, so each assertion gets an arc to every
      // filter. Three items with two filters queue six arc commands, and with no filters selected
      // no arcs are added.
      FLFilter[] datatypeFilters = filterListPanel.getSelectedFilters();
      for( int j=0; j<datatypeFilters.length; j++ ) {
        FLFilter filter = datatypeFilters[j];

        sequenceCommand.addCommand( new VariableSetFilterArcAddCommand( editorPane,
                new FormulaResourceAddCommandArgumentProvider( addCommand ),
                new SimpleCommandArgumentProvider( FormulaResourceUtils.getAnchor( filter  ) ),
                false,
                editableFormulaLinkbase,
                id ) );

      }

      // Assertion Message
      if( createMessageCheckBox.isSelected() ) {
        // The message type comes from the formula link's taxonomy set. When no manager matches,
        // the recommendation manager is used and the validation-message schemas are imported as
        // needed.
        AssertionMessageTypeManager assertionMessageTypeManager = AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager( FormulaResourceUtils.getTaxonomySet( filterListPanel.getFormulaLinkModel().getFormulaLink() ) );
        if( assertionMessageTypeManager == null ) {
          assertionMessageTypeManager = AssertionMessageTypeManagerFactory.getRecommendationAssertionTypeManager();
          // メッセージ用スキーマの読み込み
          FormulaXMLUtils.importValidationMessageSchemasWhenNeeded( editability );
        }
        String arcrole = assertionMessageTypeManager.getUnsatisfiedMessageArcrole();
        String lang = getFormulaEditorView().getInputTaxonomyEditorView().getLanguage();
        String message = expressionComponent.getAssertionMessage( arcrole, lang );
        // A null message for this arcrole and language adds no label, while the assertion itself
        // is still created.
        if( message != null ) {
          Label label = targetElement.getStandardLabel( lang );
          // %label% is replaced by the item's standard label in the view language, or by the
          // element name when that label is missing.
          message = message.replace( "%label%", label != null ? label.getLabelElementsAsString() : targetElement.getName() );
          FormulaEditorUtils.addGenericLabelAddCommands(sequenceCommand,
                  this,
                  new FormulaResourceAddCommandArgumentProvider( addCommand ),
                  editableFormulaLinkbase,
                  assertionMessageTypeManager.getAssertionMessageResourceQName(),
                  message,
                  id,
                  arcrole,
                  assertionMessageTypeManager.getDefaultMessageResourceRole(),
                  lang,
                  editability.getDocumentBuilder() );
        }
      }
    }

    return commandHolder;
  }

}
