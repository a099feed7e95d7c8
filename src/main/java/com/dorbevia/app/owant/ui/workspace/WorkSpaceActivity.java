/*
 * Lists mind maps or photo-based graffiti in one of several modes, chosen by the "pageFlag" intent
 * extra. The mode decides the title, the right-hand toolbar button, where rows are loaded from and
 * what tapping a row does. getData sends each load to a loader that fetches a server page,
 * normalizes it, often saves it to the local database and reads the page back, then hands the rows
 * to the inherited paging through doSucByPageSize. Tapping a row opens the map editor, downloads
 * the file first, links the map through EventBus or opens the graffiti editor. The fields
 * category, gradeId, searchKey, mPageIndex, isHasMoreNetworkData and curPosition are shared
 * between the loaders, the filter controls and the EventBus handlers.
 */
package com.dorbevia.app.owant.ui.workspace;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.forward.androids.utils.LogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.R;
import com.dorbevia.app.api.ApiManager;
import com.dorbevia.app.api.ApiPath;
import com.dorbevia.app.db.DownloadMindMap;
import com.dorbevia.app.db.DownloadMindMapDBService;
import com.dorbevia.app.db.MindMapDBService;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.graffiti.GraffitiActivity;
import com.dorbevia.app.graffiti.GraffitiParams;
import com.dorbevia.app.model.MindMapRespModel;
import com.dorbevia.app.model.SimpleModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.network.FileService;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.network.model.ResponseResult;
import com.dorbevia.app.owant.AppPermissions;
import com.dorbevia.app.owant.adapter.MindMapAdapter;
import com.dorbevia.app.owant.file.OwantFileCreate;
import com.dorbevia.app.owant.model.event.LinkMindMapEvent;
import com.dorbevia.app.owant.model.event.RefreshMindMapEvent;
import com.dorbevia.app.owant.model.event.RemoveMindMapEvent;
import com.dorbevia.app.owant.ui.editmap.EditMapActivity;
import com.dorbevia.app.owant.util.AndroidUtil;
import com.dorbevia.app.owant.util.SharePreUtil;
import com.dorbevia.app.tools.DateTimeUtils;
import com.dorbevia.app.tools.GsonUtil;
import com.dorbevia.app.tools.MindMapConst;
import com.dorbevia.app.tools.MindMapTools;
import com.dorbevia.app.tools.ToastHelper;
import com.dorbevia.app.ui.base.BaseListActivity;
import com.dorbevia.app.ui.common.ConfirmDialogFragment;
import com.dorbevia.app.ui.dialog.SelectPopupWindow;
import com.dorbevia.app.widget.TakePictureManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of WorkSpaceContract; the presenter passed to setPresenter is only used when the
 * storage permission result arrives.
 */
public class WorkSpaceActivity extends BaseListActivity implements WorkSpaceContract.View {
    /**
     * onActivityResult treats this code as an image-picker result carrying a "key_path" string
     * list; every other request code is forwarded to takePictureManager.
     */
    public static final int REQ_CODE_SELECT_IMAGE = 1000;
    /**
     * Used both for EditMapActivity and GraffitiActivity launches; onActivityResult does not
     * branch on it, so those results fall through to takePictureManager when one exists.
     */
    public static final int REQ_CODE_GRAFFITI = 1001;
    @BindView(R.id.category_spinner)
    MaterialSpinner categorySpinner;
    @BindView(R.id.grade_spinner)
    MaterialSpinner gradeSpinner;
    @BindView(R.id.search_et)
    EditText searchET;
    @BindView(R.id.search_ll)
    LinearLayout searchLL;
    @BindView(R.id.toolbar_ll)
    LinearLayout toolbarLL;
    @BindView(R.id.filter_ll)
    LinearLayout filterLL;
    /**
     * Category label sent verbatim to the API and to the local list queries; it must equal one of
     * the labels used by the spinner and tab handlers below.
     */
    private String category = "全部";
    /**
     * 0 is what the "全部" spinner entry maps to; other values come from gradeList ids.
     */
    private long gradeId = 0;// 年级id
    /**
     * Nothing shown here assigns it, so every request sends 0.
     */
    private long classesId = 0; // 班级id
    private FileService mFileService;
    private WorkSpaceContract.Presenter mPresenter;
    private String searchKey;
    /**
     * Draft for a new graffiti: created in the showSelectPopup ok callback, then completed and
     * launched by startNewGraffitiActivity after an image is picked, so it is null until the popup
     * has been confirmed once.
     */
    private MindMapModel mindMap;
    /**
     * Adapter index of the row last opened by itemClick; -1 means no row. The refresh event keeps
     * it pointing at the same model when rows move and the remove event resets it to -1 after
     * removing that row.
     */
    private int curPosition = -1;
    /**
     * Recreated on every camera or album button press and null until the first one; activity and
     * permission results not handled here are forwarded to it.
     */
    private TakePictureManager takePictureManager;
    private static final String TAG = "WorkSpaceActivity";
    @BindView(R.id.tv_empty_view)
    TextView emptyViewTV;
    @BindView(R.id.tv_all)
    TextView allTV;
    @BindView(R.id.tv_chinese)
    TextView chineseTV;
    @BindView(R.id.tv_english)
    TextView englishTV;
    @BindView(R.id.tv_math)
    TextView mathTV;
    @BindView(R.id.tv_sciene)
    TextView scienceTV;
    @BindView(R.id.tv_arts)
    TextView artsTV;
    /**
     * Filled by gradeProcess; spinner position p > 0 corresponds to gradeList.get(p - 1) because
     * "全部" is prepended as position 0.
     */
    private List<SimpleModel> gradeList;

    /**
     * True while the server may still have more pages. Once a page comes back shorter than
     * PAGE_SIZE (or empty) it turns false and later pages are read from the local database only;
     * loading page 1 sets it back to true.
     */
    private boolean isHasMoreNetworkData = true;
    /**
     * Read once in onCreate from the intent, defaulting to MINE_MINDMAP_PAGE; every mode branch
     * below compares against it.
     */
    private int pageFlag;

