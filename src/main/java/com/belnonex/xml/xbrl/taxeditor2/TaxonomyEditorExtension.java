package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * The extension interface of TaxonomyEditor.
 */
public interface TaxonomyEditorExtension
{
    /**
     * The event handler when the taxonomy is loaded.
     * 
     * @param editor  the taxonomy editor.
     * @param txnm    the loaded taxonomy.
     * @return true if succeeded.
     */
    boolean taxonomyLoaded(Editor editor, TaxonomySet txnm);

    /**
     * The event handler right before the taxonomy is saving.
     *
     * @param editor  the taxonomy editor.
     * @param txnm    the saving taxonomy.
     * @return true if succeeded.
     */
    boolean taxonomySaving(Editor editor, TaxonomySet txnm);

    /**
     * Told after a save has finished, with the primary schema that was saved.
     */
    void taxonomySaved(Editor editor, TaxonomySet txnm, XMLSchema primary);

    /**
     * The event handler when the new taxonomy is created.
     *
     * @param editor  the taxonomy editor.
     * @param txnm    the new taxonomy.
     * @return true if succeeded.
     */
    boolean newTaxonomyCreated(Editor editor, TaxonomySet txnm);

    /**
     * The event handler when the system id is updated.
     *
     * @param editor  the taxonomy editor.
     * @param txnm    the taxonomy.
     * @return true if succeeded.
     */
    boolean updateSystemIds(Editor editor, TaxonomySet txnm);

    /**
     * Tells the system id is updated already.
     *
     * @return true if system id is updated already.
     */
    boolean overrideUpdateSystemIds();

    /**
     * Saves the open history.
     * @param editor  the taxonomy editor.
     * @return  the open history.
     */
    OpenHistory saveOpenHistory(Editor editor);

    /**
     * Loads the open history.
     * @param editor  the taxonomy editor.
     * @param hist  the open history to load
     */
    void loadOpenHistory(Editor editor, OpenHistory hist) throws UnmatchedOpenHistoryException;

    /**
     * initialize object.
     * When the TaxonomyEditorExtension object is created, this method is called.
     */
    void initialize(Editor editor);
}
