/*
 * Callback that receives the history entry chosen from the menu.
 */
package com.belnonex.xml.xbrl.swing.openhistory;

import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

public interface OpenHistorySelectionListener {
    public void openHistorySelected(OpenHistory history);
}
