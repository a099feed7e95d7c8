/*
 * Shows a full-width white popup listing SimpleModel rows with ok and cancel buttons, in single-
 * or multi-selection mode. Row taps mark models through setSelected. Ok then sends the one picked
 * model or all selected models to the callback for the current mode, or calls cancel when nothing
 * is selected. The constructor inflates the layout and wires the list, so setData can be called
 * right after construction; setData also sizes the list for up to six rows. Neither button
 * dismisses the window, so callers do that from their callbacks.
 */
package com.dorbevia.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbevia.app.R;
import com.dorbevia.app.adapter.SimpleListAdapter;
import com.dorbevia.app.model.SimpleModel;
import com.dorbevia.app.owant.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPopupWindow extends PopupWindow {
    private Activity activity;
    private Button cancelBtn;
    private Button okBtn;
    private View mMenuView;
    private SelectedCallback selectedCallback;
    private MultiSelectedCallback multiSelectedCallback;
    private RecyclerView rvList;
    /**
     * Index of the row picked in single mode; -1 means nothing was picked, which makes ok report
     * cancel instead.
     */
    private int selectedPosition = -1;
    private SimpleListAdapter mAdapter;
    private boolean isMultiSelection;

    public interface SelectedCallback {
        void ok(SimpleModel model);
        void cancel();
    }
    public interface MultiSelectedCallback {
        void ok(List<SimpleModel> listModels);
        void cancel();
    }
    public void setMultiSelectedCallback(MultiSelectedCallback callback) {
        multiSelectedCallback = callback;
    }
    /**
     * The flag decides which callback ok and cancel use, and it is also forwarded to the adapter.
     */
    public void setMultiSelection(boolean multi) {
        isMultiSelection = multi;
        if (mAdapter != null)
            mAdapter.setMultiSelection(multi);
    }
    public void setSelectedCallback(SelectedCallback callback) {
        selectedCallback = callback;
    }
    /**
     * Height is recomputed after the data is replaced because it depends on the new item count.
     */
    public void setData(List<SimpleModel> list) {
        mAdapter.setNewData(list);

        updateListViewHeight();
    }
    public ListPopupWindow(final Activity context)    {
        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root layout's own size params are not applied; the
        // window width and height set below govern the size.
        mMenuView = inflater.inflate(R.layout.popup_list, null);
        rvList = mMenuView.findViewById(R.id.rv_list);
        okBtn = mMenuView.findViewById(R.id.btn_ok);
        cancelBtn = mMenuView.findViewById(R.id.btn_cancel);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // Must run in the constructor, because setData uses mAdapter without a null check.
        initRecyclerView();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single mode: ok sends the model at selectedPosition, or cancel when no row has
                // been tapped yet; with no single callback set, nothing happens.
                if (!isMultiSelection) {
                    if (selectedCallback != null) {
                        if (selectedPosition >= 0) {
                            selectedCallback.ok(mAdapter.getItem(selectedPosition));
                        } else {
                            selectedCallback.cancel();
                        }
                    }
                } else {
                    if (multiSelectedCallback != null) {
                        // Multi mode scans the whole data list and keeps every model whose
                        // selected flag is set, in list order; an empty result calls cancel
                        // instead.
                        List<SimpleModel> list = mAdapter.getData();
                        List<SimpleModel> selectedList = new ArrayList<SimpleModel>();
                        for (SimpleModel model: list) {
                            if (model.isSelected())
                                selectedList.add(model);
                        }
                        if (selectedList.size() > 0) {
                            multiSelectedCallback.ok(selectedList);
                        } else {
                            multiSelectedCallback.cancel();
                        }
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the callback that belongs to the current mode is told.
                if (isMultiSelection) {
                    if (multiSelectedCallback != null) {
                        multiSelectedCallback.cancel();
                    }
                } else {
                    if (selectedCallback != null) {
                        selectedCallback.cancel();
                    }
                }
            }
        });
    }

    /**
     * The parameter is not used; rvList itself gets a vertical linear layout and a divider between
     * rows.
     */
    protected void setRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
    }

    private void initRecyclerView() {
        setRecyclerView(rvList);

        mAdapter = new SimpleListAdapter(activity);
        rvList.setAdapter(mAdapter);

        mAdapter.bindToRecyclerView(rvList);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click only counts when the view is a CheckBox tagged "checkbox"; its
                // checked state is copied into the model without refreshing the list.
                Object obj = view.getTag();
                if (obj != null && obj instanceof String) {
                    String tagStr = (String)obj;
                    if (tagStr != null) {
                        if (tagStr.equals("checkbox") && view instanceof CheckBox) {
                            CheckBox cb = (CheckBox)view;
                            boolean checked = cb.isChecked();
                            SimpleModel model = mAdapter.getData().get(position);
                            model.setSelected(checked);
                        }
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isMultiSelection) {
                    // Example: with selectedPosition -1, a tap on row 2 selects it; a later tap on
                    // row 4 selects 4 and clears 2; tapping row 4 again changes nothing.
                    if ((selectedPosition == -1) || (selectedPosition != position)) {
                        SimpleModel model = (SimpleModel) adapter.getData().get(position);
                        model.setSelected(true);
                        if (selectedPosition >= 0) {
                            SimpleModel oldModel = (SimpleModel) adapter.getData().get(selectedPosition);
                            oldModel.setSelected(false);
                        }
                    }
                    selectedPosition = position;
                } else {
                    // Multi mode simply toggles the tapped model, so several rows can stay
                    // selected at once.
                    SimpleModel model = (SimpleModel) adapter.getData().get(position);
                    if (model.isSelected()) {
                        model.setSelected(false);
                    } else {
                        model.setSelected(true);
                    }
                }
                // A full refresh is used so that both the newly selected row and the cleared old
                // row redraw.
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * The height assumes 50dp per row and a 1dp divider between rows. Example: 3 items give 150dp
     * plus 2dp; 10 items are capped at 6 rows, giving 300dp plus 5dp, and the rest scroll.
     */
    public void updateListViewHeight() {
        if(mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int max = 5;
        int len = mAdapter.getItemCount();
        // Caps the counted rows at max + 1, which is 6.
        len = len <= max+1 ? len : max+1;
        for (int i = 0; i < len; i++) {
            totalHeight += DensityUtils.dp2px(activity, 50);
        }

        ViewGroup.LayoutParams params = rvList.getLayoutParams();
        int lineH = DensityUtils.dp2px(activity, 1);
        params.height = totalHeight + (len-1) * lineH;
        rvList.setLayoutParams(params);
    }
}
