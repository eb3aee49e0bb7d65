/*
 * Lists the resource link models of an instance's footnote link. For each anchor of that link, it
 * asks for resource models with FILTER_RESOLVING and no other filter arguments, and flattens them
 * into one list. getIterator rebuilds the list on every call, so each iteration reflects the
 * instance as it is at that moment.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FootnoteLinkModelListIteratorFactory {

    private Instance instance;

    public FootnoteLinkModelListIteratorFactory(Instance instance) {
        this.instance = instance;
    }

    private List update() {

        List arrayList = new ArrayList();

        ResourceLink link = instance.getFootnoteLink();
        AnchorList anchors = link.getAnchors();
        for(int i = 0, max = anchors.size(); i < max; i++) {

            LinkModelList models = link.getResourceModels(
                        anchors.get(i),
                        ResourceLink.FILTER_RESOLVING,
                        null, null, null, null);

            for(int j = 0, max1 = models.size(); j < max1; j++) {

                arrayList.add(models.get(j));

            }

        }

        return arrayList;
    }

	public Iterator getIterator() {
		return update().iterator();
	}

}
