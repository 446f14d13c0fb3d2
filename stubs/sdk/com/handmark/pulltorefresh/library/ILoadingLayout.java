// Stand-in for handmark PullToRefresh's indicator interface (com.handmark.pulltorefresh.library.ILoadingLayout).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
