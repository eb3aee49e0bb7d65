package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.SingleMapping;

/**
 * Binds an id to the mapping of another fact attribute, so that elements can refer to it by listing the id
 * in their ref attribute.
 */
public class OtherAttribute implements AspectAttributes {

  private String id;
  private SingleMapping singleMapping;

  public OtherAttribute(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public SingleMapping getSingleMapping() {
    return singleMapping;
  }

  public void setSingleMapping(SingleMapping singleMapping) {
    this.singleMapping = singleMapping;
  }
}
