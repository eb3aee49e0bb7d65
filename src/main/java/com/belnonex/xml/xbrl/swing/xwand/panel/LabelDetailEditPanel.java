/*
 * Edits one label's text, xml:lang and role through a text area and two editable combo boxes, and
 * reports changes to registered LabelDetailListener objects. jbInit builds the rows and creates
 * the language box from the AutoCompleteManager history under HISTORY_LABEL_LANG. It also wires
 * listeners that call notifyChanged with type 1 when the text loses focus, 2 on language actions
 * and 3 on role actions. Code that changes the role box sits between ListenerKeeper calls that
 * take off and put back that box's action listeners, so filling or setting roles raises no type 3
 * event. The component list drives setEditable and stopEditing.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.LabelDetailEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.LabelDetailListener;
import com.belnonex.xml.xbrl.util.LocaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel for editing a label
 *
 */
public class LabelDetailEditPanel extends JPanel {

    /**
     * History key shared by createJComboBox, getHistory, register and initJComboBox, so all of
     * them read and write the same language history.
     */
    public static final String HISTORY_LABEL_LANG = "label.lang";

    private JLabel m_lbLabel = new JLabel();
    private JTextArea m_taLabel = new JTextArea();
    private JLabel m_lbLang = new JLabel();
    private JComboBox m_cmbLang;
    private JLabel m_lbRole = new JLabel();
    private JComboBox m_cmbRole = new JComboBox();
    /**
     * The three input components in the order text area, language box, role box. setEditable and
     * stopEditing walk this list.
     */
    Vector m_componentList = new Vector();
    /**
     * Registered listeners; addLabelDetailListener refuses duplicates, so each is notified once
     * per change.
     */
    private Vector m_labelDetailListenerList = new Vector();
    private ListenerKeeper m_listenerKeeper;
    private AutoCompleteManager m_compManager;

