/*
 * Shows five fixed subject categories in a list dialog and acts on a tap according to pageFlag.
 * With the default NEW_MINDMAP_PAGE flag, the tapped category is turned into a new mind map on an
 * io thread, and the result opens EditMapActivity on the main thread. With any other flag, the
 * category string is handed to the OnItemClickListener. The static show overloads create the
 * fragment, set the flag before showing it, and return it so a caller can still attach a listener
 * before any tap happens.
 */
package com.dorbevia.app.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbevia.app.adapter.CategoryAdapter;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.owant.test.ExampleCreator;
import com.dorbevia.app.owant.ui.editmap.EditMapActivity;
import com.dorbevia.app.tools.MindMapConst;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.ui.base.BaseDialogListFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表弹出dialog
 */
public class DialogListFragment extends BaseDialogListFragment {
    private OnItemClickListener listener;
    /**
     * Chooses the branch taken in itemClick; it stays NEW_MINDMAP_PAGE unless setPageFlag or the
     * two-argument show changes it.
     */
    private int pageFlag = MindMapConst.NEW_MINDMAP_PAGE;

    public  interface  OnItemClickListener{
        void ok(Object o);
    }
    public void setPageFlag(int pageFlag) {
        this.pageFlag = pageFlag;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public BaseQuickAdapter getAdapter() {
        // itemClick reads the category back by position through getItem, so reordering this list
        // changes which category a given row yields.
        List<String> categorys = new ArrayList<>();
        categorys.add("语文导图");
        categorys.add("英语语法");
        categorys.add("图解数学");
        categorys.add("图解理综");
        categorys.add("图解文综");
        return new CategoryAdapter(getContext(), categorys);
    }

    @Override
    public void itemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

    }

    @Override
    public void itemClick(final BaseQuickAdapter baseQuickAdapter, View view, final int position) {
        if (pageFlag == MindMapConst.NEW_MINDMAP_PAGE) {
            // subscribe builds the map on an io thread because of subscribeOn, while observeOn
            // delivers the model or the error on the main thread; each tap starts its own
            // subscription.
            Observable.create(new ObservableOnSubscribe<MindMapModel>() {
                @Override
                public void subscribe(ObservableEmitter<MindMapModel> subscriber) throws Exception {
                    CategoryAdapter categoryAdapter = (CategoryAdapter) baseQuickAdapter;
                    MindMapModel m = ExampleCreator.createMindMap(categoryAdapter.getItem(position), "思维导图名称");
                    subscriber.onNext(m);
                    subscriber.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<MindMapModel>() {
                        @Override
                        public void accept(MindMapModel mindMapModel) throws Exception {
                            // The dialog may have been dismissed while the map was being built,
                            // and startActivity or getActivity on a fragment that is no longer
                            // added would fail, so both callbacks check isAdded first.
                            if (isAdded()) {
                                intentToEditMap(mindMapModel);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (isAdded()) {
                                ToastHelper.show(getActivity(), throwable.getMessage());
                            }
                        }
                    });
        }else if (pageFlag == MindMapConst.GRAFFITI_PAGE){
            CategoryAdapter categoryAdapter = (CategoryAdapter) baseQuickAdapter;
            String category = categoryAdapter.getItem(position);
            if(listener!=null){
                listener.ok(category);
            }
        }else {
            CategoryAdapter categoryAdapter = (CategoryAdapter) baseQuickAdapter;
            String category = categoryAdapter.getItem(position);
            if(listener!=null){
                listener.ok(category);
            }
        }
    }

    /**
     * The model travels both as the "mindMap" extra and as the intent data, which is a Uri parsed
     * from its file path; the dialog closes only after the launch.
     */
    public void intentToEditMap(MindMapModel mindMap) {
        Intent transIntent = new Intent(getActivity(), EditMapActivity.class);
        transIntent.putExtra("mindMap", mindMap);
        Uri uri = Uri.parse(mindMap.getFilePath());
        transIntent.setData(uri);
        startActivity(transIntent);
        dismiss();
    }

    @Override
    public void getData() {

    }


    /**
     * Keeps the default flag, so a tap creates a mind map; both overloads show under the tag
     * "category".
     */
    public static DialogListFragment show(FragmentManager fm) {
        DialogListFragment dlg = new DialogListFragment();
        dlg.show(fm, "category");
        return dlg;
    }
    public static DialogListFragment show(FragmentManager fm, int pageFlag) {
        DialogListFragment dlg = new DialogListFragment();
        // The flag is set before show so that it is in place before any row can be tapped.
        dlg.setPageFlag(pageFlag);
        dlg.show(fm, "category");
        return dlg;
    }
}
