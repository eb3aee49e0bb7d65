package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.XLinkDeclEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.XLinkDeclListener;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A GUI component for holding and editing the XLinkDecl class.
 */
public class XLinkDeclEditPanel extends JPanel {
    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    private BorderLayout borderLayout4 = new BorderLayout();
    private JLabel m_lbRole = new JLabel();
    private ComboBoxAndTextFieldPanel m_rolePanel = new ComboBoxAndTextFieldPanel(true);
    private JLabel m_lbTitle = new JLabel();
    private JTextField m_tfTitle = new JTextField();
    private JLabel m_lbId = new JLabel();
    private JTextField m_tfId = new JTextField();
    private JLabel m_lbLang = new JLabel();
    private ComboBoxAndTextFieldPanel m_langPanel = new ComboBoxAndTextFieldPanel(true);
    Vector m_componentList = new Vector();

    private Vector m_xlDeclListenerList = new Vector();
    private ListenerKeeper m_listenerKeeper;

    /**
     * Constructor
     */
    public XLinkDeclEditPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing.
     */
    public void init() {
    }

    /**
     * Adds a role candidate.
     *
     * @param role The role to add.
     */
    public void addRoleCandidate(String role) {
        // Action listeners on the role combo box are detached while items change, because its own
        // listener calls setRole and notifyChanged; without this, filling the list would report
        // role changes that the user never made.
        m_listenerKeeper.removeActionListeners();
        if (role == null) {
            // Null is stored as an empty string, which getRole maps back to null.
            m_rolePanel.getComboBox().addItem("");
        } else {
            m_rolePanel.getComboBox().addItem(role);
        }
        m_listenerKeeper.restoreActionListeners();
    }

    /**
     * Sets an XLinkDecl  object.
     *
     * @param decl The XLinkDecl  object to set.
     */
    public void setXLinkDecl(XLinkDecl decl) {
        if (decl != null) {
            setRole(decl.getRole());
            setTitle(decl.getTitle());
            setId(decl.getId());
            setLanguage(decl.getLanguage());
        } else {
            // A null declaration clears every field, so nothing from the previous declaration
            // stays on screen.
            setRole(null);
            setTitle(null);
            setId(null);
            setLanguage(null);
        }
    }

    /**
     * Removes all role candidates.
     */
    public void removeAllRoleCandidates() {
        m_listenerKeeper.removeActionListeners();
        m_rolePanel.getComboBox().removeAllItems();
        m_listenerKeeper.restoreActionListeners();
    }

    /**
     * Gets the role value.
     *
     * @return The role value.
     */
    public String getRole() {
        String item = (String)m_rolePanel.getComboBox().getSelectedItem();
        // An empty string is the blank entry that setRole(null) and addRoleCandidate(null) use, so
        // it reads back as null. An empty combo box also returns null.
        if (item != null && item.length() == 0) {
            return null;
        } else {
            return item;
        }
    }

    /**
     * Sets a role value.
     *
     * @param role The role value.
     */
    public void setRole(String role) {
        // Listeners stay detached for the whole update, because this method is also called from
        // inside the role combo box's listener and would otherwise fire that listener again on
        // setSelectedItem.
        m_listenerKeeper.removeActionListeners();
        if (role == null) {
            m_rolePanel.getComboBox().setSelectedItem("");
            m_rolePanel.getTextField().setText("");
        } else {
            // A role missing from the candidates is added first so that setSelectedItem can select
            // it; the text field gets the same value so both views agree.
            if (!SwingUtils.contains(m_rolePanel.getComboBox(), role)) {
                m_rolePanel.getComboBox().addItem(role);
            }
            m_rolePanel.getComboBox().setSelectedItem(role);
            m_rolePanel.getTextField().setText(role);
        }
        m_listenerKeeper.restoreActionListeners();
    }

    /**
     * Gets a title value
     *
     * @return The title value.
     */
    public String getTitle() {
        return m_tfTitle.getText();
    }

    /**
     * Sets the title value.
     *
     * @param title The title value.
     */
    public void setTitle(String title) {
        m_tfTitle.setText(title);
    }

    /**
     * Gets an id value.
     *
     * @return The id value.
     */
    public String getId() {
        return m_tfId.getText();
    }

    /**
     * Sets an id value.
     *
     * @param id The id value.
     */
    public void setId(String id) {
        m_tfId.setText(id);
    }

    /**
     * Gets a language value.
     *
     * @return The language value.
     */
    public String getLanguage() {
        // jbInit adds Language(null) before any other item, and the combo box selects the first
        // item added, so there is a selection to cast even before setLanguage is called.
        return ((Language)m_langPanel.getComboBox().getSelectedItem()).getValue();
    }

    /**
     * Sets a language value.
     *
     * @param language The language value.
     */
    public void setLanguage(String language) {
        Language item = new Language(language);
        // A value not already listed is added, so a language outside Language.LANGUAGES can still
        // be selected and shown.
        if  (!SwingUtils.contains(m_langPanel.getComboBox(), item)) {
            m_langPanel.getComboBox().addItem(item);
        }
        m_langPanel.getComboBox().setSelectedItem(item);
        m_langPanel.getTextField().setText(language);
    }

