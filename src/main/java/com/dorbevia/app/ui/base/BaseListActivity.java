/*
 * Base activity for a paged list under a toolbar. initView sets up the RecyclerView and adapter,
 * then refresh resets to page 1 and calls getData. Scrolling to the end triggers load-more, which
 * calls getData again for the current mPageIndex. Subclasses report each page through doSuc when
 * the total page count is known, through doSucByPageSize when a short page marks the end, or
 * through doError, which also reports the error.
 */
package com.dorbevia.app.ui.base;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbevia.app.R;
import com.dorbevia.app.tools.CommonUtils;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseToolbarActivity {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    protected BaseQuickAdapter mAdapter;
    /**
     * 1-based number of the page getData should fetch next; it is public so subclasses can read or
     * reset it.
     */
    public int mPageIndex = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_list;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    protected void clear() {
        // Empties the adapter's list in place without resetting mPageIndex.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRecyclerView(rvList);
        refresh();
    }

    // 对递归view进行分割线设置 不需要可以重写
    protected void initRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));

        mAdapter = getAdapter();
        rvList.setAdapter(mAdapter);

        // Load-more reuses loadData, so the same getData serves both the first and later pages,
        // with mPageIndex choosing which one.
        mAdapter.setOnLoadMoreListener(() -> {
            loadData();
        }, rvList);

        // Keeps load-more from firing when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();

        mAdapter.setOnItemClickListener((adapter, view, position) -> itemClick(adapter, view, position));

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> itemChildClick(adapter, view, position));
    }

    protected void loadData() {
        getData();
    }

    protected void refresh() {
        // Reset before loading so that doSuc replaces the rows instead of appending to them.
        mPageIndex = 1;
        loadData();
    }

    public abstract void getData();

    public void doSuc(List<T> data, int totalPageCount) {
        mAdapter.loadMoreComplete();
        if (!CommonUtils.isEmpty(data)) {
            if (mPageIndex == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        } else if (mPageIndex == 1) {
            mAdapter.setNewData(null);
        }
        if (mPageIndex++ >= totalPageCount) {
            // Passing true hides the end-of-list footer, while the dialog list passes false.
            mAdapter.loadMoreEnd(true);
        }
    }

    public void doSucByPageSize(List<T> data, int pageSize) {
        mAdapter.loadMoreComplete();
        if (!CommonUtils.isEmpty(data)) {
            if (mPageIndex == 1) {
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        } else {
            if (mPageIndex == 1) {
                mAdapter.setNewData(null);
            }
        }
        mPageIndex++;
        // With pageSize 20, a page of 20 keeps load-more on, while 13 rows or null ends it; a full
        // last page needs one more empty request before the list ends.
        if (data == null || data.size() < pageSize) {//返回数据不全，证明数据已加载完
            mAdapter.loadMoreEnd(true);
        }
    }

    protected void doError(Throwable t) {
        mAdapter.loadMoreFail();
        // Also passes the error to defOnError so the user sees it.
        defOnError(t);
    }


    public abstract BaseQuickAdapter getAdapter();

    @Override
    public abstract String getNewTitle();

    public abstract void itemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void itemChildClick(BaseQuickAdapter adapter, View view, int position);
}
