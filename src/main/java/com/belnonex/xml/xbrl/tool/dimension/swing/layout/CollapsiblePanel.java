/*
 * Shows either a wrapped component or, when collapsed, just its title, with a pair of arrow
 * buttons on the right that switch between the two states. expand and collapse swap which child
 * fills the CENTER slot of the BorderLayout, and each shows only the arrow that leads to the other
 * state. The component is placed inside an inner panel once at construction, so swapping only adds
 * and removes that inner panel.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Create a panel that can be expanded or collapsed by clicking its arrow buttons
 */
public class CollapsiblePanel extends JPanel {

    private String title;

    private boolean collapsed;

    private Component comp;

    private JPanel rootPanel;

    private JLabel titleLabel;

    private JButton expandButton;

    private JButton collapseButton;

    public CollapsiblePanel(String title, Component comp) {
        super();
        this.title = title;
        this.comp = comp;
        setLayout(new BorderLayout());

        rootPanel = new JPanel(new BorderLayout());
        rootPanel.add(comp, BorderLayout.CENTER);

        expandButton = new BasicArrowButton(BasicArrowButton.SOUTH);
        expandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                expand();
            }
        });

        collapseButton = new BasicArrowButton(BasicArrowButton.NORTH);
        collapseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                collapse();
            }
        });

        titleLabel = new JLabel(title);

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(expandButton, BorderLayout.NORTH);
        buttonPanel.add(collapseButton, BorderLayout.SOUTH);
        add(buttonPanel, BorderLayout.EAST);

        setBorder(BorderFactory.createEtchedBorder());

        // collapsed is still false at this point, so every new panel starts expanded.
        if (collapsed)
            collapse();
        else
            expand();
    }

    public void expand() {
        collapsed = false;
        // Both candidates are removed before the CENTER slot is refilled, so repeated calls never
        // leave a stale child behind the new one.
        remove(titleLabel);
        remove(rootPanel);
        add(rootPanel, BorderLayout.CENTER);
        expandButton.setVisible(false);
        collapseButton.setVisible(true);
        // Clearing any fixed preferred size lets the layout compute it from the child now shown,
        // so a collapsed panel shrinks to the height of its title.
        setPreferredSize(null);
        validate();
        // validate lays out at once, revalidate queues layout up the ancestor chain so containers
        // resize around the new size, and repaint redraws the swapped area.
        revalidate();
        repaint();
    }

    public void collapse() {
        collapsed = true;
        remove(rootPanel);
        remove(titleLabel);
        add(titleLabel, BorderLayout.CENTER);
        expandButton.setVisible(true);
        collapseButton.setVisible(false);
        setPreferredSize(null);
        validate();
        revalidate();
        repaint();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public Component getComponent() {
        return comp;
    }

    public String getTitle() {
        return title;
    }

}