    /**
     * Gets the XLink declaration listeners.
     *
     * @return The XLinkDecl listeners.
     */
    public XLinkDeclListener[] getXLinkDeclListeners() {
        XLinkDeclListener[] listeners = 
                new XLinkDeclListener[m_xlDeclListenerList.size()];
        // Callers get a copy, so changing the returned array does not change the registered
        // listeners.
        m_xlDeclListenerList.copyInto((Object[])listeners);
        return listeners;
    }

    /**
     * Adds a XLinkDeclListener .
     *
     * @param listener The XLinkDeclListener  to add.
     */
    public void addXLinkDeclListener(XLinkDeclListener listener) {
        // A listener is registered only once, so each listener gets one event per change.
        if (!m_xlDeclListenerList.contains(listener)) {
            m_xlDeclListenerList.add(listener);
        }
    }

    /**
     * Removes a XLinkDeclListener .
     *
     * @param listener The XLinkDeclListener  to remove.
     */
    public void removeXLinkDeclListener(XLinkDeclListener listener) {
        m_xlDeclListenerList.remove(listener);
    }

    void jbInit() throws Exception {
        this.gridLayout1.setRows(4);
        this.gridLayout1.setColumns(1);
        this.setLayout(gridLayout1);
        jPanel3.setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        jPanel1.setLayout(borderLayout3);
        jPanel4.setLayout(borderLayout4);
        // Each row asks for 19 px of height; the grid gives each of the 4 rows the same height, so
        // the panel's preferred height is 76 px.
        jPanel1.setPreferredSize(new Dimension(0, 19));
        jPanel2.setPreferredSize(new Dimension(0, 19));
        jPanel3.setPreferredSize(new Dimension(0, 19));
        jPanel4.setPreferredSize(new Dimension(0, 19));
        m_lbRole.setText("role");
        m_lbTitle.setText("title");
        m_lbId.setText("id");
        m_lbLang.setText("xml:lang");
        Dimension size1 = m_lbRole.getPreferredSize();
        Dimension size2 = m_lbTitle.getPreferredSize();
        Dimension size3 = m_lbId.getPreferredSize();
        Dimension size4 = m_lbLang.getPreferredSize();
        int dim = (0);
        dim = Math.max(dim, (int)size1.getWidth());
        dim = Math.max(dim, (int)size2.getWidth());
        dim = Math.max(dim, (int)size3.getWidth());
        dim = Math.max(dim, (int)size4.getWidth());
        // Every label is widened to the widest label plus 8 px so the four input fields start in
        // one column. For example, label widths 20, 24, 12 and 48 give 56 px each.
        dim += 8;
        m_lbRole.setPreferredSize(new Dimension(dim, (int)size1.getHeight()));
        m_lbTitle.setPreferredSize(new Dimension(dim, (int)size2.getHeight()));
        m_lbId.setPreferredSize(new Dimension(dim, (int)size3.getHeight()));
        m_lbLang.setPreferredSize(new Dimension(dim, (int)size4.getHeight()));
        this.add(jPanel1, null);
        jPanel1.add(m_lbRole, BorderLayout.WEST);
        jPanel1.add(m_rolePanel, BorderLayout.CENTER);
        this.add(jPanel2, null);
        jPanel2.add(m_lbTitle,  BorderLayout.WEST);
        jPanel2.add(m_tfTitle, BorderLayout.CENTER);
        this.add(jPanel3, null);
        jPanel3.add(m_lbId,   BorderLayout.WEST);
        jPanel3.add(m_tfId, BorderLayout.CENTER);
        this.add(jPanel4, null);
        jPanel4.add(m_lbLang,   BorderLayout.WEST);
        jPanel4.add(m_langPanel, BorderLayout.CENTER);

        // The blank Language(null) entry comes first so that "no language" is the default
        // selection.
        m_langPanel.getComboBox().addItem(new Language(null));      
        for (int i = 0; i < Language.LANGUAGES.length; i++) {
            m_langPanel.getComboBox().addItem(Language.LANGUAGES[i]);
        }

        // Only the role combo box is wrapped, so only role updates run with listeners detached.
        m_listenerKeeper = new ListenerKeeper(m_rolePanel.getComboBox());
        // Change types passed to listeners: 1 = role, 2 = title, 3 = id, 4 = language
        m_rolePanel.getComboBox().addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Copies the chosen item through setRole so the role text field shows the same
                // value.
                setRole(getRole());
                notifyChanged(m_rolePanel.getComboBox(), 1);
            }
        });
        m_rolePanel.getTextField().addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Typed text goes through setRole, which adds it to the combo box candidates if it
                // is not already there.
                setRole(m_rolePanel.getTextField().getText());
                notifyChanged(m_rolePanel.getTextField(), 1);
            }
        });
        m_rolePanel.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                setRole(m_rolePanel.getTextField().getText());
                notifyChanged(m_rolePanel.getTextField(), 1);
            }
        });
        m_tfTitle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                notifyChanged(m_tfTitle, 2);
            }
        });
        m_tfTitle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                notifyChanged(m_tfTitle, 2);
            }
        });
        m_tfId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                notifyChanged(m_tfId, 3);
            }
        });
        m_tfId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                notifyChanged(m_tfId, 3);
            }
        });
        m_langPanel.getComboBox().addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setLanguage(getLanguage());
                notifyChanged(m_langPanel.getComboBox(), 4);
            }
        });
        m_langPanel.getTextField().addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setLanguage(m_langPanel.getTextField().getText());
                notifyChanged(m_langPanel.getTextField(), 4);
            }
        });
        m_langPanel.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                setLanguage(m_langPanel.getTextField().getText());
                notifyChanged(m_langPanel.getTextField(), 4);
            }
        });

        m_componentList.add(m_rolePanel.getComboBox());
        m_componentList.add(m_rolePanel.getTextField());
        m_componentList.add(m_tfTitle);
        m_componentList.add(m_tfId);
        m_componentList.add(m_langPanel.getComboBox());
        m_componentList.add(m_langPanel.getTextField());
    }

    /**
     * To notify the changes to the listeners.
     */
    private void notifyChanged(Component source, int type) {
        // Changes from a non-editable source are never reported, so a read-only or disabled panel
        // sends no events.
        if (!SwingUtils.isEditable(source)) {
            return;
        }
        for (int i = 0; i < m_xlDeclListenerList.size(); i++) {
            ((XLinkDeclListener) m_xlDeclListenerList.get(i)).changed(
                    new XLinkDeclEvent(this, type));
        }
    }

    /**
     * Sets enabled/disabled.
	 *
     * @param flag Whether this component is enabled or not.
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        // Disabling also makes the inputs read-only, which stops notifications as well.
        setEditable(flag);
    }

    /**
     * Sets editable/non editable.
     *
     * @param flag Whether this component is editable or not.
     */
    public void setEditable(boolean flag) {
        // Only the six input components in m_componentList change; the labels do not.
        for (int i = 0; i < m_componentList.size(); i++) { 
            SwingUtils.setEditable((Component)m_componentList.get(i), flag);
        }
    }

    /**
     * Sets role enabled/disabled.
     *
     * @param flag Whether the Role panel is enabled or not.
     */
    public void setRoleEnabled(boolean flag) {
        // The role label is dimmed together with its inputs.
        m_lbRole.setEnabled(flag);
        m_rolePanel.getComboBox().setEnabled(flag);
        m_rolePanel.getTextField().setEnabled(flag);
    }

    /**
     * Stops editing.
     */
    public void stopEditing() {
        for (int i = 0; i < m_componentList.size(); i++) { 
            Component component = (Component)m_componentList.get(i);
            if (component.hasFocus()) {
                // A synthetic FOCUS_LOST runs the focused field's focusLost handler, which commits
                // typed text and notifies listeners before the caller reads values. Only the text
                // fields have focus handlers, so the combo boxes are unaffected.
                component.dispatchEvent(
                    new FocusEvent(component, FocusEvent.FOCUS_LOST));
            }
        }
    }

    /**
     * Sets a background color for the Role panel.
     *
     * @param color The background color to set.
     */
    public void setBackgroundForRole(Color color) {
        m_rolePanel.getComboBox().setBackground(color);
        m_rolePanel.getTextField().setBackground(color);
    }

    /**
     * Sets a background color for the Title field.
     *
     * @param color The background color to set.
     */
    public void setBackgroundForTitle(Color color) {
        m_tfTitle.setBackground(color);
    }

    /**
     * Sets a background color for the Id field.
     *
     * @param color The background color to set.
     */
    public void setBackgroundForId(Color color) {
        m_tfId.setBackground(color);
    }

    /**
     * Sets a background color for the Language panel.
     *
     * @param color The background color to set.
     */
    public void setBackgroundForLanguage(Color color) {
        m_langPanel.getComboBox().setBackground(color);
        m_langPanel.getTextField().setBackground(color);
    }

    /**
     * Sets whether to use a JTextField instead of the JComboBox.
     *
     * @param flag Whether to use a JTextField instead of a JComboBox or not.
     */
    public void setUseTextFieldInsteadOfComboBox(boolean flag) {
        // Role and language always switch view together; title and id are always text fields.
        if (flag) {
            m_rolePanel.showTextField();
            m_langPanel.showTextField();
        } else {
            m_rolePanel.showComboBox(); 
            m_langPanel.showComboBox(); 
        }
    }
    /**
     * Gets a JComboBox instance of Role.
     *
     * @return The JComboBox instance of Role.
     */
    public JComboBox getRoleCmb() {
        // Adding items directly through this combo box fires its action listener, unlike
        // addRoleCandidate.
        return m_rolePanel.getComboBox();
    }
}
