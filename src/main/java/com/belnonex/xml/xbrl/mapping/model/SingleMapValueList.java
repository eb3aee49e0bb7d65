/*
 * Presents one MapValue as a MapValueList whose count is always one; getValue accepts only index
 * 0, and isEmpty always reports false.
 */
package com.belnonex.xml.xbrl.mapping.model;

public class SingleMapValueList implements MapValueList {
    private MapValue value;

    public SingleMapValueList(MapValue value){
        this.value = value;
    }

    public int getValueCount() {
        return 1;
    }
    public MapValue getValue(int index){
        if(index != 0) throw new IndexOutOfBoundsException("Illegal index : " + index);
        return value;
    }
    public MapValue getFirstValue(){
        return value;
    }
    public boolean isEmpty(){
        return false;
    }


}
