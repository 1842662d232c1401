package com.iflytek.zkk.widget.pagelist;

/**
 * getPage serves pull-to-refresh and getNextPage serves load-more. advancePage is called only
 * after a load succeeds.
 */
public interface PageCursor {
    /**
     * 获取起始页码。一般用于下拉刷新
     *
     * @return 起始页码
     */
    public int getPage();

    /**
     * 重置页码。一般用于下拉刷新（FIRST_PAGE）
     *
     * @param reset 重置页码
     */
    public void resetPage(int reset);

    /**
     * 获取下一页页码。一般用于上拉获取更多数据
     */
    public int getNextPage();

    /**
     * 推进已加载的页码。一般在上拉加载成功后调用
     *
     * @param page 本次加载的结果
     */
    public void advancePage(int page);

    /**
     * 获取每页预设的数量
     *
     * @return 分页大小
     */
    public int getPageSize();

}
