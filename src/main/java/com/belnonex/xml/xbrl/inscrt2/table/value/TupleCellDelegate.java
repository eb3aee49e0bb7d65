/*
 * Cell editor for a tuple cell in which the user chooses to add or remove a tuple, using the panel
 * itself as the editing component. The buttons, or the unmodified A and R keys, record the
 * operation and stop editing, and getText then reports it. Any other key pressed on the panel,
 * label, buttons or table also stops editing, while a mouse press on the label cancels it.
 * initialize attaches the shared key listener to the table and clean removes it, so clean must
 * follow initialize.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.panel.TupleCellPanel;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * EditComponentDelegate for a TupleCellPanel.
 */
public class TupleCellDelegate extends TupleCellPanel implements EditComponentDelegate {

    private JTable table;
    protected TableCellEditor editor;
    protected String operation;

    private KeyListener keyListener = new KeyAdapter() {

        public void keyPressed(KeyEvent e) {
            // Only unmodified A and R count. Shift+A or any other key falls through and commits
            // with whatever operation is already recorded, possibly null.
            if (e.getModifiersEx() == 0) {
                if (e.getKeyCode() == KeyEvent.VK_A) {
                    addTuple();
                    return;
                }
                
                if (e.getKeyCode() == KeyEvent.VK_R) {
                    removeTuple();
                    return;
                }
            }

            if (editor != null) {
                editor.stopCellEditing();
            }
        }
    };

    /**
     * constructor
     */
    public TupleCellDelegate() {
        addKeyListener(keyListener);
        label.addKeyListener(keyListener);
        addButton.addKeyListener(keyListener);
        removeButton.addKeyListener(keyListener);

        addButton.addActionListener(new ActionListener() {
    
                public void actionPerformed(ActionEvent e2) {
                    addTuple();
                }
            });

        removeButton.addActionListener(new ActionListener() {
    
                public void actionPerformed(ActionEvent e2) {
                    removeTuple();
                }
            });

        // Pressing the label ends the edit through cancel rather than stop.
        label.addMouseListener(new MouseAdapter() {

           public void mousePressed(MouseEvent e) {
                if (editor != null) {
                    editor.cancelCellEditing();
                }
            }
        });
        

    }

    protected void removeTuple() {
        // Set before stopCellEditing, so getText already reports it when the editor stops.
        operation = "remove";
        if (editor != null) {
            editor.stopCellEditing();
        }
    }

    protected void addTuple() {
        operation = "add";
        if (editor != null) {
            editor.stopCellEditing();
        }
    }

    public String getText() {
        // "add" or "remove" from the last button or key, or null if neither has happened;
        // initialize resets it.
        return operation;
    }

    public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue) {
        this.table = table;
        this.editor = editor;
        // Cleared so that a choice made in an earlier cell does not carry over.
        operation = null;
        UserElement ue = sheetValue.getUserElement();
        // An existing Tuple is shown directly. Otherwise the panel is set up from the parent and
        // element declaration of a cell that has no tuple yet.
        if (ue != null && ue instanceof Tuple) {
            setTuple((Tuple) ue);
        } else {
            setElementDecl(sheetValue.getParent(), sheetValue.getElementDecl());
        }

        // Keys pressed on the table also reach the listener. clean removes it again and relies on
        // the table set here.
        table.addKeyListener(keyListener);
    }

    /**
     * get Component
     *
     * @return Component
     */
    public Component getComponent() {
        return this;
    }

    public void errorOccurred() {
    }

    public boolean isValidContent() {
        return true;
    }

    public void clean() {
        editor = null;
        table.removeKeyListener(keyListener);
    }
}
