// Stand-in for SmartRefreshLayout's interface (com.scwang.smartrefresh.layout.api.RefreshLayout), not served under
// this package: the calls the screens make on the layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    void finishLoadMore();

    /** Ends the load and takes no more until load-more is enabled again. */
    void finishLoadMoreWithNoMoreData();
}
