package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * Command for adding a prohibit mark (skipFormula locator).
 */
public class SkipFormulaAddCommand extends UserLocatorAddCommand {

	/**
	 * @param source The object which requested execution of the command.
	 * @param linkbase The target linkbase to add the skipFormula to.
	 * @param xlinkRole The xlink role of the target resource.
	 * @param anchor The anchor that becomes target of the newly added formula resource.
	 */
	public SkipFormulaAddCommand(Object source, Linkbase linkbase, String xlinkRole, Anchor anchor) {
		// The new locator is a fjmapping:skipFormula element in the mapping namespace. Generated
		// ids and labels start with "skipFormula". The menu text, read once at construction,
		// becomes the command description.
		super(source, linkbase, xlinkRole, "http://xml.belnonex.com/xbrl/mapping", "fjmapping", "skipFormula", anchor, MessageCreator.createMessage("formulaEditor.menuSetProhibitMark"));
	}

}
