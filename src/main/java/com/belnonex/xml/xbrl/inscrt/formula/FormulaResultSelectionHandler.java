/*
 * Callback receiving the formula result a user selects in a result panel.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

public interface FormulaResultSelectionHandler {

    void resultSelected(FormulaResult result);

}
