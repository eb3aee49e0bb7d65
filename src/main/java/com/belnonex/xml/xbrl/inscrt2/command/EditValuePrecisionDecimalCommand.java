/*
 * Replaces a numeric item's precision and decimals together and restores both on undo, using the
 * original pair read in the constructor. execute and undo both clear the two attributes first and
 * then set the target pair. If any step throws, execute also puts the original pair back before
 * wrapping the failure in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

/**
 * 数値型項目の値の編集に伴う精度、丸めの編集や設定を行うコマンド。
 */
public class EditValuePrecisionDecimalCommand extends ValueCommandBase {

	private NumericItem numericItem;
	private String originalPrecision;
	private String originalDecimals;
	private String newPrecision;
	private String newDecimals;

	/**
	 * 数値型項目の精度、丸めを編集するコマンドを
	 * 生成する。
	 *
	 * @param source コマンドを実行するオブジェクト。
	 * @param numericItem 新しい値を持つ項目。
	 * @param newPrecision 新しい精度。
	 * @param newDecimals  新しい丸め。
	 */
	public EditValuePrecisionDecimalCommand(
		Object      source,
		NumericItem numericItem,
		String      newPrecision,
		String      newDecimals ) {
		super( source, numericItem );

		this.numericItem       = numericItem;
		this.originalPrecision = numericItem.getPrecision();
		this.originalDecimals  = numericItem.getDecimals();
		this.newPrecision      = newPrecision;
		this.newDecimals       = newDecimals;
	}

	/**
	 * 値を変更する。
	 * 失敗した場合は元の精度、丸めに戻す。
	 */
	public void execute() throws CommandExecutionException {
		try{
			// 精度と丸めを一旦クリアしてから設定する
			numericItem.setPrecision( null );
			numericItem.setDecimals( null );

			numericItem.setPrecision( this.newPrecision );
			numericItem.setDecimals( newDecimals );
		}catch( RuntimeException e ){
			// Rolls back to the saved pair. If these setters also throw, their exception replaces
			// the original one and no CommandExecutionException is built.
			numericItem.setPrecision( originalPrecision );
			numericItem.setDecimals( originalDecimals );
			throw new CommandExecutionException( this, e );
		}
	}

	/**
	 * 編集を取り消す。
	 */
	public void undo() throws CommandExecutionException {
		try{
			// 精度と丸めを一旦クリアしてから設定する
			numericItem.setPrecision( null );
			numericItem.setDecimals( null );

			numericItem.setPrecision( originalPrecision );
			numericItem.setDecimals( originalDecimals );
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
