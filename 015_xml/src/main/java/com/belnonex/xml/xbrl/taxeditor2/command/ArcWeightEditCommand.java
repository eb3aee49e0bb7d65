/*
 * Undoable command that changes the weight of a calculation arc held by an ArcModel, casting the
 * arc to CalculationArc for both the read and the write. Execute keeps the old weight for undo,
 * and both directions report ARC_WEIGHT_CHANGED.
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
 * 計算関連付けのweight属性を変更するコマンドのクラス 
 */
public class ArcWeightEditCommand extends ArcEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private BigDecimal oldWeight;
	private BigDecimal newWeight;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス.
	 * @param model 対象とするモデル
	 * @param newWeight weight属性に設定する値
	 */
	public ArcWeightEditCommand(Object owner, ArcModel model, BigDecimal newWeight)
	{
		super(owner, model);
		
		// Passed through unchecked: no empty or range normalization applies to the BigDecimal
		// here, so a null value reaches setWeight as is.
		this.newWeight = newWeight;
	}

	public void execute() throws CommandExecutionException
	{
		// The cast throws ClassCastException before any change if the model holds a
		// non-calculation arc.
		oldWeight = ((CalculationArc)model.getArc()).getWeight();
		((CalculationArc)model.getArc()).setWeight(newWeight);
	}

	public void undo() throws CommandExecutionException
	{
		((CalculationArc)model.getArc()).setWeight(oldWeight);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcWeight");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_WEIGHT_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_WEIGHT_CHANGED;
	}

}
