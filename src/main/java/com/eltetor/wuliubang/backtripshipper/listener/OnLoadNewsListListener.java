/*
 * Load outcome: a non-empty list, an empty result, a failure with an exception that may be null,
 * or a network error message.
 */
package com.eltetor.wuliubang.backtripshipper.listener;

import java.util.List;

public interface OnLoadNewsListListener<T> {
    /*回调数据*/
    void onSuccess(List<T> newsList);

    /*数据为空时回调*/
    void startActivityForUser();

    /*回调失败*/
    void onFailure(String msg, Exception e);
    void onNetWorkException(String msg);
}
