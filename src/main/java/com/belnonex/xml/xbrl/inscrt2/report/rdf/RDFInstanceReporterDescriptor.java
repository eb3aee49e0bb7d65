/*
 * Registers a report format whose output target is a directory. The file chooser is limited to
 * directories, and only an existing directory passes the support check. The static block registers
 * the creator's resource bundle when the class loads, and each getReporter call builds a fresh
 * FrameRDFInstanceReporter to do the writing.
 */
package com.belnonex.xml.xbrl.inscrt2.report.rdf;

import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.AbstractSingleFileInstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class RDFInstanceReporterDescriptor
  extends AbstractSingleFileInstanceReporterDescriptor
{
  static
  {
    // Runs once at class load and uses this class's loader to locate the bundle.
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
                                     RDFInstanceReporterDescriptor.class.getClassLoader());
  }

  /**
   * Stable key returned by getId, separate from the display name and description.
   */
  public static final String ID = "inscrt.report.rdf";

  @Override
  public String getDescription()
  {
    return "XHTML+XSLT+Instance Reporter";
  }

  @Override
  public FileFilter getFileFilter()
  {
    return new DirectoryFilter();
  }

  @Override
  public String getId()
  {
    return ID;
  }

  @Override
  public String getName()
  {
    return "XHTML+XSLT+Instance";
  }

  @Override
  public MultipleInstanceReporter getReporter()
  {
    // Returns a new reporter on each call rather than reusing one instance.
    return new FrameRDFInstanceReporter();
  }

  @Override
  public boolean isSupportedFile(String filePath)
  {
    // A missing path or a regular file yields false, so only an existing directory is accepted.
    File file = new File(filePath);
    return file.exists() && file.isDirectory();
  }

  @Override
  public int getFileSelectionMode()
  {
    return JFileChooser.DIRECTORIES_ONLY;
  }

}
