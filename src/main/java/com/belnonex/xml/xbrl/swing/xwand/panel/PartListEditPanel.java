/*
 * Edits a list of parts, each a QName name paired with a string value, in a table backed by the
 * PartTableModel that createTableModel supplies. Part and listener operations cast the table model
 * to that type and forward to it, so the parts and their listeners live in the model. userInit
 * sets up cell rendering and editing, and a PartEditPanel holds the part name candidates.
 * pushRoleTypeListeners and popRoleTypeListeners detach the model's part listeners for a while and
 * then reattach them.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.event.PartListener;
import com.belnonex.xml.xbrl.swing.xwand.model.PartTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.Frame;

import javax.swing.JTable;

public class PartListEditPanel extends ScalableEditPanel
        implements EditorViewHolder
    {
    /**
     * Receives the part name candidates; it is created in userInit, so the two candidate methods
     * need userInit to have run first.
     */
    private PartEditPanel m_panel;
    /**
     * A single renderer shared by String and QName cells; it also holds the EditorView, so
     * setEditorView and getEditorView go through it and need userInit to have run.
     */
    private XBRLBasicTableCellRenderer m_renderer;
    /**
     * Listeners saved by pushRoleTypeListeners; null until the first push.
     */
    private PartListener[] m_listeners;

    public PartListEditPanel(Frame parent)
        {
        super(parent);
        }

    protected void userInit() throws Exception
        {
        m_panel = new PartEditPanel();
        m_renderer = new XBRLBasicTableCellRenderer();

        JTable table = getTable();
        table.setDefaultRenderer(
                String.class,
                m_renderer);
        table.setDefaultRenderer(
                QName.class,
                m_renderer);
        // Registering for Object makes this editor the fallback for every column without a more
        // specific editor.
        table.setDefaultEditor(
                Object.class,
                new BasicTableCellEditor());
        table.getTableHeader().setReorderingAllowed(false);
        }

    public void addPartNameCandidate(QName partName)
        {
        m_panel.addPartNameCandidate(partName);
        }

    public void clearPartNameCandidates()
        {
        m_panel.clearPartNameCandidates();
        }

    /**
     * Each cast in this class assumes getTableModel returns the PartTableModel built by
     * createTableModel.
     */
    public void addPart(QName partName, String value)
        {
        ((PartTableModel)getTableModel()).addPart(partName, value);
        }

    public boolean removePart(int row)
        {
        // The boolean comes from the model; removeRow below discards it.
        return ((PartTableModel)getTableModel()).removePart(row);
        }
    
    public QName getPartName(int row)
        {
        return ((PartTableModel)getTableModel()).getPartName(row);
        }
    
    public String getPartValue(int row)
        {
        return ((PartTableModel)getTableModel()).getValue(row);
        }

    public void removeRow(int row)
        {
        // Table row removal goes through removePart, ignoring whether anything was removed.
        removePart(row);
        }

    public PartListener[] getPartListeners()
        {
        return ((PartTableModel)getTableModel()).getPartListeners();
        }

    public void addPartListener(PartListener listener)
        {
        ((PartTableModel)getTableModel()).addPartListener(listener);
        }

    public void removePartListener(PartListener listener)
        {
        ((PartTableModel)getTableModel()).removePartListener(listener);
        }

    public void pushRoleTypeListeners()
        {
        // Saves the current listener array before detaching each one, so those listeners stay off
        // the model until popRoleTypeListeners runs.
        m_listeners = getPartListeners();
        for(int i = 0; i < m_listeners.length; i++)
            {
            removePartListener(m_listeners[i]);
            }
        }

    public void popRoleTypeListeners()
        {
        // Must follow pushRoleTypeListeners, because it reattaches the array saved there;
        // listeners added in between stay registered too.
        for(int i = 0; i < m_listeners.length; i++)
            {
            addPartListener(m_listeners[i]);
            }
        }

    protected void add()
        {
        }

    protected void edit()
        {
        }

    protected ScalableTableModel createTableModel()
        {
        // Supplies the model that every cast above relies on.
        return new PartTableModel();
        }

    public void setEditorView(EditorView editorView)
        {
        m_renderer.setEditorView(editorView);
        }

    public EditorView getEditorView()
        {
        return m_renderer.getEditorView();
        }

    protected boolean isAddEnabled()
        {
        return true;
        }

    protected boolean isEditEnabled()
        {
        return false;
        }

    protected boolean isDelEnabled()
        {
        return true;
        }

    }
