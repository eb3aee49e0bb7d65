/*
 * Builds a table of element declarations in which every column edits through commands. Only
 * ElementDeclListCommandTableColumn instances are accepted, and each one is given one shared
 * fan-out listener and one shared status object. The fan-out listener forwards execution requests
 * and sequence start and end events to the outside listener set with setCommandListener, and to
 * any columns that are themselves CommandListeners. A paste is bracketed by sequence-started and
 * sequence-ended events while the shared status is marked as a paste.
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
     * This single instance lasts as long as the model; setCommandListener clears and refills it in
     * place, so columns never hold a stale wrapper.
     */
    private final CommandListenerWrapper m_comListener = new CommandListenerWrapper();
    /**
     * Shared by every inserted column; paste turns on its paste flag only for the length of one
     * paste call.
     */
    private ElementDeclListCommandTableColumnStatus m_status = new ElementDeclListCommandTableColumnStatus();


    public ElementDeclListCommandTableModel()
    {
        // Installs the listener that resets related type, substitution-group, balance and
        // period-type columns for each pasted row.
        setElementDeclListTablePasteListener(new ElementDeclListTablePasteListenerImpl());
    }

    public void insertColumn(
        ElementDeclListTableColumn column,
        ElementDeclListTableColumn before)
    {
        // The type is checked before super.insertColumn, so a rejected column never enters the
        // table.
        if(!(column instanceof ElementDeclListCommandTableColumn)){
            throw new IllegalArgumentException("ElementDeclCommandColumn");
        }
        super.insertColumn(column, before);
        ((ElementDeclListCommandTableColumn)column).setCommandListener(m_comListener);
        ((ElementDeclListCommandTableColumn)column).setStatus(m_status);
        // A column that listens for commands is added only once, so it hears requests from every
        // column, including its own.
        if(column instanceof CommandListener){
            final CommandListener listener = (CommandListener)column;
            if(!m_comListener.containsCommandListener(listener)){
                m_comListener.addCommandListener(listener);
            }
        }
    }

    public void removeColumn(ElementDeclListTableColumn column)
    {
        super.removeColumn(column);
        // List.remove drops a single occurrence, which is enough because insertColumn and
        // setCommandListener never add the same listener twice.
        if(column instanceof CommandListener){
            final CommandListener listener = (CommandListener)column;
            m_comListener.removeCommandListener(listener);
        }
    }

    public void paste(ObjectSheet sheet, int[] startRows, int[] startColumns)
    {
        // Clearing first discards any state left on the shared status. The finally block clears it
        // again, so the paste flag ends with this call even when super.paste throws.
        m_status.clear();
        m_status.setPaste(true);
        try{
            fireSequenceStarted(this);
            super.paste(sheet, startRows, startColumns);
            fireSequenceEnded(this);
        }finally{
            m_status.clear();
        }
    }

    public final CommandListener getCommandListener()
    {
        return m_comListener;
    }

    public void setCommandListener(CommandListener listener)
    {
        // The list is refilled in a fixed order: the given listener first, then listening columns
        // in column order, so the outside listener receives each event before the columns do.
        // Passing null leaves only the columns.
        m_comListener.clear();
        if(listener != null){
            m_comListener.addCommandListener(listener);
        }
        final int numColumns = getColumnCount();
        for(int i = 0; i < numColumns; i++){
            final ElementDeclListCommandTableColumn column = (ElementDeclListCommandTableColumn)getColumn(i);
            if(column instanceof CommandListener){
                final CommandListener colListener = (CommandListener)column;
                if(!m_comListener.containsCommandListener(colListener)){
                    m_comListener.addCommandListener(colListener);
                }
            }
        }
        // Every column is handed the wrapper again. The casts here and in the loop above assume
        // every column is a command column, which insertColumn requires.
        final int numColumnsTotal = getColumnCount();
        for(int i = 0; i < numColumnsTotal; i++){
            ((ElementDeclListCommandTableColumn)getColumn(i)).setCommandListener(m_comListener);
        }
    }

    public void fireSequenceStarted(Object source)
    {
        if(m_comListener != null){
            // The event carries the source and null as its second argument.
            final CommandEvent event = new CommandEvent(source, null);
            m_comListener.sequenceStarted(event);
        }
    }

    public void fireSequenceEnded(Object source)
    {
        if(m_comListener != null){
            final CommandEvent event = new CommandEvent(source, null);
            m_comListener.sequenceEnded(event);
        }
    }

    private class CommandListenerWrapper
        implements CommandListener
    {
        private List m_comListenerList;

        CommandListenerWrapper()
        {
            m_comListenerList = new ArrayList();
        }

        public void addCommandListener(CommandListener listener)
        {
            m_comListenerList.add(listener);
        }

        public boolean removeCommandListener(CommandListener listener)
        {
            return m_comListenerList.remove(listener);
        }

        public boolean containsCommandListener(CommandListener listener)
        {
            return m_comListenerList.contains(listener);
        }

        public void clear()
        {
            m_comListenerList.clear();
        }

        public void executionRequested(CommandEvent event)
        {
            // The size is read once before dispatch, so a listener added during the loop is not
            // called for this event. Listeners run in list order.
            final int size = m_comListenerList.size();
            for(int i = 0; i < size; i++){
                ((CommandListener)m_comListenerList.get(i)).executionRequested(event);
            }
        }

        public void sequenceStarted(CommandEvent event)
        {
            final int size = m_comListenerList.size();
            for(int i = 0; i < size; i++){
                ((CommandListener)m_comListenerList.get(i)).sequenceStarted(event);
            }
        }

        public void sequenceEnded(CommandEvent event)
        {
            final int size = m_comListenerList.size();
            for(int i = 0; i < size; i++){
                ((CommandListener)m_comListenerList.get(i)).sequenceEnded(event);
            }
        }

    }
}
