/*
 * Presents a chosen subset of rows from another search result. Row arguments are translated to
 * source rows through an index array, while column metadata is passed straight to the source.
 */
package com.belnonex.xml.xbrl.repository.search.condition;

public class SubSearchResult implements SearchResult {

    private SearchResult source;
    private int[] indices;

    /**
     *
     * @param source 元の検索結果
     * @param indices int[] sourceのどのindex行を使うか
     */
    public SubSearchResult(SearchResult source, int[] indices) {
        this.source = source;
        // The array is cloned so later changes by the caller do not alter which rows are shown.
        this.indices = indices.clone();
    }

    private int toSourceIndex(int index) {
        // With indices {4, 7, 9}, row 1 maps to source row 7; a row outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        return indices[index];
    }

    public int getResultCount() {
        // The count is the number of chosen indices, not the source's row count.
        return indices.length;
    }

    public Class getResultFieldClass(int column) {
        return source.getResultFieldClass(column);
    }

    public int getResultFieldCount() {
        return source.getResultFieldCount();
    }

    public String getResultFieldName(int column) {
        return source.getResultFieldName(column);
    }

    public Object getResultFieldValue(int row, int column) {
        return source.getResultFieldValue(toSourceIndex(row), column);
    }

    public String getResultFile(int row) {
        return source.getResultFile(toSourceIndex(row));
    }

    public String getResultFileSummary( int row ) {
        return source.getResultFileSummary(toSourceIndex(row));
    }

    public String getResultFileDescription( int row ) {
        return source.getResultFileDescription(toSourceIndex(row));
    }
}
