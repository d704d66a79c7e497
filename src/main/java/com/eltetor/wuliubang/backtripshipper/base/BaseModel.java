package com.eltetor.wuliubang.backtripshipper.base;

/**
 * Holds no members; the note inside only records how work is split between the P and M layers.
 */
public class BaseModel {
    /*P层  UI操作，逻辑交互
    *M层 处理网络请求，以及回调，根据需要决定调用p层还是直接显示*/
}
