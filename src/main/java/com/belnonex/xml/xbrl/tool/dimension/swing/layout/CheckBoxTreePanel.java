/*
 * Wraps a CheckBoxTree in a scroll pane and adds a column of buttons that check or uncheck every
 * node, or the subtrees under the current selection. Each button forwards to a protected method
 * that calls the tree, so a subclass can override what a button does. The two subtree buttons are
 * enabled only while the tree has a selection. updateButtons keeps them in step on every selection
 * change, whenever the panel is shown, and once at construction. In subtree selection mode the
 * deselect buttons are hidden, and selecting a subtree first clears every check.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * A JTree panel with convenience buttons.
 */
public class CheckBoxTreePanel extends JPanel {

    static {
        // Registers the tool's resource bundle when the class loads, so the createMessage calls
        // for the button labels can resolve their keys.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
                DimensionToolResourceKeys.class.getClassLoader());
    }

    private CheckBoxTree checkBoxTree;

    private JButton selectAllButton;
    private JButton deselectAllButton;
    private JButton selectSubTreeButton;
    private JButton deselectSubTreeButton;

    /**
     * Fixed at construction; when true, selectSubtree replaces all existing checks instead of
     * adding to them.
     */
    private boolean subtreeSelectionMode;

    public CheckBoxTreePanel() {
        this(new CheckBoxTree());
    }

    public CheckBoxTreePanel(CheckBoxTree tree) {
        this(tree, false);
    }

    /**
     * @param _subtreeSelectionMode If true then only one subtree may be selected
     *            at a time.
     */
    public CheckBoxTreePanel(CheckBoxTree tree, boolean _subtreeSelectionMode) {
        super();
        setLayout(new BorderLayout());

        checkBoxTree = tree;
        subtreeSelectionMode = _subtreeSelectionMode;

        add(new JScrollPane(checkBoxTree), BorderLayout.CENTER);

        selectAllButton = new JButton(MessageCreator.createMessage("dimensiontool.labelSelectAll"));
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAll();
            }
        });

        deselectAllButton = new JButton(MessageCreator.createMessage("dimensiontool.labelDeselectAll"));
        deselectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deselectAll();
            }
        });

        // Subtree mode offers no explicit deselect, because selectSubtree clears all checks itself
        // before checking the new subtree.
        if (subtreeSelectionMode)
            deselectAllButton.setVisible(false);

        selectSubTreeButton = new JButton(MessageCreator.createMessage("dimensiontool.labelSelectSubtree"));
        selectSubTreeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectSubtree();
            }
        });

        deselectSubTreeButton = new JButton(MessageCreator.createMessage("dimensiontool.labelDeselectSubtree"));
        deselectSubTreeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deselectSubtree();
            }
        });

        if (subtreeSelectionMode)
            deselectSubTreeButton.setVisible(false);

        // Zero rows with one column lets the grid take any number of rows, so the buttons stack
        // vertically at equal sizes.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
        buttonPanel.add(selectAllButton);
        buttonPanel.add(deselectAllButton);
        buttonPanel.add(selectSubTreeButton);
        buttonPanel.add(deselectSubTreeButton);

        // The wrapper's default FlowLayout keeps the button column at its preferred height instead
        // of stretching it to the full height of the EAST region.
        JPanel tmpPanel = new JPanel();
        tmpPanel.add(buttonPanel);
        add(tmpPanel, BorderLayout.EAST);

        checkBoxTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateButtons();
            }
        });

        // Also refreshes the subtree buttons each time the panel is shown, in addition to every
        // selection change.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                updateButtons();
            }
        });

        // Sets the initial state; with no selection in the tree, both subtree buttons start
        // disabled.
        updateButtons();
    }

    protected void updateButtons() {
        // Enabled state depends only on whether anything is selected, not on which nodes are
        // selected or how they are checked; two selected rows enable both buttons just as one
        // does.
        if (checkBoxTree.getSelectionCount() == 0) {
            selectSubTreeButton.setEnabled(false);
            deselectSubTreeButton.setEnabled(false);
        } else {
            selectSubTreeButton.setEnabled(true);
            deselectSubTreeButton.setEnabled(true);
        }
    }

    protected void selectAll() {
        checkBoxTree.checkAllNodes();
    }

    protected void deselectAll() {
        checkBoxTree.clearCheckedNodes();
    }

    protected void selectSubtree() {
        if (subtreeSelectionMode)
        {
            // Clearing first means that, in subtree mode, pressing the button leaves only the
            // subtrees of the currently selected nodes checked.
            checkBoxTree.clearCheckedNodes();
        }

        // Each selected path is reduced to its last component, the selected node itself, and all
        // nodes go to the tree in one call; a null path array skips the call, so nothing changes.
        TreePath[] selectedPaths = checkBoxTree.getSelectionPaths();
        if (selectedPaths != null) {
            Object selectedNodes[] = new Object[selectedPaths.length];
            for (int i = 0; i < selectedPaths.length; i++) {
                selectedNodes[i] = selectedPaths[i].getLastPathComponent();
            }
            checkBoxTree.setSubtreeChecked(selectedNodes, true);
        }
    }

    protected void deselectSubtree() {
        // Mirror of selectSubtree without the clearing step: it unchecks the subtrees under the
        // selected nodes and leaves every other check untouched.
        TreePath[] selectedPaths = checkBoxTree.getSelectionPaths();
        if (selectedPaths != null) {
            Object selectedNodes[] = new Object[selectedPaths.length];
            for (int i = 0; i < selectedPaths.length; i++) {
                selectedNodes[i] = selectedPaths[i].getLastPathComponent();
            }
            checkBoxTree.setSubtreeChecked(selectedNodes, false);
        }
    }

    public CheckBoxTree getCheckBoxTree() {
        return checkBoxTree;
    }

}
