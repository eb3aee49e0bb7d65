/*
 * Timer task that passes its work to the Swing event thread, where it calls cancel on its stored
 * ElementDeclListEditorPane$7 and then asks that object's pane to rebuild the tree when the search
 * filter is used.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

class RebuildTreeTask extends TimerTask
{
    private final ElementDeclListEditorPane$7 pane;

    RebuildTreeTask(ElementDeclListEditorPane$7 pane)
    {
        this.pane = pane;
    }

    public void run()
    {
        // The work is queued with invokeLater because Swing components such as the tree should
        // only be changed on the event dispatch thread, not the timer thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            private final RebuildTreeTask task;

            public void run()
            {
                ElementDeclListEditorPane$7.cancel(RebuildTreeTask.getPane(task));
                ElementDeclListEditorPane$7.getPane(RebuildTreeTask.getPane(task)).rebuildTreeIfSearchFilterIsUsed();
            }

            {
                // The instance initializer captures the enclosing task so the runnable can reach
                // its pane through the static accessor.
                task = RebuildTreeTask.this;
            }
        });
    }

    static ElementDeclListEditorPane$7 getPane(RebuildTreeTask task)
    {
        return task.pane;
    }
}
