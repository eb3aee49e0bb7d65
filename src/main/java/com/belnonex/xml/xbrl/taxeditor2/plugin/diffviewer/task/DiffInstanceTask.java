package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Task which compares instance document.
 *
 */
public final class
DiffInstanceTask
  extends Task
{

// Static fields.  ----------------------------------------------------------

  static
  {
    // Add a resource bundle to the MessageCreator.
    MessageCreator.addResourceBundle(
          DiffViewerResourceKeys.RESOURCE_NAME,
          XBRLDiffViewerPlugin.class.getClassLoader()
        );
  }

// Instance fields.  --------------------------------------------------------

  /**
   * <code>XBRLDiffProcessor</code> to be used.
   */
  private XBRLDiffProcessor processor;

  /**
   * First <code>Instance</code> which is compared.
   */
  private Instance firstInstance;

  /**
   * Second <code>Instance</code> which is compared.
   */
  private Instance secondInstance;

  /**
   * <code>InstanceDiffInfo</code> with the result of the comparison of the
   * instances.
   */
  private InstanceDiffInfo instanceDiffInfo;

// Instance methods.  -------------------------------------------------------

  /**
   * Creates a new <code>DiffInstanceTask</code> which uses the specified
   * <code>XBRLDiffProcessor</code> to compare two <code>Instance</code>s.
   *
   * @param processor <code>XBRLDiffProcessor</code> to be used.
   * @param firstInstance First <code>Instance</code> which is compared.
   * @param secondInstance Second <code>Instance</code> which is compared.
   */
  public
  DiffInstanceTask(
    XBRLDiffProcessor processor,
    Instance firstInstance,
    Instance secondInstance)
  {
    super();

    // The references are stored as given, with no null check, so a missing argument only shows up
    // when performTask runs.
    this.processor = processor;
    this.firstInstance = firstInstance;
    this.secondInstance = secondInstance;

    // The name is looked up here, which relies on the bundle registered in the static block. Class
    // initialisation runs that block before any constructor.
    setName(
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.compareInstances"
      )
    );
  }

  // Task methods.

  /**
   * Compares specified instances.
   *
   * @exception Exception If an error occurs during the comparison.
   */
  @Override
  protected void
  performTask() throws Exception
  {
    // If the base step throws, nothing is logged and the instances are not compared.
    super.performTask();

    // Compare the two instances.
    getLogHandler().log(
      0,
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareInstances"
      )
    );

    getStatusHandler().setCurrentStatus(
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareInstances"
      )
    );

    long startTime = System.currentTimeMillis();

    // The resolver is set for this pair on every run, just before compare. Its XBRLDiffException
    // is wrapped the same way as one from compare.
    try
    {
      // Set the document resolver to the processor.
      DiffViewerUtils.setTargetDocumentResolver(
          processor,
          firstInstance,
          secondInstance
        );

      // Compare.
      instanceDiffInfo = processor.compare(firstInstance, secondInstance);
    }
    catch (XBRLDiffException ex)
    {
      // Only XBRLDiffException is wrapped with this task; other exceptions pass through unchanged.
      // On any failure instanceDiffInfo keeps its previous value and the completion message is
      // never logged.
      throw new TaskException(this, ex);
    }

    long endTime = System.currentTimeMillis();
    // Elapsed wall-clock milliseconds, boxed for the message arguments. For example, a start of
    // 1000 and an end of 1250 give 250. The clock can be adjusted mid-run, so the figure is
    // approximate.
    Object[] params = {new Long(endTime - startTime)};
    getLogHandler().log(
      0,
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareInstancesCompleted",
        params
      )
    );
  }

  /**
   * Returns the first instance which was compared.
   *
   * @return First <code>Instance</code> which was compared.
   */
  public Instance
  getFirstInstance()
  {
    return firstInstance;
  }

  /**
   * Returns the second instance which was compared.
   *
   * @return Second <code>Instance</code> which was compared.
   */
  public Instance
  getSecondInstance()
  {
    return secondInstance;
  }

  /**
   * Returns the <code>InstanceDiffInfo</code> of the comparison.
   *
   * @return <code>InstanceDiffInfo</code> with the result of the comparison of
   *         the instances.
   */
  public InstanceDiffInfo
  getInstanceDiffInfo()
  {
    // Stays null until a call to performTask gets past compare.
    return instanceDiffInfo;
  }
}
