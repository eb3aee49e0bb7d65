/*
 * Writes XBRL documents, extra sources and the entries of a template ZIP into one ZIP archive.
 * Callers collect the target documents either with the save helpers or with one of the two
 * XBRLDocumentFilter constants. The save helpers take every schema outside a fixed set of
 * namespaces and every linkbase, in both cases only those not at an HTTP location.
 * saveFilesIntoZip names each entry relative to the targets' longest common folder URI and writes
 * documents through the XBRLProcessor. It then copies sources as bytes or through a copy
 * transformer, and last copies each template entry whose name is still unused. main drives this
 * for a taxonomy or an instance.
 */
package com.belnonex.xml.xbrl.util.xwand.zip;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * ZIPアーカイブ向けユーティリティクラス。 拡張タクソノミーをZIPアーカイブに保存するするための関数を提供します。
 * <p>
 * ※ HTTPプロトコルを使用するファイルは除外されます！！
 */

public class XWandZipper {

  /**
   * Target namespaces of schemas that getNonHttpSchemas leaves out of the archive; the static
   * initializer fills it once with ten URIs.
   */
  private final static HashSet knownNamespaces = new HashSet();

  /**
   * XBRLフィルタのインタフェース。
   */
  public static interface XBRLDocumentFilter {
    /**
     * Returns the documents to archive, for a taxonomy set or for an instance.
     */
    public XBRLDocument[] getTargetDocuments(TaxonomySet txset);
    public XBRLDocument[] getTargetDocuments(Instance instance);
  }

  static {
    knownNamespaces.add("http://www.xbrl.org/2003/instance");
    knownNamespaces.add("http://www.xbrl.org/2003/linkbase");
    knownNamespaces.add("http://www.w3.org/2001/XMLSchema");
    knownNamespaces.add("http://www.xbrl.org/2003/XLink");
    knownNamespaces.add("http://www.w3.org/1999/xlink");
    knownNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
    knownNamespaces.add("http://www.xbrl.org/2004/ref");
    knownNamespaces.add("http://www.xbrl.org/2006/ref");
    knownNamespaces.add("http://xbrl.org/2005/xbrldt");
    knownNamespaces.add("http://xbrl.org/2006/xbrldi");
  }

  /**
   * 参照されるローカルファイル。
   */
  public static final XBRLDocumentFilter FILTER_LOCAL_FILES
      = new XBRLDocumentFilter() {
        // Returns null for an instance without a system id. An instance at an HTTP location yields
        // only its taxonomy's documents; otherwise the instance is placed first, ahead of the
        // schemas and linkbases.
        @Override
        public XBRLDocument[] getTargetDocuments(Instance instance) {
          if (instance.getSystemId() == null) return null;
          XBRLDocument[] docs = getTargetDocuments(instance.getTaxonomySet());
          if (URIUtils.isHttpFile(getNormalizedUri(instance))) return docs;
          // インスタンスを先頭にセットします。
          XBRLDocument[] allDocs = new XBRLDocument[docs.length + 1];
          allDocs[0] = instance;
          System.arraycopy(docs, 0, allDocs, 1, docs.length);
          return allDocs;
        }

        // Collects non-HTTP schemas, then non-HTTP linkbases of types 1 to 5 and last type 0, the
        // same order the save helpers use.
        @Override
        public XBRLDocument[] getTargetDocuments(TaxonomySet txset) {
          ArrayList lst = new ArrayList();
          lst.addAll(getNonHttpSchemas(txset));
          lst.addAll(getNonHttpLinkbases(txset, (short) 1));
          lst.addAll(getNonHttpLinkbases(txset, (short) 2));
          lst.addAll(getNonHttpLinkbases(txset, (short) 3));
          lst.addAll(getNonHttpLinkbases(txset, (short) 4));
          lst.addAll(getNonHttpLinkbases(txset, (short) 5));
          lst.addAll(getNonHttpLinkbases(txset, (short) 0));
          XBRLDocument[] ldocs = new XBRLDocument[lst.size()];
          lst.toArray(ldocs);
          return ldocs;
        }
      };

