/*
 * Screen that loads a map's node tree from the .owant file given as the intent data and lists
 * every node, indented by depth. The tree is edited in memory around one selected node. Saving
 * writes the file, stores the record with upload set to false, and uploads it. Delete, share,
 * unshare and copy go through ApiManager and then update the local record. For read-only maps the
 * edit bar and the share, unshare and delete buttons are hidden, copy is shown, and checkEditable
 * stops edit actions. Picking an image and linking a map finish in later callbacks, so the node
 * they target is saved in a field before they start.
 */
package com.dorbevia.app.owant.ui.editmap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.api.ApiPath;
import com.dorbevia.app.db.MindMapDBService;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.image.ImageLoadManager;
import com.dorbevia.app.model.MindMapRespModel;
import com.dorbevia.app.model.SimpleModel;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.owant.file.OwantFileCreate;
import com.dorbevia.app.owant.model.NewNodeModel;
import com.dorbevia.app.owant.model.event.DeleteMindMapPicEvent;
import com.dorbevia.app.owant.model.event.LinkMindMapEvent;
import com.dorbevia.app.owant.model.event.RefreshMindMapEvent;
import com.dorbevia.app.owant.model.event.RemoveMindMapEvent;
import com.dorbevia.app.owant.ui.ImgPreviewActivity;
import com.dorbevia.app.owant.ui.workspace.WorkSpaceActivity;
import com.dorbevia.app.tools.MindMapConst;
import com.dorbevia.app.tools.MindMapTools;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.ui.base.BaseToolbarActivity;
import com.dorbevia.app.ui.common.ConfirmDialogFragment;
import com.dorbevia.app.ui.dialog.ListPopupWindow;
import com.dorbevia.app.widget.TakePictureManager;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 思维导图编辑：节点的增删改、图片、关联导图；保存、删除、共享、复制
 */
public class EditMapActivity extends BaseToolbarActivity {
    @BindView(R.id.node_container)
    LinearLayout nodeContainer;
    @BindView(R.id.edit_bar_ll)
    View editBarLL;
    @BindView(R.id.btn_share)
    View shareBtn;
    @BindView(R.id.btn_unshare)
    View unshareBtn;
    @BindView(R.id.btn_delete_map)
    View deleteMapBtn;
    @BindView(R.id.btn_copy)
    View copyBtn;

    /**
     * Record passed in the intent. Saving, renaming, sharing and deleting all change this one
     * object.
     */
    private MindMapModel mindMap;
    private File owantFile;
    /**
     * Read from the intent and passed on to linked maps that open from here, so a read-only map
     * opens its links read-only too.
     */
    private boolean isEditable;
    private NewNodeModel<String> rootNode;
    /**
     * Node that the edit actions apply to. It starts at the root, moves to each new node after an
     * add, and moves to the parent after a delete.
     */
    private NewNodeModel<String> selectedNode;
    /** 正在关联导图的节点 */
    private NewNodeModel<String> linkNode;
    /** 正在预览图片的节点 */
    private NewNodeModel<String> previewNode;
    /**
     * Replaced by each nodePicture call and kept so that activity and permission results can be
     * forwarded to it.
     */
    private TakePictureManager takePictureManager;

