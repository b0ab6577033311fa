/*
 * Binds ResponseWrapper's result type to the nested Result, so getResult() returns a page holding
 * paging ints and a list of T rows.
 */
package com.raldator.aiche_fenxiao.callback;

import java.util.List;

/**
 * Parsed server envelope whose result is a page of rows.
 */
public class ResponseLisrResultWrapper<T> extends ResponseWrapper<ResponseLisrResultWrapper.Result<T>> {
    /**
     * A page of rows with its paging numbers.
     */
    public static class Result<T> {
        /**
         * page, size and total read 0 until set, and rows stays null, so an empty or missing page
         * needs a null check before iterating.
         */
        private int page;
        private int size;
        private int total;
        private List<T> rows;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<T> getRows() {
            return rows;
        }

        public void setRows(List<T> rows) {
            this.rows = rows;
        }
    }
}
