/*
 * Pairs a combo box with a small button in a BorderLayout panel. The button opens a dialog that
 * lists the combo's items in a filterable ItemSelectionTablePanel, and when the dialog is accepted
 * the chosen item is written back as the combo's selection. The button shows only while the combo
 * is visible and enabled and holds at least the configured number of items. That rule is
 * re-checked on every list-data event from the current model and on every property change of the
 * combo. The table panel is built on the first opening and reused after that.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.find.WordFindOption;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Panel that selects items in combobox with dialog.<br>
 *
 */
public class ItemSelectionComboBoxPanel extends JPanel {
    private static final long       serialVersionUID;

    /**
     * Default minimum size of ItemSelectionComboBoxPanel.<br>
     * Can be overridden by the system property ITEM_SELECTION_BOX_ENABLED.
     */
    public static final int         DEFAULT_SIZE        = System.getProperty("ITEM_SELECTION_BOX_ENABLED") != null ? Integer.parseInt(System.getProperty("ITEM_SELECTION_BOX_ENABLED"))
                                                                                                                  : 30;

    private JComboBox               m_comboBox;
    private JButton                 m_openDialogButton;
    /**
     * Created on the first dialog opening and kept for later ones, so its filter text carries over
     * between openings.
     */
    private ItemSelectionTablePanel m_itemPanel;
    /**
     * Handed to the table panel each time the dialog opens; setOption stores a new default
     * instance instead of null.
     */
    private WordFindOption          m_option;
    /**
     * Kept in a field so the same instance can be removed from a model when the combo's model is
     * replaced.
     */
    private ListDataListener        m_listener;

    /**
     * Item count at which the button appears; with 0 it shows even for an empty combo.
     */
    private int                     m_size;

    static {
        serialVersionUID = -4020094356536291116L;
        // Registered when the class loads, before any constructor looks up its tooltip or dialog
        // title message.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
    }


    /**
     * Constructs a ComboBox panel.<br>
     *
     * @param combo
     */
    public ItemSelectionComboBoxPanel(JComboBox combo) {
        // DEFAULT_SIZE is 30 unless the system property supplies another integer; a value that is
        // not an integer makes Integer.parseInt throw while the class initializes.
        this(combo, DEFAULT_SIZE);
    }


    /**
     * Constructs a combo panel.<br>
     *
     * @param combo
     * @param size
     */
    public ItemSelectionComboBoxPanel(JComboBox combo, int size) {
        if (combo == null) {
            // A null combo is rejected at once, since the layout and every listener below
            // dereference it.
            throw new NullPointerException();
        }
        if (size < 0) {
            // Negative counts are clamped to 0, which leaves only the visible and enabled checks.
            size = 0;
        }
        m_comboBox = combo;
        m_option = new WordFindOption();
        m_size = size;

        m_openDialogButton = new JButton(Icons.ITEM_SELECTION_ICON);
        m_openDialogButton.setPreferredSize(new Dimension(20, 20));
        m_openDialogButton.setToolTipText(MessageCreator.createMessage("swing.msgDisplayItemSelectionDialog"));

        setLayout(new BorderLayout());
        add(m_comboBox, BorderLayout.CENTER);
        add(m_openDialogButton, BorderLayout.EAST);

        // Monitors the change of list data.
        m_listener = new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                updateButtonVisibility();
            }


            public void intervalAdded(ListDataEvent e) {
                updateButtonVisibility();
            }