  /**
   * 参照される同フォルダ内のファイル群。
   */
  public static final XBRLDocumentFilter FILTER_SAME_FOLDER_FILES
      = new XBRLDocumentFilter() {
        // The base folder is the normalized URI of the first primary schema, cut after its last
        // slash, so files in that folder and in its subfolders are selected.
        @Override
        public XBRLDocument[] getTargetDocuments(TaxonomySet txset) {
          // PrimarySchema の スキーマの絶対パスURIパスを取得します。
          String sourceSystemId = URIUtils.toEscapedAbsoluteURIStringNE(
            URIUtils.getUnescapedSystemId(txset.getPrimarySchemas().get(0).getSystemId()));
          List co = getSameFolderDocuments(txset
            , sourceSystemId.substring(0, sourceSystemId.lastIndexOf('/') + 1));
          return (XBRLDocument[]) co.toArray(new XBRLDocument[co.size()]);
        }

        // Returns null without a system id. Otherwise the same folder rule is applied around the
        // instance and the instance is appended last, whereas FILTER_LOCAL_FILES puts it first.
        @Override
        public XBRLDocument[] getTargetDocuments(Instance instance) {
          if (instance.getSystemId() == null) return null;
          // インスタンスの絶対パスURIパスを取得します。
          String sourceSystemId = getNormalizedUri(instance);
          List co = getSameFolderDocuments(
              instance.getTaxonomySet()
            , sourceSystemId.substring(0, sourceSystemId.lastIndexOf('/') + 1));
          co.add(instance);
          return (XBRLDocument[]) co.toArray(new XBRLDocument[co.size()]);
        }

        /**
         * basePath で始まるURIのファイルのみを抽出します。
         */
        private final List getSameFolderDocuments(TaxonomySet txset
          , String basePath) {
          // Schemas come first, then linkbases of types 1 to 5 and type 0. Only a plain prefix
          // test is applied, so HTTP documents under the base are kept too.
          ArrayList lst = new ArrayList();
          lst.addAll(getSameFolderSchemas(txset, basePath));
          lst.addAll(getSameFolderLinkbases(txset, (short) 1, basePath));
          lst.addAll(getSameFolderLinkbases(txset, (short) 2, basePath));
          lst.addAll(getSameFolderLinkbases(txset, (short) 3, basePath));
          lst.addAll(getSameFolderLinkbases(txset, (short) 4, basePath));
          lst.addAll(getSameFolderLinkbases(txset, (short) 5, basePath));
          lst.addAll(getSameFolderLinkbases(txset, (short) 0, basePath));
          return lst;
        }

        // Every schema whose normalized URI starts with basePath is kept, including those in the
        // namespaces that knownNamespaces lists.
        private final List getSameFolderSchemas(TaxonomySet txset, String basePath) {
          ArrayList tl = new ArrayList();
          XBRLDocumentList schemasAll = txset.getAllSchemas();
          int schemaSize = schemasAll.size();
          for (int i = 0; i < schemaSize; i++) {
            XMLSchema schema = (XMLSchema) schemasAll.get(i);
            String sysId = getNormalizedUri(schema);
            if (sysId.startsWith(basePath)) {
              tl.add(schema);
            }
          }
          return tl;
        }

        private final List getSameFolderLinkbases(TaxonomySet txset, short type, String basePath) {
          ArrayList tl = new ArrayList();
          XBRLDocumentList linkbaseAll = txset.getAllLinkbases(type);
          txset.getPrimarySchemas();
          int laSize = linkbaseAll.size();
          for (int i = 0; i < laSize; i++) {
            Linkbase lb = (Linkbase) linkbaseAll.get(i);
            String sysId = getNormalizedUri(lb);
            if (sysId.startsWith(basePath)) {
              tl.add(lb);
            }
          }
          return tl;
        }
      };

