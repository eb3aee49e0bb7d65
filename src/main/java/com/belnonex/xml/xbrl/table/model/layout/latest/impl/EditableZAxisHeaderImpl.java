/*
 * Provides the editable form of the z-axis header. The class adds no state or behaviour of its
 * own; it only combines the ZAxisHeaderImpl behaviour with the EditableZAxisHeader type.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;

public class EditableZAxisHeaderImpl extends ZAxisHeaderImpl implements
		EditableZAxisHeader {

	public EditableZAxisHeaderImpl(GNLLinkObject definition,
			TableCellList parents, TableOption tableOption,
			DynamicHeader dynamicHeader, Table table, TLTable tlTable,
			LayoutModelTableInformation tableInfo,
			LayoutModelInformation info) {
		// Every argument is forwarded unchanged, so construction behaves exactly as in
		// ZAxisHeaderImpl.
		super(definition, parents, tableOption, dynamicHeader, table, tlTable,
				tableInfo, info);
	}

}
