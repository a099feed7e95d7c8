/*
 * Pairs the list screen's presenter and view. The presenter exposes one load call, and the view
 * offers the hooks it can use to show data or an empty state, read or change the example version,
 * and get the default path.
 */
package com.dorbevia.app.owant.ui.workspace;

import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.owant.base.BasePresenter;
import com.dorbevia.app.owant.base.BaseView;

import java.util.ArrayList;

/**
 * 导图列表页的 View 与 Presenter 约定
 */
public interface WorkSpaceContract {

    interface Presenter extends BasePresenter {
        void onLoadOwantData();
    }

    interface View extends BaseView<Presenter> {
        void showEmptyView();

        boolean shouldLoadExample();

        void changeExampleVersion(String version);

        void setListData(ArrayList<MindMapModel> listData);

        void refreshListData();

        String getOwantDefaultPath();

        String getExampleVersion();
    }
}
