/*
 * Adds to Searcher get and set pairs for an EditorView and a regular-expression flag, plus a name
 * getter.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.util.search.Searcher;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;

public interface TableSearcher extends Searcher {

    EditorView getEditorView();

    String getName();

    boolean isUseRegexp();

    void setEditorView(EditorView editorView);

    void setUseRegexp(boolean useRegexp);
}
