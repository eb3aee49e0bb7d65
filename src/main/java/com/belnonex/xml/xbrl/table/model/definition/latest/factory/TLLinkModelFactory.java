/*
 * Serves as the base for table link-model factories whose add and remove work on a list each
 * subclass supplies through getLinkModelList.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;

public abstract class TLLinkModelFactory extends GNLLinkModelFactory {

	public TLLinkModelFactory() {
		super();
	}

	public void addGNLLinkModelObject(GNLLinkModel gnlLinkModelObject) {
		getLinkModelList().add(gnlLinkModelObject);
	}

	public void removeGNLLinkObject(GNLLinkModel gnlLinkModelObject) {
		GNLLinkModelListImpl linkModelList = getLinkModelList();
		int size = linkModelList.size();
		// Walks backward so removing index i never shifts an entry not yet visited. Every
		// identical (==) entry is removed: for example, [A, B, A] minus A leaves [B].
		for ( int i = size-1; i >= 0; i-- ) {
			if ( linkModelList.get(i) == gnlLinkModelObject ) {
				linkModelList.removeObject(i);
			}
		}
	}

	public abstract GNLLinkModelListImpl getLinkModelList();

}
