/*
 * Builds a Swing form that shows where a comment set lives in an FLA repository: a server chosen
 * through a browse dialog, project and revision combo boxes, read-only entry name, description and
 * date fields, and below them a comment list that cannot be changed. Callers fill the combo boxes
 * through their getters and set the read-only fields through the setters, then read the choices
 * back as strings. Any change to the server text, project or revision re-runs validateForms, which
 * reports either the first missing required value or success through the parent panel's
 * notifyValidationResult.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository.fla;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.comment.model.CommentTableModel;
import com.belnonex.xml.xbrl.swing.xwand.comment.panel.CommentListEditPanel;
import com.belnonex.xml.xbrl.xwexplorer.dialog.NameOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.panel.TargetNamespacePanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel to configure FLA Repository settings
 */
public class FLARepositoryPanel extends FormValidationPanel {
    
    // server field
    private JTextField m_serverTf;
    // project field
    private JComboBox m_projectCb;
    // revision field
    private JComboBox m_revisionCb;
    // entry name field
    private JTextField m_entryNameTf;
    // description field
    private JTextField m_descriptionTf;
    // date field
    private JTextField m_dateTf;
    // comments
    private CommentListEditPanel m_commentsPanel;
    
    // parent frame
    private Frame m_parent;
    
    /**
     * constructor
     */
    public FLARepositoryPanel(Frame parent) {
        // The frame is kept so the browse handler can own the server dialog it opens later.
        m_parent = parent;
        
        JLabel label_server = new JLabel("Server");
        JLabel label_project = new JLabel("Project");
        JLabel label_revision = new JLabel("Revision");
        JLabel label_entryName = new JLabel("Entry Name");
        JLabel label_description = new JLabel("Description");
        JLabel label_date = new JLabel("Date");
        
        // The server field is made read-only below, so its text changes only through the browse
        // dialog or through code that holds getServerTextField.
        m_serverTf = new JTextField();
        m_projectCb = new JComboBox();
        m_revisionCb = new JComboBox();
        m_entryNameTf = new JTextField();
        m_descriptionTf = new JTextField();
        m_dateTf = new JTextField();
        // The comment list uses the subclass at the end of this file, so comments are shown here
        // but cannot be added, deleted or edited.
        m_commentsPanel = new MyCommentListEditPanel(parent);
        
        JButton button_browse = new JButton("...");
        
        // set combo box cell renderer
        m_projectCb.setRenderer(new FLARepositoryListCellRenderer());
        m_revisionCb.setRenderer(new FLARepositoryListCellRenderer());
        
        // set editable to false
        m_serverTf.setEditable(false);
        m_entryNameTf.setEditable(false);
        m_descriptionTf.setEditable(false);
        m_dateTf.setEditable(false);
        
        // Each combo box is wrapped in an ItemSelectionComboBoxPanel for layout, while the fields
        // keep the bare combo boxes so listeners and getters work on them directly.
        ItemSelectionComboBoxPanel projectComboBoxPanel = new ItemSelectionComboBoxPanel(m_projectCb);
        ItemSelectionComboBoxPanel revisionComboBoxPanel = new ItemSelectionComboBoxPanel(m_revisionCb);
        
        // arrange the width of labels
        SwingUtils.arrangePreferredSize(new JComponent[] {label_server, label_project, label_revision, label_entryName, label_description, label_date});
        
        // The browse button sits east of the server field at its preferred width, and the field
        // stretches to fill the rest.
        JPanel serverPanel = new JPanel(new BorderLayout());
        serverPanel.add(m_serverTf, BorderLayout.CENTER);
        serverPanel.add(button_browse, BorderLayout.EAST);

        // Six rows of equal height, one per labelled field, in the order server, project,
        // revision, entry name, description and date.
        JPanel panel = new JPanel(new GridLayout(6, 1));
        JPanel serverPanel2 = createLabeledRow(label_server, serverPanel);
        JPanel projectPanel = createLabeledRow(label_project, projectComboBoxPanel);
        JPanel revisionPanel = createLabeledRow(label_revision, revisionComboBoxPanel);
        JPanel entryNamePanel = createLabeledRow(label_entryName, m_entryNameTf);
        JPanel descriptionPanel = createLabeledRow(label_description, m_descriptionTf);
        JPanel datePanel = createLabeledRow(label_date, m_dateTf);
        
        panel.add(serverPanel2);
        panel.add(projectPanel);
        panel.add(revisionPanel);
        panel.add(entryNamePanel);
        panel.add(descriptionPanel);
        panel.add(datePanel);
        
        JPanel detailsPanel = new JPanel(new BorderLayout());
        detailsPanel.add(panel, BorderLayout.NORTH);
        detailsPanel.add(m_commentsPanel, BorderLayout.CENTER);
        
        // The details panel sits in CENTER, so it grows with this panel, and any extra height goes
        // to the comment list under the fixed rows.
        setLayout(new BorderLayout());
        add(detailsPanel, BorderLayout.CENTER);
        
        // server changed
        m_serverTf.getDocument().addDocumentListener(new DocumentListener() {
            
            // All three document callbacks revalidate, so typing, deleting or replacing the server
            // text through setText each refresh the validation result.
            public void changedUpdate(DocumentEvent ev) {
                validateForms();
            }
            
            public void insertUpdate(DocumentEvent ev) {
                validateForms();
            }
            
            public void removeUpdate(DocumentEvent ev) {
                validateForms();
            }
        });
        
        // project changed
        m_projectCb.addItemListener(new ItemListener() {
            
            // Changing to a different item fires both a deselect and a select event, so validation
            // can run twice for one change, and the last run sees the final selection.
            public void itemStateChanged(ItemEvent ev) {
                validateForms();
            }
        });
        
        // revision changed
        m_revisionCb.addItemListener(new ItemListener() {
            
            public void itemStateChanged(ItemEvent ev) {
                validateForms();
            }
        });
        
        // browse server
        button_browse.addActionListener(new ActionListener() {
            
            // The dialog is seeded with the current server text, so the user edits the existing
            // value rather than retyping it.
            public void actionPerformed(ActionEvent ev) {
                TargetNamespacePanel tnsp = new TargetNamespacePanel();
                tnsp.setTargetNamespace(getServer());
                
                NameOKCancelDialog dialog = new NameOKCancelDialog(m_parent, "Server", tnsp);
                dialog.show();
                
                // On cancel the field is left unchanged; on accept, setText fires the document
                // listener above, which revalidates.
                if (dialog.isAccepted()) {
                    m_serverTf.setText(tnsp.getTargetNamespace());
                }
            }
        });
    }
    