            public void intervalRemoved(ListDataEvent e) {
                updateButtonVisibility();
            }
        };
        // Only the model present now gets the listener; the property listener below keeps it
        // attached when setModel swaps models.
        m_comboBox.getModel().addListDataListener(m_listener);
        m_comboBox.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if ("model".equals(e.getPropertyName())) {
                    ComboBoxModel oldModel = (ComboBoxModel)e.getOldValue();
                    ComboBoxModel newModel = (ComboBoxModel)e.getNewValue();
                    if (oldModel != null) {
                        oldModel.removeListDataListener(m_listener);
                    }
                    if (newModel != null) {
                        newModel.addListDataListener(m_listener);
                    }
                }
                else if ("renderer".equals(e.getPropertyName())) {
                    // The new renderer reaches the table panel only if the panel was already
                    // built; otherwise showItemSelectionDialog copies the current renderer when it
                    // first creates the panel.
                    ListCellRenderer newRenderer = (ListCellRenderer)e.getNewValue();
                    if (m_itemPanel != null) {
                        m_itemPanel.setRenderer(newRenderer);
                    }
                }
                // Runs for any property change of the combo, including model, renderer and
                // enabled, so the button also follows setEnabled, not only item counts.
                updateButtonVisibility();
            }
        });

        m_openDialogButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showItemSelectionDialog();
            }
        });
        // Sets the initial visibility, since no event has fired yet; with the default 30, a combo
        // holding 12 items starts with the button hidden.
        updateButtonVisibility();
    }


    /**
     * Obtains option used for word finder.<br>
     *
     * @return
     */
    public WordFindOption getOption() {
        return m_option;
    }


    /**
     * Set option used for word finder.<br>
     *
     * @param option
     */
    public void setOption(WordFindOption option) {
        if (option == null) {
            option = new WordFindOption();
        }
        m_option = option;
    }


    /**
     * Adjusts visibility of button.<br>
     * The button is shown only when the combo box has at least the given number
     * of items and is visible and enabled.<br>
     */
    private void updateButtonVisibility() {
        m_openDialogButton.setVisible(m_comboBox.getItemCount() >= m_size && m_comboBox.isVisible() && m_comboBox.isEnabled());
    }


    /**
     * Shows selection dialog.<br>
     *
     */
    private void showItemSelectionDialog() {
        if (m_itemPanel == null) {
            m_itemPanel = new ItemSelectionTablePanel();
            // The renderer is copied only at creation; later changes arrive through the combo's
            // renderer property event.
            m_itemPanel.setRenderer(m_comboBox.getRenderer());
        }

        // Pushed on every opening because setOption may have replaced the option since the last
        // opening.
        m_itemPanel.setOption(m_option);
        // Snapshots the combo's current items into a fresh list each time; setItems then clears
        // the table selection and rebuilds the rows.
        List list = new ArrayList();
        int size = m_comboBox.getItemCount();
        for (int i = 0 ; i < size ; i++) {
            list.add(m_comboBox.getItemAt(i));
        }
        m_itemPanel.setItems(list);
        // The match is by identity, and the reused panel keeps the filter text from the previous
        // opening, so the item is selected only if it passes that filter.
        m_itemPanel.setSelectedItem(m_comboBox.getSelectedItem());
        final FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this), MessageCreator
                .createMessage("swing.labelItemSelection"), m_itemPanel);
        dialog.setResizable(true);
        dialog.pack();
        Dimension dim = dialog.getSize();
        // Caps the packed width at 800 pixels but keeps the packed height, so 1000 by 300 becomes
        // 800 by 300; centering comes after this so it uses the final size.
        if (dim.width > 800) {
            dialog.setSize(800, dim.height);
        }
        SwingUtils.centeringComponent(dialog);

        MouseAdapter mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Double click accepts the dialog.
                if (e.getClickCount() == 2) {
                    dialog.accept();
                }
            }
        };
        // These listeners capture this opening's dialog, so they are added per opening and must be
        // removed once it closes.
        m_itemPanel.getItemTable().addMouseListener(mouseListener);
        KeyAdapter keyListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    dialog.accept();
                }
            }
        };
        m_itemPanel.getItemTable().addKeyListener(keyListener);
        // Disables the table's own Enter binding so that Enter accepts the dialog.
        m_itemPanel.getItemTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");

        // The outcome is read right after this call returns, so the code relies on it blocking
        // until the dialog closes.
        dialog.setVisible(true);
        // The table is reused by the next opening, so this dialog's listeners leave it.
        m_itemPanel.getItemTable().removeMouseListener(mouseListener);
        m_itemPanel.getItemTable().removeKeyListener(keyListener);
        if (dialog.isAccepted()) {
            Object selected = m_itemPanel.getSelectedItem();
            // Selection is written back only on acceptance; a cancelled dialog leaves the combo
            // unchanged.
            m_comboBox.setSelectedItem(selected);
        }
    }
}
