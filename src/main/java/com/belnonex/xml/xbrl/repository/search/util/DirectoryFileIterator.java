/*
 * Gathers file paths from a directory, or its whole subtree, up front, then hands them out one at
 * a time, optionally keeping only files a FileFilter accepts. The constructor walks the tree
 * depth-first, reports each entry to an optional status handler, and stores absolute paths in a
 * list that hasNext and next step through. Two nested filters are offered: one for XBRL instance
 * files, judged by extension and, for .xml files, by the root element, and one for .xsd schema
 * files.
 */
package com.belnonex.xml.xbrl.repository.search.util;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DirectoryFileIterator implements FileIterator {
  private Iterator pathIterator;
  private FileFilter filter;
  private DirectoryFileIteratorStatusHandler statusHandler;

  public DirectoryFileIterator(String path, FileFilter filter, boolean recursive) {
    this(path, filter, recursive, null);
  }

  public DirectoryFileIterator(String path, FileFilter filter, boolean recursive, DirectoryFileIteratorStatusHandler statusHandler) {
    this.filter = filter;
    this.statusHandler = statusHandler;

    File dir = new File(path);
    List pathList = new ArrayList();
    collectFiles(dir, pathList, recursive);
    pathIterator = pathList.iterator();
  }

  private void collectFiles(File dir, List pathList, boolean recursive) {
    // listFiles gives null for a path that is not a directory or cannot be read, so such a path
    // contributes nothing instead of failing.
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      // Every entry is reported before filtering, including directories and files the filter
      // rejects.
      if (statusHandler != null) {
        statusHandler.processingFile(file);
      }
      // Directories never reach the filter and are descended into only when recursive is true; a
      // null filter keeps every file.
      if (file.isDirectory()) {
        if (recursive) {
          collectFiles(file, pathList, recursive);
        }
      } else {
        if (filter == null || (filter != null && filter.accept(file))) {
          pathList.add(file.getAbsolutePath());
        }
      }
    }
  }

  public boolean hasNext() {
    return pathIterator.hasNext();
  }

  public String next() {
    return (String) pathIterator.next();
  }

  public static class InstanceFileFilter implements FileFilter {
    /**
     * Shared by all instances, so each use of it is synchronized; it stays null if creating it
     * failed.
     */
    private static SAXParser parser;

    static {
      SAXParserFactory factory = XMLUtils.createJavaDefaultSAXParserFactory();
      factory.setNamespaceAware(true);
      try {
        parser = factory.newSAXParser();
      } catch (ParserConfigurationException e) {
        //ignore
      } catch (SAXException e) {
        //ignore
      }
    }

    private Pattern namePattern = Pattern.compile(".*(pre|def|cal|lab|ref|presentation|definition|calculation|label[-a-z]*|reference|-information)\\.xml");

    public InstanceFileFilter() {
    }

    /**
     * Example: "report" (no dot) and "a.XBRL" pass outright, "a.xml" passes only if its root is an
     * XBRL instance, and "a.txt" never passes.
     */
    public boolean accept(File file) {
      if (file.isDirectory()) {
        return false;
      }
      String name = file.getName();
      int idx = name.lastIndexOf('.');

      if (idx == -1) {
        return true;
      }

      String extension = name.substring(idx + 1);
      if (extension.equalsIgnoreCase("xbrl")) {
        return true;
      }
      if (extension.equalsIgnoreCase("xml")) {
        if (isInstanceDocument(file)) {
          return true;
        }
      }
      return false;
    }

    private boolean isInstanceDocument(File file) {
      // Lower-cased linkbase-like names such as "co_cal.xml" or "co_label-en.xml" are rejected
      // without parsing; when there is no parser, other .xml files pass.
      if (namePattern.matcher(file.getName().toLowerCase()).matches()) {
        return false;
      }
      if (parser == null) {
        return true;
      }
      synchronized (parser) {
        MyDefaultHandler handler = new MyDefaultHandler();
        handler.setMatched(false);
        try {
          // The handler throws after the first element to stop the parse early, so these
          // exceptions are expected; a file that fails before its root element leaves matched
          // false.
          parser.parse(file, handler);
        } catch (SAXException e) {
          //ignore
        } catch (IOException e) {
        }
        return handler.getMatched();
      }
    }

    private static final class MyDefaultHandler extends DefaultHandler {
      private boolean matched;

      public boolean getMatched() {
        return matched;
      }

      public void setMatched(boolean matched) {
        this.matched = matched;
      }

      @Override
      public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        // Only the root element counts: it must be xbrl in the XBRL 2003 instance namespace.
        if ("http://www.xbrl.org/2003/instance".equals(namespaceURI) && "xbrl".equals(localName)) {
          matched = true;
        } else {
          matched = false;
        }
        throw new SAXException("Stopped");
      }
    }
  }

  public static class SchemaFileFilter implements FileFilter {
    public SchemaFileFilter() {
    }

    public boolean accept(File file) {
      return file.getName().toLowerCase().endsWith(".xsd");
    }
  }
}
