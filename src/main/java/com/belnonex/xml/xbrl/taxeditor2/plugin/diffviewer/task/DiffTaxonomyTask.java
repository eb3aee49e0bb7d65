package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Task which compares taxonomy.
 *
 */
public final class
DiffTaxonomyTask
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
   * <code>TaxonomySetDiffInfo</code> with the result of the comparison of the
   * taxonomy sets.
   */
  private TaxonomySetDiffInfo taxonomySetDiffInfo;

// Instance methods.  -------------------------------------------------------

  /**
   * Creates a new <code>DiffTaxonomyTask</code> which uses the specified
   * <code>XBRLDiffProcessor</code> to compare two <code>TaxonomySet</code>s.
   *
   * @param processor <code>XBRLDiffProcessor</code> to be used.
   * @param firstTaxonomySet First <code>TaxonomySet</code> which is compared.
   * @param secondTaxonomySet Second <code>TaxonomySet</code> which is compared.
   */
  public
  DiffTaxonomyTask(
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

    // The name is looked up here, which relies on the bundle registered in the static block. Class
    // initialisation runs that block before any constructor.
    setName(
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.compareTaxonomies"
      )
    );
  }

  // Task methods.

  /**
   * Compares specified taxonomy sets.
   *
   * @exception Exception If an error occurs during the comparison.
   */
  @Override
  protected void
  performTask() throws Exception
  {
    // If the base step throws, nothing is logged and the taxonomy sets are not compared.
    super.performTask();

    // Compare the two taxonomy sets.
    getLogHandler().log(
      0,
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareTaxonomies"
      )
    );

    getStatusHandler().setCurrentStatus(
      MessageCreator.createMessage(
        "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.compareTaxonomies"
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
          firstTaxonomySet,
          secondTaxonomySet
        );

      // Compare.
      taxonomySetDiffInfo = processor.compare(
          firstTaxonomySet,
          secondTaxonomySet
        );
    }
    catch (XBRLDiffException ex)
    {
      // Only XBRLDiffException is wrapped with this task; other exceptions pass through unchanged.
      // On any failure taxonomySetDiffInfo keeps its previous value and the completion message is
      // never logged.
      throw new TaskException(this, ex);
    }

    long endTime = System.currentTimeMillis();
    // Elapsed wall-clock milliseconds, boxed for the message arguments. For example, a start of
    // 2000 and an end of 2600 give 600. The clock can be adjusted mid-run, so the figure is
    // approximate.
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
   * Returns the <code>TaxonomySetDiffInfo</code> of the comparison.
   *
   * @return <code>TaxonomySetDiffInfo</code> with the result of the comparison
   *         of the taxonomy sets.
   */
  public TaxonomySetDiffInfo
  getTaxonomySetDiffInfo()
  {
    // Stays null until a call to performTask gets past compare.
    return taxonomySetDiffInfo;
  }
}