  /**
   * ZIP作成テスト.
   * @param args
   *          <input_file_path> <result_zip_file_path> <document_type> <working_zip_template>
   */
  public static void main(String[] args) {
    // Arguments are the input path, output ZIP path, document type and template ZIP path.
    // "taxonomy" loads a taxonomy set; any other type loads an instance.
    String inputFilePath = args[0];
    String zipFilePath = args[1];
    String documentType = args[2];
    String zipTemplatePath = args[3];
    String tempZipTemplatePath = zipTemplatePath + "1.zip";

    try {
      // The template is copied to its own path plus "1.zip", and the ZIP stream reads that copy;
      // saving then closes the stream.
      fileCopy(zipTemplatePath, tempZipTemplatePath);

      XBRLProcessor p = new XBRLProcessor();
      ZipInputStream template = new ZipInputStream(new FileInputStream(tempZipTemplatePath));
      if ("taxonomy".equals(documentType)) {
        TaxonomySet txset = p.loadTaxonomySet(new StreamSource(inputFilePath));
        saveExtensionTaxonomyIntoZip(p, txset, new FileOutputStream(zipFilePath), template);

      } else {
        Instance instance = p.loadInstance(new StreamSource(inputFilePath));
        saveInstanceIntoZipWithExtension(p, instance, new FileOutputStream(zipFilePath)
            , template);
      }

    } catch (Exception ex) {
      // Any failure is only printed.
      ex.printStackTrace();
    }
  }

  /**
   * Copies src to dist in one channel transfer starting at offset 0; an existing dist is
   * overwritten, and both channels are closed even if the transfer fails.
   */
  public static final void fileCopy(String src, String dist) throws IOException {
    FileInputStream fis = new FileInputStream(src);
    FileOutputStream fos = new FileOutputStream(dist);

    FileChannel channelIn = fis.getChannel();
    FileChannel channelOut = fos.getChannel();

    try {
      channelIn.transferTo(0, channelIn.size(), channelOut);

    } finally {
      channelIn.close();
      channelOut.close();
    }
  }

  /**
   * 拡張スキーマと拡張リンクベースを出力対象とするZIPアーカイブを保存します。
   */
  public static final boolean saveExtensionTaxonomyIntoZip(XBRLProcessor p
    , TaxonomySet txset, OutputStream out, ZipInputStream in) {
    // Schemas come first, then linkbases of types 1 to 5 and type 0; the template stream in is
    // merged and closed by saveXBRLDocumentsIntoZip.
    ArrayList lst = new ArrayList();
    lst.addAll(getNonHttpSchemas(txset));
    lst.addAll(getNonHttpLinkbases(txset, (short) 1));
    lst.addAll(getNonHttpLinkbases(txset, (short) 2));
    lst.addAll(getNonHttpLinkbases(txset, (short) 3));
    lst.addAll(getNonHttpLinkbases(txset, (short) 4));
    lst.addAll(getNonHttpLinkbases(txset, (short) 5));
    lst.addAll(getNonHttpLinkbases(txset, (short) 0));
    XBRLDocument[] ldocs = new XBRLDocument[lst.size()];
    lst.toArray(ldocs);
    return saveXBRLDocumentsIntoZip(p, ldocs, out, in);
  }

  /**
   * インスタンス + 拡張スキーマと拡張リンクベースを出力対象とするZIPアーカイブを保存します。
   */
  public static final boolean saveInstanceIntoZipWithExtension(XBRLProcessor p, Instance instance
    , OutputStream out, ZipInputStream in) {
    // An instance at an HTTP location returns false before anything is written, without closing
    // out or in.
    if (URIUtils.isHttpFile(getNormalizedUri(instance))) return false;
    ArrayList lst = new ArrayList();
    lst.add(instance);  // ### Instance を先頭にセットします。
    TaxonomySet txset = instance.getTaxonomySet();
    lst.addAll(getNonHttpSchemas(txset));
    lst.addAll(getNonHttpLinkbases(txset, (short) 1));
    lst.addAll(getNonHttpLinkbases(txset, (short) 2));
    lst.addAll(getNonHttpLinkbases(txset, (short) 3));
    lst.addAll(getNonHttpLinkbases(txset, (short) 4));
    lst.addAll(getNonHttpLinkbases(txset, (short) 5));
    lst.addAll(getNonHttpLinkbases(txset, (short) 0));
    XBRLDocument[] ldocs = new XBRLDocument[lst.size()];
    lst.toArray(ldocs);
    return saveXBRLDocumentsIntoZip(p, ldocs, out, in);
  }

