/*
 * Delivers a loaded list in one call; it has no failure or empty-result callback.
 */
package com.eltetor.wuliubang.backtripshipper.listener;

import java.util.List;

public interface OnGetDataFromSqlListener<T> {

    /*回调数据*/
    void onSuccess(List<T> newsList);
}
