/*
 * Outcome of a submit: success carries nothing, and failure carries a message.
 */
package com.eltetor.wuliubang.backtripshipper.listener;

public interface OnCommitDataListener {
    void onSuccess();
    void onFailure(String msg);
}
