/*
 * Sequence command used for pasting that remembers the 1-based sheet position of each sub-command
 * and reports all paste errors together. Callers set the position with setPosition before each
 * addCommand so that command is tagged; addError records problems found outside execution. execute
 * runs the sequence and maps each failing command back to its position. If there are any errors,
 * it throws one CommandExecutionException that holds a line of the form "[row, column] : message"
 * for each error, sorted by position.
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
 * Overrides to store errors.
 */
public class PasteSequenceCommand extends ImportSequenceCommand {

  /**
   * Maps each added command to the 1-based position that was current when it was added.
   */
  private Map positions = new HashMap(5);
  private List errors = new ArrayList(2);
  private int currentRow;
  private int currentColumn;

  public PasteSequenceCommand(Object receiver, String commandId) {
    super(receiver, commandId);
    setAllExceptionsReported(true);
  }

  /**
   * Adds error information
   * @param row row number
   * @param column column number
   * @param message error message
   */
  public void addError(int row, int column, String message) {
    // Positions are stored 1-based: addError(0, 2, m) is reported as "[1, 3] : m".
    ErrorMessage errMes = new ErrorMessage(new Position(row + 1, column + 1), message);
    errors.add(errMes);
  }

  /**
   * Sets current position.
   */
  public void setPosition(int row, int column) {
    currentRow = row;
    currentColumn = column;
  }

  public void addCommand(Command command) {
    super.addCommand(command);
    // Takes the position from the last setPosition call, so setPosition has to come before
    // addCommand.
    positions.put(command, new Position(currentRow + 1, currentColumn + 1));
  }

  public void execute() throws CommandExecutionException {
    try {
      super.execute();
    } catch (CommandExecutionException ex) {
      if (ex instanceof ListCommandExecutionException) {
        // Each nested CommandExecutionException is mapped to its command's position; other
        // exception types in the list add no message.
        for (Iterator i = ((ListCommandExecutionException) ex).getExceptions(); i.hasNext(); ) {
          Exception obj = (Exception) i.next();
          if (obj instanceof CommandExecutionException) {
            CommandExecutionException cex = (CommandExecutionException) obj;
            Position pos = (Position) positions.get(cex.getCommand());
            errors.add(new ErrorMessage(pos, cex.getMessage()));
          }
        }
      } else {
        Position pos = (Position) positions.get(ex.getCommand());
        errors.add(new ErrorMessage(pos, ex.getMessage()));
      }
    }

	// Writes out the errors.
	if (errors.size() > 0) {
	  // Sorted by row, then by column, so the messages follow sheet order.
	  Collections.sort(errors);
	  StringBuffer message = new StringBuffer();
	  int size = errors.size();
	  for (int i = 0; i < size; i++) {
		ErrorMessage msg = (ErrorMessage) errors.get(i);
		message.append(msg.toString());
		if (i < size - 1) {
		  message.append('\n');
		}
	  }
	  // The list is cleared before throwing so a later execute does not report these errors again.
	  errors.clear();
	  throw new CommandExecutionException(this, message.toString());
	}
  }

  private static final class ErrorMessage implements Comparable{
	Position position;
	String text;

	ErrorMessage(Position position, String text) {
	  this.position = position;
	  this.text = text;
	}

    public int compareTo(Object obj) {
	  ErrorMessage m = (ErrorMessage)obj;
	  return position.compareTo(m.position);
	}

	public String toString() {
	  return position.toString() + " : " + text;
	}

  }

  private static final class Position implements Comparable {

    int row;
    int column;

    Position(int row, int column) {
      this.row = row;
      this.column = column;
    }

    /**
     * Orders by row first and then by column, using subtraction of the small 1-based indices.
     */
    public int compareTo(Object obj) {
      Position pos = (Position) obj;
      if (row != pos.row) {
        return row - pos.row;
      }
      return column - pos.column;
    }

	public String toString() {
	  return "[" + row + ", " + column + "]";
	}
  }
}