    /**
     * creates panel with component with label
     */
    private JPanel createLabeledRow(JLabel label, JComponent component) {
        // The label takes its preferred width on the west, and the component fills the rest of the
        // row.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(label, BorderLayout.WEST);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }
    
    /**
     * @return	server
     */
    public String getServer() {
        return m_serverTf.getText();
    }
    
    /**
     * @return	project
     */
    public String getProject() {
        // Returns toString of the selected item, or null when nothing is selected; validateForms
        // treats null the same as blank text.
        Object selectedItem = m_projectCb.getSelectedItem();
        return selectedItem != null ? selectedItem.toString() : null;
    }
    
    /**
     * @return	revision
     */
    public String getRevision() {
        Object selectedItem = m_revisionCb.getSelectedItem();
        return selectedItem != null ? selectedItem.toString() : null;
    }
    
    /**
     * @return	server text field
     */
    public JTextField getServerTextField() {
        return m_serverTf;
    }
    
    /**
     * @return	project combo box
     */
    public JComboBox getProjectComboBox() {
        return m_projectCb;
    }
    
    /**
     * @return	revision combo box
     */
    public JComboBox getRevisionComboBox() {
        return m_revisionCb;
    }
    
    /**
     * @return	entry name
     */
    public String getEntryName() {
        return m_entryNameTf.getText();
    }
    
    /**
     * sets entry name
     */
    public void setEntryName(String name) {
        m_entryNameTf.setText(name);
    }
    
    /**
     * @return	description
     */
    public String getDescription() {
        return m_descriptionTf.getText();
    }
    
    /**
     * sets description
     */
    public void setDescription(String description) {
        m_descriptionTf.setText(description);
    }
    
    /**
     * @return	date
     */
    public String getDate() {
        return m_dateTf.getText();
    }
    
    /**
     * sets date
     */
    public void setDate(String date) {
        m_dateTf.setText(date);
    }
    
    /**
     * @return table model
     */
    public CommentTableModel getTableModel() {
        // The comment table's model is expected to be a TableSorter wrapping a CommentTableModel,
        // and unwrapping it gives the unsorted model; either cast throws ClassCastException if the
        // table was built differently.
        TableSorter sorter = (TableSorter)m_commentsPanel.getTable().getModel();
        return (CommentTableModel)sorter.getTableModel();
    }
    
    /**
     * validates server, project and revision
     */
    public void validateForms() {
        // Checks run in the order server, project, revision and stop at the first failure, so only
        // one message is reported at a time, and a disabled field is skipped. For example, a
        // server of "  " trims to length 0 and reports "Input a server name" even when no project
        // is selected either.
        String server = getServer();
        String project = getProject();
        String revision = getRevision();
        
        if (m_serverTf.isEnabled()) {
            if (server == null || server.trim().length() == 0) {
                notifyValidationResult(new FormValidationEvent(this, 0, "Input a server name", m_serverTf));
                return;
            }
        }
        
        if (m_projectCb.isEnabled()) {
            if (project == null || project.trim().length() == 0) {
                notifyValidationResult(new FormValidationEvent(this, 0, "Select a project", m_projectCb));
                return;
            }
        }
        
        if (m_revisionCb.isEnabled()) {
            if (revision == null || revision.trim().length() == 0) {
                notifyValidationResult(new FormValidationEvent(this, 0, "Select a revision", m_revisionCb));
                return;
            }
        }
        
        // Reached only when every enabled field holds non-blank text; this case sends the event
        // built from the source alone.
        notifyValidationResult(new FormValidationEvent(this));
    }
    
    /**
     * read-only CommentListEditPanel
     */
    private class MyCommentListEditPanel extends CommentListEditPanel {
        
        public MyCommentListEditPanel(Frame parent) {
            // 604800000 ms = one week
            super(parent, 604800000L, false);
        }
        
        /**
         * Each of these three hooks returns false whatever the state of the list or its selection.
         */
        protected boolean isAddEnabled() {
            return false;
        }
        
        protected boolean isDelEnabled() {
            return false;
        }
        
        protected boolean isEditEnabled() {
            return false;
        }
    }
}
