/*
 * Fallback view that ignores the link model, editability and editor. It always shows the same top
 * icon and uses the object's toString text as the label.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;

import javax.swing.Icon;

public class DefaultView extends FormulaObjectViewBase {

  /**
   * @see com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectView#getIcon(Object, FormulaObjectViewManager, FormulaLinkModel, FormulaLinkbaseEditability, FormulaEditorView)
   */
  public Icon getIcon(Object formulaObject, FormulaObjectViewManager manager, FormulaLinkModel linkModel, FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView editor) {
    // Every object gets the same icon, whatever its type or state.
    return Icons.TOP_ICON;
  }

  /**
   * @see com.belnonex.xml.xbrl.tool.formula.tree.view.FormulaObjectView#getContentString(Object, FormulaObjectViewManager, FormulaLinkModel, FormulaLinkbaseEditability, FormulaEditorView)
   */
  public ColoredString getContentString(Object formulaObject, FormulaObjectViewManager manager, FormulaLinkModel linkModel, FormulaLinkbaseEditability linkbaseEditability, FormulaEditorView editor) {
    // The label is plain toString output wrapped without extra styling. A null formulaObject
    // throws NullPointerException here.
    return new ColoredString(formulaObject.toString());
  }

}
