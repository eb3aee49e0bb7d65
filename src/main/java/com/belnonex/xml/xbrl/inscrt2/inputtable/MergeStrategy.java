/*
 * Declares a row-by-row walk (reset, nextRow, getRowHeader, hasNextValue, getNextValue), column
 * headers, adding, changing and removing user elements, and an EditorView.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public interface MergeStrategy {

    void addUserElement(UserElement userElement);

    void changeUserElement(UserElement userElement);

    int getColumnCount();

    InstanceSheetHeader getColumnHeader(int columnIndex);

    InstanceSheetValue getNextValue();

    InstanceSheetHeader getRowHeader();

    boolean nextRow();

    void removeUserElement(InstanceElement parent, UserElement userElement);

    void reset();

    void setEditorView(EditorView editorView);

    void update();

    boolean hasNextValue();

    EditorView getEditorView();
}
