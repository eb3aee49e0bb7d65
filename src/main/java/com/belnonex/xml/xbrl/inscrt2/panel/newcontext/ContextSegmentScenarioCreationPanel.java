/*
 * The creation panel relies on this contract: it receives the instance and editor view, then
 * returns the chosen segment/scenario pairs. Implementations must also be Swing components and
 * form validators.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

/**
 * 新しいコンテキストのセグメント・シナリオの組み合わせを指定するパネルです。
 * @see DimensionContextTreePanel
 * @see NonDimensionalSegmentScenarioPanel
 */
public interface ContextSegmentScenarioCreationPanel {

    public void setDimensionalInstance(DimensionalInstance dimensionalInstance);

    public void setEditorView(EditorView editorView);

    public ContextSegmentScenario[] getContextSegmentScenarios();
}
