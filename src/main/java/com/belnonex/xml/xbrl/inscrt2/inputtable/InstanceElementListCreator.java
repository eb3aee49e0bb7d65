/*
 * Emits instance elements to a ListCreateHandler. The instance is set first, as
 * AllInstanceElementListCreator requires before createList.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public interface InstanceElementListCreator {

    void createList(ListCreateHandler handler);

    Instance getInstance();

    void setInstance(Instance instance);
}
