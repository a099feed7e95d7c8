/*
 * Drives a registration form in which the user picks a role, a school and, for students, a grade
 * and a class, then enters a nickname, phone, verification code and password and submits them.
 * Each picker click either fetches a list through ApiManager or builds one locally, then passes it
 * to a shared bottom popup. The popup's selection callback stores the chosen id in schoolId,
 * gradeId, classAtId or roleId and clears any choices that depend on it. Text watchers and picker
 * selections both call nextStatusProcess to recolour the next button. A successful register call
 * stores a token-only UserModel, then getUserInfo fetches the profile, saves it again, opens
 * MainActivity and calls BaseTopActivity.finishAll.
 */
package com.dorbevia.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.model.LoginDataModel;
import com.dorbevia.app.model.SimpleModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.tools.GsonUtil;
import com.dorbevia.app.tools.SpUtil;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.tools.Tools;
import com.dorbevia.app.ui.MainActivity;
import com.dorbevia.app.ui.base.BaseToolbarActivity;
import com.dorbevia.app.ui.base.BaseTopActivity;
import com.dorbevia.app.ui.dialog.ListPopupWindow;
import com.dorbevia.app.widget.CustomInputFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseToolbarActivity {
    @BindView(R.id.tv_school)
    TextView schoolTV;
    @BindView(R.id.tv_grade)
    TextView gradeTV;
    @BindView(R.id.tv_classes)
    TextView classAtTV;
    @BindView(R.id.tv_role)
    TextView roleTV;
    @BindView(R.id.tv_nick_name)
    EditText nickNameET;
    @BindView(R.id.et_tel)
    EditText telET;
    @BindView(R.id.et_verify_code)
    EditText verifyCodeET;
    @BindView(R.id.tv_pwd)
    EditText pwdET;
    @BindView(R.id.tv_next)
    TextView nextTV;
    @BindView(R.id.tv_teacher)
    TextView teacherTV;
    @BindView(R.id.tv_student)
    TextView studentTV;
    @BindView(R.id.gradle_ll)
    LinearLayout gradeLL;
    @BindView(R.id.classes_ll)
    LinearLayout classesLL;
    @BindView(R.id.tv_get_verify_code)
    TextView getVerifyCodeTV;
    /**
     * Type keys passed to showPopup and compared in its callback to decide which selection field
     * the picked item fills.
     */
    private static final String SCHOOL = "school";
    private static final String GRADE = "grade";
    private static final String CLASSES = "classes";
    private static final String ROLE = "role";
    /**
     * -1 means nothing is chosen. grade() and classAt() treat any id not above 0 as unset, so a
     * positive school id is what unlocks the grade picker.
     */
    private int schoolId = -1;
    private int gradeId = -1;
    private int classAtId = -1;
    /**
     * 1 means student and 2 means teacher, matching the ids built in role(). initView sets it to 2
     * through teacherProcess before any input, and next() sends it to the server as the role.
     */
    private int roleId;

    @Override
    protected String getNewTitle() {
        return getString(R.string.register);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each field gets a CustomInputFilter with 11 or 16, the same numbers next() checks:
        // exactly 11 for the phone, and at most 16 for the nickname and the password.
        telET.setFilters(new InputFilter[]{new CustomInputFilter(11)});
        pwdET.setFilters(new InputFilter[]{new CustomInputFilter(16)});
        nickNameET.setFilters(new InputFilter[]{new CustomInputFilter(16)});
        // 输入监听
        telET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged does any work, so the button colour is recomputed once per
                // edit of the phone, password or nickname. The verification code field has no
                // watcher.
                nextStatusProcess();
            }
        });
        pwdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextStatusProcess();
            }
        });

        nickNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nextStatusProcess();
            }
        });
        // Starts in teacher mode so roleId is never left at 0. This also hides the grade and class
        // rows and clears the form.
        teacherProcess();
    }

    /**
     * Only changes the next button's background to signal readiness and never disables it, so
     * next() repeats the checks and adds the length rules. Students need all six values, teachers
     * skip grade and class, and the verification code is not checked here.
     */
    private void nextStatusProcess() {
        String school = schoolTV.getText().toString();
        String grade = gradeTV.getText().toString();
        String classAt = classAtTV.getText().toString();
        String tel = telET.getText().toString();
        String pwd = pwdET.getText().toString();
        String nickname = nickNameET.getText().toString();
        boolean isNextEnable = false;
        if (roleId == 1) {// 学生
            isNextEnable = !TextUtils.isEmpty(tel)
                    && !TextUtils.isEmpty(pwd)
                    && !TextUtils.isEmpty(nickname)
                    && !TextUtils.isEmpty(school)
                    && !TextUtils.isEmpty(grade)
                    && !TextUtils.isEmpty(classAt);
        } else {// 老师
            // Example: a teacher with phone, password, nickname and school filled gets the green
            // shape even while the grade text is empty.
            isNextEnable = !TextUtils.isEmpty(tel)
                    && !TextUtils.isEmpty(pwd)
                    && !TextUtils.isEmpty(nickname)
                    && !TextUtils.isEmpty(school);
        }
        if (isNextEnable) {
            nextTV.setBackgroundResource(R.drawable.shape_green);
        } else {
            nextTV.setBackgroundResource(R.drawable.shape_gray_transparent);
        }
    }

    /**
     * Validates in on-screen order and stops at the first failure with a toast: school, then grade
     * and class for students only, nickname length 4-16, phone length exactly 11, a non-empty
     * code, then password length 4-16. Lengths come from Tools.getLen, so the limits are in
     * whatever units that method counts.
     */
    @OnClick(R.id.tv_next)
    public void next() {
        String school = schoolTV.getText().toString();
        String grade = gradeTV.getText().toString();
        String classAt = classAtTV.getText().toString();
        String tel = telET.getText().toString();
        String pwd = pwdET.getText().toString();
        String nickName = nickNameET.getText().toString();
        String verifyCode = verifyCodeET.getText().toString();
        int nickNameLen = Tools.getLen(nickName);
        int telLen = Tools.getLen(tel);
        int pwdLen = Tools.getLen(pwd);
        if (TextUtils.isEmpty(school)) {
            Toast.makeText(getContext(), "请选择学校", Toast.LENGTH_SHORT).show();
            return;
        }
        if (roleId == 1) {
            if (TextUtils.isEmpty(grade)) {
                Toast.makeText(getContext(), "请选择年级", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(classAt)) {
                Toast.makeText(getContext(), "请选择班级", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (nickNameLen < 4 || nickNameLen > 16) {
            Toast.makeText(getContext(), "请输入4-16位的昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (telLen != 11) {
            Toast.makeText(getContext(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwdLen < 4 || pwdLen > 16) {
            Toast.makeText(getContext(), "请输入4-16位的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The load dialog is hidden in both callbacks; after a successful registration,
        // getUserInfo shows it again for the second request.
        showLoadDialog();
        // The ids sent are taken from the fields, not from the text views. For a teacher, gradeId
        // and classAtId are sent as -1 unless a grade or class was picked.
        ApiManager.register(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                // Only the three token fields are copied into a fresh UserModel. Profile data is
                // filled in later by getUserInfo, which writes into the BaseUtil.user object set
                // here.
                LoginDataModel loginDataModel = (LoginDataModel) result;
                // 刷新本地用户信息
                UserModel userModel = new UserModel();
                userModel.setAccess_token(loginDataModel.getAccess_token());
                userModel.setExpires_in(loginDataModel.getExpires_in());
                userModel.setToken_type(loginDataModel.getToken_type());

                BaseUtil.user = userModel;
                // The model is saved as JSON under the key "user" and posted on EventBus before
                // the profile fetch. Subscribers therefore see the token-only model first and the
                // completed one later.
                SpUtil.inputSP(getContext(), "user", GsonUtil.getCommonGson().toJson(userModel));
                EventBus.getDefault().post(userModel);
                getUserInfo();
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to makeText.
                Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
            }
        }, schoolId, gradeId, classAtId, roleId, nickName, tel, verifyCode, pwd);
    }

    /**
     * Clears every selection and typed field except the verification code, sets the ids back to -1
     * and re-enables the code button. roleId is left alone, so callers set it first. Clearing the
     * EditTexts fires their watchers, which recolour the next button.
     */
    private void resetUI() {
        schoolTV.setText("");
        gradeTV.setText("");
        classAtTV.setText("");
        nickNameET.setText("");
        pwdET.setText("");
        telET.setText("");
        schoolId = -1;
        gradeId = -1;
        classAtId = -1;
        resetGetVerifyCodeUI();
    }

    /**
     * Switching to student shows the grade and class rows and wipes the form, so a school picked
     * while in teacher mode must be picked again.
     */
    private void studentProcess() {
        roleId = 1;
        studentTV.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_06998A));
        studentTV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        teacherTV.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        teacherTV.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        gradeLL.setVisibility(View.VISIBLE);
        classesLL.setVisibility(View.VISIBLE);
        resetUI();
    }

    @OnClick(R.id.tv_student)
    public void student() {
        studentProcess();
    }

    /**
     * Hides the grade and class rows so they cannot be picked, and resetUI puts their ids back to
     * -1 for the register call.
     */
    private void teacherProcess() {
        roleId = 2;
        studentTV.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        studentTV.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        teacherTV.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_06998A));
        teacherTV.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        gradeLL.setVisibility(View.GONE);
        classesLL.setVisibility(View.GONE);
        resetUI();
    }

    @OnClick(R.id.tv_teacher)
    public void teacher() {
        teacherProcess();
    }

    /**
     * The school list has no prerequisite. The result is cast to a list of SimpleModel and handed
     * to the popup with the SCHOOL key.
     */
    @OnClick(R.id.tv_school)
    public void school() {
        showLoadDialog();
        ApiManager.getSchoolList(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                List<SimpleModel> schoolList = (ArrayList<SimpleModel>) result;
                showPopup(schoolList, SCHOOL);
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
                ToastHelper.show(getContext(), "" + message);
            }
        });
    }

    @OnClick(R.id.tv_grade)
    public void grade() {
        // schoolId stays at -1 until a school is picked, so no grade request is made before then.
        // The request is scoped by schoolId.
        if (schoolId > 0) {
            showLoadDialog();
            ApiManager.getGradeList(new GWResponseListener() {
                @Override
                public void successResult(Serializable result, String path, int code, int requestCode) {
                    hideLoadDialog();
                    List<SimpleModel> gradeList = (ArrayList<SimpleModel>) result;
                    showPopup(gradeList, GRADE);
                }

                @Override
                public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                    hideLoadDialog();
                    ToastHelper.show(getContext(), "" + message);
                }
            }, schoolId);
        } else {
            ToastHelper.show(getContext(), "请先选择学校");
        }
    }

    @OnClick(R.id.tv_classes)
    public void classAt() {
        // Both a school and a grade must be chosen first, but the class list is requested by
        // gradeId alone.
        if (schoolId > 0) {
            if (gradeId > 0) {
                showLoadDialog();
                ApiManager.getClassAtList(new GWResponseListener() {
                    @Override
                    public void successResult(Serializable result, String path, int code, int requestCode) {
                        hideLoadDialog();
                        List<SimpleModel> classAtList = (ArrayList<SimpleModel>) result;
                        showPopup(classAtList, CLASSES);
                    }

                    @Override
                    public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                        hideLoadDialog();
                        ToastHelper.show(getContext(), "" + message);
                    }
                }, gradeId);
            } else {
                ToastHelper.show(getContext(), "请先选择年级");
            }
        } else {
            ToastHelper.show(getContext(), "请先选择学校");
        }
    }

    /**
     * Builds the fixed two-item list locally with no request: id 1 for student and id 2 for
     * teacher, the same values roleId uses. Picking from it sets roleId and the role label only;
     * it neither changes row visibility nor resets the form.
     */
    @OnClick(R.id.tv_role)
    public void role() {
        List<SimpleModel> roleList = new ArrayList<>();
        SimpleModel s = new SimpleModel();
        s.setId(1);
        s.setName("学生");
        roleList.add(s);

        s = new SimpleModel();
        s.setId(2);
        s.setName("老师");
        roleList.add(s);
        showPopup(roleList, ROLE);
    }

    /**
     * A new popup is created on each call and anchored at the bottom centre of the view with id
     * main. The callback is attached before setData supplies the items.
     */
    private void showPopup(List<SimpleModel> list, final String type) {
        final ListPopupWindow menuWindow = new ListPopupWindow(this);
        View view = findViewById(R.id.main);
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setSelectedCallback(new ListPopupWindow.SelectedCallback() {
            @Override
            public void ok(SimpleModel value) {
                // Example: school 5 is chosen, then grade 12. Picking school 7 clears grade and
                // class to -1 and empty text, while picking school 5 again keeps them.
                if (type.equals(SCHOOL)) {
                    if (schoolId != value.getId()) {// 换了学校，年级和班级要重选
                        gradeId = -1;
                        gradeTV.setText("");
                        classAtId = -1;
                        classAtTV.setText("");
                    }
                    schoolId = value.getId();
                    schoolTV.setText(value.getName());
                } else if (type.equals(GRADE)) {
                    if (gradeId != value.getId()) {// 换了年级，班级要重选
                        classAtId = -1;
                        classAtTV.setText("");
                    }
                    gradeId = value.getId();
                    gradeTV.setText(value.getName());
                } else if (type.equals(CLASSES)) {
                    classAtId = value.getId();
                    classAtTV.setText(value.getName());
                } else if (type.equals(ROLE)) {
                    roleId = value.getId();
                    roleTV.setText(value.getName());

                }
                // Needed here because the school, grade, class and role TextViews have no text
                // watcher, unlike the three EditTexts.
                nextStatusProcess();
                menuWindow.dismiss();
            }

            @Override
            public void cancel() {
                menuWindow.dismiss();
            }
        });
        menuWindow.setData(list);
    }

    /**
     * Second step of registration. It must run after next() has set BaseUtil.user, because on
     * success it calls setData on that object before saving it under "user" and posting it again.
     * MainActivity is started before BaseTopActivity.finishAll is called.
     */
    private void getUserInfo() {
        showLoadDialog();
        ApiManager.me(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                UserModel m = (UserModel) result;
                BaseUtil.user.setData(m.getData());
                SpUtil.inputSP(getApplicationContext(), "user", GsonUtil.getCommonGson().toJson(BaseUtil.user));
                EventBus.getDefault().post(BaseUtil.user);
                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                BaseTopActivity.finishAll();
                Toast.makeText(getContext(), "注册成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
                Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the code button each time the screen resumes, so a code can be requested
        // again after leaving the screen and coming back.
        resetGetVerifyCodeUI();
    }

    /**
     * Restores the enabled green look that a successful send in getVerifyCode replaces with the
     * gray, disabled one.
     */
    private void resetGetVerifyCodeUI() {
        getVerifyCodeTV.setBackgroundResource(R.drawable.shape_primary_stroke);
        getVerifyCodeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.green_06998A));
        getVerifyCodeTV.setEnabled(true);
    }

    @OnClick(R.id.tv_get_verify_code)
    public void getVerifyCode() {
        // Only emptiness is checked here, not the 11-character length that next() requires.
        String mobile = telET.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.show(getContext(), "请输入手机号");
            return;
        }
        showLoadDialog();
        ApiManager.sendRegisterCode(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                getVerifyCodeTV.setBackgroundResource(R.drawable.shape_gray_stroke);
                getVerifyCodeTV.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_A6ACB3));
                // Disabled only after a successful send. It stays disabled until resetUI or
                // onResume calls resetGetVerifyCodeUI.
                getVerifyCodeTV.setEnabled(false);
                ToastHelper.show(getContext(), "验证码发送成功");

            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
                ToastHelper.show(getContext(), "" + message);
            }
        }, mobile);
    }
}
