/*
 * Runs a batch of paste commands and reports every failure at once, as a single exception whose
 * message lists the errors by 1-based cell position. Callers call setPosition before each
 * addCommand so that the command is tied to its cell, and they may record errors directly with
 * addError. execute merges both kinds of error, sorts them by row and then column, and throws if
 * there are any.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.ListCommandExecutionException;
import com.belnonex.xml.xbrl.inscrt2.command.ImportSequenceCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 貼り付け時のsequence command。
 * エラーを貼り付け位置付きでまとめて報告する。
 */
public class PasteSequenceCommand extends ImportSequenceCommand {
	
	/**
	 * Keyed by command instance, each entry maps a command to the 1-based position in effect when
	 * it was added; it is used to locate that command's failure.
	 */
	private Map commandPositionMap = new HashMap(5);
	
	private List errorList = new ArrayList(2);
	
	private int curRow, curCol;

	/**
	 * コンストラクタ
	 * @param target targetのオブジェクト
	 * @param label label
	 */
	public PasteSequenceCommand(Object target, String label) {

		super(target, label);
		
		// Asks the sequence to report all exceptions; execute handles both a
		// ListCommandExecutionException holding several failures and a single
		// CommandExecutionException.
		setAllExceptionsReported(true);
	}
	
	/**
	 * エラー追加
	 * @param row 行
	 * @param col 列
	 * @param message error情報
	 */
	public void addError(int row, int col, String message) {
		
		// Positions are stored 1-based: row 0, column 2 is reported as [1, 3].
		ErrorMessage err = new ErrorMessage(new Position(row + 1, col + 1), message);
		errorList.add(err);
		
	}

	/**
	 * 処理　positionの設定 This method should called before add command.
	 * @param row 行
	 * @param col 列
	 */
	public void setPosition(int row, int col) {

		curRow = row;
		curCol = col;

	}
	
	/**
	 * 追加command
	 * @param command 追加
	 */
	public void addCommand(Command command) {

		super.addCommand(command);
		
		// Takes the position from the last setPosition call, so commands added between two
		// setPosition calls share the same cell.
		commandPositionMap.put(command, new Position(curRow + 1, curCol + 1));

	}
	
	/**
	 * 実行処理
	 * @throws CommandExecutionException コマンド実行例外
	 */
	public void execute() throws CommandExecutionException {
		
		try {
			super.execute();
			
		} catch(CommandExecutionException e) {
			
			if (e instanceof ListCommandExecutionException) {
				
				ListCommandExecutionException ee = (ListCommandExecutionException)e;
				// Records only CommandExecutionException entries, each under the position of its
				// failing command; that command must have been added through addCommand for its
				// position to be found.
				Iterator it = ee.getExceptions();
				while (it.hasNext()) {
					// commandExecutionExceptionしか入っていないはずです
					Exception eee = (Exception)it.next();
					if (eee instanceof CommandExecutionException) {
						CommandExecutionException eeee = (CommandExecutionException)eee;
						Position p = (Position)commandPositionMap.get(eeee.getCommand());
						errorList.add(new ErrorMessage(p, eeee.getMessage()));
					}
				}
			} else {
				
				Position p = (Position)commandPositionMap.get(e.getCommand());
				errorList.add(new ErrorMessage(p, e.getMessage()));
			}
		}
		
		if (errorList.size() > 0) {
			// processing end
			
			Collections.sort(errorList);
			
			StringBuffer m = new StringBuffer();
			int n = errorList.size();
			for (int i = 0; i < n; i++) {
				m.append(errorList.get(i).toString());
				if (i < n - 1) {
					m.append('\n');
				}
			}
			// The list is cleared before throwing so a later execute doesn't repeat these errors;
			// the position map is kept.
			errorList.clear();
			
			throw new CommandExecutionException(this, m.toString());
			
		}
		
	}
	
	/**
	 * エラーメッセージ
	 */
	private final static class ErrorMessage implements Comparable {
		
		Position position;
		String message;
		
		ErrorMessage(Position position, String message) {
			this.position = position;
			this.message = message;
		}
		
		public int compareTo(Object o) {
			ErrorMessage em = (ErrorMessage)o;
			return position.compareTo(em.position);
		}
		
		public String toString() {
			return new StringBuffer()
					.append(position.toString())
					.append(" : ")
					.append(message)
					.toString();
		}
		
	}
	
	/**
	 * 位置属性値
	 */
	private final static class Position implements Comparable {
		
		int row;
		int col;
		
		Position(int row, int col) {
			this.row = row;
			this.col = col;
		}
		
		public int compareTo(Object o) {
			Position p = (Position)o;
			// Orders by row first, and by column only when the rows are equal.
			if (row != p.row) {
				return row - p.row;
			} else {
				return col - p.col;
			}
		}
		
		public String toString() {
			return new StringBuffer()
					.append("[")
					.append(row)
					.append(", ")
					.append(col)
					.append("]")
					.toString();
		}
		
	}

}
