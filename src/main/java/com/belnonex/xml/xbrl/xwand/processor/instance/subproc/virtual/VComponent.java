package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

/**
* A top level interface that every virtual node class must extend.
* Virtual nodes are created and used internally during instance processing
* even before real objects are bound to them.
* Every virtual node is assicated with a real object (its "owner")
* and provides methods for managing that real object
* when the real object is bound to it.
*/
public interface VComponent {
}
