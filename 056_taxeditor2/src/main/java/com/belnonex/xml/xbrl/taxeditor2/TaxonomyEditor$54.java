/*
 * When run after validation, refreshes the editor's display name, then shows an error dialog if
 * the owner's validation task reports an error or the error flag given at construction is set, and
 * an information dialog otherwise.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/** This is invoke later class for the validation completed task */
    class RunnableUpody implements Runnable
    {
        private final TaxonomyEditor$53 owner;
        private final boolean error;

        RunnableUpody(TaxonomyEditor$53 owner, boolean error)
        {
            this.owner = owner;
            this.error = error;
        }

        public void run()
        {
            owner.editor.updateDisplayName();
            if ( owner.valTask.errorOccured() || error )
                owner.editor.showErrorDialog(MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"));
            else
                owner.editor.showMessageDialog(MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"));
        }
    }
