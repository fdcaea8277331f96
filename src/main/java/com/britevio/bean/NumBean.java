package com.britevio.bean;

/**
 * The status pair of a check (refresh_interface main_page: "0" = something new; query_order).
 */
public class NumBean extends ErrBean {
}
