/*
 * Produces index.htm from a bundled template and pages.htm, which links to every statement file.
 * The two public entry points collect file names and description lines, one from presentation
 * information and one from tableDefinition elements in report definition documents. Both build a
 * list of names and a map from name to description lines, which writeIndexFiles sorts and writes
 * out. The output directory is created only one level deep; if that fails, both methods return
 * without writing anything and without an exception.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HTMLIndexCreator
{
	public void outputIndexFiles(PresentationInformation presInfo, String outputDirectory) throws IOException
	{
		File outputDirectoryFile = new File(outputDirectory);
		if (!outputDirectoryFile.exists())
		{
			// mkdir creates only the last path element, so a missing parent makes it fail and the
			// method returns silently.
			boolean result = outputDirectoryFile.mkdir();
			if (!result) return;
		}

		List fileNameList = new ArrayList();
		Map statementNameMap = new HashMap();
		
		for (int i = 0, length = presInfo.getInstanceInformationCount(); i < length; i++)
		{
			PresentationInstanceInformation instInfo = presInfo.getInstanceInformation(i);
			
			for (int j = 0, length2 = instInfo.getStatementInformationCount(); j < length2; j++)
			{
				PresentationStatementInformation statementInfo = instInfo.getStatementInformation(j);
				String filename = statementInfo.getFilename() + ".htm";
				
				String description[] = statementInfo.getHeaderValues();
				StringBuffer descriptionBuffer = new StringBuffer();
				
				// The pieces are joined only to test for blankness; the array itself keeps them as
				// separate lines.
				if (description != null)
				{
					for (int k = 0; k < description.length; k++)
					{
						descriptionBuffer.append(description[k]);
					}
				}
				
				// Without any header text, the file name is used as the description.
				if (descriptionBuffer.toString().trim().length() == 0) {
				    description = new String[]{filename};
				}
				
				// A repeated file name is listed twice while the map keeps only the last
				// description, so both rows show the same text.
				fileNameList.add(filename);
				statementNameMap.put(filename, description);
			}
		}
		
		writeIndexFiles(outputDirectory, fileNameList, statementNameMap);
	}
	
	public void outputIndexFiles(Document[] reportDefinitionDocuments, String outputDirectory) throws IOException
	{
		File outputDirectoryFile = new File(outputDirectory);
		if (!outputDirectoryFile.exists())
		{
			boolean result = outputDirectoryFile.mkdir();
			if (!result) return;
		}

		List fileNameList = new ArrayList();
		Map statementNameMap = new HashMap();
		
		for (int i = 0; i < reportDefinitionDocuments.length; i++)
		{
			NodeList tableDefionitionElems = reportDefinitionDocuments[i].getElementsByTagNameNS("http://xbrl.belnonex.com/2007/report", "tableDefinition");
			for (int j = 0, jlength = tableDefionitionElems.getLength(); j < jlength; j++)
			{
				Element tableDefinitionElem = (Element)tableDefionitionElems.item(j);
				String tableName = tableDefinitionElem.getAttribute("name");
				String filename = tableName + ".htm";
				
				String[] description;
				
				NodeList headerElems = tableDefinitionElem.getElementsByTagNameNS("http://xbrl.belnonex.com/2007/report", "header");
				if (headerElems.getLength() > 0)
				{
					Element headerElem = (Element)headerElems.item(0);
					// Each xhtml div in the first header becomes one description line, e.g. two
					// divs give two lines.
					NodeList divElems = headerElem.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "div");
					if (divElems.getLength() > 0)
					{
						description = new String[divElems.getLength()];
						for (int k = 0, klength = divElems.getLength(); k < klength; k++)
						{
							String divVal = XMLUtils.getElementContent((Element)divElems.item(k));
							description[k] = divVal;
						}
					}
					else
					{
						// Without divs, the header's content is trimmed and split on newlines into
						// lines.
						String htmlVal = XMLUtils.getElementContent(headerElem);
						htmlVal = htmlVal.trim();
						description = StringUtils.split(htmlVal, "\n");
					}
				}
				else
				{
					// A table with no header element is described by its file name.
					description = new String[] {filename};
				}
				
				fileNameList.add(filename);
				statementNameMap.put(filename, description);
			}
		}
		
		writeIndexFiles(outputDirectory, fileNameList, statementNameMap);
	}
	
	private void writeIndexFiles(String outputDirectory, List fileNameList, Map statementNameMap) throws IOException
	{
		// The sort sets both the row order in pages.htm and which file index.htm points to.
		Collections.sort(fileNameList);
		
		BufferedReader indexFileReader = null;
		try
		{
			PrintWriter indexFileWriter = new PrintWriter(new FileWriter(outputDirectory + "/index.htm"));
			
			InputStream indexTemplateStream = HTMLIndexCreator.class.getResourceAsStream("index.htm");
			indexFileReader = new BufferedReader(new InputStreamReader(indexTemplateStream));
				
			// With an empty list, get(0) throws after index.htm has already been opened, and the
			// catch below turns that into an IllegalStateException.
			String firstFileName = (String)fileNameList.get(0);
			String srcline = null;
			while ((srcline = indexFileReader.readLine()) != null)
			{		
				// replaceFirst works per line, so only the first placeholder on each line is
				// replaced, and its first argument is treated as a regular expression.
				indexFileWriter.println(srcline.replaceFirst("%Filename%", firstFileName));
			}
			indexFileWriter.close();
			indexFileReader.close();
		
			DocumentBuilder builder = XMLUtils.createDocumentBuilder();
			Document pagesDocument = builder.parse(HTMLIndexCreator.class.getResourceAsStream("pages.htm"));
			
			// The pages template must contain a table element; rows are appended to the first one.
			Element tableElem = (Element)pagesDocument.getElementsByTagName("table").item(0);
			
			Transformer transformer = XMLUtils.createCopyTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	
			for (int i = 0, length = fileNameList.size(); i < length; i++)
			{
				String filename = (String)fileNameList.get(i);
				String[] pageTitle = (String[])statementNameMap.get(filename);
				
				Element tableRowElem = pagesDocument.createElement("tr");
				tableElem.appendChild(tableRowElem);
				Element tableDataElem = pagesDocument.createElement("td");
				tableRowElem.appendChild(tableDataElem);    
				Element aElem = pagesDocument.createElement("a");
				tableDataElem.appendChild(aElem);
				// The href is the bare file name, so links resolve within the output directory.
				aElem.setAttributeNS(null, "href", filename);
				aElem.setAttributeNS(null, "target", "content");
	    
				aElem.appendChild(pagesDocument.createTextNode("\n"));
				for (int j = 0; j < pageTitle.length; j++)
				{
					String desc = pageTitle[j];
					// Null or blank lines are skipped; each kept line is followed by a br element
					// and a newline.
					if (desc != null && desc.trim().length() > 0) 
				    {
				    	aElem.appendChild(pagesDocument.createTextNode(desc));
				    	aElem.appendChild(pagesDocument.createElement("br"));
				    	aElem.appendChild(pagesDocument.createTextNode("\n"));
				    }
				}
			}
			
			transformer.transform(new DOMSource(pagesDocument), new StreamResult(outputDirectory + "/pages.htm"));
		}
		catch (IOException e)
		{
			// IOExceptions pass through unchanged; any other failure, such as template parsing or
			// transformation, is wrapped with its cause attached.
			throw e;
		}
		catch (Exception e)
		{
			IllegalStateException ex = new IllegalStateException("Unexpected exception");
			ex.initCause(e);
			throw ex;
		}
	}
}
