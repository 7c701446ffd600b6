package com.ny33333.cunju.baishiya.adapter;

/**
 * 首页分类列表的适配器类型，目前只用作字段的类型
 */
public class GridViewAdapter {
}