  /**
   * 指定のXBRLドキュメント群を出力対象とするZIPアーカイブを保存します。
   */
  public static final boolean saveXBRLDocumentsIntoZip(XBRLProcessor p
    , XBRLDocument[] targetDocs, OutputStream out, ZipInputStream in) {
    // No extra sources are passed, so only the documents and the template entries are written.
    return saveFilesIntoZip(p, targetDocs, null, out, in);
  }

  /**
   * 出力対象とするZIPアーカイブを保存します。
   * <p>
   * エントリ名は targetDocs, targetSources 全体の共通フォルダからの相対パスです。
   * <p>
   * in のエントリのうち、未出力の名前のものも出力します。
   */
  public static final boolean saveFilesIntoZip(XBRLProcessor p, 
      XBRLDocument[] targetDocs, Source[] targetSources
      , OutputStream out, ZipInputStream in) {

    // The keys are the target objects themselves; a document missing from the table falls back to
    // its raw system id as entry name.
    Hashtable entryNames = buildEntryNames(targetDocs, targetSources);
    ZipOutputStream os = null;
    // Names already written from documents and sources; it is checked later so that a template
    // entry never replaces one of them.
    HashSet writtenEntry = new HashSet();
    
    try {
      // Closing this stream in finally also closes out.
      os = new ZipOutputStream(out);
      StreamResult result = new StreamResult(os);
      
      // Write XBRLDocument(s)
      if (targetDocs != null) {
        for (XBRLDocument targetDoc : targetDocs) {
          String entryName = (String) entryNames.get(targetDoc);
          if (entryName == null) entryName = targetDoc.getSystemId();
          // エントリ作成, 書き込み実行, エントリクローズ
          os.putNextEntry(new ZipEntry(entryName));
          writtenEntry.add(entryName);
          
          // A document of any other type gets an empty entry.
          switch (targetDoc.getDocumentType()) {
          case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
            p.saveInstance((Instance) targetDoc, result);
            break;
          case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
            p.saveXMLSchema((XMLSchema) targetDoc, result);
            break;
          case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
            p.saveLinkbase((Linkbase) targetDoc, result);
            break;
          }
          
          os.closeEntry(); // putNextEntry() の後の書き終わりにcloseEntry()を実行することが肝要です。
          os.flush();
        }
      }
      
      // Write Source(s)
      if(targetSources != null) {
        Transformer trans = XMLUtils.createCopyTransformer();
        for(Source source : targetSources) {
          String entryName = (String) entryNames.get(source);
          // Sources with no derived entry name are skipped.
          if(entryName != null) {
            ZipEntry ze = new ZipEntry(entryName);
            // エントリ作成, 書き込み実行, エントリクローズ
            os.putNextEntry(ze);
            writtenEntry.add(entryName);
            try {
              // A StreamSource without a Reader is copied as raw bytes. If it also has no
              // InputStream, the bytes are read from its system id, over HTTP through
              // openStreamGZIP or otherwise from the unescaped local path.
              if(source instanceof StreamSource 
                  && ((StreamSource) source).getReader() == null) {
                // reader 型でない InputStream の場合(バイナリデータ)
                StreamSource ss = (StreamSource) source;
                InputStream ip = ss.getInputStream();
                String systemId = ss.getSystemId();
                String lSystemId = URIUtils.getUnescapedSystemId(systemId);
                if(ip == null) {
                  if(URIUtils.isHttpFile(systemId)) {
                    ip = new BufferedInputStream(
                        URIUtils.openStreamGZIP(new URL(systemId)));
                  }
                  else {
                    ip = new FileInputStream(lSystemId);
                  }
                }
                // The entry takes the local file's modification time when that path exists;
                // otherwise it keeps the entry's default time.
                File file = new File(lSystemId);
                if (file.exists()) ze.setTime(file.lastModified());
                copyStream(ip, os);
              }
              else {
                // その他は Document 型とみなし、直接に StreamResult に出力する
                trans.transform(source, new StreamResult(os));
              }
            }
            catch(TransformerException ex) {
              // Wrapping the transformer failure as an IOException routes it to the catch below,
              // which prints it and returns false.
              IOException iex = new IOException("Transformer error");
              iex.initCause(ex);
              throw iex;
            }
            os.closeEntry(); // putNextEntry() の後の書き終わりにcloseEntry()を実行することが肝要です。
            os.flush();
          }
        }
      }
      
      // Write union entries from ZIP input file stream.
      if (in != null) {
        // Template entries are copied byte by byte with their original time. A name already
        // written is skipped, so a target replaces any template entry of the same name.
        ZipEntry inEntry = null;
        while ((inEntry = in.getNextEntry()) != null) {
          String entryName = inEntry.getName();
          if (writtenEntry.contains(entryName)) continue;
          ZipEntry outEntry = new ZipEntry(entryName);
          outEntry.setTime(inEntry.getTime());

          // エントリ作成, 書き込み実行, エントリクローズ
          os.putNextEntry(outEntry);
          for (int c = 0; (c = in.read()) != -1;) {
            os.write(c);
          }
          in.closeEntry();
          os.closeEntry();
        }
      }
    } catch (XBRLProcessorException ex) {
      // Each failure is printed and reported as false; entries written before it stay in the
      // stream.
      ex.printStackTrace();
      return false;
    } catch (SAXException ex) {
      ex.printStackTrace();
      return false;
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
      return false;
    } catch (IOException ex) {
      ex.printStackTrace();
      return false;

    } finally {
      // A return inside finally overrides the earlier one, so a failure to close either stream
      // yields false even after a successful write. Both out and the template in are closed here
      // whether or not writing succeeded.
      if (os != null) {
        try {
          os.close();
        } catch (Exception ignore) {
          return false;
        }
      }
      if(in != null) {
        try {
          in.close();
        }
        catch(Exception ignore) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * 
   * バイナリストリームの内容を指定の出力ストリームにコピーします。
   * 
   * @param ip バイナリ入力ストリーム
   * @param os ZIP出力ストリーム
   */
  private static void copyStream(InputStream ip, ZipOutputStream os) throws IOException {
    try {
      // The input is buffered unless it already is, read one byte at a time and always closed; os
      // stays open for further entries.
      if(!(ip instanceof BufferedInputStream)) {
        ip = new BufferedInputStream(ip);
      }
      int c;
      while((c = ip.read()) != -1) {
        os.write(c);
      }
    }
    finally {
      ip.close();
    }
  }

  /**
   * Schemas whose target namespace is in knownNamespaces are dropped before the HTTP test; the
   * rest are kept unless their normalized URI is an HTTP one.
   */
  private final static List getNonHttpSchemas(TaxonomySet dts) {
    ArrayList tl = new ArrayList();
    XBRLDocumentList schemasAll = dts.getAllSchemas();
    int schemaSize = schemasAll.size();
    for(int i = 0; i < schemaSize; i++) {
      XMLSchema schema = (XMLSchema) schemasAll.get(i);
      String tns = schema.getTargetNamespace();
      String sysId = getNormalizedUri(schema);
      if (knownNamespaces.contains(tns)) continue;
      if(!URIUtils.isHttpFile(sysId)) {
        tl.add(schema);
      }
    }
    return tl;
  }

  /**
   * Keeps every linkbase of the given type whose normalized URI is not an HTTP one, in the order
   * getAllLinkbases returns.
   */
  private final static List getNonHttpLinkbases(TaxonomySet txset, short type) {
    ArrayList tl = new ArrayList();
    XBRLDocumentList linkbaseAll = txset.getAllLinkbases(type);
    txset.getPrimarySchemas();
    int laSize = linkbaseAll.size();
    for(int i = 0; i < laSize; i++) {
      Linkbase lb = (Linkbase) linkbaseAll.get(i);
      String sysId = getNormalizedUri(lb);
      if(!URIUtils.isHttpFile(sysId)) {
        tl.add(lb);
      }
    }
    return tl;
  }

  /**
   * Unescapes the system id and escapes it again as an absolute URI, so ids written in different
   * forms compare alike in prefix tests and entry naming; a null id stays null.
   */
  private final static String getNormalizedUri(XBRLDocument doc) {
    if (doc.getSystemId() == null) return null;
    return URIUtils.toEscapedAbsoluteURIStringNE(URIUtils.getUnescapedSystemId(doc.getSystemId()));
  }

  private final static String getNormalizedSourceUri(Source src) {
    if (src.getSystemId() == null) return null;
    return URIUtils.toEscapedAbsoluteURIStringNE(URIUtils.getUnescapedSystemId(src.getSystemId()));
  }

  /**
   * Lets buildEntryNames treat documents and sources alike; any other object yields null.
   */
  private final static String getUriOf(Object obj) {
    if(obj instanceof XBRLDocument) {
      return getNormalizedUri((XBRLDocument) obj);
    }
    else if(obj instanceof Source) {
      return getNormalizedSourceUri((Source) obj);
    }
    else {
      return null;
    }
  }

  /**
   * エントリ名を生成します。
   * <p>
   * targetDocs, targetSources の全体の最小共通 FILE: URI をベースURIとし、各ターゲットをベースURIとの<br>
   * 相対パスを返します。<br>
   * ただし、targetDocs, targetSources の個数が1つの場合の場合は、当該Documentの1つのファイル名のみとします。<br>
   * 個数が0の場合は空のテーブル。<br>
   * 
   * @param targetDocs
   * @param targetSources
   * @return 戻り値 KEY =[XBRLDocument オブジェクト], VALUE=[エントリ名]
   */
  private final static Hashtable buildEntryNames(XBRLDocument[] targetDocs, 
      Source[] targetSources) {
    // Documents come before sources, matching the write order in saveFilesIntoZip.
    List targetList = new ArrayList();
    if(targetDocs != null) {
      for(int i = 0; i < targetDocs.length; i++) {
        targetList.add(targetDocs[i]);
      }
    }
    if(targetSources != null) {
      for(int i = 0; i < targetSources.length; i++) {
        targetList.add(targetSources[i]);
      }
    }
    Hashtable result = new Hashtable();
    // A single target is named by its file name only, with no folder.
    if(targetList.size() == 1) {
      // 個数が1つの場合は、FILE-URIの1つのファイル名のみとする
      Object target = targetList.get(0);
      result.put(target, URIUtils.getFileName(URIUtils.getUnescapedSystemId(getUriOf(target))));
    }
    else if(targetList.size() > 1) {
      // 最小共通 FILE: URI
      String cprefix = getUriOf(targetList.get(0));
      int cplen = cprefix.length();
      int size = targetList.size();
      for(int i = 1; i < size; i++) {
        String lproui = getUriOf(targetList.get(i));
        int culen = lproui.length();
        for(int j = 0; j < cplen; j++) {
          if(cprefix.charAt(j) != lproui.charAt(j)) {
            String com = lproui.substring(0, j);
            cprefix = com.substring(0, com.lastIndexOf("/") + 1);
            cplen = cprefix.length();
            break;
          }
          // If the current URI ends before any difference is found, the prefix becomes that whole
          // URI.
          if(j == culen - 1) {
            cprefix = lproui;
            cplen = cprefix.length();
            break;
          }
        }
      }
      // XBRLDocument/エントリ名のマップ生成
      int size2 = targetList.size();
      // Each entry name is the target's URI with the common prefix removed, then unescaped; in the
      // example above the names are "a/x.xsd" and "b/y.xml".
      for(int i = 0; i < size2; i++) {
        Object target = targetList.get(i);
        result.put(target, 
            URIUtils.getUnescapedSystemId(getUriOf(target).substring(cplen)));
      }
    }
    return result;
  }

}
