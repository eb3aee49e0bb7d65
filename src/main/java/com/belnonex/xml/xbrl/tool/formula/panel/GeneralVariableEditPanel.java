/*
 * Edits a general variable. The constructor stacks a variable tree above a select-expression
 * editor inside the base class's extension panel. One of the two initialize methods fills the
 * tree: either from a variable, finding its variable set over variable-set arcs when none is
 * passed, or from a linkbase and an anchor target. Tree selections flow through
 * variableSelectionChanged into the expression editor. validateForms and createCommandSub both
 * read the expression text, the first to check it and the second to queue an edit command.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralVariableSelectEditCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditPanel;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaFormValidationUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Edit panel for general variables. It pairs the select expression with a tree of variables, and
 * names picked in the tree are handed to the expression editor.
 */
public class GeneralVariableEditPanel extends VariableEditPanelBase
  implements EditingVariableSelectionListener
{
  /**
   * Holds the select expression. It is read by validateForms and getSelectExpr, and it receives
   * variable names from tree selections.
   */
  private ExpressionEditPanel  selectExprPanel;
  private VariableTreePanel    variableTreePanel;
  /**
   * Wraps the tree with a titled border. Only the linkbase and anchor initialize sets it visible.
   */
  private JPanel               variableTreeParentPanel;

  public GeneralVariableEditPanel()
  {
    // Uses a default tree node creator.
    this(new FormulaTreeNodeCreator());
  }
  
  public GeneralVariableEditPanel(FormulaTreeNodeCreator formulaTreeNodeCreator)
  {
    // マッチ属性のチェックボックスは表示しない
    setMatchesCheckBoxVisible(false);

    // パネル全体のレイアウト指定
    extensionPanel.setLayout(new BorderLayout());
    // Holds the tree at NORTH and the expression editor at CENTER. The whole panel then fills the
    // center of extensionPanel.
    JPanel panel = new JPanel(new BorderLayout());

    // 変数ツリー
    {
      variableTreePanel = new VariableTreePanel(formulaTreeNodeCreator, false);
      variableTreeParentPanel = new JPanel(new BorderLayout());
      variableTreeParentPanel.add(variableTreePanel, BorderLayout.NORTH);
      variableTreeParentPanel.setBorder(
          BorderFactory.createTitledBorder(
              MessageCreator.createMessage("formulaEditor.labelVariables")));
      // ツリーの推奨サイズを固定する
      variableTreePanel.setPreferredSize(new Dimension(200, 150));
      // Registering this panel routes tree selection changes to variableSelectionChanged.
      variableTreePanel.setSelectionListener(this);
    }

    // 選択式
    selectExprPanel = new ExpressionEditPanel();
    {
      JPanel selectExprParentPanel = new JPanel(new BorderLayout());
      selectExprParentPanel.add(selectExprPanel, BorderLayout.CENTER);
      selectExprParentPanel.setBorder(
          BorderFactory.createTitledBorder(
              MessageCreator.createMessage("formulaEditor.labelExpression")));
      panel.add(variableTreeParentPanel, BorderLayout.NORTH);
      panel.add(selectExprParentPanel, BorderLayout.CENTER);
    }
    extensionPanel.add(panel, BorderLayout.CENTER);

    // Self-registration makes this class's validateForms run when the form is checked.
    addFormComponent(this);
  }

  /**
   * Only variable type 1 is accepted; any other type throws IllegalArgumentException. The linkbase
   * is taken from the variable's own document.
   */
  public void initialize(FLVariable variable, FLVariableSet variableSet)
  {
    // The base class gets a one-element array holding the variable.
    super.initialize(new FLVariable[]{variable});
    // The cast throws ClassCastException if the variable's document is not a Linkbase.
    this.linkbase = (Linkbase) FormulaResourceUtils.getXBRLDocument(variable);

    switch (variable.getVariableType())
    {
      // 汎用変数
      case FLVariable.VARIABLE_TYPE_GENERAL_VARIABLE:
      {
        FLGeneralVariable generalVariable = (FLGeneralVariable) variable;

        // 選択肢の変数セットを設定する
        if (variableSet == null)
        {
          // 接続先グラフから自分の所属する変数セットを探す
          GNLLinkModelList parentsLinkModels =
              generalVariable.getParentsLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,
                  null, "http://xbrl.org/arcrole/2008/variable-set", true);

          boolean found = false;
          GNLLinkModel linkModel;
          // Only the first parent link whose source is an FLVariableSet is used. The loop breaks
          // there, so any later variable sets are ignored.
          for (int i = 0, len = parentsLinkModels.size(); i < len; i++)
          {
            linkModel = parentsLinkModels.get(i);
            if (linkModel.getSourceLinkObject() instanceof FLVariableSet)
            {
              variableTreePanel.setResource((FLVariableSet) linkModel.getSourceLinkObject(),
                  new FLVariable[]{variable});
              found = true;
              break;
            }
          }
          // If no parent link comes from a variable set, the tree is cleared rather than left
          // showing an earlier resource.
          if (!found)
          {
            // 変数セットが見つからなかった場合はクリアする
            variableTreePanel.setResource(null);
          }
        }
        else
        {
          // A variable set that is passed in is used directly, with no arc search.
          variableTreePanel.setResource(variableSet, new FLVariable[]{variable});
        }

        // 選択条件の指定
        selectExprPanel.setExpression(generalVariable.getSelect());
      }
        break;

      default:
        // Every variable type other than the general variable ends here, before the select
        // expression is loaded.
        throw new IllegalArgumentException("This variable is not supported : " + variable);
    }
  }

  public void initialize(Linkbase linkbase, FLResource anchorTarget)
  {
    super.initialize(linkbase, anchorTarget);
    // Here the tree is rooted at the anchor target itself, with no variable marked as being
    // edited.
    variableTreePanel.setResource(anchorTarget);
    variableTreeParentPanel.setVisible(true);
  }

  public void setFormulaEditorView(FormulaEditorView formulaEditorView)
  {
    this.variableTreePanel.setFormulaEditorView(formulaEditorView);
  }

  public void setFormulaLinkbaseEditability(FormulaLinkbaseEditability formulaLinkbaseEditability)
  {
    this.variableTreePanel.setFormulaLinkbaseEditability(formulaLinkbaseEditability);
    this.variableTreePanel.setFormulaLinkModel(formulaLinkbaseEditability.getFormulaLinkModel());
  }

  /**
   * Checks run in this order: the select expression first (level 0 means failure), then the base
   * class result, and only if both pass is the form marked valid.
   */
  public void validateForms()
  {
    String selectExpr = selectExprPanel.getExpression();
    FormValidationEvent validationEvent =
        FormulaFormValidationUtils.validateExpression(this,
                                                      selectExprPanel.getErrorTargetComponent(),
                                                      selectExpr,
                                                      false);
    // A level 0 result stops the check at once, so the base class result is never looked at for a
    // bad expression.
    if (validationEvent.getErrorLevel() == 0)
    {
      notifyValidationResult(validationEvent);
      return;
    }
    // A null result from the base class means it found no problem.
    validationEvent = getValidationResult();
    if (validationEvent != null)
    {
      notifyValidationResult(validationEvent);
      return;
    }
    notifyValid();
  }

  /**
   * The variable must be an FLGeneralVariable, or the cast throws. A select that is blank after
   * trimming is passed on as null.
   */
  protected void createCommandSub(Object source, DefaultSequenceCommand seqCommand, FLVariable variable)
  {
    // Throws ClassCastException for any variable that is not a general variable.
    FLGeneralVariable orgVariable = (FLGeneralVariable) variable;
    String select = getSelectExpr();
    // The select is blank-to-null, so an expression of only spaces reaches the command as null.
    GeneralVariableSelectEditCommand editCommand =
        new GeneralVariableSelectEditCommand(source, orgVariable, select);
    seqCommand.addCommand(editCommand);
  }

  /**
   * 編集している選択式を取得します。空白のみの場合はnullを返します。
   */
  public String getSelectExpr()
  {
    String select = selectExprPanel.getExpression();
    // A null expression stays null. An expression with only whitespace is also turned into null.
    if (select != null && select.trim().length() == 0)
    {
      select = null;
    }
    return select;
  }

  // ========== EditingVariableSelectionListener の実装

  public void variableSelectionChanged(Object source,
      EditingVariable[] selectedVariables)
  {
    // Each selected variable's toString result is used as its name. An empty selection passes an
    // empty array.
    String[] selectedVariableNames = new String[selectedVariables.length];
    for (int i = 0; i < selectedVariableNames.length; i++)
    {
      // For example, two selected variables give a two-element array of their toString results, in
      // selection order.
      selectedVariableNames[i] = selectedVariables[i].toString();
    }
    selectExprPanel.setSelectedVariableNames(selectedVariableNames);
  }
}
