/*
 * An ordered list of LinkModel entries backed by an ArrayList, which the base-set filters fill
 * with the models they keep; duplicates are allowed and insertion order is preserved.
 */
package com.belnonex.xml.xbrl.frta.util.linkfilter;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;

import java.util.ArrayList;

public class BaseSetLinkModelList implements LinkModelList {

    private ArrayList links = new ArrayList();

    public LinkModel get(int index) {
        return (LinkModel) links.get(index);
    }

    public int size() {
        return links.size();
    }


    public boolean contains(LinkModel model){
        return links.contains(model);
    }

    public void add(LinkModel model){
        links.add(model);
    }

}