    /**
     * Receives the node that was selected when the dialog was confirmed, plus the trimmed,
     * non-empty text.
     */
    private interface NodeCallback {
        void ok(NewNodeModel<String> node, String text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base onCreate runs.
        // The @Subscribe handlers below depend on this.
        setNeedOnBus(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_edit_map;
    }

    @Override
    protected String getNewTitle() {
        // Falls back to an empty title while mindMap is not set yet.
        return mindMap == null ? "" : mindMap.getName();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mindMap = (MindMapModel) getIntent().getSerializableExtra("mindMap");
        // 新建导图不带 isEditable，可编辑
        isEditable = getIntent().getBooleanExtra("isEditable", true);
        // The file is taken from the intent's data Uri, not from the record's filePath. openLink
        // relies on this when it sets the data.
        owantFile = new File(getIntent().getData().getPath());
        try {
            // A file that cannot be read closes the screen straight away, before the buttons and
            // selection are set up.
            rootNode = OwantFileCreate.readMindMap(owantFile);
        } catch (IOException e) {
            ToastHelper.show(getApplicationContext(), "导图文件无法打开");
            finish();
            return;
        }
        selectedNode = rootNode;
        editBarLL.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        shareBtn.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        unshareBtn.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        deleteMapBtn.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        // Copy is the only map-level action offered for read-only maps.
        copyBtn.setVisibility(isEditable ? View.GONE : View.VISIBLE);
        if (isEditable) {
            // rightTV is inherited from the toolbar base class and becomes the save button only in
            // edit mode.
            rightTV.setText("保存");
            rightTV.setOnClickListener(v -> save());
        } else {
            rightTV.setVisibility(View.GONE);
        }
        refreshTree();
    }

    /**
     * 按层级显示全部节点
     */
    private void refreshTree() {
        // The whole list is rebuilt on every call, so each tree change is followed by a call here.
        nodeContainer.removeAllViews();
        rootNode.forEach(0, (depth, node) -> {
            View row = getLayoutInflater().inflate(R.layout.item_node, nodeContainer, false);
            // The indent is 24 per level times the density cut to an int. For example, depth 2 at
            // density 3.0 gives 2*24*3 = 144 px.
            row.setPadding(depth * 24 * (int) getResources().getDisplayMetrics().density, 0, 0, 0);
            // The selected node is matched by reference and shown with a gray background.
            row.setBackgroundColor(ContextCompat.getColor(this,
                    node == selectedNode ? R.color.text_gray_cccccc : R.color.transparent));
            ((TextView) row.findViewById(R.id.tv_node)).setText(node.getValue());
            TextView linkTV = row.findViewById(R.id.tv_node_link);
            // The link row is made visible only for nodes that have a linked map, and tapping it
            // opens that map.
            if (node.getLinkMindMap() != null) {
                linkTV.setVisibility(View.VISIBLE);
                linkTV.setText("关联：" + node.getLinkMindMap().getName());
                linkTV.setOnClickListener(v -> openLink(node.getLinkMindMap()));
            }
            ImageView picIV = row.findViewById(R.id.iv_node_pic);
            if (!TextUtils.isEmpty(node.getImagePath())) {
                picIV.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(this, new File(node.getImagePath()), picIV, -1);
                // previewNode is set before the preview opens, so a DeleteMindMapPicEvent raised
                // from it clears this node's image.
                picIV.setOnClickListener(v -> {
                    previewNode = node;
                    startActivity(new Intent(this, ImgPreviewActivity.class).putExtra("url", node.getImagePath()));
                });
            }
            // Tapping a row selects that node and redraws the list so the highlight moves.
            row.setOnClickListener(v -> {
                selectedNode = node;
                refreshTree();
            });
            nodeContainer.addView(row);
        });
    }

    /**
     * Shows a toast for read-only maps. Callers stop when this returns false.
     */
    private boolean checkEditable() {
        if (!isEditable) {
            ToastHelper.show(getContext(), "课件导图不能编辑");
        }
        return isEditable;
    }

    private void editText(String title, String hint, final NodeCallback callback) {
        // hint is shown in the dialog. renameNode and renameMap pass the current name so it can be
        // edited.
        ConfirmDialogFragment.showEdit(getSupportFragmentManager(), title, hint, v -> {
            String text = ((EditText) v).getText().toString().trim();
            // Empty or all-space input shows a toast and skips both the callback and the redraw.
            if (TextUtils.isEmpty(text)) {
                ToastHelper.show(getContext(), "请输入内容");
                return;
            }
            // The callback gets selectedNode as it is at confirm time, and the tree is redrawn
            // after the callback changes it.
            callback.ok(selectedNode, text);
            refreshTree();
        }, null);
    }

    @OnClick(R.id.btn_add_child)
    public void addChild() {
        if (checkEditable()) {
            // The new child becomes the selected node, so repeated adds build a chain going down.
            editText("添加子节点", "请输入节点内容", (node, text) -> {
                selectedNode = new NewNodeModel<>(text);
                node.addChildNode(selectedNode);
            });
        }
    }

    @OnClick(R.id.btn_add_sibling)
    public void addSibling() {
        if (!checkEditable()) {
            return;
        }
        // The root has no parent to insert into, so it cannot get siblings.
        if (selectedNode == rootNode) {
            ToastHelper.show(getContext(), "根节点不能添加同级节点");
            return;
        }
        editText("添加同级节点", "请输入节点内容", (node, text) -> {
            NewNodeModel<String> parent = node.getParentNode();
            selectedNode = new NewNodeModel<>(text);
            // The new node is inserted right after the selected one. For example, with [A, B, C]
            // and B selected at index 1, it goes in at 2, giving [A, B, new, C].
            parent.addChildNode(parent.getChildNodes().indexOf(node) + 1, selectedNode);
        });
    }

    @OnClick(R.id.btn_rename_node)
    public void renameNode() {
        if (checkEditable()) {
            editText("修改节点", selectedNode.getValue(), (node, text) -> node.setValue(text));
        }
    }

    @OnClick(R.id.btn_delete_node)
    public void deleteNode() {
        if (!checkEditable()) {
            return;
        }
        if (selectedNode == rootNode) {
            ToastHelper.show(getContext(), "根节点不能删除");
            return;
        }
        NewNodeModel<String> parent = selectedNode.getParentNode();
        // Removing the node drops its whole subtree. The parent then becomes the selected node, so
        // selectedNode never points outside the tree.
        parent.removeChildNode(selectedNode);
        selectedNode = parent;
        refreshTree();
    }

    @OnClick(R.id.btn_rename_map)
    public void renameMap() {
        if (checkEditable()) {
            // Only the record name and the title change here. The name in the file's conf entry
            // follows on the next save, because save passes mindMap.getName().
            editText("修改导图名称", mindMap.getName(), (node, text) -> {
                mindMap.setName(text);
                ((TextView) findViewById(R.id.tv_title)).setText(text);
            });
        }
    }

    @OnClick(R.id.btn_node_picture)
    public void nodePicture() {
        if (!checkEditable()) {
            return;
        }
        // The node is captured now, so the picture goes to the node that was selected when picking
        // started, even if the selection changes before the result comes back.
        final NewNodeModel<String> node = selectedNode;
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTakePictureCallBackListener(new TakePictureManager.TakePictureCallBackListener() {
            @Override
            public void successful(Uri uri, List<LocalMedia> medias) {
                // Only the Uri's path is stored. refreshTree later loads the image from that path
                // as a File.
                node.setImagePath(uri.getPath());
                refreshTree();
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

    @OnClick(R.id.btn_node_link)
    public void nodeLink() {
        if (checkEditable()) {
            // Remembered until a LinkMindMapEvent arrives after the map picker opens.
            linkNode = selectedNode;
            startActivity(new Intent(this, WorkSpaceActivity.class).putExtra("pageFlag", MindMapConst.MINDMAP_LINK_PAGE));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LinkMindMapEvent event) {
        // Events that arrive with no pending node are ignored. The field is cleared so that one
        // pick links only one node.
        if (linkNode != null) {
            linkNode.setLinkMindMap(event.mindmap);
            linkNode = null;
            refreshTree();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteMindMapPicEvent event) {
        // Clears the image of the node whose preview was opened last, then forgets that node so a
        // repeated event does nothing.
        if (previewNode != null) {
            previewNode.setImagePath(null);
            previewNode = null;
            refreshTree();
        }
    }

    /**
     * 打开节点关联的导图
     */
    private void openLink(MindMapModel link) {
        // 打开导图现在的样子，本机没有时才用节点里存的
        MindMapModel local = MindMapDBService.getInstance().getMindMap(link.getServerId());
        if (local != null) {
            link = local;
        }
        String path = link.getFilePath();
        // An empty path or a missing file stops here with a toast instead of opening a screen that
        // would fail to read the file.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastHelper.show(getContext(), "关联的导图不在本机，请先在我的思维导图中下载");
            return;
        }
        Intent intent = new Intent(this, EditMapActivity.class);
        intent.putExtra("mindMap", link);
        intent.putExtra("isEditable", isEditable); // 课件里的关联导图同样只读
        // The path is set as the intent data because initView reads the file from getData.
        intent.setData(Uri.parse(path));
        startActivity(intent);
    }

    /**
     * 写文件、存数据库并上传
     */
    public void save() {
        try {
            // The file is written first. If writing fails, the record and the database are left
            // untouched.
            OwantFileCreate.writeMindMap(rootNode, mindMap.getName(), owantFile);
        } catch (IOException e) {
            ToastHelper.show(getContext(), "保存失败");
            return;
        }
        mindMap.setFilePath(owantFile.getPath());
        mindMap.setUpdateTime(System.currentTimeMillis());
        // Upload is set to false before the record is stored, so the stored row shows the map as
        // not uploaded.
        mindMap.setUpload(false);
        MindMapDBService.getInstance().insertOrUpdate(mindMap);
        showLoadDialog();
        // The callback gets null on success or an error text otherwise. Either way the loading
        // dialog closes and a refresh event is posted, because the local file and row were already
        // saved.
        MindMapTools.uploadMindMap(context, ApiPath.UPLOAD_MAPS, mindMap, error -> {
            hideLoadDialog();
            ToastHelper.show(getContext(), error == null ? "保存成功" : error);
            EventBus.getDefault().post(new RefreshMindMapEvent(mindMap));
        });
    }

    /**
     * 只处理成功的通用回调
     */
    private abstract class SuccessListener implements GWResponseListener {
        /**
         * Closes the loading dialog and shows the server message. Subclasses only supply
         * successResult.
         */
        @Override
        public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
            hideLoadDialog();
            ToastHelper.show(getContext(), message);
        }
    }

    @OnClick(R.id.btn_delete_map)
    public void deleteMap() {
        ConfirmDialogFragment.show(getSupportFragmentManager(), "确定删除该思维导图吗？", v -> {
            // Without a positive server id there is no server call, and only the local file and
            // row are removed.
            if (mindMap.getServerId() <= 0) {
                removeLocal();
                return;
            }
            showLoadDialog();
            ApiManager.deleteMindMap(new SuccessListener() {
                @Override
                public void successResult(Serializable result, String path, int code, int requestCode) {
                    hideLoadDialog();
                    // On this path, local data is removed only after the server reports success.
                    removeLocal();
                }
            }, mindMap.getServerId());
        }, null);
    }

    private void removeLocal() {
        // The local file and row are deleted, and a RemoveMindMapEvent is posted for other
        // subscribers before the screen closes.
        owantFile.delete();
        MindMapDBService.getInstance().remove(mindMap);
        EventBus.getDefault().post(new RemoveMindMapEvent());
        finish();
    }

    @OnClick(R.id.btn_share)
    public void share() {
        // Sharing and unsharing need a positive server id.
        if (mindMap.getServerId() <= 0) {
            ToastHelper.show(getContext(), "请先保存导图");
            return;
        }
        // Fetches the grades of the logged-in user's school first, then offers them as a
        // multi-select list. The chosen ids are sent to shareMindMap.
        ApiManager.getGradeList(new SuccessListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                ListPopupWindow menuWindow = new ListPopupWindow(EditMapActivity.this);
                menuWindow.setMultiSelection(true);
                // The grade request's result is cast straight to a list of SimpleModel for the
                // popup.
                menuWindow.setData((ArrayList<SimpleModel>) result);
                menuWindow.showAtLocation(nodeContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                menuWindow.setMultiSelectedCallback(new ListPopupWindow.MultiSelectedCallback() {
                    @Override
                    public void ok(List<SimpleModel> listModels) {
                        menuWindow.dismiss();
                        List<Integer> gradeIds = new ArrayList<>();
                        for (SimpleModel model : listModels) {
                            gradeIds.add(model.getId());
                        }
                        showLoadDialog();
                        ApiManager.shareMindMap(new ShareListener(true), mindMap.getServerId(), gradeIds);
                    }

                    @Override
                    public void cancel() {
                        menuWindow.dismiss();
                    }
                });
            }
        }, BaseUtil.user.getData().getSchool().getId());
    }

    @OnClick(R.id.btn_unshare)
    public void unshare() {
        if (mindMap.getServerId() <= 0) {
            ToastHelper.show(getContext(), "请先保存导图");
            return;
        }
        showLoadDialog();
        ApiManager.unShareMindMap(new ShareListener(false), mindMap.getServerId());
    }

    private class ShareListener extends SuccessListener {
        private final boolean share;

        /**
         * share decides both the stored flag and the toast, so one listener class serves share and
         * unshare.
         */
        ShareListener(boolean share) {
            this.share = share;
        }

        @Override
        public void successResult(Serializable result, String path, int code, int requestCode) {
            hideLoadDialog();
            // The server reply is merged into the record first, then the share flag is set, the
            // record is stored and a refresh is posted.
            MindMapTools.mindMapCommonProcess((MindMapRespModel) result, mindMap);
            mindMap.setShare(share);
            MindMapDBService.getInstance().insertOrUpdate(mindMap);
            EventBus.getDefault().post(new RefreshMindMapEvent(mindMap));
            ToastHelper.show(getContext(), share ? "已共享" : "已取消共享");
        }
    }

    @OnClick(R.id.btn_copy)
    public void copy() {
        showLoadDialog();
        // Copying only calls the server with this map's server id. Nothing local changes.
        ApiManager.copyMindmap(new SuccessListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                hideLoadDialog();
                ToastHelper.show(getContext(), "已复制到我的思维导图");
            }
        }, mindMap.getServerId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // takePictureManager is non-null only after nodePicture has been called. Before that,
        // results go only to the base class.
        if (takePictureManager != null) {
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded the same way, so the picture manager can continue after
        // the user answers a permission request.
        if (takePictureManager != null) {
            takePictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
