/*
 * Index-based read access to AspectDetailInformation entries, plus sublists chosen by one tag or
 * by an array of tags.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.hide;

public interface AspectDetailInformationList {

    public AspectDetailInformation get(int index);

    public int size();

    public boolean contains(AspectDetailInformation aspectInformation);

    public AspectDetailInformationList getTaggedAspects(String tag);

    public AspectDetailInformationList getMultiTaggedAspects(String[] tags);
}
