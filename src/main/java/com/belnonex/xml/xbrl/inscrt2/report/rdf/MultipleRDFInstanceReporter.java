/*
 * Writes a multi-page RDF report of an XBRL instance into an output folder: one XHTML file merged
 * from all pages, a saved copy of the instance, and the generate_html.xsl stylesheet. A
 * UserElemIdRemakeCommand rewrites the instance before rendering and is undone in the finally
 * block, which also restores the original system id and calls clear. Pages are rendered by a
 * single SingleRDFInstanceReporter. Each later page's rdf:RDF children are appended to the first
 * page's.
 */
package com.belnonex.xml.xbrl.inscrt2.report.rdf;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.task.SaveInstanceTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MultipleRDFInstanceReporter extends AbstractMultipleInstanceReporter {
    static {
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    public MultipleRDFInstanceReporter(){
    }

    public void outputReport(List pages) throws IOException {

        // The system id is captured before the command runs so the finally block can put this
        // value back.
        Command c = new UserElemIdRemakeCommand(this,new InstanceModel(instance));
        String instanceFileName = instance.getSystemId();

        try{
            c.execute();
        }catch(CommandExecutionException e){
            // This return comes before the try whose finally runs undo and clear, so a failed
            // command skips both.
            e.printStackTrace();
            return;
        }

        try {
            // outputFile names a folder, and mkdir creates only its last level, so a missing
            // parent makes the report fail with an IOException.
            String outputFile = (String)properties.get("outputFile");
            // outputFile must be directory name
            File outFolder = new File(outputFile);
            if(!outFolder.exists()){
                if(!outFolder.mkdir()){
                    // error
                    clear();
                    throw new IOException(MessageCreator.createMessage("inscrt.errCreateFolder", new String[] {outputFile}));
                }
            }

            String instanceOutputFile = null;

            // Without a system id the instance copy is named instance.xbrl; otherwise the
            // unescaped file-name part of the system id is used.
            if(instance.getSystemId()==null){
                instanceOutputFile = "instance.xbrl";
            }else{
                instanceOutputFile = URIUtils.getUnescapedSystemId(URIUtils.getFileName(instance.getSystemId()));
            }

            String xhtmlFile;
            // The last extension is replaced by _xhtml.xml: report.xbrl gives report_xhtml.xml,
            // a.b.c gives a.b_xhtml.xml, and a name without a dot just gets the suffix appended.
            if(instanceOutputFile.matches(".*\\.[^.]+$")){
                int index = instanceOutputFile.lastIndexOf('.');
                xhtmlFile = instanceOutputFile.substring(0,index) + "_xhtml.xml";
            }else{
                xhtmlFile = instanceOutputFile + "_xhtml.xml";
            }

            // create transformer
            Transformer t = XMLUtils.createCopyTransformer();
            t.setOutputProperty(OutputKeys.INDENT,"yes");
            t.setOutputProperty(OutputKeys.METHOD, "xml");

            // create InstanceReporter
            SingleRDFInstanceReporter ir = new SingleRDFInstanceReporter();
            // These relative names match the files this method writes into the output folder.
            ir.setStylesheetFile("generate_html.xsl");
        
            ir.setInstanceFile(instanceOutputFile);

            Document doc = null;
            Element rdf = null;

            Map sumOfNsMap = new HashMap();

            // string will be output with XSL
            for(int i=0;i<pages.size();i++){
                PageInfo info = (PageInfo) pages.get(i);
                // Only the last page asks for the footer, so a one-page list gets it on its only
                // page.
                if(i==pages.size()-1){
                    ir.setOutputFooter(true);
                }else{
                    ir.setOutputFooter(false);
                }

                // transformer to doc
                ir.outputReport(createReportInfo(info));
                Document ansdoc = ir.getHTMLDocument();
                // The first page's document becomes the result, with its first rdf:RDF element as
                // the merge target. Each later page adds an hr separator and deep copies of its
                // RDF children imported into that document.
                if(doc==null){
                    doc = ansdoc;
                    rdf = findRdfElement(doc);
                }else{
                    // merge rdf
                    // create <hr> for separation
                    rdf.appendChild(doc.createElement("hr"));

                    Element ansrdf = findRdfElement(ansdoc);
                    NodeList nl = ansrdf.getChildNodes();
                    int size = nl.getLength();
                    for(int j=0;j<size;j++){
                        rdf.appendChild(doc.importNode(nl.item(j),true));
                    }
                    // Prefix declarations are gathered only on pages after the first; a later URI
                    // replaces an earlier one for the same prefix.
                    sumOfNsMap.putAll(ir.getOutputtedPrefixDecls());

                }

            }

            // namespace
            for(Iterator i = sumOfNsMap.keySet().iterator();i.hasNext();){
                String prefix = (String)i.next();
                String uri = (String)sumOfNsMap.get(prefix);
                // An empty prefix becomes a default xmlns attribute on the root; e.g. prefix ex
                // with URI u adds xmlns:ex=u.
                if(prefix.length()==0){
                    doc.getDocumentElement().setAttribute("xmlns",uri);
                }else{
                    doc.getDocumentElement().setAttribute("xmlns:"+prefix,uri);
                }
                
            }

            // write output
            try {
                // A TransformerException caused by an IOException rethrows that cause; any other
                // becomes an IOException with the same message.
                t.transform(new DOMSource(doc), new StreamResult(outputFile + File.separator + xhtmlFile));
            } catch (TransformerException e) {
                clear();
                if(e.getCause() instanceof IOException){
                    throw (IOException)e.getCause();
                }
                throw new IOException(e.getMessage());
            }

            // create instanceOutputTask
            if(instanceOutputFile != null){
                String outFileName = outputFile + File.separator + instanceOutputFile;

                StreamResult sr = new StreamResult(outFileName);
                // The instance is saved with two-space indentation. startAndWait blocks until the
                // task ends, and failures are converted to IOException as for the XHTML write.
                SaveInstanceTask sit = new SaveInstanceTask(instance,sr);

                OutputSetting os = new OutputSetting();
                os.setOutputIndent(true);
                os.setIndentAmount(2);
                sit.setOutputSetting(os);

                sit.setLogHandler(new DefaultTaskLogHandler());
                sit.setStatusHandler(new DefaultTaskStatusHandler());
                sit.setErrorHandler(new DefaultTaskErrorHandler());

                // start instancetask
                try {
                    sit.startAndWait();
                }catch(Exception e){
                    clear();
                    if(e.getCause() instanceof IOException){
                        throw (IOException)e.getCause();
                    }
                    throw new IOException(e.getMessage());
                }
            }

            // create unique xsl file
            String xslFileName = outputFile + File.separator + "generate_html.xsl";
            // The stylesheet resource beside this class is copied line by line as UTF-8, with
            // println writing the platform line separator.
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(xslFileName),"utf-8"));
            InputStream stylesheetIs = this.getClass().getResourceAsStream("generate_html.xsl");
            BufferedReader reader = new BufferedReader(new InputStreamReader(stylesheetIs,"utf-8"));
            String s = null;
            while((s=reader.readLine())!=null){
                pw.println(s);
            }
            pw.close();
            reader.close();
        }catch (IOException ioe){
            // IOExceptions reach the caller; any other exception is only printed, and the method
            // returns normally.
            throw ioe;
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            // Undoes the id rewrite, then restores the saved system id. An undo failure is printed
            // and skips the restore, but clear still runs.
            try{
                c.undo();
                instance.setSystemId(instanceFileName);
            }catch(CommandExecutionException e2){
                e2.printStackTrace();
            }
            clear();
        }
    }


    /**
     * Returns the first RDF element in the RDF syntax namespace in document order, or null when
     * there is none.
     */
    private Element findRdfElement(Document doc){
        NodeList nl = doc.getElementsByTagNameNS("http://www.w3.org/1999/02/22-rdf-syntax-ns#","RDF");
        if(nl.getLength()==0){
            return null;
        }else{
            return (Element) nl.item(0);
        }
    }
}
