package com.android.launcher3.allapps.util;

/**
 * Answers, for one item position, whether it ends a column, row or the pages.
 */
public interface PageDecorationLastJudge {

    /**
     * 判断  指定  是  当前页面的  最后一列
     */
    public boolean isLastColumn(int position);

    /**
     * 判断  指定  是  当前页面的  最后一行
     */
    public boolean isLastRow(int position);

    /**
     * 判断  指定  是  所有页面的  最后一页
     */
    public boolean isPageLast(int position);
}
