package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid;

/**
 * inteface for initialize grid cell pane
 * 
 *
 */
public interface TableGridCellPane {

    /**
     * initialize focus grid cell
     * 
     */
    void initFocus();
}
