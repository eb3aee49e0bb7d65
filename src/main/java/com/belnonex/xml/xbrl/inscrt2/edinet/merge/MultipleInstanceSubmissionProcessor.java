/*
 * Copies each input instance file and whichever of its companion schema and linkbase files exist
 * into a separate output folder, then merges the per-instance presentation-information entries
 * into one main "-information.xml" file. createFilesForSubmission checks the inputs and the
 * folder, sorts the paths by file name and rejects duplicate names, then calls copyInstanceFiles
 * for each path. copyInstanceFiles also parses that instance's own "-information.xml" from the
 * input folder into a PresentationInformationFileManager, keyed by base name. The manager is then
 * queried in the same sorted order, and HTML statement file names reused across instances are
 * collected and reported together before anything is written. The parser field is shared between
 * the manager's loading and the final document build.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.merge;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationParser;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MultipleInstanceSubmissionProcessor {
  /**
   * インスタンスファイルのベース名に連結される拡張子の配列
   */
  private static final String[] fileSuffixes = {
    ".xsd",
    "-presentation.xml",
    "-definition.xml",
    "-calculation.xml",
    "-label.xml",
    "-label-en.xml",
  };

  /**
   * 提出用表示情報ファイルの作成に使用するパーサ
   */
  private PresentationInformationParser parser
      = new PresentationInformationParser();

  /**
   * 提出用表示情報ファイルの出力に使用するトランスフォーマ
   */
  private Transformer transformer
      = XMLUtils.createCopyTransformer();

  /**
   * Sets the shared transformer to write UTF-8 output, indented by two spaces.
   */
  public MultipleInstanceSubmissionProcessor () {
    OutputSetting outputSetting = new OutputSetting();
    outputSetting.setEncoding("utf-8");
    outputSetting.setIndentAmount(2);
    outputSetting.setOutputIndent(true);
    XWandUtils.applyTransformerOutputSetting(transformer, outputSetting);
  }

  /**
   * Returns the path of the merged file it writes; null arguments raise NullPointerException and
   * an empty array raises IllegalArgumentException, both before any file is touched.
   */
  public String createFilesForSubmission (String[] instanceFiles,
                                          String outputDir)
  throws MultipleInstanceSubmissionProcessorException {
    if (instanceFiles == null || outputDir == null) {
      throw new NullPointerException();
    }
    else if (instanceFiles.length == 0) {
      throw new IllegalArgumentException("instanceFiles is empty");
    }

    File dir = new File(outputDir);
    // A folder created here cannot already hold an input, so the same-folder check below runs only
    // for an existing folder.
    if (!dir.exists()) {
      if (!dir.mkdirs()) {
        throw new MultipleInstanceSubmissionProcessorException(
            "フォルダ " + outputDir + " の作成に失敗しました");
      }
    }
    else {
      if (dir.isDirectory() == false) {
        throw new MultipleInstanceSubmissionProcessorException(
            "フォルダではありません : " + outputDir);
      }
      // Canonical paths are compared because copying an instance onto itself would open the
      // destination for writing, truncating it before it is read.
      int length = instanceFiles.length;
      for (int i = 0; i < length; i++) {
        File instanceFile = new File(instanceFiles[i]);
        File parent;
        File canonicalDir;
        try {
          parent = instanceFile.getCanonicalFile().getParentFile();
          canonicalDir = dir.getCanonicalFile();
        }
        catch (IOException ex) {
          throw new MultipleInstanceSubmissionProcessorException(
              "パスの解決に失敗しました : " + instanceFiles[i], ex);
        }
        if (canonicalDir.equals(parent)) {
          throw new MultipleInstanceSubmissionProcessorException(
              "出力フォルダには入力インスタンスと異なるフォルダを指定してください");
        }
      }
    }

    // インスタンスファイル群をファイル名順にソートし、重複がないことを確認
    String[] cloned = instanceFiles.clone();
    // Only file names are compared, so "x/a.xbrl" and "y/a.xbrl" count as duplicates even though
    // their folders differ.
    InstanceFilenameComparator comparator = new InstanceFilenameComparator();
    Arrays.sort(cloned, comparator);
    if (comparator.getDuplicateFileName() != null) {
      throw new MultipleInstanceSubmissionProcessorException(
          "インスタンスファイル名が重複しています : " +
          comparator.getDuplicateFileName());
    }

    // インスタンスファイル及び関連ファイルを出力先フォルダにコピー
    PresentationInformationFileManager manager = 
        new PresentationInformationFileManager();
    // Copies run in sorted order and stop at the first failure, leaving earlier copies in the
    // output folder.
    for (int i = 0; i < cloned.length; i++) {
      copyInstanceFiles(cloned[i], outputDir, manager);
    }

    // 出力先のインスタンス情報を結合してメイン表示情報ファイルを作成
    PresentationInformationImpl mainInfo = new PresentationInformationImpl();
    // Duplicates are gathered rather than thrown at once so that the message lists every clash.
    Set htmlFilenameSet = new HashSet();
    List htmlDuplications = new ArrayList();
    for (int i = 0; i < cloned.length; i++) {
      String baseName = getBaseFileName(cloned[i]);
      PresentationInstanceInformation instanceInfo
          = manager.findInstance(baseName);
      // Null means no loaded information file lists this base name as an instance file name.
      if (instanceInfo == null) {
        throw new MultipleInstanceSubmissionProcessorException(
            "インスタンスに対応する表示情報が見つかりません : " + cloned[i]);
      }

      int stmtCount = instanceInfo.getStatementInformationCount();
      for (int j = 0; j < stmtCount; j++) {
        String filename = instanceInfo.getStatementInformation(j).getFilename();
        // Only the second and later uses of a name are reported, each under the information file
        // of the current instance; if A and B both list "x.htm", the entry names B's file.
        if (htmlFilenameSet.contains(filename)) {
          String filepath = manager.findFilePath(baseName);
          htmlDuplications.add(
              "  表示情報ファイル : " + URIUtils.getFileName(filepath) +
              "\n" +
              "  HTMLファイル名 : " + filename);
        }
        htmlFilenameSet.add(filename);
      }

      // Instances are added even when a clash was found, since the error is raised only after the
      // loop.
      mainInfo.addInstanceInformation(instanceInfo);
    }

    if (!htmlDuplications.isEmpty()) {
      StringBuffer buf = new StringBuffer();
      buf.append("HTMLファイル名が重複しています : ");
      int length = htmlDuplications.size();
      for (int i = 0; i < length; i++) {
        String dupl = (String)htmlDuplications.get(i);
        buf.append('\n');
        buf.append(dupl);
      }
      throw new MultipleInstanceSubmissionProcessorException(buf.toString());
    }

    // The merged file is named after the first instance in sorted order: for "in/a.xbrl" and
    // "in/b.xbrl" it is outputDir + "/a-information.xml".
    String outputFile = cloned[0];
    String baseName = getBaseFileName(outputFile);
    outputFile = outputDir + File.separator +
        baseName + "-information.xml";
    Document doc = parser.createPresentationInformationDocument(mainInfo);
    try {
      transformer.transform(new DOMSource(doc),
                            new StreamResult(outputFile));
    }
    catch (TransformerException ex) {
      // Only the message is kept here; the TransformerException is not attached as the cause.
      throw new MultipleInstanceSubmissionProcessorException(
          "表示情報ファイルの出力に失敗しました : " + outputFile);
    }

    return outputFile;
  }

  /**
   * Writes the instance under the same file name in outputDir, copies the companions that exist,
   * and registers the input's information file under the base name.
   */
  private void copyInstanceFiles (String instanceFilePath, String outputDir,
                                  PresentationInformationFileManager manager)
  throws MultipleInstanceSubmissionProcessorException {
    String outputPath = outputDir + File.separator +
        URIUtils.getFileName(instanceFilePath);
    try {
      copyFile(instanceFilePath, outputPath);
    }
    catch (IOException ex) {
      throw new MultipleInstanceSubmissionProcessorException(
          "ファイルのコピーに失敗しました : " + instanceFilePath, ex);
    }

    // The regex removes only the last extension, so "a.b.xbrl" becomes "a.b" and a name without a
    // dot is left unchanged.
    String instanceBaseName
        = URIUtils.getFileName(instanceFilePath).replaceAll("\\.[^.]+$", "");

    // インスタンスファイルの拡張子を外した文字列
    String inputBase = instanceFilePath.replaceAll("\\.[^.]+$", "");
    // Because outputPath keeps the instance's file name, each companion keeps its input name
    // relative to the instance.
    String outputBase = outputPath.replaceAll("\\.[^.]+$", "");

    int length = fileSuffixes.length;
    for (int i = 0; i < length; i++) {
      String suffix = fileSuffixes[i];
      String suffixed = inputBase + suffix;
      File suffixedFile = new File(suffixed);
      if (!suffixedFile.exists()) {
        continue;
      }

      String suffixedOutput = outputBase + suffix;
      try {
        copyFile(suffixed, suffixedOutput);
      }
      catch (IOException ex) {
        throw new MultipleInstanceSubmissionProcessorException(
            "ファイルのコピーに失敗しました : " + suffixed, ex);
      }
    }

    // The information file is read from the input folder, not from the copy, and every instance
    // must have one or the whole run fails.
    String infoFile = inputBase + "-information.xml";
    try {
      manager.loadFile(instanceBaseName, infoFile);
    }
    catch (ReportDefinitionException ex) {
      throw new MultipleInstanceSubmissionProcessorException(
          "表示情報ファイルの解析に失敗しました : " + infoFile, ex);
    }
    catch (SAXException ex) {
      throw new MultipleInstanceSubmissionProcessorException(
          "表示情報ファイルのXML解析に失敗しました : " + infoFile, ex);
    }
    catch (IOException ex) {
      throw new MultipleInstanceSubmissionProcessorException(
          "表示情報ファイルの読み込みに失敗しました : " + infoFile, ex);
    }
  }

  /**
   * Uses the same extension-stripping rule as copyInstanceFiles, so the keys used for lookup match
   * the keys used for loading.
   */
  private String getBaseFileName (String path) {
    return URIUtils.getFileName(path).replaceAll("\\.[^.]+$", "");
  }

  /**
   * Copies byte by byte, creating or truncating dest. Errors while closing after a failure are
   * ignored.
   */
  private void copyFile (String source, String dest)
  throws IOException {
    BufferedInputStream in = null;
    BufferedOutputStream out = null;

    try {
      in = new BufferedInputStream(new FileInputStream(source));
      out = new BufferedOutputStream(new FileOutputStream(dest));

      int ch;
      // Each byte passes one at a time through the buffered streams.
      while ((ch = in.read()) != -1) {
        out.write(ch);
      }
      // Closing inside the try lets a flush or close failure on the success path reach the caller;
      // only the close in finally is silenced.
      out.close();
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException ignore) {}
      }
      if (out != null) {
        try {
          out.flush();
          out.close();
        }
        catch (IOException ignore) {}
      }
    }
  }

  /**
   * Expects the output folder first and one or more instance paths after it, and exits with status
   * 1 when fewer than two arguments are given.
   */
  public static void main (String[] args)
  throws Exception {
    if (args.length < 2) {
      System.exit(1);
    }
    String destDir = args[0];
    String[] inputs = new String[args.length - 1];
    System.arraycopy(args, 1, inputs, 0, inputs.length);

    MultipleInstanceSubmissionProcessor processor
        = new MultipleInstanceSubmissionProcessor();
    processor.createFilesForSubmission(inputs, destDir);
  }

  /**
   * Records the last pair of equal file names it sees while sorting, so a new instance is needed
   * for each sort.
   */
  private static final class InstanceFilenameComparator implements Comparator {
    private String duplicateFileName;

    private InstanceFilenameComparator () {}

    public int compare (Object o1, Object o2) {
      String path1 = (String)o1;
      String path2 = (String)o2;

      String filename1 = URIUtils.getFileName(path1);
      String filename2 = URIUtils.getFileName(path2);

      if (filename1.equals(filename2)) {
        duplicateFileName = filename1;
      }

      return filename1.compareTo(filename2);
    }

    public String getDuplicateFileName () {
      return duplicateFileName;
    }
  }

  /**
   * Indexes one parsed information file's instance entries by their instance file name.
   */
  private static class PresentationInformationFile {
    private String filePath;
    private PresentationInformation information;

    private Map instancesByFilename = new HashMap();

    PresentationInformationFile (String filePath,
                                 PresentationInformation information) {
      this.filePath = filePath;
      this.information = information;

      int length = information.getInstanceInformationCount();
      for (int i = 0; i < length; i++) {
        PresentationInstanceInformation instance
            = information.getInstanceInformation(i);
        // A later entry with the same instance file name replaces an earlier one.
        instancesByFilename.put(instance.getInstanceFilename(), instance);
      }
    }

    public String getFilePath () {
      return filePath;
    }

    public PresentationInstanceInformation getInstanceByFilename (String name) {
      return (PresentationInstanceInformation)instancesByFilename.get(name);
    }
  }

  /**
   * This is an inner class so that it can use the outer parser; files keeps load order, and
   * filesByKey maps a base name to the file loaded for it.
   */
  private class PresentationInformationFileManager {
    private List files = new ArrayList();
    private Map filesByKey = new HashMap();

    PresentationInformationFileManager () {}

    public void loadFile (String key, String path)
    throws ReportDefinitionException, SAXException, IOException {
      // A failure while parsing leaves both collections unchanged.
      PresentationInformation info = parser.parse(path); 
      PresentationInformationFile infoFile
          = new PresentationInformationFile(path, info);
      files.add(infoFile);
      // Loading the same key twice replaces the map entry, but the list keeps both files.
      filesByKey.put(key, infoFile);
    }

    /**
     * Tries the file loaded for this key first, then every file in load order, so an instance
     * listed in another instance's information file is still found; a match needs the stored
     * instance file name to equal the base name.
     */
    public PresentationInstanceInformation findInstance (String instanceKey) {
      PresentationInformationFile infoFile
          = (PresentationInformationFile)filesByKey.get(instanceKey);
      if (infoFile != null) {
        PresentationInstanceInformation instance
            = infoFile.getInstanceByFilename(instanceKey);
        if (instance != null) {
          return instance;
        }
      }

      int length = files.size();
      for (int i = 0; i < length; i++) {
        PresentationInformationFile pif
            = (PresentationInformationFile)files.get(i);
        PresentationInstanceInformation instance
            = pif.getInstanceByFilename(instanceKey);
        if (instance != null) {
          return instance;
        }
      }
      return null;
    }

    /**
     * Follows the same search order as findInstance, so it returns the file in which that method
     * found the instance.
     */
    public String findFilePath (String instanceKey) {
      PresentationInformationFile infoFile
          = (PresentationInformationFile)filesByKey.get(instanceKey);
      if (infoFile != null) {
        PresentationInstanceInformation instance
            = infoFile.getInstanceByFilename(instanceKey);
        if (instance != null) {
          return infoFile.getFilePath();
        }
      }

      int length = files.size();
      for (int i = 0; i < length; i++) {
        PresentationInformationFile pif
            = (PresentationInformationFile)files.get(i);
        PresentationInstanceInformation instance
            = pif.getInstanceByFilename(instanceKey);
        if (instance != null) {
          return pif.getFilePath();
        }
      }
      return null;
    }
  }
}
