package com.eltetor.wuliubang.backtripshipper.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the request parameters that a presenter fills and hands to its model.
 */
public class BasePresenter {
    protected Map<String, String> map = new HashMap<>();
}
