/*
 * Shows a full-screen form where the user picks a course category, a grade and a class, each
 * through a nested ListPopupWindow, and then confirms. Categories come from a fixed list whose ids
 * are looked up in MindMapConst.cateMap. Grades are fetched through ApiManager for the logged-in
 * user's school, and classes are fetched for the chosen grade, with a progress dialog shown during
 * each request. The picks are kept in fields, and choosing a grade clears the class. Ok hands the
 * ids and names to ResultCallback only when all three ids are positive, while setType only changes
 * the title.
 */
package com.dorbevia.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.model.SimpleModel;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.tools.MindMapConst;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.widget.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindow extends PopupWindow {
    private Activity activity;
    private Button cancelBtn;
    private Button okBtn;
    private View mMenuView;
    private TextView titleTV;
    private LinearLayout gradeLL;
    private TextView gradeTV;
    private LinearLayout classesLL;
    private TextView classesTV;
    private LinearLayout categoryLL;
    private TextView categoryTV;
    private String grade;
    /**
     * -1 means not chosen; ok rejects any id of 0 or less, so a zero id from the server or from
     * cateMap also counts as unchosen.
     */
    private int gradeId = -1;
    private String classes;
    private int classesId = -1;
    private int categoryId = -1;
    private ResultCallback resultCallback;
    private int type;
    public static final int NEW_MINDMAP_TYPE = 1;
    public static final int NEW_GRAFFITI_TYPE = 2;
    /**
     * Passed to showPopup to say which field a pick should fill.
     */
    private static final String GRADE= "grade";
    private static final String CLASSES= "classes";
    private static final String CATEGORY= "category";
    private CustomProgressDialog mdialog;

    /**
     * titleTV is set in the constructor, so this works at any time; other type values leave the
     * title from the layout.
     */
    public void setType(int type) {
        this.type = type;
        if (type == NEW_MINDMAP_TYPE) {
            titleTV.setText("新建思维导图");
        } else if (type == NEW_GRAFFITI_TYPE) {
            titleTV.setText("拍照手画");
        }
    }

    public interface ResultCallback {
        void ok(int gradeId, String grade, int classesId, String classes, int categoryId);
        void cancel();
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public SelectPopupWindow(final Activity context)    {
        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.select_popup, null);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Turning clipping off lets the window extend past the screen bounds when it is
        // positioned.
        this.setClippingEnabled(false);
        categoryLL = mMenuView.findViewById(R.id.category_ll);
        categoryTV = mMenuView.findViewById(R.id.tv_category);
        gradeLL = mMenuView.findViewById(R.id.grade_ll);
        gradeTV = mMenuView.findViewById(R.id.tv_grade);
        classesLL = mMenuView.findViewById(R.id.classes_ll);
        classesTV = mMenuView.findViewById(R.id.tv_classes);
        titleTV = mMenuView.findViewById(R.id.title_tv);
        okBtn = mMenuView.findViewById(R.id.btn_ok);
        cancelBtn = mMenuView.findViewById(R.id.btn_cancel);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(activity, R.color.white));
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView消费所有触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in the order category, grade, class; the first missing one shows
                // a toast and keeps the form open, and dismiss happens only after all three pass.
                if(categoryId<=0){
                    ToastHelper.show(activity,"请选择课程");
                    return;
                }
                if(gradeId<=0){
                    ToastHelper.show(activity,"请先选择年级");
                    return;
                }
                if(classesId<=0){
                    ToastHelper.show(activity,"请先选择班级");
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.ok(gradeId, grade, classesId, classes, categoryId);
                }
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is told before the window closes.
                if (resultCallback != null) {
                    resultCallback.cancel();
                }
                dismiss();
            }
        });
        categoryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option's id is looked up in cateMap by its display name, so the names here
                // must match that map's keys exactly.
                List<SimpleModel> list = new ArrayList<>();
                SimpleModel model = new SimpleModel();
                model.setName("语文导图");
                model.setId(MindMapConst.cateMap.get("语文导图"));
                list.add(model);
                model = new SimpleModel();
                model.setName("英语语法");
                model.setId(MindMapConst.cateMap.get("英语语法"));
                list.add(model);
                model = new SimpleModel();
                model.setName("图解数学");
                model.setId(MindMapConst.cateMap.get("图解数学"));
                list.add(model);
                model = new SimpleModel();
                model.setName("图解文综");
                model.setId(MindMapConst.cateMap.get("图解文综"));
                list.add(model);
                model = new SimpleModel();
                model.setName("图解理综");
                model.setId(MindMapConst.cateMap.get("图解理综"));
                list.add(model);
                showPopup(list,CATEGORY);
            }
        });
        gradeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is hidden on both success and error; the school id is read
                // from BaseUtil.user at the time of the click, and the result is cast to a list of
                // SimpleModel.
                showLoadDialog();
                ApiManager.getGradeList(new GWResponseListener() {
                    @Override
                    public void successResult(Serializable result, String path, int code, int requestCode) {
                        hideLoadDialog();
                        List<SimpleModel> list = (ArrayList<SimpleModel>) result;
                        showPopup(list,GRADE);
                    }

                    @Override
                    public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                        hideLoadDialog();
                        ToastHelper.show(activity, message);
                    }
                },BaseUtil.user.getData().getSchool().getId());
            }
        });
        classesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class request is keyed by gradeId, so without a grade it is refused before
                // any request is sent.
                if(gradeId<=0){
                    ToastHelper.show(activity,"请先选择年级");
                    return;
                }
                showLoadDialog();
                ApiManager.getClassAtList(new GWResponseListener() {
                    @Override
                    public void successResult(Serializable result, String path, int code, int requestCode) {
                        hideLoadDialog();
                        List<SimpleModel> list = (ArrayList<SimpleModel>) result;
                        showPopup(list,CLASSES);
                    }

                    @Override
                    public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                        hideLoadDialog();
                        ToastHelper.show(activity, message);
                    }
                },gradeId);

            }
        });
    }

    /**
     * One dialog instance is created and reused; if it already exists it is cancelled and shown
     * again, and any exception is only printed.
     */
    public void showLoadDialog() {
        try {
            if (mdialog == null) {
                mdialog = CustomProgressDialog.createDialog(activity, R.style.ImageloadingDialogStyle);
            } else {
                mdialog.cancel();
            }
            mdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only while the dialog is showing, and any exception is printed and ignored.
     */
    public void hideLoadDialog() {
        if (mdialog != null) {
            if (mdialog.isShowing()) {
                try {
                    mdialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call builds a new single-selection ListPopupWindow at the bottom centre, using the
     * activity's top_line view to reach its window; the data is set after the popup is shown.
     */
    private void showPopup(List<SimpleModel> list, String type) {
        final ListPopupWindow menuWindow = new ListPopupWindow( activity);
        View view = activity.findViewById(R.id.top_line);
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setSelectedCallback(new ListPopupWindow.SelectedCallback() {
            @Override
            public void ok(SimpleModel model) {
                // A grade pick resets the class id and label, because the class list depends on
                // the chosen grade.
                if (type.equals(GRADE)) {
                    gradeId = model.getId();
                    grade=model.getName();
                    gradeTV.setText(model.getName());
                    classesId = -1;
                    classesTV.setText("");
                } else if (type.equals(CLASSES)) {
                    classesId = model.getId();
                    classes=model.getName();
                    classesTV.setText(model.getName());
                }else if(type.equals(CATEGORY)){
                    categoryTV.setText(model.getName());
                    categoryId = model.getId();
                }
                // Only the nested list closes; the form stays open. An ok with no row picked
                // arrives as cancel, which closes the list as well.
                menuWindow.dismiss();
            }

            @Override
            public void cancel() {
                menuWindow.dismiss();
            }
        });
        // setData fills the already-shown list and resizes it to fit up to six rows.
        menuWindow.setData(list);
    }
}
