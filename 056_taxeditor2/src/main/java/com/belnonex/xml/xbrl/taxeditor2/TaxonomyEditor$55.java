/*
 * Holds a TaskException so it can be reported later; when run, it hands the exception to the
 * owner's editor through processTaskError with the failed-to-validate message key.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;

/** This is invoke later class for show task error. */
    class RunnableUpdye implements Runnable
    {
        private final TaxonomyEditor$53 owner;
        private final TaskException taskException;

        RunnableUpdye(TaxonomyEditor$53 owner, TaskException taskException)
        {
            this.owner = owner;
            this.taskException = taskException;
        }

        public void run()
        {
            owner.editor.processTaskError(taskException, "taxeditor.msg.failedToValidateTaxonomy");
        }
    }
