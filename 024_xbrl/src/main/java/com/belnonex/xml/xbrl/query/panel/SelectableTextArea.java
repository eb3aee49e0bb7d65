/*
 * A Swing panel that pairs a line-wrapping text area with an arrow button, which opens a popup
 * listing registered queries followed by history texts. The popup belongs to a zero-height
 * JComboBox placed under the text area. The history and query add and remove methods, and
 * setHistoryTexts, rebuild the combo's items through refreshCombo. Opening the popup preselects
 * the current text. When the popup closes without being cancelled, the chosen string, or a
 * registered query's statement, is copied into the text area.
 */
package com.belnonex.xml.xbrl.query.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.JTextComponent;

/**
 * Class for swing GUI providing text area with selectable items and history list
 */
public class SelectableTextArea extends JPanel {

    /**
     * Always the JTextArea built in the constructor. setEnabled toggles its editability rather
     * than its enabled state.
     */
    protected JTextComponent textComponent;
    protected JButton popupButton;
    /**
     * Holds RegisteredQuery objects followed by String history entries. The renderer and
     * applyComboSelection tell them apart by type.
     */
    protected JComboBox combo;
    /**
     * Enforced by trimHistory, which keeps only the first entries up to this count. A value of
     * zero or less empties the history.
     */
    private int maximumHistoryCount = 10;

// for selectable text components
    protected List selectableTextList;
    /**
     * Kept sorted by name with at most one entry per name; queries with a null name are never
     * added.
     */
    protected List registeredQueryList;

    /**
     * constructor
     */
    public SelectableTextArea() {
        setLayout(new BorderLayout());

        JPanel panel1 = new JPanel(new BorderLayout());
        this.add(panel1, BorderLayout.CENTER);
        textComponent = new JTextArea();
        ((JTextArea)textComponent).setLineWrap(true);
        // Gives the text area the same font as a plain label, in place of its own default font.
        textComponent.setFont(new JLabel().getFont());
        panel1.add(new JScrollPane(textComponent,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);
// popup button
        popupButton = new BasicArrowButton(BasicArrowButton.SOUTH);
        popupButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A press while the popup is already showing does not call showHistoryPopup again.
                if (!combo.isPopupVisible()) {
                    showHistoryPopup();
                }
            }
        });
        this.add(popupButton, BorderLayout.EAST);

        selectableTextList = new ArrayList(5);
        registeredQueryList = new ArrayList(5);

