/*
 * Changes a footnote's language and content together as one undoable step. The original language
 * and content are read once in the constructor, so undo returns the footnote to its state at
 * construction time. execute writes the new pair and undo writes the original pair, language first
 * each time, on the footnote field inherited from the base class. Both directions report the
 * footnote-edited event.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;

import org.w3c.dom.DocumentFragment;

/**
 * 脚注を編集するコマンド。
 * 脚注言語と脚注内容を一度に変更する。
 */
public class EditFootnoteCommand extends FootnoteCommandBase {

	/** 元となる言語。 */
	private String originalLanguage;
	/** 新しい言語。 */
	private String newLanguage;
	/** 元となる脚注内容。 */
	private DocumentFragment originalFootnoteElements;
	/** 新しい脚注内容。 */
	private DocumentFragment newFootnoteElements;

	/**
	 * 脚注の編集コマンド。
	 *
	 * @param source コマンドを実行するオブジェクト。
	 * @param original 編集する脚注。
	 * @param newLanguage 新しい脚注の言語。
	 * @param newFootnoteElements 新しい脚注内容。
	 */
	public EditFootnoteCommand(
		Object source,
		Footnote original,
		String newLanguage,
		DocumentFragment newFootnoteElements ) {
		super( source, original );
		// The original values are read at construction, not in execute. If the footnote changes
		// between building and running the command, undo restores the construction-time values.
		this.originalLanguage = original.getLanguage();
		this.originalFootnoteElements = original.getFootnoteElements();
		this.newLanguage = newLanguage;
		this.newFootnoteElements = newFootnoteElements;
	}

	/**
	 * このコマンドが実現する編集イベントの種類を得る。
	 * @see Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return FootnoteModel.FOOTNOTE_EDITED;
	}

	/**
	 * このコマンドが実現する編集イベントの取消種類を得る。
	 * @see Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return FootnoteModel.FOOTNOTE_EDITED;
	}

	/**
	 * 言語と脚注内容を変更する。
	 * @throws CommandExecutionException 編集でエラーが発生した場合
	 * 例外をラップするためにこの例外が発生する。
	 */
	public void execute() throws CommandExecutionException {
		// There is no try block here, so any runtime exception from these setters propagates
		// unchanged instead of being wrapped.
		footnote.setLanguage( newLanguage );
		footnote.setFootnoteElements( newFootnoteElements );
	}

	/**
	 * 編集を取り消す。
	 * @throws CommandExecutionException 編集を取り消すことができない場合
	 */
	public void undo() throws CommandExecutionException {
		footnote.setLanguage( originalLanguage );
		footnote.setFootnoteElements( originalFootnoteElements );
	}

	/**
	 * このコマンドの説明を得る。
	 */
	public String getDescription() {
		return MessageCreator.createMessage("inscrt.comEditFootnote");
	}
}
