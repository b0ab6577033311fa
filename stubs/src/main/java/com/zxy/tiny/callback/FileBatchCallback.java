// Stand-in for com.zxy Tiny: result of a batch file compression (one output path per input, in order).
package com.zxy.tiny.callback;

public interface FileBatchCallback {

    void callback(boolean isSuccess, String[] outfile);
}
