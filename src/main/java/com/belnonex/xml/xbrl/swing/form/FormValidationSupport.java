/*
 * Attaches listeners to Swing form controls and to their JComponent descendants, so that edits,
 * selections and list-content changes call the validator's validateForms(). addFormComponent walks
 * the component tree and attaches one shared listener per control kind. removeFormComponent walks
 * it the same way and detaches those same listener instances. Every listener routes through
 * validate(), which runs validation only while the auto-validation flag is on. The validator is
 * given once, at construction, and receives every call.
 */
package com.belnonex.xml.xbrl.swing.form;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;

public class FormValidationSupport {

    /**
     * Set only by the constructor. Every validate() call that gets past the flag check calls this
     * object's validateForms().
     */
    private FormValidator validator;
    /**
     * One listener instance of each kind is shared by every registered component.
     */
    private ActionListener actionListener = new ActionListenerImpl();
    private DocumentListener documentListener = new DocumentListenerImpl();
    private ListSelectionListener listSelectionListener = new
            ListSelectionListenerImpl();
    private ItemListener itemListener = new ItemListenerImpl();
    private TreeSelectionListener treeSelectionListener = new
            TreeSelectionListenerImpl();
    private ListDataListener listDataListener = new ListDataListenerImpl();
    /**
     * Starts true, so a component starts triggering validation as soon as it is added.
     */
    private boolean autoValidationEnabled = true;

    public FormValidationSupport(FormValidator validator) {
        this.validator = validator;
    }

    /**
     * Shared by buttons and combo boxes. Because children are visited too, a button nested inside
     * a registered container also causes validation when clicked.
     */
    private class ActionListenerImpl
            implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            validate();
        }
    }

    /**
     * All three document callbacks validate, including changedUpdate, which fires on attribute
     * changes that leave the text the same.
     */
    private class DocumentListenerImpl
            implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
            validate();
        }

        public void insertUpdate(DocumentEvent e) {
            validate();
        }

        public void removeUpdate(DocumentEvent e) {
            validate();
        }
    }

    /**
     * Shared by a JList and a JTable's selection model. getValueIsAdjusting() is not checked, so
     * each intermediate event of a drag selection runs a full validation.
     */
    private class ListSelectionListenerImpl
            implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            validate();
        }
    }

    private class ItemListenerImpl
            implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            validate();
        }
    }

    private class TreeSelectionListenerImpl
            implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            validate();
        }
    }

    /**
     * Attached to a JList's model, so adding, removing or changing items revalidates even when the
     * selection stays the same.
     */
    private class ListDataListenerImpl
            implements ListDataListener {
        public void contentsChanged(ListDataEvent e) {
            validate();
        }

        public void intervalAdded(ListDataEvent e) {
            validate();
        }

        public void intervalRemoved(ListDataEvent e) {
            validate();
        }

    }

    protected void validate() {
        // Events arriving while this is disabled are dropped, not queued. Turning it back on does
        // not revalidate by itself.
        if (autoValidationEnabled){
            validator.validateForms();
        }
    }

    public void addFormComponent(JComponent c) {
        // Children are registered first, depth-first. Only JComponent children are visited,
        // including those inside composite controls.
        int count = c.getComponentCount();
        // count is read once, so this loop assumes the children do not change while they are being
        // registered.
        for (int idx = 0; idx < count; idx++) {
            Component ch = c.getComponent(idx);
            if (ch instanceof JComponent) {
                addFormComponent( (JComponent) ch);
            }
        }

        // Each component gets at most one listener category, and the first matching type wins.
        // Calling this twice on the same component adds its listeners twice, so validation runs
        // twice per event.
        if (c instanceof AbstractButton) {
            ( (AbstractButton) c).addActionListener(actionListener);
        }
        else if (c instanceof JTextComponent) {
            ( (JTextComponent) c).getDocument().addDocumentListener(
                    documentListener);
        }
        else if (c instanceof JList) {
            ( (JList) c).addListSelectionListener(listSelectionListener);
            ( (JList) c).getModel().addListDataListener(listDataListener);
        }
        else if (c instanceof JComboBox) {
            ( (JComboBox) c).addActionListener(actionListener);
        }
        else if (c instanceof JTable) {
            ( (JTable) c).getSelectionModel().addListSelectionListener(
                    listSelectionListener);
        }
        else if (c instanceof JTree) {
            ( (JTree) c).addTreeSelectionListener(treeSelectionListener);
        }
    }

    public void removeFormComponent(JComponent c) {
        // addFormComponentで登録したリスナを同じ順序で取り除く
        int count = c.getComponentCount();
        for (int idx = 0; idx < count; idx++) {
            Component ch = c.getComponent(idx);
            if (ch instanceof JComponent) {
                removeFormComponent( (JComponent) ch);
            }
        }

        // The document, list model and selection model are read again at removal time. If one was
        // replaced after addFormComponent, the listener stays on the old object, and the new one
        // never had it.
        if (c instanceof AbstractButton) {
            ( (AbstractButton) c).removeActionListener(actionListener);
        }
        else if (c instanceof JTextComponent) {
            ( (JTextComponent) c).getDocument().removeDocumentListener(
                    documentListener);
        }
        else if (c instanceof JList) {
            ( (JList) c).removeListSelectionListener(listSelectionListener);
            ( (JList) c).getModel().removeListDataListener(listDataListener);
        }
        else if (c instanceof JComboBox) {
            ( (JComboBox) c).removeActionListener(actionListener);
        }
        else if (c instanceof JTable) {
            ( (JTable) c).getSelectionModel().removeListSelectionListener(
                    listSelectionListener);
        }
        else if (c instanceof JTree) {
            ( (JTree) c).removeTreeSelectionListener(treeSelectionListener);
        }
    }

    /**
     * Forwarded by FormValidationPanel, so the panel and this helper report the same flag.
     */
    public boolean isAutoValidationEnabled() {
        return autoValidationEnabled;
    }

    /**
     * Only validate() reads this flag. Listeners stay attached while it is off, so turning it back
     * on needs no new registration.
     */
    public void setAutoValidationEnabled(boolean autoValidationEnabled) {
        this.autoValidationEnabled = autoValidationEnabled;
    }

}
