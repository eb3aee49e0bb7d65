/*
 * Holds three on/off switches, for the console, the task list and the link information display,
 * and saves them as editor options. All three start as true. loadProperties replaces only the
 * values whose keys are present, and saveProperties always writes all three. The static block
 * registers the editor's resource bundle so the option's name and description messages can be
 * resolved.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class DisplayOptionModel extends OptionModel
{
  public static final String ID = "option.display";

  public static final ModelType TYPE = new ModelType(
      OptionModel.TYPE);

  public static final ModelEventType OPTION_DISPLAY_CHANGED = new ModelEventType(
      OPTION_CHANGED);

  /**
   * Runs when the class loads, so the bundle is registered before getDescription or getOptionName
   * looks up a taxeditor message key.
   */
  static
  {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  private static String KEY_DISP_CONSOLE = "dispConsole";

  private static String KEY_DISP_TASK_LIST = "dispTaskList";

  /**
   * Settings are saved and loaded under exactly this string. Changing it would make previously
   * saved values unreadable.
   */
  private static String KEY_DISP_LINK_INFORMATION = "dispLinkInformatin";

  /**
   * All three switches default to true when the configuration has no entry for them.
   */
  private boolean m_dispConsole = true;

  private boolean m_dispTaskList = true;

  private boolean m_dispLinkInformation = true;

  public String getDescription()
  {
    return MessageCreator.createMessage("taxeditor.option.dispDesc");
  }

  public String getOptionName()
  {
    return MessageCreator.createMessage("taxeditor.option.dispName");
  }

  /**
   * A key is read as a boolean only if its entry exists. A missing entry keeps the current value
   * rather than being treated as false.
   */
  public void loadProperties(ConfigProperties prop)
  {
    if (prop.getProperty(KEY_DISP_CONSOLE) != null)
    {
      m_dispConsole = prop.getPropertyAsBoolean(KEY_DISP_CONSOLE);
    }
    if (prop.getProperty(KEY_DISP_TASK_LIST) != null)
    {
      m_dispTaskList = prop.getPropertyAsBoolean(KEY_DISP_TASK_LIST);
    }
    if (prop.getProperty(KEY_DISP_LINK_INFORMATION) != null)
    {
      m_dispLinkInformation = prop.getPropertyAsBoolean(KEY_DISP_LINK_INFORMATION);
    }
  }
  
  public void saveProperties(ConfigProperties prop)
  {
    prop.setProperty(KEY_DISP_CONSOLE, m_dispConsole);
    prop.setProperty(KEY_DISP_TASK_LIST, m_dispTaskList);
    prop.setProperty(KEY_DISP_LINK_INFORMATION, m_dispLinkInformation);
  }

  public boolean isConsoleEnabled()
  {
    return m_dispConsole;
  }

  public void setConsoleEnabled(boolean aConsole)
  {
    m_dispConsole = aConsole;
  }

  public boolean isTaskListEnabled()
  {
    return m_dispTaskList;
  }

  public boolean isLinkInformationEnabled()
  {
    return m_dispLinkInformation;
  }
  
  
  public void setTaskListEnabled(boolean aTaskList)
  {
    m_dispTaskList = aTaskList;
  }
  
  public void setLinkInformationEnabled(boolean aLinkInformation)
  {
    m_dispLinkInformation = aLinkInformation;
  }
  
  public ModelEventType getChangeEventType()
  {
    return OPTION_DISPLAY_CHANGED;
  }

  public ModelType getModelType()
  {
    return TYPE;
  }

  public String getOptionId()
  {
    return ID;
  }
}
