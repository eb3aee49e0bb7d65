/*
 * Resolves the output for a report as an HTML file inside the configured directory, which is
 * created on demand. The file name is the report type, an underscore, and the instance's file name
 * without its extension. For example, type "summary" and instance "sample.xbrl" give
 * "summary_sample.html".
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.File;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

/**
 * デフォルトの Result リゾルバです。
 */
public final class DefaultInstanceReportResultResolver
  implements InstanceReportResultResolver
{
  private String outputDirectory;

  public DefaultInstanceReportResultResolver(String outputFileName)
  {
    this.outputDirectory = outputFileName;
  }

  // javadoc inherited
  public Result resolveReportResult(Instance instance,
                                    String type,
                                    UserProperties userProperties)
  {
    File dirFile = new File(this.outputDirectory);
    if (dirFile.exists() == false)
    {
      // mkdirs also creates any missing parent directories.
      dirFile.mkdirs();
    }
    String fileName = URIUtils.getFileName(instance.getSystemId());
    // Removes only the last dot and what follows it: "a.b.xml" becomes "a.b", and a name with no
    // dot is left unchanged.
    fileName = fileName.replaceAll("\\.[^.]+$", "");
    String filePath = dirFile.getAbsolutePath() + File.separator + type + "_" + fileName + ".html";

    return new StreamResult(filePath);
  }
}
