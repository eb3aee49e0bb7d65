package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Task which maps taxonomy.
 */
public final class
MapTaxonomyTask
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
   * First <code>TaxonomySet</code> which is compared.
   */
  private TaxonomySet firstTaxonomySet;

  /**
   * Second <code>TaxonomySet</code> which is compared.
   */
  private TaxonomySet secondTaxonomySet;

  /**
   * <code>ComparisonInfo</code> with the result of the comparison of the
   * taxonomy sets.
   */
  private ComparisonInfo comparisonInfo;

// Instance methods.  -------------------------------------------------------

  /**
   * Creates a new <code>MapTaxonomyTask</code> which uses the specified
   * <code>XBRLDiffProcessor</code> to compare two <code>TaxonomySet</code>s.
   *
   * @param processor <code>XBRLDiffProcessor</code> to be used.
   * @param firstTaxonomySet First <code>TaxonomySet</code> which is compared.
   * @param secondTaxonomySet second <code>TaxonomySet</code> which is compared.
   */
  public
  MapTaxonomyTask(
    XBRLDiffProcessor processor,
    TaxonomySet firstTaxonomySet,
    TaxonomySet secondTaxonomySet)
  {
    super();

    // The references are stored as given, with no null check, so a missing argument only shows up
    // when performTask runs.
    this.processor = processor;
    this.firstTaxonomySet = firstTaxonomySet;
    this.secondTaxonomySet = secondTaxonomySet;

    // This uses the same key as DiffTaxonomyTask, so the two tasks show the same name. The lookup
    // relies on the bundle registered in the static block.
    setName(
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.compareTaxonomies"
      )
    );
  }

  // Task methods.

  /**
   * Maps specified taxonomy sets.
   *
   * @exception Exception If an error occurs during the mapping.
   */
  @Override
  protected void
  performTask() throws Exception
  {
    // If the base step throws, nothing is logged and no mapping is built.
    super.performTask();

    // Compare the two taxonomy sets.
    getLogHandler().log(
      0,
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareTaxonomies"
      )
    );

    // The log and status texts also reuse the compareTaxonomies keys, so they read as a comparison
    // even though this task builds a map.
    getStatusHandler().setCurrentStatus(
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareTaxonomies"
      )
    );

    long startTime = System.currentTimeMillis();

    // The resolver is set for this pair on every run, just before createMap. Its XBRLDiffException
    // is wrapped the same way as one from createMap.
    try
    {
      // Set the document resolver to the processor.
      DiffViewerUtils.setTargetDocumentResolver(
          processor,
          firstTaxonomySet,
          secondTaxonomySet
        );

      // Map.
      comparisonInfo = processor.createMap(firstTaxonomySet, secondTaxonomySet);
    }
    catch (XBRLDiffException ex)
    {
      // Only XBRLDiffException is wrapped with this task; other exceptions pass through unchanged.
      // On any failure comparisonInfo keeps its previous value and the completion message is never
      // logged.
      throw new TaskException(this, ex);
    }

    long endTime = System.currentTimeMillis();
    // Elapsed wall-clock milliseconds, boxed for the message arguments. For example, a start of
    // 500 and an end of 800 give 300.
    Object[] params = {new Long(endTime - startTime)};
    getLogHandler().log(
      0,
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareTaxonomiesCompleted",
        params
      )
    );
  }

  /**
   * Returns the first taxonomy set which was compared.
   *
   * @return First <code>TaxonomySet</code> which was compared.
   */
  public TaxonomySet
  getFirstTaxonomySet()
  {
    return firstTaxonomySet;
  }

  /**
   * Returns the second taxonomy set which was compared.
   *
   * @return Second <code>TaxonomySet</code> which was compared.
   */
  public TaxonomySet
  getSecondTaxonomySet()
  {
    return secondTaxonomySet;
  }

  /**
   * Returns the <code>ComparisonInfo</code> which contains the result of the
   * mapping of the taxonomy sets.
   *
   * @return <code>ComparisonInfo</code> with the result of the mapping of the
   *         taxonomy sets.
   */
  public ComparisonInfo
  getComparisonInfo()
  {
    // Stays null until a call to performTask gets past createMap.
    return comparisonInfo;
  }
}
