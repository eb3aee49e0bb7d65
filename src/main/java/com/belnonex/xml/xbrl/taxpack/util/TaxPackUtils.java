/*
 * Helpers over the taxonomy-package and catalog node models, plus file and zip access.
 * getLocationPath follows parent links up to a TaxPack or Catalog root and builds an XPath-like
 * path with 1-based positions among same-named siblings, giving package names a "tp" prefix and
 * catalog names none. getLanguage resolves xml:lang up the element ancestry. getEntry resolves a
 * slash-separated entry name against a directory by exact name. createZipFile opens archives with
 * the charset named by a system property when one is set.
 */
package com.belnonex.xml.xbrl.taxpack.util;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogAttr;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElem;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElemList;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackAttr;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public abstract class TaxPackUtils {

    /**
     * Read once, when the class loads. It is null when the property is unset, which makes both
     * createZipFile methods use the plain ZipFile constructors.
     */
    private static final String ZIP_ENCODING = System.getProperty("com.belnonex.xml.xbrl.xwand.processor.zipEncoding");

    /**
     * Keeps only package or catalog nodes, in input order. A null element fails instanceof and is
     * dropped, while a null array throws NullPointerException.
     */
    public static final Object[] getComponents(Object[] contextNodes) {
        List list = new ArrayList();
        for (int i = 0; i < contextNodes.length; i++) {
            Object contextNode = contextNodes[i];
            if (isComponent(contextNode)) {
                list.add(contextNode);
            }
        }
        Object[] components = new Object[list.size()];
        list.toArray(components);
        return components;
    }

    /**
     * Recursion ends at a node with no parent. A root gives "/name[1]", and any other parentless
     * node or non-model object gives null. A null from any ancestor or step makes the whole path
     * null. For example, a package element A under the root, with one same-named sibling before
     * it, yields the root's step followed by "/tp:A[2]".
     */
    public static final String getLocationPath(Object contextNode) {
        Object parent = getParent(contextNode);
        if (parent == null) {
            if (isRoot(contextNode)) {
                return '/' + getQName(contextNode) + "[1]";
            } else {
                return null;
            }
        }
        String parentPath = getLocationPath(parent);
        String path = getLocationPath_sub(parent, contextNode);
        return (parentPath != null && path != null) ? parentPath + path : null;
    }

    private static String getLocationPath_sub(Object parent, Object contextNode) {
        String path = null;
        if (contextNode instanceof TaxPackElem) {
            int index = 0;
            TaxPackElemList childElementList = ((TaxPackElem) parent).getChildren();
            for (int i = 0, n = childElementList.size(); i < n; i++) {
                TaxPackElem childElement = childElementList.get(i);
                if (childElement == contextNode) {
                    path = '/' + getQName(contextNode) + '[' + (index + 1) + ']';
                    break;
                }
                if (StringUtils.equals(childElement.getLocalName(), getLocalName(contextNode))) {
                    if (StringUtils.equals(childElement.getNamespaceURI(), getNamespaceURI(contextNode))) {
                        index++;
                    }
                }
            }
        } else if (contextNode instanceof TaxPackAttr) {
            path = "[@" + getQName(contextNode) + ']';
        } else if (contextNode instanceof CatalogElem) {
            int index = 0;
            CatalogElemList childElementList = ((CatalogElem) parent).getChildren();
            for (int i = 0, n = childElementList.size(); i < n; i++) {
                CatalogElem childElement = childElementList.get(i);
                if (childElement == contextNode) {
                    path = '/' + getQName(contextNode) + '[' + (index + 1) + ']';
                    break;
                }
                if (StringUtils.equals(childElement.getLocalName(), getLocalName(contextNode))) {
                    if (StringUtils.equals(childElement.getNamespaceURI(), getNamespaceURI(contextNode))) {
                        index++;
                    }
                }
            }
        } else if (contextNode instanceof CatalogAttr) {
            path = "[@" + getQName(contextNode) + ']';
        }
        return path;
    }

    private static final String getQName(Object contextNode) {
        return getQName(getNamespaceURI(contextNode), getLocalName(contextNode));
    }

    // taxonomy package names get the "tp" prefix, catalog names none
    private static String getQName(String nsURI, String localName) {
        // Any other namespace leaves the prefix null, so StringUtils.getQName produces
        // "{uri}local", or the plain local name when the namespace is empty.
        String prefix = null;
        if (StringUtils.isTaxPackNsURI(nsURI)) {
            prefix = "tp";
        } else if ("urn:oasis:names:tc:entity:xmlns:xml:catalog".equals(nsURI)) {
            prefix = "";
        }
        String qName = StringUtils.getQName(nsURI, localName, prefix);
        return qName;
    }

    private static final boolean isComponent(Object contextNode) {
        return contextNode instanceof TaxPackNode
                || contextNode instanceof CatalogNode;
    }

    /**
     * Elements report their parent element and attributes their owning element. Any other object
     * gets null, which ends the walk in getLocationPath.
     */
    private static final Object getParent(Object contextNode) {
        Object parent = null;
        if (contextNode instanceof TaxPackElem) {
            parent = ((TaxPackElem) contextNode).getParent();
        } else if (contextNode instanceof TaxPackAttr) {
            parent = ((TaxPackAttr) contextNode).getElement();
        } else if (contextNode instanceof CatalogElem) {
            parent = ((CatalogElem) contextNode).getParent();
        } else if (contextNode instanceof CatalogAttr) {
            parent = ((CatalogAttr) contextNode).getElement();
        }
        return parent;
    }

    public static final boolean isRoot(Object contextNode) {
        return contextNode instanceof TaxPack
                || contextNode instanceof Catalog;
    }

    private static final String getNamespaceURI(Object contextNode) {
        String nsURI = null;
        if (contextNode instanceof TaxPackNode) {
            nsURI = ((TaxPackNode) contextNode).getNamespaceURI();
        } else if (contextNode instanceof CatalogNode) {
            nsURI = ((CatalogNode) contextNode).getNamespaceURI();
        }
        return nsURI;
    }

    private static final String getLocalName(Object contextNode) {
        String localName = null;
        if (contextNode instanceof TaxPackNode) {
            localName = ((TaxPackNode) contextNode).getLocalName();
        } else if (contextNode instanceof CatalogNode) {
            localName = ((CatalogNode) contextNode).getLocalName();
        }
        return localName;
    }

    /**
     * An empty or missing xml:lang is inherited from the nearest ancestor that has one. If no
     * ancestor has one, null is returned, never an empty string.
     */
    public static final String getLanguage(TaxPackElem e) {
        String lang = e.getAttributes().getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang");
        if (StringUtils.isNullOrEmpty(lang)) {
            TaxPackElem pe = e.getParent();
            if (pe != null) {
                lang = getLanguage(pe);
            }
        }
        if (lang == null || lang.length() <= 0) {
            lang = null;
        }
        return lang;
    }

    public static final InputStream openStreamGZIP(URL url) throws IOException {
        return Utils.openStreamGZIP(url);
    }

    /**
     * Descends one level per token, taking the first file whose name equals the token exactly
     * (case-sensitive). An entry name with no tokens, a token with no match, or a non-directory
     * along the way (listFiles returns null) yields null.
     */
    public static final File getEntry(File rootDir, String entryName) {
        String[] tokens = StringUtils.split(entryName, "/\\");
        if (tokens.length > 0) {
            File file = rootDir;
            for (int i = 0; i < tokens.length; i++) {
                final String name = tokens[i];
                File[] fileAry = file.listFiles(
                        new FilenameFilter() {
                    public boolean accept(File dir, String fileName) {
                        return name.equals(fileName);
                    }
                }
                );
                if (fileAry != null && fileAry.length > 0) {
                    file = fileAry[0];
                } else {
                    return null;
                }
            }
            return file;
        } else {
            return null;
        }
    }

    // uses the ZipFile(..., Charset) constructor when a zip encoding is configured
    public static final ZipFile createZipFile(String fileName) throws IOException {
        // Any failure in the reflective path, such as an unknown charset name or a missing
        // constructor, is swallowed and the plain constructor is used instead. Only that
        // constructor's IOException reaches the caller.
        if (ZIP_ENCODING != null) {
            try {
                Charset charset = Charset.forName(ZIP_ENCODING);
                Class[] types = {
                    String.class,
                    Charset.class
                };
                // The constructor is looked up by reflection, so this code still loads where
                // ZipFile has no Charset constructor.
                Constructor constr = ZipFile.class.getConstructor(types);
                return (ZipFile) constr.newInstance(new Object[]{fileName, charset});
            } catch (Exception ex) {
            }
        }
        return new ZipFile(fileName);
    }

    public static final ZipFile createZipFile(File file) throws IOException {
        // Same fallback as the String overload, using the File and Charset constructor.
        if (ZIP_ENCODING != null) {
            try {
                Charset charset = Charset.forName(ZIP_ENCODING);
                Class[] types = {
                    File.class,
                    Charset.class
                };
                Constructor constr = ZipFile.class.getConstructor(types);
                return (ZipFile) constr.newInstance(new Object[]{file, charset});
            } catch (Exception ex) {
            }
        }
        return new ZipFile(file);
    }
}
