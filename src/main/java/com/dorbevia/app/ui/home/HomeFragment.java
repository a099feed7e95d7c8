/*
 * Home screen fragment whose four click handlers either open WorkSpaceActivity on a chosen page or
 * start a new mind map. The new-map path runs from newMindMap to a SelectPopupWindow. Its ok
 * callback builds a MindMapModel on an IO thread and passes it on the main thread to
 * intentToEditMap, which opens EditMapActivity. The new-map and photo handlers both read the
 * shared static BaseUtil.user and do nothing while it or its data is null. The photo handler also
 * requires the user to be VIP.
 */
package com.dorbevia.app.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.owant.test.ExampleCreator;
import com.dorbevia.app.owant.ui.editmap.EditMapActivity;
import com.dorbevia.app.owant.ui.workspace.WorkSpaceActivity;
import com.dorbevia.app.tools.MindMapConst;
import com.dorbevia.app.tools.MindMapTools;
import com.dorbevia.app.ui.base.BaseFragment;
import com.dorbevia.app.ui.dialog.SelectPopupWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HomeFragment extends BaseFragment {
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_all_home;
    }

    @Override
    protected void initView(View view) {

    }

    @OnClick(R.id.tv_new_mindmap)
    public void newMindMap() {
        // Returns silently when no user is set or the user's data has not been filled in yet. No
        // prompt is shown, so the tap simply does nothing.
        if (BaseUtil.user == null || BaseUtil.user.getData() == null) {
            return;
        }
        showNewMindmapPopup();
    }

    private void showNewMindmapPopup() {

        SelectPopupWindow menuWindow = new SelectPopupWindow(getActivity());
        // The popup is anchored below the top_line view found in this fragment's own layout.
        View line = getView().findViewById(R.id.top_line);

        menuWindow.setType(SelectPopupWindow.NEW_MINDMAP_TYPE);

        // ok receives the grade, class and category the user picked in the popup. cancel is empty,
        // so dismissing the popup changes nothing.
        menuWindow.setResultCallback(new SelectPopupWindow.ResultCallback() {

            // subscribeOn(Schedulers.io()) makes subscribe below run on an IO thread.
            // observeOn(mainThread) delivers the model or the error back on the UI thread, where
            // starting an activity is allowed.
            @Override
            public void ok(final int gradeId, final String grade, final int classesId, final String classes, final int categoryId) {
                //创建一个导图model,2个参数
                Observable.create(new ObservableOnSubscribe<MindMapModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MindMapModel> e) throws Exception {
                        // Each new map starts with the same fixed default name and type 0. Grade,
                        // class and category come from the popup selection.
                        final String name = "思维导图名称";
                        // The category id is translated through MindMapConst.cateIdMap before
                        // ExampleCreator builds the model.
                        MindMapModel mindModel = ExampleCreator.createMindMap(MindMapConst.cateIdMap.get(categoryId), name);
                        mindModel.setType(0);
                        mindModel.setGradeId(gradeId);
                        mindModel.setClassesId(classesId);
                        mindModel.setGrade(grade);
                        mindModel.setClasses(classes);
                        mindModel.setCategory_id(categoryId);
                        e.onNext(mindModel);
                        e.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<MindMapModel>() {
                            @Override
                            public void accept(MindMapModel mindModel) throws Exception {
                                // The result arrives asynchronously, so the fragment may have been
                                // detached by then. isAdded skips navigation in that case instead
                                // of calling startActivity on a detached fragment.
                                if (isAdded()) {
                                    intentToEditMap(mindModel);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are routed to defOnError under the same attachment check.
                                if (isAdded()) {
                                    defOnError(throwable);
                                }
                            }
                        });
            }

            @Override
            public void cancel() {

            }
        });
        // Zero x and y offsets place the popup directly under the anchor line.
        menuWindow.showAsDropDown(line, 0, 0);
    }

    @OnClick(R.id.tv_my_mindmap)
    public void myMindMap() {
        Intent intent = new Intent(getActivity(), WorkSpaceActivity.class);
        // Three handlers open the same WorkSpaceActivity and differ only in the pageFlag extra;
        // here it is MINE_MINDMAP_PAGE.
        intent.putExtra("pageFlag", MindMapConst.MINE_MINDMAP_PAGE);
        startActivity(intent);

    }

    @OnClick(R.id.tv_mindmap_courseware)
    public void mindMapCourseware() {
        Intent intent = new Intent(getActivity(), WorkSpaceActivity.class);
        // Same screen as myMindMap, opened with MINDMAP_COURSEWARE_PAGE.
        intent.putExtra("pageFlag", MindMapConst.MINDMAP_COURSEWARE_PAGE);
        startActivity(intent);
    }

    @OnClick(R.id.tv_take_photo)
    public void takePhone() {
        if (BaseUtil.user == null || BaseUtil.user.getData() == null) {
            return;
        }
        UserModel.DataBean dataBean = BaseUtil.user.getData();
        // VIP users get the GRAFFITI_PAGE workspace. Everyone else gets the dialog from
        // MindMapTools.noVipDialog and no navigation happens.
        if (dataBean.isVip()) {
            Intent intent = new Intent(getActivity(), WorkSpaceActivity.class);
            intent.putExtra("pageFlag", MindMapConst.GRAFFITI_PAGE);
            startActivity(intent);
        } else {
            MindMapTools.noVipDialog(getFragmentManager());

        }
    }

    /**
     * Sends the model as the "mindMap" extra and sets the model's file path, parsed with
     * Uri.parse, as the intent data. EditMapActivity therefore receives both the object and its
     * file location.
     */
    public void intentToEditMap(MindMapModel mindMapModel) {
        Intent transIntent = new Intent(getActivity(), EditMapActivity.class);
        transIntent.putExtra("mindMap", mindMapModel);
        Uri u = Uri.parse(mindMapModel.getFilePath());
        transIntent.setData(u);
        startActivity(transIntent);
    }

}
