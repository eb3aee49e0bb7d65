/*
 * Sets a fractional numeric item's numerator and denominator and clears its nil state. undo
 * restores the earlier numerator, denominator and nil flag. Those earlier values are read in the
 * constructor, so undo returns the item to its state at construction time. Both directions report
 * the item-edited event, and XBRLDataException is wrapped in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.math.BigDecimal;

/**
 * 数値型項目(分数)の値を編集するコマンド。
 */
public class EditFractionValueCommand extends ValueCommandBase {

	private NumericItem numericItem;
	private BigDecimal newNumerator;
	private BigDecimal newDenominator;

	private BigDecimal originalNumerator;
	private BigDecimal originalDenominator;
	/**
	 * Records whether the item was nil at construction; undo uses it to bring the nil flag back.
	 */
	private boolean originalNil;

	/**
	 * 数値型項目(分数)の分子と分母を編集するコマンドを
	 * 生成する。
	 *
	 * @param source コマンドを実行するオブジェクト。
	 * @param numericItem 新しい値を持つ項目。
	 * @param numerator 新しい分子の値。
	 * @param denominator 新しい分母の値。
	 */
	public EditFractionValueCommand(
		Object      source,
		NumericItem numericItem,
		BigDecimal  numerator,
		BigDecimal  denominator) {
		super( source, numericItem );

		this.numericItem = numericItem;

		// 編集後の値
		this.newDenominator = denominator;
		this.newNumerator = numerator;

		// 編集前の値
		this.originalDenominator = numericItem.getDenominator();
		this.originalNumerator = numericItem.getNumerator();
		this.originalNil = numericItem.isNil();
	}

	/**
	 * 値を変更する。
	 */
	public void execute() throws CommandExecutionException {
		try{
			// Nil and its explicit marking are cleared before writing, so the item carries the new
			// numerator and denominator rather than a nil value.
			numericItem.setNil( false );
			numericItem.setNilSpecified( false );

			numericItem.setNumerator( newNumerator );
			numericItem.setDenominator( newDenominator );
		}catch( XBRLDataException e ){
			throw new CommandExecutionException( this, e );
		}
	}

	/**
	 * 編集を取り消す。
	 */
	public void undo() throws CommandExecutionException {
		try{
			// The parts are restored before the nil flag. An item that was originally nil
			// therefore ends up nil again even though it also holds its old numerator and
			// denominator.
			numericItem.setNumerator( originalNumerator );
			numericItem.setDenominator( originalDenominator );

			numericItem.setNil( originalNil );
			// The explicit nil marking is cleared only for a non-nil item. For an item that was
			// nil, the marking is left as setNil set it.
			if( ! numericItem.isNil() ){
				numericItem.setNilSpecified( false );
			}
		}catch( XBRLDataException e ){
			throw new CommandExecutionException( this, e );
		}
	}

	/**
	 * このコマンドの説明を得る。
	 */
	public String getDescription() {
		return MessageCreator.createMessage("inscrt.comEditValue");
	}

	public ModelEventType getExecuteEventType() {
		return UserElementModel.ITEM_EDITED;
	}

	public ModelEventType getUndoEventType() {
		return UserElementModel.ITEM_EDITED;
	}
}
