package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.component;

/**
 * Implementation strategy for adding and removing items.
 */
public interface TableListItemSelectionStrategy
{
   /**
    * Selects an item for the choice panel and removes it from the 
    * choice list.
    */
   void selectItem( TableListSelectionPanel panel, Object item );
   
   /**
    * Deselects an item for the choice panel and adds it to the 
    * choice list.
    */
   void unselectItem( TableListSelectionPanel panel, Object item );
}
