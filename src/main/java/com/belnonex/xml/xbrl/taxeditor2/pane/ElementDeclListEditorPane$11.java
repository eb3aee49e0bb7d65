/*
 * Responds to an action by having the pane re-run its filter, deferred through invokeLater so it
 * runs on the Swing event thread after events already queued.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ElementDeclListEditorPane$11 implements ActionListener
{
    private final ElementDeclListEditorPane pane;

    ElementDeclListEditorPane$11(ElementDeclListEditorPane pane)
    {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent e)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                pane.filterChanged();
            }
        });
    }
}
