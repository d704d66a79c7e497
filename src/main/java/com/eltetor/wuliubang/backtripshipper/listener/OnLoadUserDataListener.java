/*
 * Result of a single-value fetch: a raw data string on success, or a message on failure.
 */
package com.eltetor.wuliubang.backtripshipper.listener;

public interface OnLoadUserDataListener {
    void onSuccess(String userBean);

    void onFailure(String msg);
}
