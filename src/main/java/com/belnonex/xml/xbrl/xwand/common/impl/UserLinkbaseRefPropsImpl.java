package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;

public final class UserLinkbaseRefPropsImpl extends LinkbaseRefPropsBaseImpl {
    
  /** UID for serialization */
  private static final long serialVersionUID = 8218091701187784183L;
  
  public UserLinkbaseRefPropsImpl(Object xbrlObj) {
      super(xbrlObj);
  }

  /**
   * A role whose LinkbaseUtils.getLinkType is not 0 is silently ignored, and the previous role
   * stays.
   */
  public void setRole(String newRole) {
    // only roles of link type 0 are accepted
    if (LinkbaseUtils.getLinkType(newRole) == 0) {
      super.setRole(newRole);
    }
  }
}
