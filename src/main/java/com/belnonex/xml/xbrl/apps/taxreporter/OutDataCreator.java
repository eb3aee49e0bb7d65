package com.belnonex.xml.xbrl.apps.taxreporter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
  * Creates output instance
  */
public class OutDataCreator{
    
    /**
     * Writes a DOM object to an XML file
     * @param doc The document to write
     * @param path The path of the output file
     */
    protected void writeToXML(Document doc, String path) {
        
        // TransformerConfigurationException extends TransformerException, so its catch must stay
        // before the broader one.
        try {
            // Use a Transformer for output
            TransformerFactory tFactory = TransformerFactory.newInstance();
            // With no style sheet this is an identity transform, writing the DOM unchanged as XML.
            Transformer transformer = tFactory.newTransformer();
            
            DOMSource source = new DOMSource(doc);
            // The stream is opened inside the try so that a bad path reaches the
            // FileNotFoundException dialog below.
            FileOutputStream out = new FileOutputStream(path);
            try {
                StreamResult result = new StreamResult(out);
                transformer.transform(source, result);
            } finally {
                out.close();
            }
            
        } 
        catch (TransformerConfigurationException tce) {
            System.out.println("* Transformer Factory error");
            System.out.println("  " + tce.getMessage() );
            
            // Print the stack trace of the embedded exception
            Throwable x = tce;
            // Prefers the wrapped exception's stack trace, since it shows where the failure began.
            if (tce.getException() != null) {
                x = tce.getException();
            }
            x.printStackTrace();
        }
        catch (TransformerException te) {
            System.out.println("* Transformation error");
            System.out.println("  " + te.getMessage() );
            
            // Print the stack trace of the embedded exception
            Throwable x = te;
            if (te.getException() != null) {
                x = te.getException();
            }
            x.printStackTrace();
        }
        catch (FileNotFoundException fnfe){       
            // With a null parent the dialog is centred on screen and blocks until dismissed.
            JOptionPane.showMessageDialog( null,"The system cannot find the path: " + path,"Error", JOptionPane.ERROR_MESSAGE);
                    
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }
    
}
