/*
 * Forwards every key press on the component it is attached to into the owning pane's acceleration
 * handling, with no filtering of keys.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * キー押下をペインのアクセラレータ処理に渡します。
 */
class AccelerationKeyAdapter extends KeyAdapter {

    private final XWandExplorerLeftPaneBase owner;

    AccelerationKeyAdapter( XWandExplorerLeftPaneBase owner ) {
        this.owner = owner;
    }

    public void keyPressed( KeyEvent e ) {
        owner.accelerationRequested( e );
    }
}
