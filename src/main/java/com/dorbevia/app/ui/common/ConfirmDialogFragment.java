/*
 * Builds a dialog in three modes, chosen by which static factory creates it: a message with
 * confirm and cancel buttons, the same with a text input replacing the message, or a message above
 * a row of three buttons. Each factory fills fields on a new instance through the setters and
 * shows it under the tag "confirm". initView then reads those fields once to set texts and choose
 * which views are visible. Every button handler passes the input field to its listener when that
 * field is visible, otherwise null, and then dismisses the dialog.
 */
package com.dorbevia.app.ui.common;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.R;
import com.dorbevia.app.ui.base.BaseDialogFragment;

/**
 * 确认对话框
 */

public class ConfirmDialogFragment extends BaseDialogFragment {

    /**
     * These fields are read only in initView, so setters take effect only if called before the
     * dialog's view is built; later calls change nothing on screen.
     */
    private String confirmText, cancelText, hint, title, oneText, twoText, threeText;
    private CharSequence mContent;
    private View.OnClickListener mOnOkClickListener, mOnCancelClickListener, mOnOneClickListener, mOnTwoClickListener, mOnThreeClickListener;
    @BindView(R.id.tv_msg)
    TextView tv;
    @BindView(R.id.tv_confirm)
    TextView confirmTV;
    @BindView(R.id.tv_cancel)
    TextView cancelTV;
    @BindView(R.id.et_msg)
    EditText msgET;

    @BindView(R.id.tv_title)
    TextView titleTV;

    @BindView(R.id.tv_one)
    TextView oneTV;

    @BindView(R.id.tv_two)
    TextView twoTV;

    @BindView(R.id.tv_three)
    TextView threeTV;

    @BindView(R.id.two_btn_ll)
    LinearLayout twoBtnLL;

    @BindView(R.id.three_btn_ll)
    LinearLayout threeBtnLL;

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is three quarters of the display width, truncated. For example, a
            // 1080-pixel-wide display gives (int)(1080 * 0.75) = 810 pixels, and the height
            // follows the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Passes null texts, which the six-argument form skips, so the layout's default confirm and
     * cancel labels remain.
     */
    public static ConfirmDialogFragment show(FragmentManager fm, CharSequence cs, View.OnClickListener onOkClickListener, View.OnClickListener onCancelClickListener) {
        return show(fm, cs, null, null, onOkClickListener, onCancelClickListener);
    }

    /**
     * With no cancel listener, the cancel button still dismisses the dialog.
     */
    public static ConfirmDialogFragment show(FragmentManager fm, CharSequence cs, View.OnClickListener onOkClickListener) {
        return show(fm, cs, null, null, onOkClickListener, null);
    }

    /**
     * 三个按钮弹窗
     */
    public static ConfirmDialogFragment showThreeBtn(FragmentManager fm, CharSequence cs, String oneText, String twoText, String threeText, View.OnClickListener onOneClickListener, View.OnClickListener onTwoClickListener, View.OnClickListener onThreeClickListener) {
        // Only the one, two and three texts and listeners are set. Whether the three-button row
        // replaces the two-button row depends only on threeText being non-empty in initView.
        ConfirmDialogFragment dlg = new ConfirmDialogFragment();
        dlg.setContent(cs);
        dlg.setOneText(oneText);
        dlg.setTwoText(twoText);
        dlg.setThreeText(threeText);
        dlg.setOnOneClickListener(onOneClickListener);
        dlg.setOnTwoClickListener(onTwoClickListener);
        dlg.setOnThreeClickListener(onThreeClickListener);
        dlg.show(fm, "confirm");
        return dlg;
    }

    /**
     * 两个按钮弹窗
     */
    public static ConfirmDialogFragment show(FragmentManager fm, CharSequence cs, String confirmText, String cancelText, View.OnClickListener onOkClickListener, View.OnClickListener onCancelClickListener) {
        ConfirmDialogFragment dlg = new ConfirmDialogFragment();
        dlg.setContent(cs);
        // Null texts are not stored, so the layout's default labels stay. An empty string is
        // stored, but initView ignores it too.
        if (confirmText != null) {
            dlg.setConfirmText(confirmText);
        }
        if (cancelText != null) {
            dlg.setCancelText(cancelText);
        }
        dlg.setOnOkClickListener(onOkClickListener);
        dlg.setOnCancelClickListener(onCancelClickListener);
        dlg.show(fm, "confirm");
        return dlg;
    }

