/*
 * Passes every direct child of the set Instance to a ListCreateHandler, in list order. setInstance
 * must be called before createList, or nothing is produced.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;

/**
 * インスタンス直下のすべての要素を一覧にします。
 */
public class AllInstanceElementListCreator implements InstanceElementListCreator {

    private Instance instance;

    public Instance getInstance() {
        return instance;
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
    }

    public void createList(ListCreateHandler handler) {
        // With no instance set, the handler receives nothing, so an unset creator yields an empty
        // list instead of throwing.
        if (instance == null) return;
        InstanceElementList elementList = instance.getChildren();
        // The size is read once before the loop, so the loop bound is fixed at the child count
        // seen at the start.
        int count = elementList.size();
        for (int i = 0; i < count; i++) {
            handler.add(elementList.get(i));
        }
    }
}
