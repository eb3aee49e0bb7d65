/*
 * Parses an RSS feed file into an RSSDocument holding channel metadata, items and, for each item,
 * the XBRL files listed under EDGAR xbrlFiling elements, typed by their file suffix. While items
 * are built, each file URL is recorded against the item's enclosure URL. Later, resolveInputEntity
 * uses that map to fetch the enclosure archive through a repository URIMapSupport and pull out the
 * entry named like the requested file. An entity can therefore only be resolved after resolveRSS
 * has parsed a feed that lists it. A shared file filter limits chooser dialogs to directories and
 * RSS XML files.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.secrss.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractRSSResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSDocument;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSFile;
import com.belnonex.xml.xbrl.xwexplorer.rss.RSSItem;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.filechooser.FileFilter;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * RSS for SEC Resolverクラス。
 */
public class SECRSSResolver extends AbstractRSSResolveFunction
                            implements EntityResolveFunction {
  /*
   * リソースバンドルを登録します。
   */
 static {
   // Runs once at class load, so the message key read by the filter's getDescription can be looked
   // up.
   MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
 }

 /** EDGAR名前空間URI */
 public static final String EDGAR_NS_URI = "http://www.sec.gov/Archives/edgar";

 /** ファイルフィルタ */
 public static final FileFilter FILE_FILTER = new FileFilter_RSS();

 /** ZIPファイルに含まれるべきファイルの拡張子 */
 private final String[] SUFS = {
   ".INS", ".SCH", ".PRE", ".CAL", ".DEF", ".LAB", ".REF"};

 /** ZIPファイルに含まれるとおぼしきファイルの用途 */
 private final String[] SUFS2 = {
   "instance", "schema", "presentation", "calculation", "definition",
   "label", "reference"};

 /** エディタ */
 private Editor m_editor;

 /** システム識別子→ZIP URLのマップ */
 private Map m_sysIdToZipUrlMap = new HashMap();
  
  /**
   * 新しくインスタンスを生成します。
   */
  public SECRSSResolver() {
    // With a null editor, feeds still parse but resolveInputEntity always returns null.
    this(null);
  }

  /**
   * 新しくインスタンスを生成します。
   */
  public SECRSSResolver(Editor editor) {
    m_editor = editor;
  }

  /**
   * RSS Documentを構築して返します。
   */
  public RSSDocument resolveRSS(Object ctx, String sysId)
  throws SAXException, IOException {
    // A path that does not end in xml gives no document, so the result is null rather than an
    // exception.
    Document doc = getDocument(sysId);
    Element root = (doc != null) ? doc.getDocumentElement() : null;
    return getRSSDocument(root, sysId);
  }

  /**
   * ドキュメントを返します。
   */
  private Document getDocument(String sysId)
  throws SAXException, IOException {
    // Only xml paths are parsed; parse and I/O errors propagate to the caller of resolveRSS.
    Document doc =
      XWandExplorerUtils.hasSuffix(sysId, "xml") ?
        XMLUtils.createDocumentBuilder().parse(new InputSource(sysId)) : null;
    return doc;
  }

  /**
   * RSS Documentを構築して返します。
   */
  private RSSDocument getRSSDocument(Element root, String sysId) {
    RSSDocument doc = null;
    // The loop body runs at most once because the step sets e to null, so only the first channel
    // element is read and any later ones are ignored.
    for (Element e = (root != null) ? getFirstChild(root, null, "channel") : null;
         e != null; e = null) {
      doc = getChannel(e, sysId);
    }
    return doc;
  }

  /**
   * RSS Digest Documentを構築して返します。
   */
  private RSSDocument getChannel(Element e, String sysId) {
    RSSDocument doc = new RSSDocument();
    doc.setSystemId(sysId);
    doc.setTitle(getFirstChildContent(e, null, "title"));
    doc.setLink(getFirstChildContent(e, null, "link"));
    doc.setDescription(getFirstChildContent(e, null, "description"));
    doc.setPubDate(getFirstChildContent(e, null, "pubDate"));
    // Items become RSSItem objects in document order.
    NodeList nl = XMLUtils.getChildElementsByTagNameNS(e, null, "item");
    for (int i = 0, size = nl.getLength(); i < size; i++) {
      doc.addItem(getItem((Element)nl.item(i)));
    }
    return doc;
  }

  /**
   * ダイジェストのitem要素項目を構築して返します。
   */
  private RSSItem getItem(Element e) {
    RSSItem item = new RSSItem();
    item.setTitle(getFirstChildContent(e, null, "title"));
    item.setLink(getFirstChildContent(e, null, "link"));
    item.setDescription(getFirstChildContent(e, null, "description"));
    item.setPubDate(getFirstChildContent(e, null, "pubDate"));
    // Null when the item has no enclosure url; its files are then still listed but not recorded
    // for archive lookup.
    String zipUrl = getFirstChildAttribute(e, null, "enclosure", null, "url");
    // getSECElementsByTagNameNS searches all descendants, so nested xbrlFiling elements are found
    // too.
    NodeList nl = getSECElementsByTagNameNS(e, "xbrlFiling");
    for (int i = 0, size = nl.getLength(); i < size; i++) {
      Element filing = (Element)nl.item(i);
      String companyName = getFirstSECChildContent(filing, "companyName");
      String formType = getFirstSECChildContent(filing, "formType");
      String cIKNumber = getFirstSECChildContent(filing, "cikNumber");
      // A period such as 20091231 becomes 2009-12-31; when period is absent, filingDate is used as
      // written.
      String date = getDate(getFirstSECChildContent(filing, "period"));
      if (date == null) {
        date = getFirstSECChildContent(filing, "filingDate");
      }
      NodeList nl2 = getSECElementsByTagNameNS(filing, "xbrlFile");
      for (int j = 0, size2 = nl2.getLength(); j < size2; j++) {
        Element xbrlFile = (Element)nl2.item(j);
        String file = getSECAttributeNS(xbrlFile, "file");
        String type = getSECAttributeNS(xbrlFile, "type");
        String size2_ = getSECAttributeNS(xbrlFile, "size");
        String description = getSECAttributeNS(xbrlFile, "description");
        String url = getSECAttributeNS(xbrlFile, "url");
        // For example, the type EX-101.INS ends with .INS and maps to instance.
        String type2 = (type != null) ? getType(type) : null;
        String title = null;
        // Files whose type matches no suffix, or that lack a url, are dropped entirely.
        if ((type2 != null) && (url != null)) {
          // Only instance files get the composed description company, CIK, form, date and the
          // extra text company, form; the other files keep their own description and have no extra
          // text.
          if ("instance".equals(type2)) {
            if ((companyName != null) &&
                (formType != null) &&
                (cIKNumber != null) &&
                (date != null)) {
              description =
                companyName + ", " + cIKNumber +
                ", " + formType + ", " + date;
            }
            if ((companyName != null) &&
                (formType != null)) {
              title =
                companyName + ", " + formType;
            }
          }
          RSSFile link = new RSSFile();
          link.setType(type2);
          link.setLink(url);
          link.setTitle(StringUtils.getNonEmptyString(file));
          link.setSize(StringUtils.getNonEmptyString(size2_));
          link.setDescription(StringUtils.getNonEmptyString(description));
          link.setAdditional(StringUtils.getNonEmptyString(title));
          item.addFile(link);
          // Keyed by the file URL, so resolveInputEntity can find the archive from the system id
          // it is asked for.
          if (zipUrl != null) {
            m_sysIdToZipUrlMap.put(url, zipUrl);
          }
        }
      }
    }
    return item;
  }

  /**
   * SEC要素取得します。
   */
  private NodeList getSECElementsByTagNameNS(Element e, String t) {
    // The EDGAR namespace is tried first, with a fallback to unqualified names for feeds that omit
    // it; if neither matches, the list is empty.
    NodeList nl = e.getElementsByTagNameNS(EDGAR_NS_URI, t);
    if ((nl == null) || (nl.getLength() == 0)) {
      nl = e.getElementsByTagName(t);
    }
    return nl;
  }

  /**
   * SEC属性取得します。
   */
  private String getSECAttributeNS(Element e, String a) {
    // The namespaced attribute wins; the unqualified one is tried only when the namespaced value
    // is empty or missing.
    String lname = StringUtils.getNonEmptyString(e.getAttributeNS(EDGAR_NS_URI, a));
    if (lname == null) {
      lname = StringUtils.getNonEmptyString(e.getAttribute(a));
    }
    return lname;
  }

  /**
   * SEC名前空間付子要素の非空文字列を返します。
   */
  private String getFirstSECChildContent(Element e, String lname) { 
    // As with elements, the EDGAR namespace is tried first and no namespace second.
    String content = getFirstChildContent(e, EDGAR_NS_URI, lname);
    if (content == null) {
      content = getFirstChildContent(e, null, lname);
    }
    return content;
  }

  /**
   * 最初の子要素を返します。
   */
  private Element getFirstChild(Element e, String ns, String lname) {
    // Returns the first match, or null when there is none.
    NodeList nl = XMLUtils.getChildElementsByTagNameNS(e, ns, lname);
    return (nl.getLength() > 0) ? (Element)nl.item(0) : null;
  }

  /**
   * 最初の子要素のテキストを返します。
   */
  private String getFirstChildContent(Element e, String ns, String lname) {
    Element e1 = getFirstChild(e, ns, lname);
    return (e1 != null) ?
      StringUtils.getNonEmptyString(XMLUtils.getElementContent(e1)) : null;
  }

  /**
   * 最初の子要素の属性値を返します。
   */
  private String getFirstChildAttribute(
    Element e, String ns0, String lname0, String ns1, String lname1) {
    Element e1 = getFirstChild(e, ns0, lname0);
    return (e1 != null) ?
      StringUtils.getNonEmptyString(e1.getAttributeNS(ns1, lname1)) : null;
  }

  /**
   * 拡張子からXBRL種別を規定して返します。
   */
  private String getType(String lname) {
    // The first matching suffix wins, and the matching is case-sensitive: EX-101.LAB.xml matches
    // through indexOf of .LAB. giving label, while ex-101.ins matches nothing and yields null.
    for (int i = 0; i < SUFS.length; i++) {
      String s = SUFS[i];
      if (lname.endsWith(s) ||
          (lname.indexOf(s + ".") > 0)) {
        return SUFS2[i];
      }
    }
    return null;
  }
  
  /**
   * データを構築して返します。
   */
  private String getDate(String period) {
    // A null period is passed back unchanged, letting getItem fall back to filingDate.
    if (period != null) {
      period =
        period.substring(0, 4) + "-" +
        period.substring(4, 6) + "-" +
        period.substring(6);
    }
    return period;
  }
  
  /**
   * 指定されたパブリック識別子とシステム識別子に関連する
   * 入力ソースを返します。
   * @param publicId
   *    パブリック識別子
   * @param systemId
   *    システム識別子
   * @return
   *    入力ソース（見つからない場合は<code>null</code>）
   */
  public Source resolveInputEntity(String publicId, String systemId) {
    // The result is null without an editor, without a recorded archive URL, without a file name,
    // or when URI mapping or the file cache is off.
    if (m_editor != null) {
      String zipFile = (String)m_sysIdToZipUrlMap.get(systemId);
      String fileName = URIUtils.getFileName(systemId);
      if ((zipFile != null) &&
          (fileName != null) &&
          (fileName.length() > 0)) {
        if (TEUtils.isURIMapEnabled(m_editor) &&
            TEUtils.isFileCacheEnabled(m_editor)) {
          // The archive URL is resolved through the repository mapping, and only a StreamSource
          // that has an input stream is read.
          URIMapSupport tmpSupport = new URIMapSupport(m_editor, "repository");
          Source source = tmpSupport.getEntityResolver().resolveInputEntity(null, zipFile);
          if ((source instanceof StreamSource) &&
              (((StreamSource)source).getInputStream() != null)) {
            try {
              ZipInputStream zin = new ZipInputStream(((StreamSource)source).getInputStream());
              byte[] b = null;
              // Entry names are compared exactly with the file name of systemId, so an entry
              // stored under a folder inside the archive does not match; non-matching entries are
              // skipped.
              for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (!fileName.equals(e.getName())) {
                  zin.closeEntry();
                  continue;
                }
                byte[] buf = new byte[4096];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The first matching entry is copied into memory in 4096-byte chunks until read
                // reports no more data.
                for (int s = 0; ((s = zin.read(buf)) > 0); ) {
                  out.write(buf, 0, s);
                }
                out.close();
                zin.closeEntry();
                b = out.toByteArray();
                break;
              }
              zin.close();
              // The in-memory source keeps systemId, so relative references inside the file still
              // resolve against the original URL.
              return ((b != null) ?
                (new StreamSource(new ByteArrayInputStream(b), systemId)) :
                null);
            } catch (IOException ex) {
              // A read failure gives the same null as a file that was not found.
              return null;
            }
          }
        }
      }
    }
    return null;
  }
  
  /**
   * 指定された絶対パスに関連する出力結果を返します。
   */
   public Result resolveOutputEntity(String publicId, String systemId) {
     // Output entities are not provided, so callers always get null.
     return null;
   }

  /**
   * 指定された種別のエンティティ・リゾルバーをサポートする場合は<code>true</code>を返します。
   * @param type
   *    エンティティ・リゾルバーの種別
   * @return
   *    エンティティ・リゾルバーをサポートする場合は<code>true</code>
   */
  public boolean isFunctionTypeSupported(FunctionType type) {
    // Adds entity resolution to the function types the superclass supports, so a query for
    // EntityResolveFunction.TYPE answers true.
    return super.isFunctionTypeSupported(type) ||
      (type == EntityResolveFunction.TYPE);
  }
  
  /**
   * ファイルフィルタを返します。
   */
  public FileFilter getFileFilter() {
    // Returns the one shared static filter instance.
    return FILE_FILTER;
  }
  
  /**
   * 内部クラス (RSS for SEC用ファイルフィルタ)
   */
  private static class FileFilter_RSS extends FileFilter {
    /**
     * 指定されたファイルが受け入れ可能か否かを入力します。
     * @return 指定されたファイルが妥当の場合は<code>true</code>
     * @param pathname
     *    対象ファイル
     */
    public boolean accept(File pathname) {
      // Directories are always accepted so that users can browse into them; files must end in xml
      // and pass the XMLUtils.isTarget check with local name rss.
      return
        pathname.isDirectory() ||
        (FileUtils.hasSuffix(pathname.getPath(), "xml") &&
         XMLUtils.isTarget(pathname.getAbsolutePath(), null, "rss"));
    }
    
    /**
     * フィルタ・ファイルの説明を返します。
     * @return フィルタ・ファイルの説明
     */
    public String getDescription() {
      // The key comes from the resource bundle registered in the static block.
      return MessageCreator.createMessage("xwexplorer.label.secRssFile");
    }
  }
}
