package com.dorbevia.app.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.ui.LoginRegActivity;
import com.dorbevia.app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_name)
    TextView nameTV;
    @BindView(R.id.tv_school)
    TextView schoolTV;
    @BindView(R.id.tv_vip)
    TextView vipTV;
    @BindView(R.id.tv_login)
    TextView loginTV;

    public MineFragment() {
        setNeedOnBus(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View res) {
        refreshUI();
    }

    /**
     * 登录、注册、开通VIP、退出登录后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserModel user) {
        refreshUI();
    }

    private void refreshUI() {
        if (BaseUtil.isLogin()) {
            UserModel.DataBean data = BaseUtil.user.getData();
            nameTV.setText(data.getName());
            schoolTV.setText(data.getSchool() == null ? "" : data.getSchool().getName());
            vipTV.setText(data.isVip() ? "VIP会员" : "普通会员");
            loginTV.setVisibility(View.GONE);
        } else {
            nameTV.setText("未登录");
            schoolTV.setText("");
            vipTV.setText("");
            loginTV.setVisibility(View.VISIBLE);
        }
    }

    private void start(Class<?> cls) {
        startActivity(new Intent(getActivity(), BaseUtil.isLogin() ? cls : LoginRegActivity.class));
    }

    @OnClick(R.id.tv_login)
    public void login() {
        startActivity(new Intent(getActivity(), LoginRegActivity.class));
    }

    @OnClick(R.id.ll_person_info)
    public void personInfo() {
        start(PersonInformationActivity.class);
    }

    @OnClick(R.id.ll_vip)
    public void vip() {
        start(BaseUtil.isLogin() && BaseUtil.user.getData().isVip() ? VipActivity.class : NoVipActivity.class);
    }

    @OnClick(R.id.ll_set)
    public void set() {
        startActivity(new Intent(getActivity(), SetActivity.class));
    }

    @OnClick(R.id.ll_about)
    public void about() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    @OnClick(R.id.ll_help)
    public void help() {
        startActivity(new Intent(getActivity(), HelpActivity.class));
    }

    @OnClick(R.id.ll_fast_read)
    public void fastRead() {
        startActivity(new Intent(getActivity(), FastReadActivity.class));
    }

    @OnClick(R.id.ll_fast_memory)
    public void fastMemory() {
        startActivity(new Intent(getActivity(), FastMomoryActivity.class));
    }
}
