/*
 * Opens a taxonomy package given either as an expanded directory or as a zip archive, and returns
 * an archive object that knows where its taxonomyPackage.xml and optional catalog.xml are. process
 * builds a ProcessInformation from the current URI cache and error handler, then process_sub
 * checks the file system to choose the directory path or the zip path. With validation on, every
 * entry is scanned: structural problems go to the error handler as recoverable errors, and a
 * missing metadata file is reported as fatal and also thrown. With validation off, fixed candidate
 * paths are probed in a set order. The public methods synchronize on the instance, so settings
 * cannot change during a run.
 */
package com.belnonex.xml.xbrl.taxpack.processor.zip;

import com.belnonex.xml.xbrl.taxpack.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.taxpack.common.impl.TaxPackArchiveImpl;
import com.belnonex.xml.xbrl.taxpack.common.impl.TaxPackArchiveImplDir;
import com.belnonex.xml.xbrl.taxpack.common.impl.TaxPackArchiveImplZip;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.taxpack.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.taxpack.util.ErrorHandlerWrapper;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;
import com.belnonex.xml.xbrl.taxpack.util.TaxPackUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.xml.sax.SAXException;

public class ZipProcessorSub {

    /**
     * Created once and shared by reference with every ProcessInformation this instance builds, so
     * setErrorHandler changes reporting for later runs through this same wrapper.
     */
    private ErrorHandlerWrapper m_errHandlerWrapper = new ErrorHandlerWrapper();
    /**
     * Chooses between the full entry scan (true) and the cheaper fixed-path probing (false), in
     * both process_sub_dir and process_sub_zip.
     */
    private boolean m_validation = true;
    /**
     * May stay null; ProcessInformation then substitutes a new HashMap for that run alone, so
     * nothing is shared across runs unless a map is set here.
     */
    private Map m_uriCache;

    public ZipProcessorSub() {
    }

    // ///////////////////////////////////////////////////////////////////////
    // ZipProcessor implementation
    // ///////////////////////////////////////////////////////////////////////

    public synchronized TaxPackArchiveImpl process(String sysId) throws TaxPackProcessorException,
            IOException, SAXException {
        // A null id is rejected before any ProcessInformation is built or the file system is
        // touched.
        if (sysId == null)
            throw new NullPointerException();
        ProcessInformation procInfo = createProcessInformation(sysId);
        return process_sub(procInfo);
    }

    // ///////////////////////////////////////////////////////////////////////
    // properties
    // ///////////////////////////////////////////////////////////////////////

    public synchronized boolean isValidationEnabled() {
        return m_validation;
    }

    public synchronized void setValidationEnabled(boolean validation) {
        m_validation = validation;
    }

    public synchronized TaxPackErrorHandler getErrorHandler() {
        return m_errHandlerWrapper.getErrorHandler();
    }

    public synchronized void setErrorHandler(TaxPackErrorHandler errorHandler) {
        m_errHandlerWrapper.setErrorHandler(errorHandler);
    }

    public synchronized Map getUriCache() {
        return m_uriCache;
    }

    public synchronized void setUriCache(Map uriCache) {
        m_uriCache = uriCache;
    }

    // ///////////////////////////////////////////////////////////////////////
    // internal function
    // ///////////////////////////////////////////////////////////////////////

    private ProcessInformation createProcessInformation(String sysId) {
        // ProcessInformation stores this reference as it is, or a new HashMap when it is null.
        ProcessInformation procInfo = new ProcessInformation(m_uriCache);
        procInfo.m_sysId = sysId;
        procInfo.m_errHandler = m_errHandlerWrapper;
        return procInfo;
    }

