/*
 * Sets an item's specified value and puts the earlier specified value back on undo. The earlier
 * value is read in the constructor, so undo returns to the value at construction time even if
 * execute runs more than once. Failures from setSpecifiedValue surface as
 * CommandExecutionException, and both directions report the item-edited event.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * 項目の値を編集するコマンド。
 */
public class EditValueCommand extends ValueCommandBase {

	/**
	 * Read at construction with getSpecifiedValue, the getter that pairs with the setter used by
	 * execute and undo.
	 */
	private String originalValue;
	private String newValue;

	/**
	 * 項目の値を編集するコマンドを生成する。
	 *
	 * @param source コマンドを実行するオブジェクト。
	 * @param item 値を編集する項目。
	 * @param newValue 新しい値。
	 */
	public EditValueCommand( Object source, Item item, String newValue ) {
		super( source, item );

		this.newValue = newValue;
		this.originalValue = item.getSpecifiedValue();
	}

	/**
	 * 値を変更する。
	 * @throws CommandExecutionException 編集機能でエラーが発生した場合
	 * 例外をラップするためにこの例外が発生する。
	 */
	public void execute() throws CommandExecutionException {
		try{
			item.setSpecifiedValue( newValue );
		}catch( XBRLDataException e ){
			throw new CommandExecutionException( this, e );
		}
	}

	/**
	 * 編集を取り消す。
	 * @throws CommandExecutionException 編集を取り消すことができない場合
	 */
	public void undo() throws CommandExecutionException {
		try{
			item.setSpecifiedValue( originalValue );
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
