/*
 * Keeps analysed EDINET taxonomies as serialized files in a cache directory, one file per model
 * index, so that later lookups can skip analysis. getEdinetTaxonomy reads the file for an index
 * and keeps the object only if its stored folder equals the folder the model now gives for that
 * index; otherwise it deletes the file, analyses the folder and writes the result back. setModel
 * must be called before any lookup, because the constructor only stores the directory.
 * getAllEdinetTaxonomies runs that lookup for every index, and clearAllCache deletes every file
 * matching the cache name pattern.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomyAnalyzer;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * EDINETタクソノミーを解析して管理するクラスです。
 */
public class EdinetTaxonomyCache {
    /**
     * Directory that holds the cache files, named edinettaxonomy plus the index plus .cache; for
     * example, index 3 gives edinettaxonomy3.cache.
     */
    private String cacheDirectory;
    /**
     * Supplies the taxonomy folders by index and their count; it stays null until setModel is
     * called, and every lookup dereferences it.
     */
    private EdinetTaxonomyOptionModel model;

    /**
     * EdinetTaxonomyCache のインスタンスを生成します。
     * @param cacheDirectory キャッシュディレクトリ
     */
    public EdinetTaxonomyCache(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public EdinetTaxonomyOptionModel getModel() {
        return model;
    }

    public void setModel(EdinetTaxonomyOptionModel model) {
        this.model = model;
    }

    /**
     * 指定したインデックスのEDINETタクソノミーを返します。
     * キャッシュが存在する場合はキャッシュを返します。
     * @param index インデックス
     * @return EDINETタクソノミー
     */
    public EdinetTaxonomy getEdinetTaxonomy(int index) {
        return getEdinetTaxonomy(index, true);
    }

    /**
     * 指定したインデックスのEDINETタクソノミーを返します。
     * @param index インデックス
     * @param useCache キャッシュを使用する場合は true
     * @return EDINETタクソノミー
     */
    public EdinetTaxonomy getEdinetTaxonomy(int index, boolean useCache) {
        // Read before the cache check so it can be compared with the folder stored in the cached
        // object.
        String taxonomyFolder = model.getTaxonomyFolder(index);
        EdinetTaxonomy ret = null;
        // The file name depends only on the index, so if the model's entry at that index changes,
        // the stale file is caught by the folder comparison below.
        String cachePath = cacheDirectory + File.separator + "edinettaxonomy" + index + ".cache";
        File cacheFile = new File(cachePath);
        // With useCache false, an existing file is neither read nor deleted; it is overwritten
        // after fresh analysis.
        if (useCache && cacheFile.exists()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(cachePath));
                EdinetTaxonomy obj = (EdinetTaxonomy) in.readObject();
                in.close();
                // A mismatch means the file was built for another folder, so it is deleted and ret
                // stays null, which sends control into analysis below.
                if (taxonomyFolder.equals(obj.getFolder())) {
                    ret = obj;
                }
                else {
                    cacheFile.delete();
                }
            }
            catch (Exception ex) {
                // Any failure to read or cast the stream drops the file, so the next call rebuilds
                // it instead of failing again.
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException ex2) {
                    }
                }
                cacheFile.delete();
            }
        }
        if (ret == null) {
            ret = analyzeEdinetTaxonomy(taxonomyFolder);
            // A folder that yields no base taxonomy returns null and writes no file, so that index
            // is analysed again on every call.
            if (ret == null) {
                return null;
            }
            ObjectOutputStream out = null;
            try {
                // Write failures are swallowed; the freshly analysed taxonomy is still returned,
                // just without a cache file.
                out = new ObjectOutputStream(new FileOutputStream(cachePath));
                out.writeObject(ret);
                out.close();
            }
            catch (Exception ex) {
            }
            finally {
                // Closes the stream when writeObject throws before the close above is reached.
                if (out != null) {
                    try {
                        out.close();
                    }
                    catch (IOException ex) {
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 指定したタクソノミーフォルダを解析してタクソノミーを返します。
     * @param taxonomyFolder タクソノミーフォルダ
     * @return EDINETタクソノミー
     */
    public EdinetTaxonomy analyzeEdinetTaxonomy(String taxonomyFolder) {
        EdinetTaxonomy ret = null;
        EdinetTaxonomyAnalyzer analyzer = new EdinetTaxonomyAnalyzer(taxonomyFolder);
        ret = analyzer.getTaxonomy();
        // An analysis counts only if it has at least one base taxonomy; an empty one is reported
        // as null rather than as an empty object.
        if (ret.getBaseTaxonomyCount() == 0) {
            return null;
        }
        return ret;
    }

    /**
     * すべてのEDINETタクソノミーを返します。
     * @return EDINETタクソノミー配列
     */
    public EdinetTaxonomy[] getAllEdinetTaxonomies() {
        // Null results are skipped, so the array can be shorter than model.size() and its
        // positions need not match model indices; for example, with 3 entries where index 1 yields
        // null, positions 0 and 1 hold indices 0 and 2.
        List list = new ArrayList(model.size());
        int count = model.size();
        for (int i = 0; i < count; i++) {
            EdinetTaxonomy taxonomy = getEdinetTaxonomy(i);
            if (taxonomy != null) {
                list.add(taxonomy);
            }
        }
        return (EdinetTaxonomy[]) list.toArray(new EdinetTaxonomy[list.size()]);
    }

    /**
     * キャッシュをすべてクリアします。
     */
    public void clearAllCache() {
        // The filter matches the same prefix and suffix used to build cache paths, so other files
        // in the directory are left alone.
        File[] cacheFiles = new File(cacheDirectory).listFiles(new FilenameFilter() {
            public boolean accept(File dir, String file) {
                return file.startsWith("edinettaxonomy") && file.endsWith(".cache");
            }
        });
        // listFiles returns null when the directory is missing or unreadable; in that case there
        // is nothing to clear.
        if (cacheFiles == null) {
            return;
        }
        for (int i = 0; i < cacheFiles.length; i++) {
            cacheFiles[i].delete();
        }
    }
}
