/*
 * Dialog that shows a paged list in a centered RecyclerView as wide as the screen. initView sets
 * up the list and its adapter, widens the window and then calls getData. Subclasses fetch a page
 * using getPageIndex and report back through doSuc or doError, while item clicks and child clicks
 * are forwarded to abstract handlers.
 */
package com.dorbevia.app.ui.base;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbevia.app.R;
import com.dorbevia.app.tools.CommonUtils;
import com.dorbevia.app.tools.DeviceUtil;
import com.dorbevia.app.ui.common.EmptyView;

import java.util.List;

public abstract class BaseDialogListFragment<T> extends BaseDialogFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private BaseQuickAdapter mAdapter;
    /**
     * 1-based number of the next page to request; doSuc advances it after each result.
     */
    private int mPageIndex = 1;


    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_list;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    protected void initView(View res) {
        initRecyclerView();
        // The dialog already exists at this point because initView runs from onCreateView.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

        // Sets the width to the full screen width; the height is left to the layout.
        lp.width = DeviceUtil.getScreenW();

        getDialog().getWindow().setAttributes(lp);

        getData();
    }

    // 对递归view进行分割线设置 不需要可以重写
    protected void setRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new DividerItemDecoration(getContext(), manager.getOrientation()));
    }

    private void initRecyclerView() {
        setRecyclerView(rvList);
        mAdapter = getAdapter();
        rvList.setAdapter(mAdapter);

        // The lambdas defer to the abstract handlers, so subclasses never register listeners on
        // the adapter themselves.
        mAdapter.setOnItemClickListener((adapter, view, position) -> itemClick(adapter, view, position));

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> itemChildClick(adapter, view, position));
    }

    protected View getEmptyView() {
        return new EmptyView(getActivity());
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
            // An empty first page clears any rows left from an earlier load.
            mAdapter.setNewData(null);
        }
        // The post-increment compares the page just loaded. With totalPageCount 3, loading page 3
        // gives 3 >= 3, which marks the end and leaves mPageIndex at 4.
        if (mPageIndex++ >= totalPageCount) {
            mAdapter.loadMoreEnd(false);
        }
    }

    protected void doError(Throwable t) {
        // Only marks load-more as failed; unlike the list activity, no error message is shown.
        mAdapter.loadMoreFail();
    }


    public abstract BaseQuickAdapter getAdapter();

    public abstract void itemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void itemChildClick(BaseQuickAdapter adapter, View view, int position);
}
