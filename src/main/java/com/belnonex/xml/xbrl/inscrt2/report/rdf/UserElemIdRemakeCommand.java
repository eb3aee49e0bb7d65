/*
 * Undoable command that regenerates the id attributes of every user element in the model's
 * instance, passing its three flags unchanged to XWandUtils.remakeIdAttrsOnUserElements. execute
 * first records each existing id per element, and undo clears all ids, restores the recorded ones,
 * then empties the record. Both directions report INSTANCE_CONTENT_CHANGED, and undo depends on a
 * prior execute having filled the map.
 */
package com.belnonex.xml.xbrl.inscrt2.report.rdf;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.HashMap;
import java.util.Map;

public class UserElemIdRemakeCommand
  implements Command
{
  private final Object source;
  private final InstanceModel instanceModel;
  private final boolean option1;
  private final boolean option2;
  private final boolean option3;

  /**
   * Keyed by element object and filled by execute. Elements that had no id are never recorded.
   */
  private Map originalIds = new HashMap();

  /**
   * Accepts only UserElement, which keeps the casts in execute and undo valid.
   */
  private static final InstanceElementFilter USER_ELEMENT_FILTER = new UserElementFilter();

  public UserElemIdRemakeCommand(Object source,
                                 InstanceModel instanceModel)
  {
    // Defaults all three flags to true.
    this(source, instanceModel, true, true, true);
  }

  public UserElemIdRemakeCommand(Object source,
                                 InstanceModel instanceModel,
                                 boolean option1,
                                 boolean option2,
                                 boolean option3)
  {
    this.source = source;
    this.instanceModel = instanceModel;

    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
  }

  @Override
  public Object getSource()
  {
    return source;
  }

  @Override
  public ModelEventType getExecuteEventType()
  {
    return InstanceModel.INSTANCE_CONTENT_CHANGED;
  }

  @Override
  public ModelEventType getUndoEventType()
  {
    return InstanceModel.INSTANCE_CONTENT_CHANGED;
  }

  @Override
  public Model getModel()
  {
    return instanceModel;
  }

  @Override
  public void execute() throws CommandExecutionException
  {
    Instance instance = instanceModel.getInstance();

    InstanceElementList allUserElements =
        instance.getDescendantsAndSelf(USER_ELEMENT_FILTER);

    int instanceElementCount = allUserElements.size();
    for(int i = 0; i < instanceElementCount; i++)
    {
      UserElement e = (UserElement) allUserElements.get(i);
      // Elements without an id are skipped, so undo leaves them with no id.
      if(e.getId() == null)
      { continue; }

      originalIds.put(e, e.getId());
    }

    XWandUtils.remakeIdAttrsOnUserElements(instance,
                                           option1,
                                           option2,
                                           option3);
  }

  @Override
  public void undo() throws CommandExecutionException
  {
    Instance instance = instanceModel.getInstance();

    InstanceElementList allUserElements =
        instance.getDescendantsAndSelf(USER_ELEMENT_FILTER);

    int instanceElementCount = allUserElements.size();
    for(int i = 0; i < instanceElementCount; i++)
    {
      UserElement e = (UserElement) allUserElements.get(i);
      // Every id is cleared first, so ids that execute gave to previously id-less elements are
      // removed.
      e.setId(null);
    }

    for(int i = 0; i < instanceElementCount; i++)
    {
      UserElement e = (UserElement) allUserElements.get(i);
      // Only elements recorded by execute get an id back, and all others keep null.
      if(originalIds.containsKey(e))
      { e.setId((String) originalIds.get(e)); }
    }

    // Cleared so that a later execute records the ids as they are at that time.
    originalIds.clear();
  }

  @Override
  public String getDescription()
  {
    // Returns null instead of a description.
    return null;
  }

  private static class UserElementFilter
    implements InstanceElementFilter
  {
    @Override
    public boolean accept(InstanceElement instanceElement)
    {
      return instanceElement instanceof UserElement;
    }
  }
}
