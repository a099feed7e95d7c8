/*
 * Builds a dialog that shows an optional title and message above up to three action buttons. All
 * static show overloads funnel into the nine-argument form, which stores texts and listeners on a
 * new instance and shows it under the tag "confirm". initView later reads those fields to decide
 * which buttons and divider lines appear. Each button calls its listener, if there is one, with a
 * null view and then dismisses the dialog.
 */
package com.dorbevia.app.ui.common;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseDialogFragment;

public class BtnListDialogFragment extends BaseDialogFragment {
    private String title, msg, oneBtnText, twoBtnText, cancelText;
    private View.OnClickListener oneListener, twoListener, cancelListener;

    @BindView(R.id.tv_title)
    TextView titleTV;

    @BindView(R.id.tv_msg)
    TextView msgTV;

    @BindView(R.id.btn_one)
    Button btnOne;

    @BindView(R.id.btn_two)
    Button btnTwo;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.line_1)
    View line1;

    @BindView(R.id.line_2)
    View line2;

    /**
     * Single-button form: only button one is shown and it has no listener, so tapping it just
     * dismisses.
     */
    public static BtnListDialogFragment show(FragmentManager fm, String msg, String oneBtnText) {
        return show(fm, null, msg, oneBtnText, null, null, null, null, null);
    }

    public static BtnListDialogFragment show(FragmentManager fm, String msg, String oneBtnText, View.OnClickListener oneListener) {
        return show(fm, null, msg, oneBtnText, null, null, oneListener, null, null);
    }

    public static BtnListDialogFragment show(FragmentManager fm, String msg, String oneBtnText, String cancelText, View.OnClickListener oneListener) {
        return show(fm, null, msg, oneBtnText, null, cancelText, oneListener, null, null);
    }

    /**
     * Two-button form also shows a cancel button labelled with the fixed text "取消", with no cancel
     * listener attached.
     */
    public static BtnListDialogFragment show(FragmentManager fm, String msg, String oneBtnText, String twoBtnText, View.OnClickListener oneListener, View.OnClickListener twoListener) {
        return show(fm, null, msg, oneBtnText, twoBtnText, "取消", oneListener, twoListener, null);
    }

    /**
     * Texts and listeners are stored as plain fields, not in the fragment's arguments bundle, so
     * an instance recreated by the framework starts with them all null and shows no buttons.
     */
    public static BtnListDialogFragment show(FragmentManager fm, String title, String msg, String oneBtnText, String twoBtnText, String cancelText, View.OnClickListener oneListener, View.OnClickListener twoListener, View.OnClickListener cancelListener) {
        BtnListDialogFragment dlg = new BtnListDialogFragment();
        dlg.title = title;
        dlg.msg = msg;
        dlg.oneBtnText = oneBtnText;
        dlg.twoBtnText = twoBtnText;
        dlg.cancelText = cancelText;
        dlg.oneListener = oneListener;
        dlg.twoListener = twoListener;
        dlg.cancelListener = cancelListener;
        dlg.show(fm, "confirm");
        return dlg;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_btn_list;
    }

    @Override
    protected void initView(View contentView) {
        // Both dividers start hidden. Line one appears only with button two and line two only with
        // the cancel button, so a dialog with only oneBtnText shows no divider.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        // A null or empty title or message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            msgTV.setText(msg);
        }

        // Button visibility follows its text: a null or empty text hides the button, even if a
        // listener was passed for it.
        if (!TextUtils.isEmpty(oneBtnText)) {
            btnOne.setVisibility(View.VISIBLE);
            btnOne.setText(oneBtnText);
        } else {
            btnOne.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(twoBtnText)) {
            btnTwo.setVisibility(View.VISIBLE);
            btnTwo.setText(twoBtnText);
            line1.setVisibility(View.VISIBLE);
        } else {
            btnTwo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            line2.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_one)
    void one() {
        if (oneListener != null) {
            // Listeners always receive null instead of the tapped view, so they cannot tell
            // buttons apart by that argument.
            oneListener.onClick(null);
        }
        // Dismiss runs after the listener, so the listener still runs while the dialog is showing.
        dismiss();
    }

    @OnClick(R.id.btn_two)
    void two() {
        if (twoListener != null) {
            twoListener.onClick(null);
        }
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    void cancel() {
        if (cancelListener != null) {
            cancelListener.onClick(null);
        }
        dismiss();
    }
}
