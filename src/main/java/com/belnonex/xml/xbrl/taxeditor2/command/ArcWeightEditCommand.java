/*
 * Undoable command that sets the weight of a calculation arc as a BigDecimal. Execute casts the
 * model's arc to CalculationArc, saves its current weight and writes the new one. Undo writes the
 * saved weight back through the same cast. Both directions report the weight-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;

import java.math.BigDecimal;

/**
 * アークのweightを変更するコマンドを表す
 * （CalculationArcのみに適用される）
 *
 */
public class ArcWeightEditCommand extends ArcEditCommandBase {

	// 変更前のweight
	private BigDecimal orgWeight;
	// 変更後のweight
	private BigDecimal newWeight;

	static {
		// Registers the editor bundle so the description key resolves.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * @param source
	 * @param model
	 */
	public ArcWeightEditCommand(Object source, ArcModel model , BigDecimal weight) {
		super(source, model);
		// Stored as given; unlike the string-valued arc commands, there is no empty-to-null
		// conversion, and null is passed through to setWeight.
		newWeight = weight;
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// The cast requires a CalculationArc; any other arc type fails with ClassCastException
		// when execute runs, not at construction. The old weight is read before the write so undo
		// can restore it.
		orgWeight = ((CalculationArc)model.getArc()).getWeight();
		((CalculationArc)model.getArc()).setWeight( newWeight );
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		((CalculationArc)model.getArc()).setWeight( orgWeight );
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		// Localised description from the editor bundle.
		return MessageCreator.createMessage("taxeditor.command.editArcWeight");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_WEIGHT_CHANGED;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_WEIGHT_CHANGED;
    }
}
