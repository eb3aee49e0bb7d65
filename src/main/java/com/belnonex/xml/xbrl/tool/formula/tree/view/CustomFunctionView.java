/*
 * Renders a custom function signature in the formula editor tree: its name, input types and output
 * type, followed by an implemented or not-implemented marker. appendString draws the text parts
 * black when the function is editable and gray otherwise. The tree icon is a blank spacer that
 * reserves icon space without drawing anything.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLInputList;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CustomFunctionView extends FormulaObjectViewBase {

	/**
	 * A shared icon 5 pixels wide and 16 pixels high whose paintIcon draws nothing.
	 */
	private static final Icon EMPTY_ICON = new Icon() {
		public int getIconHeight() { return 16; }
		public int getIconWidth() { return 5; }
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}
	};

	public Icon getIcon(Object item, FormulaObjectViewManager viewManager,
			FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability,
			FormulaEditorView view) {
		return EMPTY_ICON;
	}

	public ColoredString getContentString(Object item,
			FormulaObjectViewManager viewManager, FormulaLinkModel linkModel,
			FormulaLinkbaseEditability linkbaseEditability,
			FormulaEditorView view) {
		FLFunction function = (FLFunction)item;
		// Editability is read once and applied to every text part; linkbaseEditability must be
		// non-null here because it is dereferenced directly.
		boolean editabe = linkbaseEditability.isEditable(function);
		FormulaColoredString string = new FormulaColoredString();

		// Function Name
		if (function.getName() != null) {
			// The name is bold; a function with no name starts straight with its inputs.
			appendString(string, FormulaResourceUtils.getQNameString(function, function.getName()), true, editabe);
		}

		// Function Inputs
		FLInputList inputList = function.getInputList();
		// The input label appears only when at least one input exists, and the types are joined by
		// ", ", so inputs of xs:string and xs:integer give "xs:string, xs:integer".
		if (inputList.size() > 0) {
			string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelInput"));
			int num = inputList.size();
			for (int i = 0; i < num; i++) {
				if (i > 0) appendString(string, ", ", false, editabe);
				appendString(string, inputList.get(i).getType(), false, editabe);
			}
		}

		// Function Outputs
		string.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelOutput"));
		appendString(string, function.getOutput(), false, editabe);

		// Implementation
		if (function.getCustomFunctionImplementationLinkModels(GNLLinkObject.FILTER_RESOLVING).size() > 0) {
			string.appendAttribute("implemented");
		}
		else {
			string.appendAttribute("not implemented");
		}
		return string;
	}

	/**
	 * Only editability decides the color, while the caller chooses bold.
	 */
	private void appendString(ColoredString string, String str, boolean bold, boolean editable) {
		if (editable) {
			string.append(Color.BLACK, bold, str);
		}
		else {
			string.append(Color.GRAY, bold, str);
		}
	}
}
