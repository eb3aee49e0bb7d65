/*
 * Makes the same reference-change request as its parent, with the same model and event types, and
 * differs only in reporting a fix-links description.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class FixLinkRequestCommand extends ChangeReferenceRequestCommand
{
  public FixLinkRequestCommand(Object src, String oldSysId, String newSysId)
  {
    super(src, oldSysId, newSysId);
  }

  public FixLinkRequestCommand(Object src, String oldSysIds[], String newSysIds[])
  {
    super(src, oldSysIds, newSysIds);
  }

  public String getDescription()
  {
    return MessageCreator.createMessage("xwexplorer.label.fixLinks");
  }
}
