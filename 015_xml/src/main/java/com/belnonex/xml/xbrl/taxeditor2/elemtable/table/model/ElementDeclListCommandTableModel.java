/*
 * Table model for element declaration columns that turn edits into commands. Every inserted column
 * must be a command column, and each one is given the same CommandListenerWrapper and the same
 * status object. Columns that are themselves command listeners are also registered in the wrapper,
 * so a command fired by any column reaches the external listener and every listening column. A
 * paste is wrapped in sequence start and end events, and the status is flagged as a paste while it
 * runs.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.model;

import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.model.ElementDeclListTableModel;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclListCommandTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column.ElementDeclListCommandTableColumnStatus;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;

import java.util.ArrayList;
import java.util.List;

public class ElementDeclListCommandTableModel
    extends ElementDeclListTableModel
{
  /**
   * One fan-out listener shared by all columns; only its membership changes, the object itself is
   * never replaced.
   */
  private final CommandListenerWrapper m_comListener = new CommandListenerWrapper();
  /**
   * Shared with every column through setStatus; paste sets it and clears it around the whole
   * operation.
   */
  private ElementDeclListCommandTableColumnStatus m_status = new ElementDeclListCommandTableColumnStatus();

  public ElementDeclListCommandTableModel()
  {
    setElementDeclListTablePasteListener(new ElementDeclListTablePasteListenerImpl());
  }
  public void insertColumn(ElementDeclListTableColumn newCol, ElementDeclListTableColumn base)
  {
    // Non-command columns are rejected before the superclass sees them; the casts in
    // setCommandListener depend on this.
    if (!(newCol instanceof ElementDeclListCommandTableColumn))
    {
      throw new IllegalArgumentException("ElementDeclCommandColumn");
    }

    super.insertColumn(newCol, base);
    ((ElementDeclListCommandTableColumn)newCol).setCommandListener(m_comListener);
    ((ElementDeclListCommandTableColumn)newCol).setStatus(m_status);

    // The contains check stops a column from being registered twice, which would make it receive
    // every event twice.
    if (newCol instanceof CommandListener)
    {
      CommandListener listener = (CommandListener)newCol;
      if (!m_comListener.containsCommandListener(listener))
      {
        m_comListener.addCommandListener(listener);
      }
    }
  }

  public void removeColumn(ElementDeclListTableColumn deleted)
  {
    super.removeColumn(deleted);

    // List removal drops only the first matching entry; the contains checks on insertion keep
    // there from being more than one.
    if (deleted instanceof CommandListener)
    {
      CommandListener listener = (CommandListener)deleted;
      m_comListener.removeCommandListener(listener);
    }
  }

  public void paste(ObjectSheet o, int[] rows, int[] columns)
  {
    // Clearing first throws away any state left by an earlier operation before the paste flag is
    // set.
    m_status.clear();
    m_status.setPaste(true);
    try
    {
      fireSequenceStarted(this);
      // Columns see the paste flag while the superclass writes the cells, and the commands they
      // fire fall between the start and end events.
      super.paste(o, rows, columns);
      fireSequenceEnded(this);
    }
    finally
    {
      // The finally block resets the status even when the paste throws.
      m_status.clear();
    }
  }

  public final CommandListener getCommandListener()
  {
    return m_comListener;
  }

  /**
   * Rebuilds the wrapper from scratch. The given listener, if any, goes in first, so it is told of
   * each event before any column. Then each listening column is added once, and last every column
   * is pointed at the wrapper. Passing null leaves only the column listeners.
   */
  public void setCommandListener(CommandListener listener)
  {
    m_comListener.clear();
    if (listener != null)
      m_comListener.addCommandListener(listener);

    for (int i = 0, cnt = getColumnCount(); i < cnt; i++)
    {
      ElementDeclListCommandTableColumn coli = (ElementDeclListCommandTableColumn)getColumn(i);
      if (coli instanceof CommandListener)
      {
        CommandListener lsn = (CommandListener)coli;
        if (!m_comListener.containsCommandListener(lsn))
        {
          m_comListener.addCommandListener(lsn);
        }
      }
    }

    for (int i = 0, cnt = getColumnCount(); i < cnt; i++)
    {
      ((ElementDeclListCommandTableColumn)getColumn(i)).setCommandListener(m_comListener);
    }
  }

  public void fireSequenceStarted(Object o)
  {
    if (m_comListener != null)
    {
      // The event carries the given source and null as its second argument.
      CommandEvent ev = new CommandEvent(o, null);
      m_comListener.sequenceStarted(ev);
    }
  }


  public void fireSequenceEnded(Object o)
  {
    if (m_comListener != null)
    {
      CommandEvent ev = new CommandEvent(o, null);
      m_comListener.sequenceEnded(ev);
    }
  }


  private class CommandListenerWrapper
      implements CommandListener
  {
    /**
     * A plain list, so listeners are notified in the order they were registered. Duplicates are
     * not blocked here; callers check containsCommandListener first.
     */
    private List listeners = new ArrayList();

    public void addCommandListener(CommandListener listener)
    {
      listeners.add(listener);
    }

    public boolean removeCommandListener(CommandListener listener)
    {
      return listeners.remove(listener);
    }

    public boolean containsCommandListener(CommandListener listener)
    {
      return listeners.contains(listener);
    }

    public void clear()
    {
      listeners.clear();
    }

    public void executionRequested(CommandEvent ev)
    {
      // Each dispatch loop reads the list size once, before it calls any listener.
      for (int i = 0, cnt = listeners.size(); i < cnt; i++)
      {
        CommandListener lsn = (CommandListener)listeners.get(i);
        lsn.executionRequested(ev);
      }
    }

    public void sequenceStarted(CommandEvent ev)
    {
      for (int i = 0, cnt = listeners.size(); i < cnt; i++)
      {
        CommandListener lsn = (CommandListener)listeners.get(i);
        lsn.sequenceStarted(ev);
      }
    }

    public void sequenceEnded(CommandEvent ev)
    {
      for (int i = 0, cnt = listeners.size(); i < cnt; i++)
      {
        CommandListener lsn = (CommandListener)listeners.get(i);
        lsn.sequenceEnded(ev);
      }
    }
  }

}
