/*
 * Yields the scheme of the entity identifier in a context. The context comes from the object's
 * Item when there is one and from the object otherwise. The null-checked chain of context, entity
 * and identifier leaves the scheme null at any missing link, and that null is still handed to
 * checkString.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * コンテキストエンティティの識別子スキーマを表すコンポーネントです。 <br>
 */
public final class ColumnIdentifierScheme extends AbstractColumn {

	public ColumnIdentifierScheme() {
	}

	public String getString(Object object) throws MappingProcessorException {
		Item item = DMUtils.getItem(object);
		Context context = null;
		if (item != null) {
			context = item.getContext();
		} else {
			context = DMUtils.getContext(object);
		}

		String scheme = null;
		// Each level may be absent, and a null at any level leaves scheme null rather than
		// throwing.
		if (context != null) {
			ContextEntity entity = context.getEntity();
			if (entity != null) {
				Identifier identifier = entity.getIdentifier();
				if (identifier != null) {
					scheme = identifier.getScheme();
				}
			}
		}

		return checkString(item, context, scheme);
	}

}
