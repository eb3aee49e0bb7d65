/*
 * Holds a named group of dimensions and can absorb another category's dimensions without repeating
 * ones it already covers.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import java.util.ArrayList;
import java.util.List;

public class DimensionCategory{
    private String name;
    private Dimension[] dimensions;

    public DimensionCategory(String name,Dimension[] dimensions){
        this.name = name;
        this.dimensions = dimensions;
    }

    public void setDimensions(Dimension[] dimensions){
        this.dimensions = dimensions;
    }

    public void setName(String name){
        this.name = name;
    }

    public Dimension[] getDimensions(){
        return dimensions;
    }

    public String getName(){
        return name;
    }

    /**
     * Keeps this category's dimensions first, then appends, in their order, each of another's
     * dimensions that none of the original dimensions contains. Because the test uses contains, a
     * dimension covered by a broader one is dropped. Only the dimensions held before the merge are
     * compared against, and another is left unchanged.
     */
    public void merge(DimensionCategory another){
        Dimension[] dims = another.getDimensions();
        List list = new ArrayList();
        for(int i=0;i<dimensions.length;i++){
            list.add(dimensions[i]);
        }
        for(int i=0;i<dims.length;i++){
            Dimension dim = dims[i];
            boolean contain = false;
            for(int j=0;j<dimensions.length;j++){
                if(dimensions[j].contains(dim)){
                    contain = true;
                    break;
                }
            }
            if(!contain){
                list.add(dim);
            }
        }
        setDimensions((Dimension[])list.toArray(new Dimension[list.size()]));
    }
}
