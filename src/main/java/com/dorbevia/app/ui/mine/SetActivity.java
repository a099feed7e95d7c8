/*
 * Settings screen that shows the size of the Glide image cache, clears that cache after the user
 * confirms in a dialog, and logs the user out. Logging out removes the stored "user" entry and
 * clears the in-memory user in BaseUtil. It then posts a placeholder user on EventBus so
 * subscribers can react. The logout label is visible only while BaseUtil holds a user.
 */
package com.dorbevia.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.tools.SpUtil;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.tools.glide.GlideCatchUtil;
import com.dorbevia.app.ui.base.BaseToolbarActivity;
import com.dorbevia.app.ui.common.ConfirmDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseToolbarActivity {
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_logout)
    TextView logoutTV;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_set;
    }

    @Override
    protected String getNewTitle() {
        return getString(R.string.set);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 设置缓存
        tvCache.setText(GlideCatchUtil.getInstance().getCacheSize());
        // Called here and again after logout, so the label follows whether BaseUtil.user is set.
        setLogoutUI();
    }

    private void setLogoutUI(){
        if(BaseUtil.user!=null){
            logoutTV.setVisibility(View.VISIBLE);
        }else{
            logoutTV.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_clean_cache)
    public void cleanCache() {
        ConfirmDialogFragment.show(getSupportFragmentManager(), getString(R.string.confirm_clean_cache), v -> {
            // The size is read again only when clearing reports success; on failure the old figure
            // stays and a toast is shown.
            if (GlideCatchUtil.getInstance().cleanCatchDisk()) {
                tvCache.setText(GlideCatchUtil.getInstance().getCacheSize());
            } else {
                ToastHelper.show(this, R.string.clean_fail);
            }
        }, null);
    }

    @OnClick(R.id.ll_logout)
    public void logout(){
        SpUtil.deleteByKey(getApplicationContext(),"user");
        BaseUtil.user=null;

        // The posted model has data present with id -1, rather than null data.
        UserModel loggedOut=new UserModel();
        UserModel.DataBean data=new UserModel.DataBean();
        data.setId(-1);
        loggedOut.setData(data);
        EventBus.getDefault().post(loggedOut);
        // Must come after the user is set to null, so the label is hidden.
        setLogoutUI();
        ToastHelper.show(this, "退出成功");
    }
}