    /**
     * 显示输入框
     */
    public static ConfirmDialogFragment showEdit(FragmentManager fm, String title, String hint, View.OnClickListener onOkClickListener, View.OnClickListener onCancelClickListener) {
        // Input mode depends only on the hint: a non-empty hint shows the input field in initView,
        // while a null or empty hint shows the message view. Content is never set here, so the
        // message view keeps its layout text.
        ConfirmDialogFragment dlg = new ConfirmDialogFragment();
        dlg.setHint(hint);
        dlg.setTitle(title);
        dlg.setOnOkClickListener(onOkClickListener);
        dlg.setOnCancelClickListener(onCancelClickListener);
        dlg.show(fm, "confirm");
        return dlg;
    }

    public void setOneText(String oneText) {
        this.oneText = oneText;
    }

    public void setTwoText(String twoText) {
        this.twoText = twoText;
    }

    public void setThreeText(String threeText) {
        this.threeText = threeText;
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initView(View contentView) {
        // Resets to the two-button row first; the switch to three buttons happens further down,
        // only when threeText is non-empty.
        threeBtnLL.setVisibility(View.GONE);
        twoBtnLL.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mContent)) {
            tv.setText(mContent);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        // Input mode hides the message view even if content was also set.
        if (!TextUtils.isEmpty(hint)) {
            msgET.setHint(hint);
            msgET.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            // Labels longer than four characters drop to 13sp. A five-character label such as
            // "确认并继续" gets the smaller size, while "确定" keeps the layout size. length() counts
            // UTF-16 units, not visible characters.
            if (confirmText.length() > 4) {
                // 超过四个字，修改字体大小
                confirmTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            }
            confirmTV.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            if (cancelText.length() > 4) {
                // 超过四个字，修改字体大小
                cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            }
            cancelTV.setText(cancelText);
        }
        if (!TextUtils.isEmpty(oneText)) {
            oneTV.setText(oneText);
        }
        if (!TextUtils.isEmpty(twoText)) {
            twoTV.setText(twoText);
        }
        // One and two texts are applied whatever the row, but the three-button row is shown only
        // here.
        if (!TextUtils.isEmpty(threeText)) {
            threeBtnLL.setVisibility(View.VISIBLE);
            twoBtnLL.setVisibility(View.GONE);
            threeTV.setText(threeText);
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(CharSequence cs) {
        this.mContent = cs;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.mOnOkClickListener = onOkClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
    }

    public void setOnOneClickListener(View.OnClickListener mOnOneClickListener) {
        this.mOnOneClickListener = mOnOneClickListener;
    }

    public void setOnTwoClickListener(View.OnClickListener mOnTwoClickListener) {
        this.mOnTwoClickListener = mOnTwoClickListener;
    }

    public void setOnThreeClickListener(View.OnClickListener mOnThreeClickListener) {
        this.mOnThreeClickListener = mOnThreeClickListener;
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        if (mOnOkClickListener != null) {
            // The input field's visibility, set only in initView from the hint, decides whether
            // the listener gets the EditText to read from or null.
            if (msgET.getVisibility() == View.VISIBLE) {
                mOnOkClickListener.onClick(msgET);//输入框输入信息
            } else {
                mOnOkClickListener.onClick(null);//不输入信息
            }
        }
        // Dismiss runs after the listener, so the listener can read the input field while the
        // dialog is still showing.
        this.dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        if (mOnCancelClickListener != null) {
            if (msgET.getVisibility() == View.VISIBLE) {
                mOnCancelClickListener.onClick(msgET);
            } else {
                mOnCancelClickListener.onClick(null);
            }
        }
        this.dismiss();

    }

    @OnClick(R.id.tv_one)
    void one() {
        if (mOnOneClickListener != null) {
            // Checks the same visibility test as confirm, so the three-button handlers also pass
            // the input field if a hint was set through the public setter.
            if (msgET.getVisibility() == View.VISIBLE) {
                mOnOneClickListener.onClick(msgET);
            } else {
                mOnOneClickListener.onClick(null);
            }
        }
        this.dismiss();
    }

    @OnClick(R.id.tv_two)
    void two() {
        if (mOnTwoClickListener != null) {
            if (msgET.getVisibility() == View.VISIBLE) {
                mOnTwoClickListener.onClick(msgET);
            } else {
                mOnTwoClickListener.onClick(null);
            }
        }
        this.dismiss();
    }

    @OnClick(R.id.tv_three)
    void three() {
        if (mOnThreeClickListener != null) {
            if (msgET.getVisibility() == View.VISIBLE) {
                mOnThreeClickListener.onClick(msgET);
            } else {
                mOnThreeClickListener.onClick(null);
            }
        }
        this.dismiss();
    }
}