    public LabelDetailEditPanel(AutoCompleteManager compManager) {
        // The manager must be stored before jbInit, which uses it to create the language box. Any
        // exception from jbInit is printed, not thrown.
        m_compManager = compManager;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init () {
    }

    public void addRoleCandidate(String candidate) {
        // Remove listeners
        m_listenerKeeper.removeActionListeners();

        // A null candidate is stored as "", which getRole turns back into null.
        if (candidate == null) {
            m_cmbRole.addItem("");
        } else {
            m_cmbRole.addItem(candidate);
        }

        m_listenerKeeper.restoreActionListeners();
    }

    public void removeAllRoleCandidates() {
        // Remove listeners
        m_listenerKeeper.removeActionListeners();

        m_cmbRole.removeAllItems();

        // Restore listeners
        m_listenerKeeper.restoreActionListeners();
    }

    public void updateHistory() {

        // Get current language
        String curLang = getLanguage();

        // Get history
        List history = m_compManager.getHistory(HISTORY_LABEL_LANG, curLang);

        // Register history
        m_compManager.register(HISTORY_LABEL_LANG, history);

        // Update
        m_compManager.initJComboBox(m_cmbLang, HISTORY_LABEL_LANG,
                                    LocaleUtils.LANGUAGE_CODES, curLang);

    }

    public String getRole() {
        String ret = (String)m_cmbRole.getSelectedItem();
        // Maps the empty entry to null: "" gives null, and any other text is returned unchanged.
        if (ret != null && ret.length() == 0) {
            return null;
        } else {
            return ret;
        }
    }

    public void setRole(String role) {
        // Remove listeners
        m_listenerKeeper.removeActionListeners();

        // Null selects the empty entry. An unknown role is added to the list first and then
        // selected, and no type 3 event is raised.
        if (role == null) {
            m_cmbRole.setSelectedItem("");
        } else {
            // Add if it is not in list
            if (!SwingUtils.contains(m_cmbRole, role)) {
                m_cmbRole.addItem(role);
            }
            m_cmbRole.setSelectedItem(role);
        }

        // Restore listeners
        m_listenerKeeper.restoreActionListeners();
    }

    public String getLanguage() {
        return (String) m_cmbLang.getSelectedItem();
    }

    public void setLanguage(String lang) {
        // Add if it is not in list
        if (!SwingUtils.contains(m_cmbLang, lang)) {
            m_cmbLang.addItem(lang);
        }
        m_cmbLang.setSelectedItem(lang);
    }

    public String getLabel() {
        return m_taLabel.getText();
    }

    public void setLabel(String label) {
        m_taLabel.setText(label);
        // Moves the caret to the start so long text is shown from its beginning, not scrolled to
        // its end.
        m_taLabel.setCaretPosition(0);
    }

    public LabelDetailListener[] getLabelDetailListeners() {
        // Returns a copy of the listener list as an array.
        LabelDetailListener[] ret = new LabelDetailListener[m_labelDetailListenerList.size()];
        m_labelDetailListenerList.copyInto(ret);
        return ret;
    }

    public void addLabelDetailListener
         (LabelDetailListener labelDetailListener) {

        if (!m_labelDetailListenerList.contains(labelDetailListener)) {
            m_labelDetailListenerList.add(labelDetailListener);
        }
    }

    public void removeLabelDetailListener(LabelDetailListener clearQueueListener) {
        m_labelDetailListenerList.remove(clearQueueListener);
    }

    void jbInit() throws Exception {

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Label
        JPanel labelPanel = new JPanel(new BorderLayout());

        // Language
        JPanel langPanel = new JPanel(new BorderLayout());

        // Role
        JPanel rolePanel = new JPanel(new BorderLayout());

        // Fixes the row heights at 96 for the text area and 19 for each combo box row.
        labelPanel.setPreferredSize(new Dimension(0, 96));
        langPanel.setPreferredSize(new Dimension(0, 19));
        rolePanel.setPreferredSize(new Dimension(0, 19));

        JScrollPane scrollPane = new JScrollPane(m_taLabel);

        // The language box starts from the stored history and the language code list, with the
        // default locale's language, such as "en", as the initial value.
        m_cmbLang = m_compManager.createJComboBox(HISTORY_LABEL_LANG,
            LocaleUtils.LANGUAGE_CODES, Locale.getDefault().getLanguage());

        // Text settings
        m_lbLabel.setText("Label");
        m_lbLang.setText("xml:lang");
        m_lbRole.setText("role");

        // Editable
        m_cmbLang.setEditable(true);
        m_cmbRole.setEditable(true);
        m_taLabel.setLineWrap(true);

        // Wrap combo boxes with item selection panels
        ItemSelectionComboBoxPanel langPnlCmb =
            new ItemSelectionComboBoxPanel(m_cmbLang);
        ItemSelectionComboBoxPanel rolePnlCmb =
            new ItemSelectionComboBoxPanel(m_cmbRole);

        // Arrange prefered sizes
        SwingUtils.arrangePreferredSize(new JComponent[]{
            m_lbLabel, m_lbLang, m_lbRole});

        this.add(labelPanel, null);
        labelPanel.add(m_lbLabel, BorderLayout.WEST);
        labelPanel.add(scrollPane, BorderLayout.CENTER);

        this.add(langPanel, null);
        langPanel.add(m_lbLang, BorderLayout.WEST);
        langPanel.add(langPnlCmb, BorderLayout.CENTER);

        this.add(rolePanel, null);
        rolePanel.add(m_lbRole, BorderLayout.WEST);
        rolePanel.add(rolePnlCmb, BorderLayout.CENTER);

        // Initialize listener keeper
        m_listenerKeeper =
            new ListenerKeeper(m_cmbRole);

        // Add listeners
        m_taLabel.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Type 1 is sent only when the text area loses focus, not on each keystroke.
                notifyChanged(1);
            }
        });
        m_cmbLang.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                notifyChanged(2);
            }
        });

        m_cmbRole.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                notifyChanged(3);
            }
        });

        // Component list
        m_componentList.add(m_taLabel);
        m_componentList.add(m_cmbLang);
        m_componentList.add(m_cmbRole);
    }

    private void notifyChanged(int type) {
        // Builds a new event for each listener, with this panel as source and the given type: 1
        // for text, 2 for language, 3 for role.
        for (int i = 0; i < m_labelDetailListenerList.size(); i++) {
            LabelDetailListener listener = (LabelDetailListener) m_labelDetailListenerList.get(i);
            listener.changed(new LabelDetailEvent(this, type));
        }
    }

    /**
     * Edits enabled property.
     *
     * @param enabled boolean
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the panel also makes all three inputs read-only through setEditable.
        setEditable(enabled);
    }

    /**
     * Edits editable property.
     *
     * @param editable boolean
     */
    public void setEditable(boolean editable) {
        Component component;
        for (int i = 0; i < m_componentList.size(); i++) {
            component = (Component) m_componentList.get(i);
            SwingUtils.setEditable(component, editable);
        }
    }

    /**
     * Affects only the role box's enabled state, separate from the editable flag set by
     * setEditable.
     */
    public void setRoleEditable(boolean editable) {
        m_cmbRole.setEnabled(editable);
    }

    /**
     * Escape focus.
     */
    public void stopEditing() {
        Component component;
        for (int i = 0; i < m_componentList.size(); i++) {
            component = (Component) m_componentList.get(i);
            // Sends a synthetic FOCUS_LOST to the focused input without moving focus. For the text
            // area this runs focusLost, so pending text is reported as a type 1 change.
            if (component.hasFocus()) {
                component.dispatchEvent(
                    new FocusEvent(component, FocusEvent.FOCUS_LOST));
            }
        }
    }

    /**
     * Gives direct access to the role box; changes made through it bypass the ListenerKeeper.
     */
    public JComboBox getRoleCmb() {
        return m_cmbRole;
    }
}
