/*
 * Binds each mind map record to a list row and picks which status, time, owner and access views
 * show, based on an adapter-wide page flag. The list framework calls convert for every row it
 * binds. The flag is set beforehand through setPageFlag and defaults to the own maps page. Each
 * branch sets the visibility of the views it depends on, because recycled rows keep whatever state
 * the previous item left. The last branch reads the VIP flag of BaseUtil.user to choose between a
 * download label and a lock icon, and forwards lock icon taps as child clicks.
 */
package com.dorbevia.app.owant.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.owant.view.RecycleItemClickListener;
import com.dorbevia.app.owant.view.RecycleItemLongClickListener;
import com.dorbevia.app.tools.DateTimeUtils;
import com.dorbevia.app.tools.MindMapConst;

public class MindMapAdapter extends BaseQuickAdapter<MindMapModel, BaseViewHolder> {


    /**
     * Used to resolve the two gray text colors.
     */
    public Context mContext;

    public MindMapAdapter(Context context) {
        super(R.layout.item_mindmap);
        this.mContext = context;
    }

    public RecycleItemClickListener mRecycleItemClickListener;

    public RecycleItemLongClickListener mRecycleItemLongClickListener;


    /**
     * 页面标识
     */
    private int pageFlag = MindMapConst.MINE_MINDMAP_PAGE;

    public int getPageFlag() {
        return pageFlag;
    }

    /**
     * Takes effect only for rows bound after the call. Rows already shown keep their layout until
     * they are rebound, so callers refresh the list.
     */
    public void setPageFlag(int pageFlag) {
        this.pageFlag = pageFlag;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MindMapModel item) {
        // Name and category are set on every page.
        helper.setText(R.id.owant_file_root_value, item.getName());
        helper.setText(R.id.category_tv, item.getCategory());

        // Own maps page: share label, upload label and edit time are shown; owner, download and
        // lock are hidden.
        if (this.pageFlag == MindMapConst.MINE_MINDMAP_PAGE) {
            helper.getView(R.id.share_status_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.upload_status_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.edit_time_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.download_tv).setVisibility(View.GONE);
            helper.getView(R.id.lock_iv).setVisibility(View.GONE);
            TextView ownerNameTV = helper.getView(R.id.owner_name_tv);
            ownerNameTV.setVisibility(View.GONE);

            int gray_919191 = ContextCompat.getColor(mContext, R.color.text_gray_919191);
            int gray_cccccc = ContextCompat.getColor(mContext, R.color.text_gray_cccccc);

            helper.setText(R.id.share_status_tv, item.isShare() ? "已共享" : "未共享");

            // Shared items get the first gray and others the second, so each status reads in one
            // of two tones; the upload label below follows the same rule.
            TextView shareStatusTV = helper.getView(R.id.share_status_tv);
            if (item.isShare()) {
                shareStatusTV.setTextColor(gray_919191);
            } else {
                shareStatusTV.setTextColor(gray_cccccc);
            }

            helper.setText(R.id.upload_status_tv, item.isUpload() ? "已上传" : "未上传");

            TextView uploadStatusTV = helper.getView(R.id.upload_status_tv);
            if (item.isUpload()) {
                uploadStatusTV.setTextColor(gray_919191);
            } else {
                uploadStatusTV.setTextColor(gray_cccccc);
            }

            // The formatter receives the update time divided by 1000, so 90000 becomes 90.
            helper.setText(R.id.edit_time_tv, DateTimeUtils.formatDataBySecond("yyyy-MM-dd HH:mm", item.getUpdateTime() / 1000));
        } else if (this.pageFlag == MindMapConst.GRAFFITI_PAGE) {
            helper.getView(R.id.share_status_tv).setVisibility(View.GONE);
            helper.getView(R.id.upload_status_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.edit_time_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.download_tv).setVisibility(View.GONE);
            helper.getView(R.id.lock_iv).setVisibility(View.GONE);
            TextView ownerNameTV = helper.getView(R.id.owner_name_tv);
            ownerNameTV.setVisibility(View.GONE);

            int gray_919191 = ContextCompat.getColor(mContext, R.color.text_gray_919191);
            int gray_cccccc = ContextCompat.getColor(mContext, R.color.text_gray_cccccc);

            helper.setText(R.id.upload_status_tv, item.isUpload() ? "已上传" : "未上传");
            TextView uploadStatusTV = helper.getView(R.id.upload_status_tv);
            if (item.isUpload()) {
                uploadStatusTV.setTextColor(gray_919191);
            } else {
                uploadStatusTV.setTextColor(gray_cccccc);
            }
            helper.setText(R.id.edit_time_tv, DateTimeUtils.formatDataBySecond("yyyy-MM-dd HH:mm", item.getUpdateTime() / 1000));
        } else if (this.pageFlag == MindMapConst.MINDMAP_LINK_PAGE) {

            // Link page: only name and category stay, and every status, time, owner and access
            // view is hidden.
            helper.getView(R.id.share_status_tv).setVisibility(View.GONE);
            helper.getView(R.id.upload_status_tv).setVisibility(View.GONE);
            helper.getView(R.id.edit_time_tv).setVisibility(View.GONE);
            TextView ownerNameTV = helper.getView(R.id.owner_name_tv);
            ownerNameTV.setVisibility(View.GONE);
            TextView downloadTV = helper.getView(R.id.download_tv);
            downloadTV.setVisibility(View.GONE);
            ImageView lockIV = helper.getView(R.id.lock_iv);
            lockIV.setVisibility(View.GONE);
        } else {
            // Any other flag: edit time and owner name are shown, status labels are hidden, and
            // the access view depends on VIP status.
            TextView editTimeTV = helper.getView(R.id.edit_time_tv);

            helper.getView(R.id.share_status_tv).setVisibility(View.GONE);
            helper.getView(R.id.upload_status_tv).setVisibility(View.GONE);
            editTimeTV.setVisibility(View.VISIBLE);
            editTimeTV.setText(DateTimeUtils.formatDataBySecond("yyyy-MM-dd HH:mm", item.getUpdateTime() / 1000));
            TextView ownerNameTV = helper.getView(R.id.owner_name_tv);
            ownerNameTV.setVisibility(View.VISIBLE);
            // Falls back to an empty owner name when the user or the name is null, so a recycled
            // row never keeps the previous owner.
            if (item.getUser() != null && item.getUser().getName() != null) {
                ownerNameTV.setText(item.getUser().getName());
            } else {
                ownerNameTV.setText("");
            }
            TextView downloadTV = helper.getView(R.id.download_tv);
            ImageView lockIV = helper.getView(R.id.lock_iv);

            // Tags label the two access views by role.
            downloadTV.setTag("download");
            lockIV.setTag("lock");

            UserModel.DataBean dataBean = BaseUtil.user.getData();

            // Non-VIP users see the lock icon instead of the download label, and VIP users see the
            // reverse.
            if (!dataBean.isVip()) {
                downloadTV.setVisibility(View.GONE);
                lockIV.setVisibility(View.VISIBLE);
            } else {
                downloadTV.setVisibility(View.VISIBLE);
                lockIV.setVisibility(View.GONE);
            }
            // Registers the lock icon with the base adapter, so its taps reach the adapter's child
            // click listener instead of the row click.
            helper.addOnClickListener(R.id.lock_iv);
        }
    }
}
