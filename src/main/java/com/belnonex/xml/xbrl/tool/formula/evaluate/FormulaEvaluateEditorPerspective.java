/*
 * Defines the floatable perspective for formula evaluation. It is identified by ID, shown as
 * "Evaluate Formula" with the instance icon, and newInstance creates a fresh perspective. init and
 * dispose only defer to FloatablePerspective.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import javax.swing.Icon;

/**
 * 計算式検証ツール用のパースペクティブを定義します。
 *
 */
public class FormulaEvaluateEditorPerspective extends FloatablePerspective {
	
	public static final String ID ="perspective.formula.evaluate";
	
	public String getId() {
		return ID;
	}
	
	public EditorCore newInstance() {
		return(new FormulaEvaluateEditorPerspective());
	}
	
	public void dispose() {
		super.dispose();
	}
	
	public void init() {
		super.init();
	}
	
	public String getDisplayName() {
		return("Evaluate Formula");
	}
	
	public Icon getIcon() {
		return(Icons.INSTANCE_ICON);
	}
	
}
