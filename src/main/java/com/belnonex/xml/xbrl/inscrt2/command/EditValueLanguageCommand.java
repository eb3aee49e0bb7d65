/*
 * Sets the language of a non-numeric item after checking it as a locale, and restores the earlier
 * language on undo. An empty new language is turned into null in the constructor, and execute sets
 * a null language with no locale check. A rejected language raises XBRLDataException inside
 * execute, which, like any other RuntimeException there, is wrapped in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;

/**
 * 項目の言語を編集するコマンド。
 */
public class EditValueLanguageCommand extends ValueCommandBase {

	private String originalLanguage;
	private String newLanguage;
	private NonNumericItem nonNumericItem;

	/**
	 * 非数値型項目の言語を編集するコマンドを
	 * 生成する。
	 *
	 * @param source コマンドを実行するオブジェクト。
	 * @param nonNumericItem 新しい値を持つ項目。
	 * @param newLanguage 新しい言語。
	 */
	public EditValueLanguageCommand(
		Object        source,
		NonNumericItem nonNumericItem,
		String        newLanguage ) {
		super( source, nonNumericItem );

		this.nonNumericItem = nonNumericItem;
		this.originalLanguage = nonNumericItem.getLanguage();
		// An empty string is turned into null, so "" and null behave the same: execute skips
		// validation and sets the language to null.
		if( newLanguage!=null &&  newLanguage.length()==0 ){
			newLanguage = null;
		}
		this.newLanguage = newLanguage;
	}

	/**
	 * 値を変更する。
	 * 言語がロケールとして正しくない場合はエラーとする。
	 * @throws CommandExecutionException 編集機能でエラーが発生した場合
	 * 例外をラップするためにこの例外が発生する。
	 */
	public void execute() throws CommandExecutionException {
		try{
			// Validation happens in execute, not at construction. An invalid language is therefore
			// reported only when the command runs, and the item is left unchanged because the
			// throw comes before the setter.
			if( newLanguage != null && (!LocaleUtils.isValidLocale( newLanguage )) ){
				// This XBRLDataException is caught by the RuntimeException handler below, which
				// shows it is unchecked. The message ends with " : " followed by the rejected
				// language.
				throw new XBRLDataException( MessageCreator.createMessage("inscrt.errInvalidLanguage") + " : " + newLanguage );
			}

			nonNumericItem.setLanguage( newLanguage );
		}catch( RuntimeException e ){
			throw new CommandExecutionException( this, e );
		}
	}

	/**
	 * 編集を取り消す。
	 * @throws CommandExecutionException 編集を取り消すことができない場合
	 */
	public void undo() throws CommandExecutionException {
		try{
			nonNumericItem.setLanguage( originalLanguage );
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