    private TaxPackArchiveImpl process_sub(ProcessInformation procInfo) throws IOException,
            TaxPackProcessorException {
        String sysId = procInfo.m_sysId;
        // Anything that is not an existing directory, including a missing path, is treated as an
        // archive and goes to the zip branch.
        if (isDirectory(sysId)) {
            // store expanded directory/files
            return process_sub_dir(sysId, procInfo);
        } else {
            // store compressed archive file
            return process_sub_zip(sysId, procInfo);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // process sub (for directory)
    // ///////////////////////////////////////////////////////////////////////

    private TaxPackArchiveImpl process_sub_dir(String sysId, ProcessInformation procInfo)
            throws IOException, TaxPackProcessorException {

        File root = new File(sysId);
        String metaName = null;
        String catalogName = null;

        if (m_validation) {

            //
            // directory structure must be like that:
            //   <root>|
            //         |META-INF|taxonomyPackage.xml
            //                  |catalog.xml (optional)
            //                  |...
            //         |file1
            //         |...
            //         |fileXXX
            //         |folder1|file11
            //                 |file12
            //                 |...
            //         |folderX|fileX1
            //                 |fileX2
            //                 |...
            //

            String metaInfName = null;

            // A flat list of every file and folder below root, with each parent before its
            // children; root itself is not included.
            File[] entries = entries(root);
            for (int i = 0; i < entries.length; i++) {
                File entry = entries[i];
                // Gives a relative name with forward slashes and a trailing slash for directories.
                // For example, root /data/pkg and entry /data/pkg/META-INF give META-INF/.
                String entryName = getName(root, entry);
                boolean dir = entry.isDirectory();
                String[] comp = StringUtils.split(entryName, "/\\"); // path components
                // metaInf : <root>\META-INF
                // metaInf : <root>\META-INF\
                // metaInf : <root>\META-INF\xxxx
                if (metaInfName == null) {
                    // A META-INF folder is found either from its own directory entry (one
                    // component) or as the first component of any deeper entry, so a lone
                    // META-INF/x.xml is enough.
                    if ((dir && comp.length == 1) || comp.length >= 2) {
                        if (comp[0].equals("META-INF")) {
                            metaInfName = comp[0] + "/";
                        }
                    }
                }
                // metaInf file : <root>\META-INF\taxonomyPackage.xml
                if (metaName == null && comp.length == 2) {
                    if (comp[0].equals("META-INF") && comp[1].equals("taxonomyPackage.xml"))
                        metaName = entryName;
                }
                // catalog file : <root>\META-INF\catalog.xml
                if (catalogName == null && comp.length == 2) {
                    if (comp[0].equals("META-INF") && comp[1].equals("catalog.xml"))
                        catalogName = entryName;
                }
                // hidden metaInf file : <root>\.taxonomyPackage.xml
                if (metaName == null && comp.length == 1) {
                    if (comp[0].equals(".taxonomyPackage.xml")) {
                        metaName = entryName;
                    }
                }
                // hidden catalog file : <root>\catalog.xml
                if (catalogName == null && comp.length == 1) {
                    if (comp[0].equals("catalog.xml")) {
                        catalogName = entryName;
                    }
                }
            }

            // A missing META-INF folder goes through reportError, which lets the run continue if
            // that call returns. Only a missing package file stops the run below.
            if (metaInfName == null) {
                // error : metadata directory not found
                reportError_ERROR_METADATA_DIRECTORY_NOT_FOUND(sysId);
            }
            // The reporting method returns the exception after handing it to the handler, so it is
            // thrown here even if the handler returns normally.
            if (metaName == null) {
                // error : metadata file not found
                throw reportFatalError_ERROR_METADATA_FILE_NOT_FOUND(sysId);
            }

        } else {

            // Without validation, the standard META-INF locations are tried first and the hidden
            // root-level names are the fallback. For example, with no META-INF/taxonomyPackage.xml
            // but a root .taxonomyPackage.xml, metaName ends as .taxonomyPackage.xml.
            metaName = "META-INF" + "/" + "taxonomyPackage.xml";
            catalogName = "META-INF" + "/" + "catalog.xml";

            if (getEntry(root, metaName) == null) {
                // hidden format : .taxonomyPackage.xml
                metaName = ".taxonomyPackage.xml";
            }
            if (getEntry(root, catalogName) == null) {
                // hidden format : catalog.xml
                catalogName = "catalog.xml";
            }
            // Checked again after the fallback, so a package file missing from both places is
            // fatal. A missing catalog instead becomes null, which is allowed.
            if (getEntry(root, metaName) == null) {
                // error : metadata file not found
                throw reportFatalError_ERROR_METADATA_FILE_NOT_FOUND(sysId);
            }
            if (getEntry(root, catalogName) == null) {
                catalogName = null;
            }

        }

        // The names passed on stay relative to root and use forward slashes.
        TaxPackArchiveImpl taxpackObj = new TaxPackArchiveImplDir(root, new InnerInformation(
                procInfo.getUriCache()));
        taxpackObj.setTaxonomyPackageName(metaName);
        taxpackObj.setCatalogName(catalogName);

        return taxpackObj;

    }

    // ///////////////////////////////////////////////////////////////////////
    // process sub (zip file)
    // ///////////////////////////////////////////////////////////////////////

    private TaxPackArchiveImpl process_sub_zip(String sysId, ProcessInformation procInfo)
            throws IOException, TaxPackProcessorException {

        ZipFile zip = null;

        try {

            // Any failure after this point reaches a catch that closes the zip. On success the
            // open ZipFile is handed to the returned archive and left open.
            zip = TaxPackUtils.createZipFile(sysId);
            String metaName = null;
            String catalogName = null;

            if (m_validation) {

                //
                // directory structure must be like that:
                //   <archive>::<name>|META-INF|taxonomyPackage.xml
                //           |catalog.xml (optional)
                //           |...
                //           |file1
                //           |...
                //           |fileXXX
                //           |folder1|file11
                //                   |file12
                //                   |...
                //           |folderX|fileX1
                //                   |fileX2
                //                   |...
                //

                String metaInfName = null;
                // Collects the distinct first path components; a well-formed package has exactly
                // one, its root folder. Only the size of this set is used.
                Set topEntries = new LinkedHashSet();

                Enumeration zipEntries = zip.entries();
                while (zipEntries.hasMoreElements()) {
                    ZipEntry entry = null;
                    try {
                        // An entry that cannot be read from the enumeration is skipped, and the
                        // scan goes on.
                        entry = (ZipEntry) zipEntries.nextElement();
                    } catch (Exception empty) {
                        continue;
                    }
                    String entryName = entry.getName();
                    boolean dir = entry.isDirectory();
                    String[] comp = StringUtils.split(entryName, "/\\"); // path components
                    if (comp.length >= 1) {
                        if (!topEntries.contains(comp[0])) {
                            topEntries.add(comp[0]);
                        }
                    }
                    // metaInf : <name>\META-INF
                    // metaInf : <name>\META-INF\
                    // metaInf : <name>\META-INF\xxxx
                    if (metaInfName == null) {
                        // Here META-INF is looked for one level down, under the root folder. For
                        // example, components [pkg, META-INF, a.xml] give metaInfName
                        // pkg/META-INF/. The length tests guarantee that comp[1] exists.
                        if ((dir && comp.length == 2) || comp.length >= 3) {
                            if (comp[1].equals("META-INF")) {
                                metaInfName = comp[0] + "/" + comp[1] + "/";
                            }
                        }
                    }
                    // metaInf file : <name>\META-INF\taxonomyPackage.xml
                    if (metaName == null && comp.length == 3) {
                        if (comp[1].equals("META-INF") && comp[2].equals("taxonomyPackage.xml"))
                            metaName = entryName;
                    }
                    // catalog file : <name>\META-INF\catalog.xml
                    if (catalogName == null && comp.length == 3) {
                        if (comp[1].equals("META-INF") && comp[2].equals("catalog.xml"))
                            catalogName = entryName;
                    }
                    // metaInf file : META-INF\taxonomyPackage.xml
                    if (metaName == null && comp.length == 2) {
                        if (comp[0].equals("META-INF") && comp[1].equals("taxonomyPackage.xml"))
                            metaName = entryName;
                    }
                    // catalog file : META-INF\catalog.xml
                    if (catalogName == null && comp.length == 2) {
                        if (comp[0].equals("META-INF") && comp[1].equals("catalog.xml"))
                            catalogName = entryName;
                    }
                    // hidden metaInf file : <root>\.taxonomyPackage.xml
                    if (metaName == null && comp.length == 1) {
                        if (comp[0].equals(".taxonomyPackage.xml")) {
                            metaName = entryName;
                        }
                    }
                    // hidden catalog file : <root>\catalog.xml
                    if (catalogName == null && comp.length == 1) {
                        if (comp[0].equals("catalog.xml")) {
                            catalogName = entryName;
                        }
                    }
                }

                // For example, entries pkg/a.xml and other/b.xml give topEntries {pkg, other},
                // which is reported as a recoverable error.
                if (topEntries.size() > 1) {
                    // error : zip file has no single root entry
                    reportError_ERROR_INVALID_DIRECTORY_STRUCTURE(sysId);
                }
                if (metaInfName == null) {
                    // error : metadata directory not found
                    reportError_ERROR_METADATA_DIRECTORY_NOT_FOUND(sysId);
                }
                if (metaName == null) {
                    // error : metadata file not found
                    throw reportFatalError_ERROR_METADATA_FILE_NOT_FOUND(sysId);
                }

            } else {

                // The root folder is taken from the first entry only. An archive with no entries
                // yields null and is rejected as an invalid format.
                String rootDirName = getRootDirName(zip);
                if (rootDirName == null) {
                    // error: invalid zip file format
                    throw reportFatalError_ERROR_INVALID_ARCHIVE_FORMAT(sysId);
                }
                // Candidates are tried from most to least specific: root/META-INF, then top-level
                // META-INF, then the hidden root-level names. For example, root pkg first probes
                // pkg/META-INF/taxonomyPackage.xml.
                metaName = rootDirName + "/" + "META-INF" + "/" + "taxonomyPackage.xml";
                catalogName = rootDirName + "/" + "META-INF" + "/" + "catalog.xml";

                if (zip.getEntry(metaName) == null) {
                    // without root directory: META-INF\taxonomyPackage.xml
                    metaName = "META-INF" + "/" + "taxonomyPackage.xml";
                }
                if (zip.getEntry(catalogName) == null) {
                    // without root directory: META-INF\catalog.xml
                    catalogName = "META-INF" + "/" + "catalog.xml";
                }
                if (zip.getEntry(metaName) == null) {
                    // hidden format : .taxonomyPackage.xml
                    metaName = ".taxonomyPackage.xml";
                }
                if (zip.getEntry(catalogName) == null) {
                    // hidden format : catalog.xml
                    catalogName = "catalog.xml";
                }
                // Checked after all fallbacks. Only the catalog may be absent, and it is then
                // passed on as null.
                if (zip.getEntry(metaName) == null) {
                    // error : metadata file not found
                    throw reportFatalError_ERROR_METADATA_FILE_NOT_FOUND(sysId);
                }
                if (zip.getEntry(catalogName) == null) {
                    catalogName = null;
                }

            }

            // From here the archive object holds the open ZipFile, which is why the success path
            // does not close it.
            TaxPackArchiveImpl taxpackObj = new TaxPackArchiveImplZip(zip, new InnerInformation(
                    procInfo.getUriCache()));
            taxpackObj.setTaxonomyPackageName(metaName);
            taxpackObj.setCatalogName(catalogName);

            return taxpackObj;

        } catch (ZipException e) {
            close(zip);
            // error: invalid zip file format
            throw reportFatalError_ERROR_INVALID_ARCHIVE_FORMAT(sysId);
        } catch (IOException e) {
            // The remaining handlers only close the zip and rethrow the same exception unchanged.
            close(zip);
            throw e;
        } catch (TaxPackProcessorException e) {
            close(zip);
            throw e;
        } catch (RuntimeException e) {
            close(zip);
            throw e;
        }

    }

    /**
     * Accepts null for failures before createZipFile returned, and swallows close errors so they
     * never hide the exception being propagated.
     */
    private void close(ZipFile zip) {
        if (zip != null) {
            try {
                zip.close();
            } catch (Exception e) {
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // internal utilities (for directory)
    // ///////////////////////////////////////////////////////////////////////

    private boolean isDirectory(String sysId) {
        // True only for an existing directory; a missing path gives false.
        File entry = new File(sysId);
        return entry.isDirectory();
    }

    private File[] entries(File root) {
        List entries = new ArrayList();
        // When listFiles returns null, the result is an empty array instead of a failure.
        File[] files0 = root.listFiles();
        if (files0 != null) {
            for (int i = 0; i < files0.length; i++)
                entries_sub(files0[i], entries);
        }
        File[] entries_array = new File[entries.size()];
        entries.toArray(entries_array);
        return entries_array;
    }

    /**
     * Works depth-first: each entry is added before its children, so a folder always comes before
     * its contents in the list.
     */
    private void entries_sub(File entry, List entries) {
        entries.add(entry);
        if (entry.isDirectory()) {
            File[] files0 = entry.listFiles();
            if (files0 != null) {
                for (int i = 0; i < files0.length; i++)
                    entries_sub(files0[i], entries);
            }
        }
    }

    private String getName(File root, File entry) {
        String seperator = null;
        String rootPath = root.getAbsolutePath();
        String entryPath = entry.getAbsolutePath();
        // Assumes entry lies inside root. It strips root's absolute path plus one separator
        // character, then turns backslashes into slashes.
        String relativeName = entryPath.substring(rootPath.length() + 1).replace('\\', '/');
        seperator = (entry.isDirectory()) ? "/" : "";
        return relativeName + seperator;
    }

    private File getEntry(File root, String entryName) {
        return TaxPackUtils.getEntry(root, entryName);
    }

    /**
     * Takes the text of the first entry before its first '/', falling back to '\', or the whole
     * name when neither occurs. For example, pkg/META-INF/ gives pkg and readme.txt gives
     * readme.txt.
     */
    private String getRootDirName(ZipFile zip) {
        String rootDir = null;
        Enumeration zipEntries = zip.entries();
        if (zipEntries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) zipEntries.nextElement();
            String entryName = entry.getName();
            int seppos = entryName.indexOf('/');
            if (seppos < 0)
                seppos = entryName.indexOf("\\");
            rootDir = (seppos >= 0) ? entryName.substring(0, seppos) : entryName;
        }
        return rootDir;
    }

    // ///////////////////////////////////////////////////////////////////////
    // variants for TaxPackErrorHandler
    // ///////////////////////////////////////////////////////////////////////

    private void reportError(TaxPackProcessorException exception) throws TaxPackProcessorException {
        // Declares TaxPackProcessorException so that a throwing handler can stop processing. If
        // this returns, the caller carries on.
        m_errHandlerWrapper.error(exception);
    }

    private void reportFatalError(TaxPackProcessorException exception)
            throws TaxPackProcessorException {
        m_errHandlerWrapper.fatalError(exception);
    }

    /**
     * Builds the exception with the archive path and -1 for both position fields, reports it as
     * fatal, and returns it. The caller can then write throw on the result and still stop even if
     * the handler does not throw.
     */
    private TaxPackProcessorException reportFatalError_ERROR_INVALID_ARCHIVE_FORMAT(String path)
            throws TaxPackProcessorException {
        TaxPackProcessorException.TaxPackProcessorExceptionCode code = TaxPackProcessorException.ERROR_INVALID_ARCHIVE_FORMAT;
        TaxPackProcessorException e = new TaxPackProcessorException(code, null, null, null, path,
                -1, -1);
        reportFatalError(e);
        return e;
    }

    private void reportError_ERROR_INVALID_DIRECTORY_STRUCTURE(String path)
            throws TaxPackProcessorException {
        // Recoverable variant: reported through reportError and not returned, so callers carry on
        // after it.
        TaxPackProcessorException.TaxPackProcessorExceptionCode code = TaxPackProcessorException.ERROR_INVALID_DIRECTORY_STRUCTURE;
        TaxPackProcessorException e = new TaxPackProcessorException(code, null, null, null, path,
                -1, -1);
        reportError(e);
    }

    /**
     * Recoverable like the directory-structure error. Both the directory scan and the zip scan use
     * it when no META-INF folder is seen.
     */
    private void reportError_ERROR_METADATA_DIRECTORY_NOT_FOUND(String path)
            throws TaxPackProcessorException {
        TaxPackProcessorException.TaxPackProcessorExceptionCode code = TaxPackProcessorException.ERROR_METADATA_DIRECTORY_NOT_FOUND;
        TaxPackProcessorException e = new TaxPackProcessorException(code, null, null, null, path,
                -1, -1);
        reportError(e);
    }

    private TaxPackProcessorException reportFatalError_ERROR_METADATA_FILE_NOT_FOUND(String path)
            throws TaxPackProcessorException {
        // Follows the same report-then-return pattern as the invalid-format error, and every
        // caller throws the result.
        TaxPackProcessorException.TaxPackProcessorExceptionCode code = TaxPackProcessorException.ERROR_METADATA_FILE_NOT_FOUND;
        TaxPackProcessorException e = new TaxPackProcessorException(code, null, null, null, path,
                -1, -1);
        reportFatalError(e);
        return e;
    }

}
