package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 定型帳票ビューの表示文書を表します.
 * <p>
 * 定型帳票ビューの文書は、複数のページ（RenderingReportPage）から構成されます。
 * </p>
 */
public class RenderingReportDocument {

    /** 定型帳票ページリスト */
    private List pages = new ArrayList();
    /** ヘッダー文字列変換クラス */
    private HeaderStringConverter headerStringConverter = new GeneralIntegratedViewHeaderStringConverter();
    
    /** Dimension情報データアクセサ */
    private DimensionInstanceDataAccessor dataAccessor;
    
    /**
     * 定型帳票ビューの表示文書オブジェクトを構築します. <br>
     * <br>
     */
    public RenderingReportDocument() {
    	this(true);
    }
    
    /**
     * 定型帳票ビューの表示文書オブジェクトを構築します. <br>
     * <br>
     * @param useCache データアクセサに渡すキャッシュ利用フラグ
     */
    public RenderingReportDocument(boolean useCache) {
    	// Every document gets its own accessor. The no-argument constructor passes true as the
    	// cache flag, and setDataAccessor replaces the accessor.
    	this.dataAccessor = new DynamicCacheDimensionInstanceDataAccessor(useCache);
    }

    /**
     * 文書内のページ数を返します. <br>
     * <br>
     * @return 文書内のページ数
     */
    public int getPageCount() {
        return this.pages.size();
    }

    /**
     * 指定したIndexのページを戻り値として返します.<br>
     * <br>
     * Indexは0から、getPageCount() - 1までが指定可能です。
     * @param index Index
     * @return 指定したIndexのページオブジェクト
     */
    public RenderingReportPage getPage(int index) {
        // The index must be from 0 to getPageCount() - 1, otherwise List.get throws
        // IndexOutOfBoundsException. The cast holds because only addPage and setPage put elements
        // in the list.
        return (RenderingReportPage)this.pages.get(index);
    }

    /**
     * 全てのページを削除します. <br>
     * <br>
     */
    public void removeAllPages() {
        this.pages.clear();
    }

    /**
     * 新規ページを末尾に追加します. <br>
     * <br>
     * @param page 新規ページ
     */
    public void addPage(RenderingReportPage page) {
        this.pages.add(page);
    }

    /**
     * 新規ページを追加します. <br>
     * <br>
     * @param index 挿入位置
     * @param page 新規ページ
     */
    public void addPage(int index, RenderingReportPage page) {
        // The index may also equal getPageCount(), which appends. Later pages shift up by one.
        this.pages.add(index, page);
    }

    /**
     * ページを差し替えます. <br>
     * <br>
     * @param index 置き換え対象Index
     * @param page 新規ページ
     * @return 既存ページ
     */
    public RenderingReportPage setPage(int index, RenderingReportPage page) {
        return (RenderingReportPage)this.pages.set(index, page);
    }

    /**
     * ページを削除します. <br>
     * <br>
     * @param page 削除対象ページ
     * @return 削除完了時：true
     */
    public boolean removePage(RenderingReportPage page) {
        // Matching uses equals, and only the first matching page is removed.
        return this.pages.remove(page);
    }

    /**
     * 指定したIndexのページを削除します. <br>
     * <br>
     * @param index 削除対象Index
     * @return 削除されたページ
     */
    public RenderingReportPage removePage(int index) {
        return (RenderingReportPage)this.pages.remove(index);
    }


	/**
	 * dataAccessorを取得します。
	 * @return dataAccessor
	 */
	public DimensionInstanceDataAccessor getDataAccessor() {
		return dataAccessor;
	}


	/**
	 * dataAccessorを設定します。
	 * @param dataAccessor dataAccessor
	 */
	public void setDataAccessor(DimensionInstanceDataAccessor dataAccessor) {
		this.dataAccessor = dataAccessor;
	}


	/**
	 * headerStringConverterを取得します。
	 * @return headerStringConverter
	 */
	public HeaderStringConverter getHeaderStringConverter() {
		return headerStringConverter;
	}


	/**
	 * headerStringConverterを設定します。
	 * @param headerStringConverter headerStringConverter
	 */
	public void setHeaderStringConverter(
			HeaderStringConverter headerStringConverter) {
		this.headerStringConverter = headerStringConverter;
	}
    

}