    @Override
    public void doSuc(List rows, int totalPageCount) {
        // The base class must take the new rows first so that the adapter size checked next
        // already includes them.
        super.doSuc(rows, totalPageCount);
        // Shows the empty-state text only when, after this page is applied, the adapter holds no
        // rows at all.
        if (mAdapter.getData().size() == 0) {
            emptyViewTV.setVisibility(View.VISIBLE);
        } else {
            emptyViewTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void doSucByPageSize(List rows, int pageSize) {
        // Every loader in this activity reports through this method, so this is where the
        // empty-state text is actually toggled after a load.
        super.doSucByPageSize(rows, pageSize);
        if (mAdapter.getData().size() == 0) {
            emptyViewTV.setVisibility(View.VISIBLE);
        } else {
            emptyViewTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageFlag and the bus flag are set before super.onCreate, so any override reached from
        // the base onCreate already sees the chosen mode.
        pageFlag = getIntent().getIntExtra("pageFlag", MindMapConst.MINE_MINDMAP_PAGE);
        // The two @Subscribe handlers below depend on the activity being on the EventBus.
        setNeedOnBus(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Wires the search box, the back arrow, the mode-specific right button and both filter
        // spinners after the base views exist.
        super.initView(savedInstanceState);
        searchET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP makes one Enter press start one search instead of one
                // for key-down and one for key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // getCurrentFocus is the search EditText here, since it is the view receiving
                    // the key event.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchKey = searchET.getText().toString();
                    // A new search key restarts paging at the first page.
                    mPageIndex = 1;
                    getData();
                }

                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In search mode the back arrow only leaves search mode; a second press then
                // closes the screen.
                if (searchLL.getVisibility() == View.VISIBLE) {
                    cancelSearchProcess();
                } else {
                    finish();
                }
            }
        });

        searchLL.setVisibility(View.GONE);
        toolbarLL.setVisibility(View.VISIBLE);

        ((MindMapAdapter) mAdapter).setPageFlag(pageFlag);
        // Shared by download, downloadGraffiti and autoUpload.
        mFileService = new FileService(context, ApiPath.getBaseUrl(context));
        // Graffiti mode gets an add button that opens the selection popup with type 1; the mine
        // and courseware modes get a search button; any other mode, including the link mode, has
        // none.
        if (pageFlag == MindMapConst.GRAFFITI_PAGE) {
            rightTV.setVisibility(View.VISIBLE);
            rightTV.setText("新添加");
            rightTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectPopup(1);
                }
            });
        } else if (pageFlag == MindMapConst.MINE_MINDMAP_PAGE) {
            rightTV.setVisibility(View.VISIBLE);
            rightTV.setText("搜索");
            rightTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enters search mode: clears the key, swaps the toolbar for the search bar,
                    // hides the filters and empties the list; no query runs until Enter is
                    // pressed.
                    searchKey = null;
                    searchLL.setVisibility(View.VISIBLE);
                    toolbarLL.setVisibility(View.GONE);
                    filterLL.setVisibility(View.GONE);
                    clear();
                }
            });
        } else if (pageFlag == MindMapConst.MINDMAP_COURSEWARE_PAGE) {
            rightTV.setVisibility(View.VISIBLE);
            rightTV.setText("搜索");
            rightTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchKey = null;
                    searchLL.setVisibility(View.VISIBLE);
                    toolbarLL.setVisibility(View.GONE);
                    filterLL.setVisibility(View.GONE);
                    clear();
                }
            });
        } else {
            rightTV.setVisibility(View.GONE);
        }


        // These labels are stored in category when chosen, so they must match the strings the
        // server and the local database use, and the same text is set by the tab handlers.
        List<String> categorys = new ArrayList<>();
        categorys.add("全部");
        categorys.add("语文导图");
        categorys.add("英语语法");
        categorys.add("图解数学");
        categorys.add("图解文综");
        categorys.add("图解理综");
        categorySpinner.setItems(categorys);

        // Fills gradeSpinner asynchronously; until the response arrives the grade spinner has no
        // items.
        gradeProcess();

        categorySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Only String items are accepted, which covers every label set on these spinners.
                if (item instanceof String) {
                    category = (String) item;
                    // Any filter change restarts paging at page 1 before reloading.
                    mPageIndex = 1;
                    getData();
                }
            }
        });

        gradeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                if (item instanceof String) {

                    // Position 0 is the prepended "全部", so for example position 2 maps to
                    // gradeList.get(1).
                    if (position == 0) {
                        gradeId = 0;
                    } else {
                        gradeId = gradeList.get(position - 1).getId();
                    }
                    mPageIndex = 1;
                    getData();
                }
            }
        });
    }

    private void gradeProcess() {
        // Without a logged-in user that has a school there is no school id to ask grades for, so
        // the spinner stays empty.
        if (BaseUtil.user == null || BaseUtil.user.getData() == null
                || BaseUtil.user.getData().getSchool() == null) {
            return;
        }

        ApiManager.getGradeList(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {
                try {
                    // If the result is not the expected list, or is null and the loop below
                    // throws, the exception is caught and the spinner keeps its previous items.
                    gradeList = (ArrayList<SimpleModel>) result;
                    List<String> grades = new ArrayList<>();
                    grades.add("全部");
                    for (SimpleModel simpleModel : gradeList) {
                        grades.add(simpleModel.getName());
                    }
                    gradeSpinner.setItems(grades);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {

            }
        }, BaseUtil.user.getData().getSchool().getId());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage permission results reload data through the presenter; any other request code
        // belongs to the camera or album flow and is forwarded.
        if (requestCode == AppPermissions.request_permission_storage) {
            if (AndroidUtil.verifyPermissions(grantResults)) {
                mPresenter.onLoadOwantData();
            } else {
                Toast.makeText(this, "You denied the storage permission!", Toast.LENGTH_SHORT).show();
            }
        } else {
            takePictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setPresenter(WorkSpaceContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showEmptyView() {
        // Hides only the list; the empty-state text is handled separately in doSuc and
        // doSucByPageSize.
        rvList.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_work_space_2;
    }

    @Override
    public boolean shouldLoadExample() {
        // Compares the stored "examples_version" with the constant from getExampleVersion; when
        // nothing is stored the stored value is null, equals returns false and examples are
        // loaded.
        String existingExampleVersion = SharePreUtil.getInstance().getString("examples_version");
        String examplesVersion = getExampleVersion();
        Log.i(TAG, existingExampleVersion + "," + examplesVersion);
        return !examplesVersion.equals(existingExampleVersion);
    }

    @Override
    public void changeExampleVersion(String version) {
        // The preference helper is initialised with the application context before writing, so the
        // write works even if it was not initialised earlier.
        SharePreUtil.getInstance().init(getApplicationContext());
        SharePreUtil.getInstance().putString("examples_version", version);
    }

    /**
     * Left empty: the list here is filled through doSuc and doSucByPageSize instead.
     */
    @Override
    public void setListData(ArrayList<MindMapModel> listData) {

    }

    @Override
    public void refreshListData() {

    }

    @Override
    public String getOwantDefaultPath() {
        return OwantFileCreate.getRootDir();
    }

    @Override
    public String getExampleVersion() {
        // Bumping this constant makes shouldLoadExample return true once more, until
        // changeExampleVersion stores the new value.
        return "v1.0.0";
    }

    /**
     * Launches the map editor with the model as an extra and the local file path as the intent
     * data; only the mine mode passes isEditable true.
     */
    public void intentToEditMap(MindMapModel mindMap, String filePath) {
        Intent transIntent = new Intent(this, EditMapActivity.class);
        transIntent.putExtra("mindMap", mindMap);
        // 只有我的思维导图可以编辑
        if (pageFlag == MindMapConst.MINE_MINDMAP_PAGE) {
            transIntent.putExtra("isEditable", true);
        } else {
            transIntent.putExtra("isEditable", false);
        }
        // Uri.parse of a plain file path yields a Uri whose path is that file path.
        Uri uri = Uri.parse(filePath);
        transIntent.setData(uri);
        startActivityForResult(transIntent, REQ_CODE_GRAFFITI);
    }

    private void showSelectPopup(final int type) {
        // The popup drops down below the top_line view; its ok callback builds the draft and then
        // asks for a photo, while cancel leaves the draft untouched.
        SelectPopupWindow menuWindow = new SelectPopupWindow(this);
        View view = findViewById(R.id.top_line);
        menuWindow.setResultCallback(new SelectPopupWindow.ResultCallback() {
            @Override
            public void ok(int gradeId, String grade, int classesId, String classes, int categoryId) {
                // A fresh draft per confirmation, so choices from an earlier attempt do not carry
                // over.
                mindMap = new MindMapModel();
                mindMap.setType(type);
                // The category label is looked up from the chosen id through cateIdMap, keeping
                // label and id consistent for later uploads and file naming.
                mindMap.setCategory(MindMapConst.cateIdMap.get(categoryId));
                mindMap.setCategory_id(categoryId);

                mindMap.setGradeId(gradeId);
                mindMap.setGrade(grade);
                mindMap.setClassesId(classesId);
                mindMap.setClasses(classes);

                showTakePhotoDialog();
            }

            @Override
            public void cancel() {

            }
        });
        menuWindow.setType(SelectPopupWindow.NEW_GRAFFITI_TYPE);
        menuWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * Requires mindMap to have been built by showSelectPopup. The picked image becomes the
     * background (mImagePath), while a newly derived path receives the saved result (mSavePath).
     */
    final void startNewGraffitiActivity(String imagePath) {
        // The current time in milliseconds gives the draft a local id; it must be set before
        // initGraffitiFile because the client id is one of the inputs to the file path.
        mindMap.setClientId(System.currentTimeMillis());
        // 生成新文件路径
        File file = MindMapTools.initGraffitiFile(mindMap.getCategory(), mindMap.getServerId(), mindMap.getClientId(),
                mindMap.getName());
        String filePath = file.getPath();
        mindMap.setFilePath(filePath);
        GraffitiParams params = new GraffitiParams();
        params.mindMap = mindMap;
        params.mImagePath = imagePath;
        params.mSavePath = filePath;
        // Initial brush size 10 and text size 50 are the same values used when reopening an
        // existing graffiti.
        params.mPaintSize = 10;
        params.mTextSize = 50;
        GraffitiActivity.startActivityForResult(this, params, REQ_CODE_GRAFFITI);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMindMapEvent event) {

        if (pageFlag == MindMapConst.MINE_MINDMAP_PAGE || pageFlag == MindMapConst.GRAFFITI_PAGE) {
            MindMapModel mindMap = event.mindMap;
            List<MindMapModel> list = mAdapter.getData();
            // The opened model is captured before the list changes so its new position can be
            // found afterwards.
            MindMapModel opened = (MindMapModel) mAdapter.getItem(curPosition);
            boolean isExisted = false;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    MindMapModel mindMapModel = list.get(i);
                    // Match rule: a positive client id in the event matches by client id,
                    // otherwise by server id; for example an event with client id 0 and server id
                    // 42 replaces the row whose server id is 42.
                    if (mindMap.getClientId() > 0 ? mindMapModel.getClientId() == mindMap.getClientId()
                            : mindMapModel.getServerId() == mindMap.getServerId()) {
                        isExisted = true;
                        // 文件已经更新，移除占位，列表前面添加
                        mAdapter.remove(i);
                        // 空字符串表示不搜索内容中区配项目
                        if (TextUtils.isEmpty(searchKey)) {
                            mAdapter.addData(0, mindMap);
                        } else {
                            // 是搜索结果数据，要判断新增的能不能在 名字里包含搜索内容，能的话才在列表添加显示
                            if (mindMap.getName().contains(searchKey)) {
                                mAdapter.addData(0, mindMap);
                            }
                        }
                        // When the replaced row was the opened one, curPosition follows it; if the
                        // search filter dropped it, indexOf gives -1.
                        if (curPosition == i) { // 打开的导图移到了前面
                            curPosition = mAdapter.getData().indexOf(mindMap);
                        }
                        break;

                    }
                }
            }
            // A map not yet in the list, such as a newly created graffiti, is always shown at the
            // top.
            if (!isExisted) {
                mAdapter.addData(0, mindMap);
            }
            // list is the adapter's own data list and already reflects the remove and insert; e.g.
            // if the opened row was at 3 and the row at 5 moved to 0, the opened row is now at 4.
            if (list.contains(opened)) { // 其他导图移动后，打开的导图跟着换位置
                curPosition = list.indexOf(opened);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveMindMapEvent event) {
        if (curPosition >= 0 && curPosition < mAdapter.getData().size()) {
            mAdapter.remove(curPosition);
            // Reset so a repeated event cannot remove a second, unrelated row.
            curPosition = -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SELECT_IMAGE) {
            if (data == null) {
                return;
            }
            // Only the first selected path is used to start a new graffiti.
            ArrayList<String> list = data.getStringArrayListExtra("key_path");
            if (list != null && list.size() > 0) {
                LogUtil.d("Graffiti", list.get(0));
                startNewGraffitiActivity(list.get(0));
            }
        } else {
            if (takePictureManager != null) {
                takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Builds a new adapter each call; initView later casts it back to MindMapAdapter to set
        // the mode.
        return new MindMapAdapter(getContext());
    }

    @Override
    public void itemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Only child views tagged with the String "lock" react, showing the non-VIP dialog;
        // untagged or non-String tags are ignored.
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        if (!(tag instanceof String)) {
            return;
        }

        String tagStr = (String) tag;
        if (tagStr != null && tagStr.equals("lock")) {
            MindMapTools.noVipDialog(getSupportFragmentManager());
        }

    }

    private void enterEditMapActivityProcess(final MindMapModel mindMap) {
        // In the mine mode the model's own file path decides: an empty path triggers a download,
        // otherwise the local file is opened directly.
        if (pageFlag == MindMapConst.MINE_MINDMAP_PAGE) {
            if (mindMap == null || TextUtils.isEmpty(mindMap.getFilePath())) {
                download(mindMap);
            } else {
                // 文件已经存在
                intentToEditMap(mindMap, mindMap.getFilePath());
            }
        } else {
            //  首先判断数据库有没有下载列表，有的话显示已下载，否侧下载逻辑
            DownloadMindMap downloadMindMap = DownloadMindMapDBService.getInstance()
                    .getDownMindMap(mindMap.getServerId());
            // Other modes use the download record keyed by server id and download again when there
            // is no record, no path or an older copy; e.g. a record with updateTime 1000 and a
            // listed map with 2000 gets downloaded again.
            if (downloadMindMap == null || TextUtils.isEmpty(downloadMindMap.getFilePath())
                    || downloadMindMap.getUpdateTime() < mindMap.getUpdateTime()) {
                download(mindMap);
            } else {
                // 确认本地文件还存在
                File file = new File(downloadMindMap.getFilePath());
                // Even a current record is only trusted if its file still exists on disk.
                if (file.exists()) {
                    intentToEditMap(mindMap, downloadMindMap.getFilePath());
                } else {
                    download(mindMap);
                }
            }
        }
    }

    private void download(final MindMapModel mindMap) {
        // Download runs on the io scheduler and the result is handled on the main thread; on
        // failure only the load dialog is closed.
        showLoadDialog();
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                // The target file path is derived from category, server id, client id and name, so
                // the same map downloads to the same place again.
                File file = MindMapTools.initMindMapFile(
                        mindMap.getCategory(),
                        mindMap.getServerId(), mindMap.getClientId(),
                        mindMap.getName());
                boolean result = mFileService.downloadFileWithFixedUrl(file, mindMap.getNetUrl());
                if (result) {
                    // On success the path is written both to the map table and to the download
                    // table, which is what enterEditMapActivityProcess checks on the next tap.
                    mindMap.setFilePath(file.getPath());
                    MindMapDBService.getInstance().update(mindMap);
                    DownloadMindMap downloadMindMap = DownloadMindMap.convert(mindMap);
                    DownloadMindMapDBService.getInstance().insertOrUpdate(downloadMindMap);
                }
                subscriber.onNext(result);
                subscriber.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean result) throws Exception {
                        hideLoadDialog();
                        if (result) {
                            // Uses the path just stored on the model, so the editor opens the
                            // freshly downloaded file.
                            intentToEditMap(mindMap, mindMap.getFilePath());
                            ToastHelper.show(getContext(), "下载完成");
                        }
                    }
                });
    }

    /**
     * Deletes the map from both local tables on the io thread, then removes the adapter row at the
     * position captured when the row was tapped.
     */
    private void deleteDB(final int position, final MindMapModel mindMap) {
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                        MindMapDBService.getInstance().remove(mindMap);
                        DownloadMindMapDBService.getInstance().remove(mindMap.getServerId());
                        subscriber.onNext(true);
                        subscriber.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean result) throws Exception {

                        mAdapter.remove(position);
                    }
                });
    }


    /**
     * Uploads the local file with name, category, class and grade fields to "/api/maps". On
     * success the server data is merged into the model, the model is marked uploaded and saved, a
     * link event is posted and the screen finishes. It returns true in every case because the
     * outcome only arrives through the callbacks.
     */
    private boolean autoUpload(final MindMapModel uploadMindmap) {
        showLoadDialog();

        File outFile = new File(uploadMindmap.getFilePath());

        // 导图上传到后台
        int cate_id = MindMapConst.cateMap.get(uploadMindmap.getCategory());

        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("name", uploadMindmap.getName());
        extraParams.put("cate_id", String.valueOf(cate_id));
        extraParams.put("class_id", String.valueOf(uploadMindmap.getClassesId()));
        extraParams.put("grade_id", String.valueOf(uploadMindmap.getGradeId()));
        mFileService.uploadSingleFile(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String resp) {
                ResponseResult<MindMapRespModel> responseResult = null;
                // Builds the generic type ResponseResult<MindMapRespModel> so Gson can parse the
                // nested data object.
                Type type = TypeToken.getParameterized(ResponseResult.class, MindMapRespModel.class).getType();
                try {
                    responseResult = GsonUtil.getCommonGson()
                            .fromJson(resp, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastHelper.show(getApplicationContext(), "接口返回数据类型不对，导致解析错误");
                    return;
                }


                // A server-side failure shows the server message and stops without touching the
                // database.
                if (!responseResult.isSuccess()) {
                    ToastHelper.show(getApplicationContext(), responseResult.getMessage() + "");
                    hideLoadDialog();
                    return;
                }

                final ResponseResult<MindMapRespModel> finalResponseResult = responseResult;
                Observable.create(new ObservableOnSubscribe<Object>() {

                    @Override
                    public void subscribe(ObservableEmitter<Object> subscriber) throws Exception {
                        // Merging and saving run on the io thread, off the network callback.
                        MindMapRespModel model = finalResponseResult.getData();
                        MindMapTools.mindMapCommonProcess(model, uploadMindmap);
                        // Storing the server id means later lookups, the refresh event match and
                        // the link check treat the map as a server copy.
                        uploadMindmap.setServerId(model.getId());
                        // 标志上传成功
                        uploadMindmap.setUpload(true);
                        MindMapDBService.getInstance().insertOrUpdate(uploadMindmap);
                        subscriber.onNext(true);
                        subscriber.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Object>() {

                            @Override
                            public void accept(Object list) throws Exception {
                                hideLoadDialog();
                                // 导图上传成功，通知关联并返回
                                EventBus.getDefault().post(new LinkMindMapEvent(uploadMindmap));
                                // After posting the link event the screen closes, returning to
                                // whatever listens for that event.
                                finish();
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                hideLoadDialog();
                ToastHelper.show(getApplicationContext(), "自动上传思维导图失败");
            }

            @Override
            public void onComplete() {
                // The dialog may already have been hidden in onNext; hideLoadDialog is called
                // again here on completion.
                hideLoadDialog();
            }
        }, "/api/maps", null, extraParams, "file", outFile);
        return true;
    }

    @Override
    public void itemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
        // Courseware items open only for VIP users; others get the non-VIP dialog and nothing else
        // happens.
        if (pageFlag == MindMapConst.MINDMAP_COURSEWARE_PAGE) {
            // BaseUtil.user is read without a null check in this mode.
            UserModel.DataBean dataBean = BaseUtil.user.getData();
            if (!dataBean.isVip()) {
                MindMapTools.noVipDialog(getSupportFragmentManager());
                return;
            }
        }
        final MindMapModel existedMindMap = (MindMapModel) mAdapter.getData().get(position);
        String filePath = existedMindMap.getFilePath();
        // An empty net URL means only a local copy exists, so there is nothing to download again
        // if that file is gone.
        if (TextUtils.isEmpty(existedMindMap.getNetUrl())) {
            // 本地文件删除的处理
            if (filePath != null) {
                File file = new File(filePath);
                if (!file.exists()) {
                    // Both dialog buttons remove the stale entry from the database and the list.
                    ConfirmDialogFragment.show(getSupportFragmentManager(), "文件已删除", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteDB(position, existedMindMap);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) { // 无论怎么样都要移除
                            deleteDB(position, existedMindMap);
                        }
                    });
                    return;
                }
            }

        }
        // Set only after the missing-file check, so the EventBus handlers act on the row that was
        // actually opened.
        curPosition = position;
        if (pageFlag == MindMapConst.MINE_MINDMAP_PAGE || pageFlag == MindMapConst.MINDMAP_COURSEWARE_PAGE) {
            enterEditMapActivityProcess(existedMindMap);
        } else if (pageFlag == MindMapConst.MINDMAP_LINK_PAGE) {
            ConfirmDialogFragment.show(getSupportFragmentManager(), "关联选中的思维导图，系统将自动上传该思维导图以保证数据安全", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A positive server id means the server already has the map and it can be
                    // linked at once; otherwise it is uploaded first and linked from autoUpload.
                    if (existedMindMap.getServerId() > 0) { // 存在服务器端，关联
                        EventBus.getDefault().post(new LinkMindMapEvent(existedMindMap));
                        finish();
                    } else { // 没有 serverid ,上传服务器，再关联
                        autoUpload(existedMindMap);
                    }
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

        } else if (pageFlag == MindMapConst.GRAFFITI_PAGE) {

            // An empty local path means this graffiti has to be downloaded before it can be
            // opened.
            if (!TextUtils.isEmpty(existedMindMap.getFilePath())) {
                startExistedGraffitiActivity(existedMindMap);
            } else {
                // 文件不存在下载这个文件
                downloadGraffiti(existedMindMap);
            }
        }
    }

    /**
     * Source and save path are the same file, so editing an existing graffiti overwrites it in
     * place.
     */
    private void startExistedGraffitiActivity(MindMapModel mindMap) {
        GraffitiParams params = new GraffitiParams();
        params.mindMap = mindMap;
        params.mImagePath = mindMap.getFilePath();
        params.mSavePath = mindMap.getFilePath();
        params.mPaintSize = 10;
        params.mTextSize = 50;
        GraffitiActivity.startActivityForResult(this, params, REQ_CODE_GRAFFITI);
    }

    /**
     * Like download, but into a graffiti file path and saving only to the map table; on failure
     * the dialog just closes.
     */
    private void downloadGraffiti(final MindMapModel model) {
        showLoadDialog();
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                File file = MindMapTools.initGraffitiFile(
                        model.getCategory(),
                        model.getServerId(), model.getClientId(),
                        model.getName());
                boolean result = mFileService.downloadFileWithFixedUrl(file, model.getNetUrl());
                if (result) {
                    model.setFilePath(file.getPath());
                    MindMapDBService.getInstance().insertOrUpdate(model);
                }
                subscriber.onNext(result);
                subscriber.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean result) throws Exception {
                        hideLoadDialog();
                        if (result) {
                            startExistedGraffitiActivity(model);
                        }
                    }
                });
    }


    /**
     * Courseware rows come from the server only; they are normalized off the main thread but never
     * stored locally.
     */
    private void getMindmapList() {
        showLoadDialog();
        ApiManager.getMindMapList(new GWResponseListener() {
            @Override
            public void successResult(Serializable result, String path, int code, int requestCode) {

                final List<MindMapModel> list = (List<MindMapModel>) result;
                Observable.create(new ObservableOnSubscribe<List<MindMapModel>>() {

                    @Override
                    public void subscribe(ObservableEmitter<List<MindMapModel>> subscriber) throws Exception {
                        if (list != null && list.size() > 0) {
                            for (MindMapModel mindMap : list) {
                                // Each server row is marked uploaded, given its category label
                                // from the id, and has its text timestamps converted from seconds
                                // to milliseconds, e.g. 1,500 seconds becomes 1,500,000 ms.
                                mindMap.setUpload(true);
                                mindMap.setCategory(MindMapConst.cateIdMap.get(mindMap.getCategory_id()));
                                if (!TextUtils.isEmpty(mindMap.getUpdated_at())) {
                                    mindMap.setUpdateTime(DateTimeUtils.date2TimeStampBySecond(mindMap.getUpdated_at(), "yyyy-MM-dd HH:mm:ss") * 1000L);
                                }

                                if (!TextUtils.isEmpty(mindMap.getCreated_at())) {
                                    mindMap.setCreateTime(DateTimeUtils.date2TimeStampBySecond(mindMap.getCreated_at(), "yyyy-MM-dd HH:mm:ss") * 1000L);
                                }

                            }
                        }
                        // A null response becomes an empty list so the paging code still receives
                        // a page.
                        if (list != null) {
                            subscriber.onNext(list);
                        } else {
                            subscriber.onNext(new ArrayList<MindMapModel>());
                        }

                        subscriber.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<List<MindMapModel>>() {

                            @Override
                            public void accept(List<MindMapModel> list) throws Exception {
                                hideLoadDialog();
                                doSucByPageSize(list, MindMapConst.PAGE_SIZE);
                            }
                        });
            }

            @Override
            public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                hideLoadDialog();
            }
        }, searchKey, category, gradeId, classesId, mPageIndex, MindMapConst.PAGE_SIZE);

    }


    /**
     * Merges server and local rows into a TreeSet whose comparator treats two maps as equal if
     * they share a positive client id, or otherwise share a server id; when both server ids are 0,
     * client ids decide.
     */
    public List<MindMapModel> removeDuplicate(List<MindMapModel> userList) {
        Set<MindMapModel> s = new TreeSet<MindMapModel>(new Comparator<MindMapModel>() {
            @Override
            public int compare(MindMapModel o1, MindMapModel o2) {
                Long clientId1 = o1.getClientId();
                Long clientId2 = o2.getClientId();
                int compareRet = clientId1.compareTo(clientId2);
                // For example two rows both with client id 5 compare equal here and the second one
                // added is dropped.
                if (clientId1 > 0 && clientId2 > 0 && compareRet == 0) {
                    return compareRet;
                }
                Long serverId1 = o1.getServerId();
                Long serverId2 = o2.getServerId();
                int serverRet = serverId1.compareTo(serverId2);
                // 都没上传的导图，本地 id 不同就是不同的导图
                return serverRet == 0 && serverId1 == 0 ? compareRet : serverRet;
            }
        });
        s.addAll(userList);
        // The returned list is in comparator order; callers re-sort it afterwards.
        return new ArrayList<MindMapModel>(s);
    }

    /**
     * Serves both the mine and link modes. With a search key it merges one server search page with
     * local matches; without one it syncs server pages into the database and shows pages read back
     * from there.
     */
    private void getMineMindmap() {
        showLoadDialog();
        if (!TextUtils.isEmpty(searchKey)) {
            // A search always starts from the first page and shows everything in one go.
            mPageIndex = 1;
            ApiManager.getMineMindMapList(new GWResponseListener() {
                @Override
                public void successResult(Serializable result, String path, int code, int requestCode) {

                    final List<MindMapModel> list = (List<MindMapModel>) result;
                    Observable.create(new ObservableOnSubscribe<List<MindMapModel>>() {

                        @Override
                        public void subscribe(ObservableEmitter<List<MindMapModel>> subscriber) throws Exception {
                            // Server rows are added before local rows, so when removeDuplicate
                            // finds a duplicate the server copy is the one kept.
                            List<MindMapModel> uiList = new ArrayList<>();
                            if (list != null && list.size() > 0) {
                                for (MindMapModel mindMap : list) {
                                    mindMap.setUpload(true);
                                    mindMap.setCategory(MindMapConst.cateIdMap.get(mindMap.getCategory_id()));
                                    if (!TextUtils.isEmpty(mindMap.getUpdated_at())) {
                                        mindMap.setUpdateTime(DateTimeUtils.date2TimeStampBySecond(mindMap.getUpdated_at(), "yyyy-MM-dd HH:mm:ss") * 1000L);
                                    }

                                    if (!TextUtils.isEmpty(mindMap.getCreated_at())) {
                                        mindMap.setCreateTime(DateTimeUtils.date2TimeStampBySecond(mindMap.getCreated_at(), "yyyy-MM-dd HH:mm:ss") * 1000L);
                                    }

                                }
                                uiList.addAll(list);
                                // Local rows whose names match the key are merged in so results
                                // can include maps that exist only locally.
                                List<MindMapModel> tempList = MindMapDBService.getInstance().getMineMindList(searchKey);
                                if (tempList != null && tempList.size() > 0) {
                                    uiList.addAll(tempList);
                                }
                                if (uiList.size() > 0) {
                                    uiList = removeDuplicate(uiList);
                                    // Re-sorts by MindMapModel's natural order after
                                    // deduplication.
                                    Collections.sort(uiList);
                                }

                            } else {
                                List<MindMapModel> tempList = MindMapDBService.getInstance().getMineMindList(searchKey);
                                if (tempList != null && tempList.size() > 0) {
                                    uiList.addAll(tempList);
                                }
                            }
                            subscriber.onNext(uiList);
                            subscriber.onComplete();
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<List<MindMapModel>>() {

                                @Override
                                public void accept(List<MindMapModel> list) throws Exception {
                                    hideLoadDialog();
                                    // A page size far larger than any search result hands the
                                    // merged search list over as a single page.
                                    doSucByPageSize(list, 100000);
                                }
                            });
                }

                @Override
                public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                    hideLoadDialog();
                }
            }, searchKey, category, gradeId, classesId, mPageIndex, MindMapConst.SEARCH_PAGE_SIZE);
        } else {
            // Reloading the first page lets the server be asked again even if an earlier paging
            // pass ran out.
            if (mPageIndex == 1) {
                isHasMoreNetworkData = true;
            }
            if (isHasMoreNetworkData) {
                ApiManager.getMineMindMapList(new GWResponseListener() {
                    @Override
                    public void successResult(Serializable result, String path, int code, int requestCode) {

                        final List<MindMapModel> list = (List<MindMapModel>) result;
                        Observable.create(new ObservableOnSubscribe<List<MindMapModel>>() {

                            @Override
                            public void subscribe(ObservableEmitter<List<MindMapModel>> subscriber) throws Exception {
                                List<MindMapModel> uiList;
                                if (list != null && list.size() > 0) {
                                    // A full page suggests there may be more; a page shorter than
                                    // PAGE_SIZE ends server paging for this pass. The flag is
                                    // written on the io thread and read by later getData calls on
                                    // the main thread.
                                    if (list.size() < MindMapConst.PAGE_SIZE) {
                                        isHasMoreNetworkData = false;
                                    } else {
                                        isHasMoreNetworkData = true;
                                    }
                                    for (MindMapModel mindMap : list) {
                                        mindMap.setUpload(true);
                                        mindMap.setCategory(MindMapConst.cateIdMap.get(mindMap.getCategory_id()));
                                        if (!TextUtils.isEmpty(mindMap.getUpdated_at())) {
                                            mindMap.setUpdateTime(DateTimeUtils.date2TimeStampBySecond(mindMap.getUpdated_at(), "yyyy-MM-dd HH:mm:ss") * 1000L);
                                        }

                                        if (!TextUtils.isEmpty(mindMap.getCreated_at())) {
                                            mindMap.setCreateTime(DateTimeUtils.date2TimeStampBySecond(mindMap.getCreated_at(), "yyyy-MM-dd HH:mm:ss") * 1000L);
                                        }

                                        // Type 0 marks mind maps, as opposed to graffiti saved
                                        // with type 1, and matches the type passed to getList
                                        // below.
                                        mindMap.setType(0);
                                        MindMapDBService.getInstance().insertOrUpdate(mindMap);
                                    }
                                    // The displayed page is read back from the database by
                                    // category, grade, page and type rather than taken straight
                                    // from the response.
                                    uiList = MindMapDBService.getInstance().getList(category, gradeId, mPageIndex, 0);
                                } else {
                                    isHasMoreNetworkData = false;
                                    uiList = MindMapDBService.getInstance().getList(category, gradeId, mPageIndex, 0);
                                }

                                if (uiList == null) {
                                    uiList = new ArrayList<>();
                                }
                                subscriber.onNext(uiList);
                                subscriber.onComplete();
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<List<MindMapModel>>() {

                                    @Override
                                    public void accept(List<MindMapModel> list) throws Exception {
                                        hideLoadDialog();
                                        doSucByPageSize(list, MindMapConst.PAGE_SIZE);
                                    }
                                });
                    }

                    @Override
                    public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                        hideLoadDialog();
                    }
                }, searchKey, category, gradeId, classesId, mPageIndex, MindMapConst.PAGE_SIZE);
            } else {
                // After the server ran out, further pages come from the local database only.
                Observable.create(new ObservableOnSubscribe<List<MindMapModel>>() {

                    @Override
                    public void subscribe(ObservableEmitter<List<MindMapModel>> subscriber) throws Exception {
                        List<MindMapModel> uiList = MindMapDBService.getInstance().getList(category, gradeId, mPageIndex, 0);
                        if (uiList == null) {
                            uiList = new ArrayList<>();
                        }
                        subscriber.onNext(uiList);
                        subscriber.onComplete();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<List<MindMapModel>>() {

                            @Override
                            public void accept(List<MindMapModel> list) throws Exception {
                                hideLoadDialog();
                                doSucByPageSize(list, MindMapConst.PAGE_SIZE);
                            }
                        });
            }
        }
    }


    /**
     * Same flow as the non-search branch of getMineMindmap, but for graffiti: rows are saved with
     * type 1, pages read back with type 1, and the request carries no search key.
     */
    private void getMinePhotoList() {

        if (mPageIndex == 1) {
            isHasMoreNetworkData = true;
        }
        showLoadDialog();
        if (isHasMoreNetworkData) {
            ApiManager.getMinePhotoList(new GWResponseListener() {
                @Override
                public void successResult(Serializable result, String path, int code, int requestCode) {

                    final List<MindMapModel> list = (List<MindMapModel>) result;
                    Observable.create(new ObservableOnSubscribe<List<MindMapModel>>() {

                        @Override
                        public void subscribe(ObservableEmitter<List<MindMapModel>> subscriber) throws Exception {
                            if (list != null && list.size() > 0) {
                                if (list.size() < MindMapConst.PAGE_SIZE) {
                                    // A short page stops further server requests for this paging
                                    // pass.
                                    isHasMoreNetworkData = false;
                                } else {
                                    isHasMoreNetworkData = true;
                                }
                                for (MindMapModel mindMap : list) {
                                    mindMap.setUpload(true);
                                    mindMap.setCategory(MindMapConst.cateIdMap.get(mindMap.getCategory_id()));
                                    if (!TextUtils.isEmpty(mindMap.getUpdated_at())) {
                                        mindMap.setUpdateTime(DateTimeUtils.date2TimeStampBySecond(mindMap.getUpdated_at(), "yyyy-MM-dd HH:mm:ss") * 1000L);
                                    }

                                    if (!TextUtils.isEmpty(mindMap.getCreated_at())) {
                                        mindMap.setCreateTime(DateTimeUtils.date2TimeStampBySecond(mindMap.getCreated_at(), "yyyy-MM-dd HH:mm:ss") * 1000L);
                                    }
                                    mindMap.setType(1);
                                    MindMapDBService.getInstance().insertOrUpdate(mindMap);
                                }
                            } else {
                                isHasMoreNetworkData = false;
                            }
                            // Even when the server returned nothing, a database page is still read
                            // and shown.
                            List<MindMapModel> uiList = MindMapDBService.getInstance().getList(category, gradeId, mPageIndex, 1);
                            if (uiList == null) {
                                uiList = new ArrayList<>();
                            }
                            subscriber.onNext(uiList);
                            subscriber.onComplete();
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<List<MindMapModel>>() {

                                @Override
                                public void accept(List<MindMapModel> list) throws Exception {
                                    hideLoadDialog();
                                    doSucByPageSize(list, MindMapConst.PAGE_SIZE);
                                }
                            });
                }

                @Override
                public void errorResult(Serializable result, String path, int requestCode, int code, String message) {
                    hideLoadDialog();
                }
            }, category, gradeId, classesId, mPageIndex, MindMapConst.PAGE_SIZE);

        } else {
            Observable.create(new ObservableOnSubscribe<List<MindMapModel>>() {

                @Override
                public void subscribe(ObservableEmitter<List<MindMapModel>> subscriber) throws Exception {
                    List<MindMapModel> uiList = MindMapDBService.getInstance().getList(category, gradeId, mPageIndex, 1);
                    if (uiList == null) {
                        uiList = new ArrayList<>();
                    }
                    subscriber.onNext(uiList);
                    subscriber.onComplete();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<List<MindMapModel>>() {

                        @Override
                        public void accept(List<MindMapModel> list) throws Exception {
                            hideLoadDialog();
                            doSucByPageSize(list, MindMapConst.PAGE_SIZE);
                        }
                    });
        }
    }

    @Override
    public void getData() {
        // The empty-state text is hidden while loading; doSucByPageSize shows it again if the
        // result is empty.
        emptyViewTV.setVisibility(View.GONE);
        if (pageFlag == MindMapConst.MINDMAP_COURSEWARE_PAGE) {
            getMindmapList();

        } else if (pageFlag == MindMapConst.MINDMAP_LINK_PAGE) {
            // The link mode lists the same maps as the mine mode; only itemClick behaves
            // differently.
            getMineMindmap();
        } else if (pageFlag == MindMapConst.MINE_MINDMAP_PAGE) {
            getMineMindmap();
        } else if (pageFlag == MindMapConst.GRAFFITI_PAGE) {
            getMinePhotoList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public String getNewTitle() {
        // {1 我的思维导图，2 思维导图课件，5 关联思维导图，其他 拍照手画}
        if (pageFlag == MindMapConst.MINE_MINDMAP_PAGE) {
            return "我的思维导图";
        } else if (pageFlag == MindMapConst.MINDMAP_COURSEWARE_PAGE) {
            return "思维导图课件";
        } else if (pageFlag == MindMapConst.MINDMAP_LINK_PAGE) {
            return "关联思维导图";
        } else {
            return "拍照手画";
        }

    }

    @OnClick(R.id.tv_all)
    public void all() {
        clear();
        category = "全部";
        mPageIndex = 1;
        getData();

        int selectedColor = ContextCompat.getColor(getContext(), R.color.green_06998A);

        allTV.setBackgroundColor(selectedColor);

        chineseTV.setBackground(null);
        englishTV.setBackground(null);
        mathTV.setBackground(null);
        scienceTV.setBackground(null);
        artsTV.setBackground(null);

        int selectedFontColor = ContextCompat.getColor(getContext(), R.color.white);
        int fontColor = ContextCompat.getColor(getContext(), R.color.text_black);

        allTV.setTextColor(selectedFontColor);
        chineseTV.setTextColor(fontColor);
        englishTV.setTextColor(fontColor);
        mathTV.setTextColor(fontColor);
        scienceTV.setTextColor(fontColor);
        artsTV.setTextColor(fontColor);
    }

    @OnClick(R.id.tv_chinese)
    public void chinese() {
        clear();
        category = "语文导图";
        mPageIndex = 1;
        getData();
        int selectedColor = ContextCompat.getColor(getContext(), R.color.green_06998A);

        allTV.setBackground(null);
        chineseTV.setBackgroundColor(selectedColor);
        englishTV.setBackground(null);
        mathTV.setBackground(null);
        scienceTV.setBackground(null);
        artsTV.setBackground(null);

        int selectedFontColor = ContextCompat.getColor(getContext(), R.color.white);
        int fontColor = ContextCompat.getColor(getContext(), R.color.text_black);

        allTV.setTextColor(fontColor);
        chineseTV.setTextColor(selectedFontColor);
        englishTV.setTextColor(fontColor);
        mathTV.setTextColor(fontColor);
        scienceTV.setTextColor(fontColor);
        artsTV.setTextColor(fontColor);
    }

    @OnClick(R.id.tv_english)
    public void english() {
        clear();
        category = "英语语法";
        mPageIndex = 1;
        getData();

        int selectedColor = ContextCompat.getColor(getContext(), R.color.green_06998A);

        allTV.setBackground(null);
        chineseTV.setBackground(null);
        englishTV.setBackgroundColor(selectedColor);
        mathTV.setBackground(null);
        scienceTV.setBackground(null);
        artsTV.setBackground(null);

        int selectedFontColor = ContextCompat.getColor(getContext(), R.color.white);
        int fontColor = ContextCompat.getColor(getContext(), R.color.text_black);

        allTV.setTextColor(fontColor);
        chineseTV.setTextColor(fontColor);
        englishTV.setTextColor(selectedFontColor);
        mathTV.setTextColor(fontColor);
        scienceTV.setTextColor(fontColor);
        artsTV.setTextColor(fontColor);
    }

    @OnClick(R.id.tv_math)
    public void math() {
        clear();
        category = "图解数学";
        mPageIndex = 1;
        getData();

        int selectedColor = ContextCompat.getColor(getContext(), R.color.green_06998A);

        allTV.setBackground(null);
        chineseTV.setBackground(null);
        englishTV.setBackground(null);
        mathTV.setBackgroundColor(selectedColor);
        scienceTV.setBackground(null);
        artsTV.setBackground(null);

        int selectedFontColor = ContextCompat.getColor(getContext(), R.color.white);
        int fontColor = ContextCompat.getColor(getContext(), R.color.text_black);

        allTV.setTextColor(fontColor);
        chineseTV.setTextColor(fontColor);
        englishTV.setTextColor(fontColor);
        mathTV.setTextColor(selectedFontColor);
        scienceTV.setTextColor(fontColor);
        artsTV.setTextColor(fontColor);
    }

    @OnClick(R.id.tv_sciene)
    public void science() {
        clear();
        category = "图解理综";
        mPageIndex = 1;
        getData();

        int selectedColor = ContextCompat.getColor(getContext(), R.color.green_06998A);

        allTV.setBackground(null);
        chineseTV.setBackground(null);
        englishTV.setBackground(null);
        mathTV.setBackground(null);
        scienceTV.setBackgroundColor(selectedColor);
        artsTV.setBackground(null);

        int selectedFontColor = ContextCompat.getColor(getContext(), R.color.white);
        int fontColor = ContextCompat.getColor(getContext(), R.color.text_black);

        allTV.setTextColor(fontColor);
        chineseTV.setTextColor(fontColor);
        englishTV.setTextColor(fontColor);
        mathTV.setTextColor(fontColor);
        scienceTV.setTextColor(selectedFontColor);
        artsTV.setTextColor(fontColor);
    }

    @OnClick(R.id.tv_arts)
    public void arts() {
        clear();
        category = "图解文综";
        mPageIndex = 1;
        getData();
        int selectedColor = ContextCompat.getColor(getContext(), R.color.green_06998A);

        allTV.setBackground(null);
        chineseTV.setBackground(null);
        englishTV.setBackground(null);
        mathTV.setBackground(null);
        scienceTV.setBackground(null);
        artsTV.setBackgroundColor(selectedColor);

        int selectedFontColor = ContextCompat.getColor(getContext(), R.color.white);
        int fontColor = ContextCompat.getColor(getContext(), R.color.text_black);

        allTV.setTextColor(fontColor);
        chineseTV.setTextColor(fontColor);
        englishTV.setTextColor(fontColor);
        mathTV.setTextColor(fontColor);
        scienceTV.setTextColor(fontColor);
        artsTV.setTextColor(selectedFontColor);
    }

    @OnClick(R.id.iv_cancelSearch)
    public void cancelSearch() {
        cancelSearchProcess();

    }

    private void cancelSearchProcess() {
        // Clearing the key before reloading makes getMineMindmap take the paged, non-search branch
        // again.
        searchKey = null;
        searchLL.setVisibility(View.GONE);
        toolbarLL.setVisibility(View.VISIBLE);
        filterLL.setVisibility(View.VISIBLE);
        mPageIndex = 1;
        // The old search rows are cleared before the text box is reset and the unfiltered page 1
        // is requested.
        clear();
        searchET.setText("");
        getData();
    }

    /**
     * Shows a full-width bottom sheet offering camera, album or cancel; camera and album create a
     * new TakePictureManager and pass the chosen image on to startNewGraffitiActivity.
     */
    private void showTakePhotoDialog() {

        View view = getLayoutInflater().inflate(R.layout.dialog_select_pic, null);

        final Dialog dialog = new Dialog(WorkSpaceActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // An offset equal to the display height places the dialog at the bottom edge of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btnCamera = view.findViewById(R.id.btn_to_camera);//拍照
        btnCamera.setOnClickListener(v -> {
            dialog.dismiss();
            // A new manager per press, so its callback belongs to this choice; the results reach
            // it later through the forwarding in onActivityResult and onRequestPermissionsResult.
            takePictureManager = new TakePictureManager(WorkSpaceActivity.this);
            takePictureManager.startTakeWayByCamera();
            takePictureManager.setTakePictureCallBackListener(new TakePictureManager.TakePictureCallBackListener() {
                @Override
                public void successful(Uri mCameraUri, List<LocalMedia> medias) {
                    if (mCameraUri != null) {
                        String imagePath;
                        // On API 24 and up the Uri path is used directly; below that the path is
                        // resolved through BaseUtil, and a null result falls back to the raw Uri
                        // path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imagePath = mCameraUri.getPath();
                            } else {
                                imagePath = BaseUtil.getFilePathByUri(WorkSpaceActivity.this, mCameraUri);
                            }
                        } else {
                            imagePath = BaseUtil.getFilePathByUri(WorkSpaceActivity.this, mCameraUri);
                        }
                        if (imagePath == null) {
                            imagePath = mCameraUri.getPath();
                        }
                        LogUtil.d("Graffiti", imagePath);
                        // Relies on mindMap already built by the popup that opened this dialog.
                        startNewGraffitiActivity(imagePath);
                    }
                }

                @Override
                public void failed() {
                    ToastHelper.show(getContext(), "未能获取到图片");
                }

                @Override
                public void cancel() {

                }
            });

        });
        Button btnPhoto = view.findViewById(R.id.btn_to_photo);//去图库
        btnPhoto.setOnClickListener(v -> {
            dialog.dismiss();
            // The album path works the same way as the camera path, starting from the gallery
            // instead.
            takePictureManager = new TakePictureManager(WorkSpaceActivity.this);
            takePictureManager.startTakeWayByAlbum();
            takePictureManager.setTakePictureCallBackListener(new TakePictureManager.TakePictureCallBackListener() {
                @Override
                public void successful(Uri mCameraUri, List<LocalMedia> medias) {
                    if (mCameraUri != null) {
                        String imagePath;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imagePath = mCameraUri.getPath();
                            } else {
                                imagePath = BaseUtil.getFilePathByUri(WorkSpaceActivity.this, mCameraUri);
                            }
                        } else {
                            imagePath = BaseUtil.getFilePathByUri(WorkSpaceActivity.this, mCameraUri);
                        }
                        if (imagePath == null) {
                            imagePath = mCameraUri.getPath();
                        }
                        LogUtil.d("Graffiti", imagePath);
                        startNewGraffitiActivity(imagePath);
                    }
                }

                @Override
                public void failed() {
                    ToastHelper.show(getContext(), "未能获取到图片");
                }

                @Override
                public void cancel() {

                }
            });
        });
        Button btnCancel = view.findViewById(R.id.btn_to_cancel);//取消
        // Dismissing leaves the draft in mindMap; it is replaced on the next popup confirmation.
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }
}
