/*
 * Loads a TaxonomySet from a path or URI string with XBRLProcessor for createXBRLDoc in the frame,
 * and reports every failure as null.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileNotFoundException;

import javax.swing.JOptionPane;
import javax.xml.transform.stream.StreamSource;

public class XBRLManager
{

  TaxonomySet CreateXBRLDataModel(String strURISchema)
  {
    XBRLProcessor xbProcessor = new XBRLProcessor();
    TaxonomySet xbrlDoc = null;

    try
    {
        // A missing file shows its own message and falls through with xbrlDoc still null; any
        // other exception is printed and returns null, so callers see null either way.
        xbrlDoc = xbProcessor.loadTaxonomySet(new StreamSource(strURISchema));
    }
    catch (FileNotFoundException e)
    {
      JOptionPane.showMessageDialog(
              null, "The system cannot find " + strURISchema, "Error",
                      JOptionPane.ERROR_MESSAGE);
    }
    catch (Exception e)
    {
      System.err.println(e);
      e.printStackTrace();
      return null;
    }
    return xbrlDoc;
  } // func CreateXBRLDataModel
}
