package com.dorbevia.app.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.api.ApiPath;
import com.dorbevia.app.image.ImageLoadManager;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.network.FileService;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.network.model.ResponseResult;
import com.dorbevia.app.tools.GsonUtil;
import com.dorbevia.app.tools.SpUtil;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.ui.base.BaseToolbarActivity;
import com.dorbevia.app.ui.common.ConfirmDialogFragment;
import com.dorbevia.app.widget.TakePictureManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息：昵称、头像可修改
 */
public class PersonInformationActivity extends BaseToolbarActivity {
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_name)
    TextView nicknameTV;
    @BindView(R.id.tv_role)
    TextView roleTV;
    @BindView(R.id.tv_phone)
    TextView phoneTV;
    @BindView(R.id.tv_school)
    TextView schoolTV;
    @BindView(R.id.tv_grade)
    TextView gradeTV;
    @BindView(R.id.tv_classes)
    TextView classesTV;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    private TakePictureManager takePictureManager;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_person_information;
    }

    @Override
    protected String getNewTitle() {
        return "个人信息";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvRight.setVisibility(View.GONE);
        UserModel.DataBean data = BaseUtil.user.getData();
        nicknameTV.setText(data.getName());
        roleTV.setText(data.getIdentity() == 1 ? "学生" : "老师");
        phoneTV.setText(data.getPhone());
        schoolTV.setText(data.getSchool() == null ? "" : data.getSchool().getName());
        gradeTV.setText(data.getGrade() == null ? "" : data.getGrade().getName());
        classesTV.setText(data.getClasses() == null ? "" : data.getClasses().getName());
        if (!TextUtils.isEmpty(data.getAvatar())) {
            ImageLoadManager.loadImage(this, data.getAvatar(), ivAvatar);
        }
    }

    /**
     * 保存并通知用户信息已变
     */
    private void saveUser(UserModel.DataBean data) {
        BaseUtil.user.setData(data);
        SpUtil.inputSP(getApplicationContext(), "user", GsonUtil.getCommonGson().toJson(BaseUtil.user));
        EventBus.getDefault().post(BaseUtil.user);
    }

    @OnClick(R.id.layout_name)
    public void name() {
        ConfirmDialogFragment.showEdit(getSupportFragmentManager(), "修改昵称", "请输入昵称", v -> {
            final String nickName = ((EditText) v).getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                ToastHelper.show(getContext(), "请输入昵称");
                return;
            }
            showLoadDialog();
            ApiManager.updateUser(new GWResponseListener() {
                @Override
                public void successResult(Serializable result, String path, int code, int requestCode) {
                    hideLoadDialog();
                    UserModel.DataBean data = BaseUtil.user.getData();
                    data.setName(nickName);
                    saveUser(data);
                    nicknameTV.setText(nickName);
                }

                @Override
                public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                    hideLoadDialog();
                    ToastHelper.show(getContext(), message);
                }
            }, nickName);
        }, null);
    }

    @OnClick(R.id.layout_avatar)
    public void avatar() {
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.TakePictureCallBackListener() {
            @Override
            public void successful(Uri uri, List<LocalMedia> medias) {
                uploadAvatar(new File(uri.getPath()));
            }

            @Override
            public void failed() {
                ToastHelper.show(getContext(), "未能获取到图片");
            }

            @Override
            public void cancel() {
            }
        });
        takePictureManager.startTakeWayByAlbum();
    }

    private void uploadAvatar(File file) {
        showLoadDialog();
        new FileService(context, ApiPath.getBaseUrl(context)).uploadSingleFile(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String resp) {
                hideLoadDialog();
                try {
                    ResponseResult<UserModel.DataBean> result = GsonUtil.getCommonGson().fromJson(resp,
                            TypeToken.getParameterized(ResponseResult.class, UserModel.DataBean.class).getType());
                    if (result.isSuccess()) {
                        saveUser(result.getData());
                        ImageLoadManager.loadImage(PersonInformationActivity.this, result.getData().getAvatar(), ivAvatar);
                    } else {
                        ToastHelper.show(getContext(), result.getMessage());
                    }
                } catch (JsonSyntaxException e) {
                    ToastHelper.show(getContext(), "接口返回数据类型不对，导致解析错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadDialog();
                ToastHelper.show(getContext(), "头像上传失败");
            }

            @Override
            public void onComplete() {
            }
        }, ApiPath.UPLOAD, null, new HashMap<String, String>(), "file", file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (takePictureManager != null) {
            takePictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
