/*
 * Edits a context in place. execute first saves the context's id, period, entity and scenario,
 * then copies each of those four parts from the replacement context onto it, and undo writes the
 * saved values back. Both directions report the same context-edited event, and an
 * XBRLDataException from any setter is wrapped in CommandExecutionException. undo depends on
 * execute having run first, because the saved fields stay null until then.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

/**
 * コンテキストを内容を編集するコマンド。
 * 
 * 既存のコンテキストに直接、内容を反映する。
 */
public class EditContextCommand extends ContextCommandBase {

	private Instance ownerInstance;
	/**
	 * The context that is changed in place; execute and undo both write to this same object.
	 */
	private Context context;
	/**
	 * Supplies the new id, period, entity and scenario; it is only read, never modified.
	 */
	private Context newContext;

	/**
	 * Filled by execute just before overwriting, so undo restores the values as they were when the
	 * command ran, not when it was built.
	 */
	private String originalId;
	private Period originalPeriod;
	private ContextEntity originalEntity;
	private Scenario originalScenario;

	/**
	 * コンテキストを編集するコマンドを生成する。
	 * 
	 * @param source コマンドを実行するオブジェクト。
	 * @param original 元のコンテキスト。
	 * @param newContext 新しいコンテキスト。
	 */
	public EditContextCommand( Object source, Context original, Context newContext ) {
		super( source, original );

		this.ownerInstance = original.getOwnerInstance();
		this.context = original;
		this.newContext = newContext;
	}

	/**
	 * このコマンドが実現する編集イベントの種類を得る。
	 * @see Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ContextModel.CONTEXT_EDITED;
	}

	/**
	 * このコマンドが実現する編集イベントの取消種類を得る。
	 * @see Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ContextModel.CONTEXT_EDITED;
	}

	/**
	 * コンテキストを編集する。
	 * 
	 * @throws CommandExecutionException 編集でエラーが
	 * 発生した場合、
	 * 例外をラップするためにこの例外が発生する。
	 */
	public void execute() throws CommandExecutionException {
		try{
			// 元のコンテンツを保持
			originalId = context.getId();
			originalPeriod = context.getPeriod();
			originalEntity = context.getEntity();
			originalScenario = context.getScenario();

			// 内容を変更
			context.setId( newContext.getId() );
			// All four values are saved before the first setter runs, so if a later setter throws,
			// undo still has everything it needs to restore the earlier parts.
			context.setPeriod( newContext.getPeriod() );
			context.setEntity( newContext.getEntity() );
			context.setScenario( newContext.getScenario() );
		}catch( XBRLDataException e ){
			throw new CommandExecutionException( this, e );
		}
	}
	
	/**
	 * 編集を取り消す。
	 * 
	 * @throws CommandExecutionException 編集を取り消すことができない場合
	 */
	public void undo() throws CommandExecutionException {
		try{
			// 編集前に戻す
			context.setId( originalId );
			context.setPeriod( originalPeriod );
			context.setEntity( originalEntity );
			context.setScenario( originalScenario );
		}catch( XBRLDataException e ){
			throw new CommandExecutionException( this, e );
		}
	}

	/**
	 * このコマンドの説明を得る。
	 */
	public String getDescription() {
		return MessageCreator.createMessage("inscrt.comEditContext");
	}

}
