package com.belnonex.xml.xbrl.tool.formula.panel.search;

import javax.swing.JPanel;

/**
 * {@link FormulaFinderPanel}の中に表示される
 * コンポーネントクラスです。
 * 
 * @see {@link ResourceFormulaFinderComponent},{@link ConceptFormulaFinderComponent}
 */
public abstract class FormulaFinderComponent extends JPanel 
implements FormulaFinder{
}
