/*
 * Wraps a table link's tables as a positional list of resource information, building one
 * TableResourceInformationImpl per table in the link's own order when constructed, so later reads
 * never go back to the link. Lookups go by index with a bounds check.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;

import java.util.ArrayList;
import java.util.List;

/**
 * A class implementing {@link TableResourceInformationList}.
 *
 */
public class TableResourceInformationListImpl implements TableResourceInformationList {

    /**
     * a list stores information of {@link TLTable}.
     */
    List<TableResourceInformation> resourceInformations;

    /**
     * The constructor.
     * 
     * @param tableLink a {@link TLTableLink}.
     */
    public TableResourceInformationListImpl(TLTableLink tableLink) {

        resourceInformations = new ArrayList<TableResourceInformation>();
        GNLLinkObjectList tables = tableLink.getTables();
        // Each element from getTables() is cast to TLTable, so an element of any other type fails
        // here with a ClassCastException.
        for (int i = 0, num = tables.size(); i < num; i++) {
            TLTable table = (TLTable) tables.get(i);
            resourceInformations.add(new TableResourceInformationImpl(table));
        }

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList#get(int)
     */
    @Override
    public TableResourceInformation get(int index) {

        // Both bounds are checked: with 3 tables, index 3 throws because size 3 is not greater
        // than 3, and index -1 throws too.
        if (index >= 0 && resourceInformations.size() > index) {
            return resourceInformations.get(index);
        } else {
            throw new IndexOutOfBoundsException();
        }

    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList#size()
     */
    @Override
    public int size() {

        return resourceInformations.size();

    }

}
