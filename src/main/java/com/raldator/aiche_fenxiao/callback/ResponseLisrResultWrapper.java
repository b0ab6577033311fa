package com.raldator.aiche_fenxiao.callback;

import java.util.List;

/**
 * Parsed server envelope: code, message and result.
 */
public class ResponseLisrResultWrapper<T> {
    private Integer code;
    private String message;
    private Result<T> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result<T> getResult() {
        return result;
    }

    public void setResult(Result<T> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "code=" + code + ", message=" + message + ", result=" + result;
    }

    /**
     * A page of rows with its paging numbers.
     */
    public static class Result<T> {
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
