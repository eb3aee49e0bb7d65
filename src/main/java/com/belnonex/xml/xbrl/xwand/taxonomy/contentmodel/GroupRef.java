/*
 * A particle that refers to a group declaration, which can be read and replaced.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;

public interface GroupRef extends Particle
{
    // Methods
    public GroupDecl getGroupDecl();
    public void setGroupDecl(GroupDecl groupDecl);
}