// history combo box
        combo = new JComboBox();
        panel1.add(combo, BorderLayout.SOUTH);
        // Zero height keeps the combo hidden below the text area, while the south position makes
        // its popup as wide as the panel. The combo exists only to supply the history popup.
        combo.setPreferredSize(new Dimension(0, 0));
        combo.setMaximumSize(new Dimension(Integer.MAX_VALUE, 0));
        combo.addPopupMenuListener(new PopupMenuListenerImpl());
        combo.setFocusable(false);
        combo.setRenderer(new ComboBoxRendererImpl());
    }

    private void showHistoryPopup() {
        // A disabled combo never opens, so setEnabled(false) also blocks the history popup.
        if (combo.isEnabled()) {
            String txt = getText();
            // For a non-editable combo, setSelectedItem changes the selection only when an equal
            // item is in the list. Text that matches no entry leaves the previous selection as it
            // was.
            combo.setSelectedItem(txt);
            combo.requestFocusInWindow();
            combo.showPopup();
        }
    }

    /**
     * @return JTextComponent
     */
    public JTextComponent getTextComponent() {
        return textComponent;
    }
    /**
     * @return text of text component
     */
    public String getText() {
        return textComponent.getText();
    }
    /**
     * set text to text component
     * @param text
     */
    public void setText(String text) {
        textComponent.setText(text);
    }
    /**
     * set maximum item count to history combo
     * @param maximumHistoryCount
     */
    public void setMaximumHistoryCount(int maximumHistoryCount) {
        this.maximumHistoryCount = maximumHistoryCount;
        trimHistory();
    }

    private void trimHistory() {
        // Removes entries from the tail. For example, with a limit of 10 and 12 entries, indices
        // 11 and 10 go and indices 0 to 9 remain. An item appended to a full history is therefore
        // removed straight away.
        for (int i = selectableTextList.size() - 1; i >= maximumHistoryCount; i--) {
            selectableTextList.remove(i);
        }
    }

    /**
     * @return item count in history
     */
    public int getHistoryCount() {
        return selectableTextList.size();
    }
    /**
     * add text item to history
     * @param text
     */
    public void addHistoryText(String text) {
        selectableTextList.add(text);
        trimHistory();
        refreshCombo();
    }
    /**
     * add text item to history
     * @param index
     * @param text
     */
    public void addHistoryText(int index, String text) {
        // The index must lie between 0 and the current size, or List.add throws
        // IndexOutOfBoundsException. Trimming runs after the insert, so an entry inserted at index
        // 0 survives and the last entry is dropped.
        selectableTextList.add(index, text);
        trimHistory();
        refreshCombo();
    }
    /**
     * containing text item in history
     * @param text
     * @return boolean
     */
    public boolean containsHistoryText(String text) {
        // Each run of whitespace is collapsed to one space on both sides, so "a\n  b" counts as
        // equal to "a b". A null argument throws NullPointerException.
        String t1 = text.replaceAll("\\s+", " ");
        int sz = selectableTextList.size();
        for (int i = 0; i < sz; ++i) {
            String t2 = ((String) selectableTextList.get(i)).replaceAll("\\s+", " ");
            if (t1.equals(t2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * remove text item from history
     * @param text
     */
    public void removeHistoryText(String text) {
        // Removes only the first entry that is exactly equal, with no whitespace normalisation.
        // Trimming is not needed because the size can only shrink.
        selectableTextList.remove(text);
        refreshCombo();
    }
    /**
     * remove text item from history
     * @param index
     */
    public void removeHistoryText(int index) {
        selectableTextList.remove(index);
        refreshCombo();
    }
    /**
     * remove all text items
     */
    public void removeAllHistoryTexts() {
        selectableTextList.clear();
        refreshCombo();
    }
    /**
     * @param index
     * @return text item in history
     */
    public String getHistoryTextAt(int index) {
        return (String) selectableTextList.get(index);
    }
    /**
     * @return text array of history
     */
    public String[] getHistoryTexts() {
        String[] txtArray = new String[selectableTextList.size()];
        // Because the array has the exact size, toArray fills and returns that same array.
        return (String[]) selectableTextList.toArray(txtArray);
    }
    /**
     * restore history from text array
     * @param txtArray
     */
    public void setHistoryTexts(String[] txtArray) {
        selectableTextList.clear();
        // A null array throws before anything is added, but the history has already been cleared.
        int sz = txtArray.length;
        for (int i = 0; i < sz; ++i) {
            selectableTextList.add(txtArray[i]);
        }
        trimHistory();
        refreshCombo();
    }

    /**
     * add or replace a registered query with the same name
     * @param rgq
     */
    public void addRegisteredQuery(RegisteredQuery rgq) {
        if (rgq.getName() == null) {
            return;
        }
        boolean isset = false;
        // A query with an existing name replaces that entry in place. Otherwise it is appended,
        // and the sort below fixes the order either way.
        for (int i = 0, sz = registeredQueryList.size(); i < sz; ++i) {
            RegisteredQuery query = (RegisteredQuery) registeredQueryList.get(i);
            if (rgq.getName().equals(query.getName())) {
                registeredQueryList.set(i, rgq);
                isset = true;
                break;
            }
        }
        if (!isset) {
            registeredQueryList.add(rgq);
        }
        Collections.sort(registeredQueryList, new Comparator() {
            public int compare(Object o1, Object o2) {
                RegisteredQuery q1 = (RegisteredQuery) o1;
                RegisteredQuery q2 = (RegisteredQuery) o2;
                String s1 = q1.getName();
                String s2 = q2.getName();
                if (s1 == null) {
                    s1 = "";
                }
                if (s2 == null) {
                    s2 = "";
                }
                // String.compareTo is case-sensitive, so "B" sorts before "a". Null names compare
                // as empty strings and come first.
                return s1.compareTo(s2);
            }
        });
        refreshCombo();
    }
    /**
     * remove all registered queries
     */
    public void removeAllRegisteredQueries() {
        registeredQueryList.clear();
        refreshCombo();
    }
    /**
     * @return registered query count
     */
    public int getRegisteredQueryCount() {
        return registeredQueryList.size();
    }
    /**
     * @param index
     * @return RegisteredQuery
     */
    public RegisteredQuery getRegisteredQueryAt(int index) {
        return (RegisteredQuery) registeredQueryList.get(index);
    }

    private void refreshCombo() {
// reset combo
        combo.removeAllItems();

// add registered query to command-box
        for (int i = 0, sz = registeredQueryList.size(); i < sz; ++i) {
            Object query = registeredQueryList.get(i);
            combo.addItem(query);
        }

// add history-text menu item
        for (int i = 0, sz = selectableTextList.size(); i < sz; ++i) {
            Object strq = selectableTextList.get(i);
            combo.addItem(strq);
        }
    }

    /**
     * enable or disable text component, combo and popup button
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // setEditable(false) keeps the text selectable and copyable, whereas disabling the text
        // area would not.
        textComponent.setEditable(enabled);
        combo.setEnabled(enabled);
        popupButton.setEnabled(enabled);
    }

    private static class ComboBoxRendererImpl extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value instanceof String) {
                // Replaces each whitespace character, newlines included, with one space so a
                // multi-line entry shows on a single row. Unlike containsHistoryText, runs of
                // whitespace are not collapsed.
                value = value.toString().replaceAll("\\s", " ");
            }
            else if (value instanceof RegisteredQuery) {
                // Shows a registered query as its localized label in parentheses, followed by the
                // query name, instead of its toString.
                value = new StringBuffer().append("(").
                    append(MessageCreator.createMessage("queryTable.labelRegisteredQuery")).
                    append(") ").append(((RegisteredQuery) value).getName()).toString();
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    private void applyComboSelection() {
        // On an empty combo the selection is null and neither branch runs, so the text stays
        // unchanged but still gets focus.
        Object sel = combo.getSelectedItem();
        if (sel instanceof RegisteredQuery) {
            RegisteredQuery query = (RegisteredQuery) sel;
            textComponent.setText(query.getQueryStatement());
        }
        else if (sel instanceof String) {
            String txt = (String) combo.getSelectedItem();
            textComponent.setText(txt);
        }
        // Hands focus back to the text area, since showHistoryPopup moved it to the combo.
        textComponent.requestFocusInWindow();
    }

    private class PopupMenuListenerImpl implements PopupMenuListener {

        /**
         * Reset each time the popup opens. It only has effect when the cancel notice arrives
         * before popupMenuWillBecomeInvisible for the same closing.
         */
        boolean canceled;

        public void popupMenuCanceled(PopupMenuEvent e) {
            canceled = true;
        }
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            if (!canceled) {
                applyComboSelection();
            }
            else {
                // A cancelled popup leaves the text untouched and only gives focus back to the
                // text area.
                textComponent.requestFocusInWindow();
            }
        }
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            canceled = false;
        }
    }
}
