/*
 * Runs a screen for writing a rated share post: an overall star rating, up to three detail ratings
 * chosen by codeType, free text, photos and recorded videos, then hands a ShareAddBean to the
 * presenter. initView reads the intent extras, asks the presenter to checkAllow the code and wires
 * the star bars. It calls initPhotoList last, which gives the adapter and DragSwipeCallback the
 * same photoPaths and videoItems lists this class mutates, so each change here is followed by
 * notifyDataSetChanged. Camera, album and recorder results come back through onActivityResult.
 * Compressed images are written to saveDir, which onDestroy clears.
 */
package com.lantavo.mvp.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhotoGridAdapter;
import app.contract.SwitchView;
import app.dialog.BigImageDialog;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialogController;
import app.dialog.MessageDialog;
import app.dialog2.PhotoSelectDialog;
import app.event.RecyclerTouchListener;
import app.helper.DensityUtils;
import app.helper.FileUtils;
import app.data.AlbumStorage;
import app.util.ActivityUtils;
import app.util.FileNameUtils;
import app.util.FileUriUtils;
import app.util.PermissionHelper;
import app.util.StringUtils;
import util.VideoRecorder;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.ImageBean;
import com.lantavo.mvp.model.bean.ShareAddBean;
import com.lantavo.mvp.presenter.ShareAddPresenter;
import com.lantavo.widget.DragSwipeCallback;
import com.lantavo.widget.StarBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ShareAddActivity extends BaseActivity<ShareAddPresenter> implements SwitchView {

    /**
     * Starts as "1" but is overwritten from the "codeType" extra in initView, becoming "" when
     * that key is absent. It decides which detail star rows appear and how detailScore is
     * formatted.
     */
    private String  codeType = "1";
    private String code;
    private ImageView backButton;
    private TextView titleNameView;
    private TextView airportNameView;
    private TextView tvShare;
    private EditText contentEdit;
    private TextView tvAll;//总评
    private LinearLayout star1Layout;
    private LinearLayout star2Layout;
    private LinearLayout star3Layout;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private StarBar overallStarBar;//总评 星星
    private StarBar starBar1;
    private StarBar starBar2;
    private StarBar starBar3;
    private TextView tvStar1;
    private TextView tvStar2;
    private TextView tvStar3;
    private LinearLayout linearLayout;
    private RecyclerView photoRecycler;
    private NestedScrollView scrollView;
    private TextView tvDelete;
    private PhotoGridAdapter photoAdapter;
    private ItemTouchHelper itemTouchHelper;
    private DragSwipeCallback photoSelectionHelper;
    /**
     * These request codes are the cases onActivityResult switches on to tell camera, album picker
     * and video recorder results apart.
     */
    private final int requestCapture = 1000;
    private final int requestPick = 1003;
    private final int requestVideo = 1004;
    /**
     * Set by openCamera just before the camera launches and read back in the requestCapture
     * branch, so it names the file the camera app was told to write.
     */
    private String capturePath;
    /**
     * Resolved once per instance. It is both Luban's output directory and the camera's target
     * directory, and onDestroy empties it.
     */
    private String saveDir;
    private PhotoSelectDialog sourceDialog;

    /** 已选图片列表 */
    private List<String> photoPaths = new ArrayList<>();
    /** 已选视频列表 */
    private List<VideoItem> videoItems = new ArrayList<>();

    /** 压缩计数 */
    private int compressedCount = 0;
    /** 剩余可选图片数量 */
    private int remainingCount = 9;

    /** 视频模型 */
    public class VideoItem {
        /**
         * Filled from the recorder's "video_uri" and "video_screenshot" result extras. onClick
         * turns each list of paths into File lists in the same index order.
         */
        private String videoPath;
        private String thumbnailPath;

        public String getVideoPath() { return videoPath; }
        public void setVideoPath(String path) { this.videoPath = path; }
        public String getThumbnail() { return thumbnailPath; }
        public void setThumbnail(String thumbnail) { this.thumbnailPath = thumbnail; }
    }

    /**
     * Runs before onCreate, so saveDir is ready for any camera or compression call.
     */
    public ShareAddActivity() {
        saveDir = AlbumStorage.getPath(AlbumStorage.imageTmpDir, null);
    }

    /**
     * Uses the decor view's window token. When peekDecorView returns null, the keyboard is left as
     * it is.
     */
    public static void hideKeyboard(Activity activity) {
        View currentFocus = activity.getWindow().peekDecorView();
        if (currentFocus != null) {
            ((InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Creates an empty file under a generated name in saveDir and passes its URI to the camera app
     * as EXTRA_OUTPUT. If createNewFile throws, the trace is printed and the intent still
     * launches. The result branch later rejects a file whose length is still zero.
     */
    private void openCamera() {
        String fileName = FileNameUtils.generateName();
        capturePath = AlbumStorage.getPath(saveDir, fileName + ".jpg");
        File capFile = new File(capturePath);
        if (!capFile.exists()) {
            try {
                capFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent iCap = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        iCap.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(this, capFile));
        startActivityForResult(iCap, requestCapture);
    }

    /**
     * Maps each path to a File in the same order; an empty list gives an empty list.
     */
    private List<File> toFileList(List<String> list) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
            files.add(new File(list.get(i)));
        return files;
    }

    /**
     * From API 33, READ_MEDIA_VIDEO takes the place of READ_EXTERNAL_STORAGE. Camera and
     * microphone are always requested with it before recording.
     */
    private String[] getPermissions() {
        String readPermission = Build.VERSION.SDK_INT>=33?
                Manifest.permission.READ_MEDIA_VIDEO:
                Manifest.permission.READ_EXTERNAL_STORAGE;
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                readPermission};
    }

    /**
     * The adapter is built from the int value of remainingCount at this moment, so later updates
     * to the field do not reach it through this argument. DragSwipeCallback shares both lists and
     * the scroll view, so drags and deletes reorder or remove entries in the same lists read here.
     */
    private void initPhotoList() {
        photoAdapter = new PhotoGridAdapter(this, remainingCount, photoPaths, videoItems);
        photoSelectionHelper = new DragSwipeCallback(photoAdapter, photoPaths, videoItems, scrollView);
        itemTouchHelper = new ItemTouchHelper(photoSelectionHelper);
        itemTouchHelper.attachToRecyclerView(photoRecycler);
        photoRecycler.setAdapter(photoAdapter);
        
        // Adapter positions 0 to photoPaths.size()-1 are photos. Position photoPaths.size() is
        // handled below, and position photoPaths.size()+1 starts recording.
        photoRecycler.addOnItemTouchListener(new RecyclerTouchListener(photoRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The index is position minus photo count, so at this position it is always 0.
                // With 3 photos and 1 video, a tap at position 3 previews videoItems.get(0). With
                // no video, the same tap opens the camera/album chooser.
                if (viewHolder.getAdapterPosition() == photoPaths.size()) {
                    if (videoItems.size() > 0) {
                        new BigImageDialog(ShareAddActivity.this, 
                            videoItems.get(viewHolder.getAdapterPosition() - photoPaths.size()).getVideoPath()).show();
                    } else {
                        sourceDialog = new PhotoSelectDialog(activity, new PhotoSelectDialog.OnPhotoSelectListener() {
                            @Override
                            public void onCamera() {
                                openCamera();
                            }

                            @Override
                            public void onAlbum() {
                                PhotoPickerIntent photoPicker = new PhotoPickerIntent(ShareAddActivity.this);
                                // Caps the picker at the free slots. With 4 photos held, at most 5
                                // more can be picked.
                                photoPicker.setPhotoCount(9 - photoPaths.size());
                                photoPicker.setColumn(4);
                                startActivityForResult(photoPicker, requestPick);
                            }
                        });
                        sourceDialog.show();
                    }
                    return;
                } else if (viewHolder.getAdapterPosition() == photoPaths.size() + 1) {
                    // Recording starts only after every permission in getPermissions is granted;
                    // denial does nothing.
                    PermissionHelper.getInstance().requestPermissions(activity, getPermissions(), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            VideoRecorder.startRecord(ShareAddActivity.this, requestVideo);
                        }

                        @Override
                        public void onDenied() {}
                    });
                    return;
                }
                
                // For a photo tap, every photo path is wrapped in an ImageBean so the viewer can
                // page through all of them, opening at the tapped position.
                List<ImageBean> imageList = new ArrayList<>();
                for (int i = 0; i < photoPaths.size(); i++) {
                    ImageBean bean = new ImageBean();
                    bean.setUrl(photoPaths.get(i));
                    imageList.add(bean);
                }
                new BigImageDialog(ShareAddActivity.this, imageList, viewHolder.getLayoutPosition()).show();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // With any video present, every cell can be dragged. Without videos, only the cell
                // at photoPaths.size() is excluded. The keyboard is hidden first in both cases.
                if (videoItems.size() != 0) {
                    hideKeyboard(activity);
                    itemTouchHelper.startDrag(viewHolder);
                } else if (viewHolder.getAdapterPosition() != photoPaths.size()) {
                    hideKeyboard(activity);
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        });
        
        photoSelectionHelper.setListener(new DragSwipeCallback.DragStateListener() {
            @Override
            public void onDragCleared() {
            }

            @Override
            public void onDragActive(boolean isActive) {
                if (isActive) {
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemDeleted() {
                // Recomputed from the list size after DragSwipeCallback removes an item. With 4
                // photos left, 9-4 gives 5.
                remainingCount = 9 - photoPaths.size();
            }

            @Override
            public void onDeleteZone(boolean isInDeleteZone) {
                // Inside the delete zone the label is more opaque (0.8) and shows the
                // release-to-delete text. Outside it, the label drops back to 0.5 with the plain
                // delete text.
                if (isInDeleteZone) {
                    tvDelete.setAlpha(0.8f);
                    tvDelete.setText(DensityUtils.getResources(ShareAddActivity.this).getString(R.string.share_add_let_go_delete));
                } else {
                    tvDelete.setAlpha(0.5f);
                    tvDelete.setText(DensityUtils.getResources(ShareAddActivity.this).getString(R.string.share_add_delete));
                }
            }
        });
    }

    /**
     * Ignores the view. It exists to match View.OnClickListener so onBackPressed can pass it as a
     * method reference.
     */
    private void exitPage(View view) {
        finish();
    }

    @Override
    public void showSwitchOff() {
        finish();
    }

    @Override
    public void setSwitchState(Boolean isOpen) {
        if (!isOpen) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.getContentView().setText("未获得评论资格");
            dialog.getCancelButton().setText(R.string.dialog_complain_text_4);
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_share_add;
    }

    @Override
    public ShareAddPresenter createPresenter() {
        return new ShareAddPresenter(this);
    }

    /**
     * Shared by the three detail bars. A mark of 0 is reset to 1 rather than labelled. Marks 1 to
     * 5 map to the bad, commonly, notbad, good and excellent strings, and any other value leaves
     * the text unchanged. Marks are cast to int, so 3.0 gives case 3.
     */
    private void bindStarBar(final StarBar starBar1, final TextView tvStar1) {
        starBar1.setIntegerMark(true);
        starBar1.setDifference(true);
        starBar1.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                int m = (int)mark;
                switch (m) {
                    case 0:
                        starBar1.setStarMark(1.0f);
                        break;
                    case 1:
                        tvStar1.setText(getResources().getString(R.string.bad));
                        break;
                    case 2:
                        tvStar1.setText(getResources().getString(R.string.commonly));
                        break;
                    case 3:
                        tvStar1.setText(getResources().getString(R.string.notbad));
                        break;
                    case 4:
                        tvStar1.setText(getResources().getString(R.string.good));
                        break;
                    case 5:
                        tvStar1.setText(getResources().getString(R.string.excellent));
                        break;
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Returns before any view lookup when the activity is invalid. In that case initPhotoList
        // never runs and the photo fields stay null.
        if (ActivityUtils.isActivityInvalid(this))
            return;
        backButton = findViewById(R.id.ll_back);
        titleNameView = findViewById(R.id.title_name);
        airportNameView = findViewById(R.id.tv_airport);
        tvShare = findViewById(R.id.tv_share);
        tvAll = findViewById(R.id.tv_all);
        star1Layout = findViewById(R.id.ll_star1);
        star2Layout = findViewById(R.id.ll_star2);
        star3Layout = findViewById(R.id.ll_star3);
        titleView1 = findViewById(R.id.tv_title1);
        titleView2 = findViewById(R.id.tv_title2);
        titleView3 = findViewById(R.id.tv_title3);
        overallStarBar = findViewById(R.id.starBar);
        starBar1 = findViewById(R.id.starbar1);
        starBar2 = findViewById(R.id.starbar2);
        starBar3 = findViewById(R.id.starbar3);
        tvStar1 = findViewById(R.id.tv_star1);
        tvStar2 = findViewById(R.id.tv_star2);
        tvStar3 = findViewById(R.id.tv_star3);
        contentEdit = findViewById(R.id.et_content);
        bindStarBar(starBar1, tvStar1);
        bindStarBar(starBar2, tvStar2);
        bindStarBar(starBar3, tvStar3);
        linearLayout = findViewById(R.id.mlinearLayout);
        // Compared against codeType as it stands at this point, before the intent extras below are
        // read.
        if (codeType.equals("2"))
            linearLayout.setVisibility(View.VISIBLE);
        else
            linearLayout.setVisibility(View.GONE);

        // Both clicks go to this class's onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        overallStarBar.setIntegerMark(true);
        overallStarBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // The detail rows are set up only while star1Layout is GONE, so the branch runs on
                // the first change that finds them hidden. photoSelectionHelper is created at the
                // end of initView, so this relies on the user rating after initView has finished.
                // Type "1" shows two rows, relabels row two and sets offset step 2. Type "2" shows
                // three rows and sets step 3. Any other type hides them all.
                if (star1Layout.getVisibility() == View.GONE) {
                    switch (codeType) {
                        case "1":
                            photoSelectionHelper.setOffsetStep(2);
                            star1Layout.setVisibility(View.VISIBLE);
                            star2Layout.setVisibility(View.VISIBLE);
                            star3Layout.setVisibility(View.GONE);
                            titleView2.setText(DensityUtils.getResources(ShareAddActivity.this).getString(R.string.shareadd_grade4));
                            break;
                        case "2":
                            photoSelectionHelper.setOffsetStep(3);
                            star1Layout.setVisibility(View.VISIBLE);
                            star2Layout.setVisibility(View.VISIBLE);
                            star3Layout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            star1Layout.setVisibility(View.GONE);
                            star2Layout.setVisibility(View.GONE);
                            star3Layout.setVisibility(View.GONE);
                            break;
                    }
                }
                // Same mapping as bindStarBar: a 0 is pushed back to 1 so the overall score can
                // stay nonzero, and 1 to 5 pick the label.
                switch ((int)mark) {
                    case 0:
                        overallStarBar.setStarMark(1.0f);
                        break;
                    case 1:
                        tvAll.setText(getResources().getString(R.string.bad));
                        break;
                    case 2:
                        tvAll.setText(getResources().getString(R.string.commonly));
                        break;
                    case 3:
                        tvAll.setText(getResources().getString(R.string.notbad));
                        break;
                    case 4:
                        tvAll.setText(getResources().getString(R.string.good));
                        break;
                    case 5:
                        tvAll.setText(getResources().getString(R.string.excellent));
                        break;
                }
            }
        });

        // These lookups must come before initPhotoList, which attaches the helper and adapter to
        // them.
        photoRecycler = findViewById(R.id.recycler_photo);
        scrollView = findViewById(com.lantavo.activity.R.id.scrollView);
        tvDelete = findViewById(R.id.tv_delete);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras are applied only when both name and code are non-empty. Otherwise code stays
            // null, codeType keeps "1" and checkAllow is not called.
            if (bundle.containsKey("name") && !StringUtils.isEmpty(bundle.getString("name"))
                    && bundle.containsKey("code") && !StringUtils.isEmpty(bundle.getString("code"))) {
                titleNameView.setText(bundle.getString("name"));
                airportNameView.setText(bundle.containsKey("airportName")?bundle.getString("airportName"):"");
                codeType = bundle.containsKey("codeType")? bundle.getString("codeType") : "";
                code = bundle.containsKey("code")?bundle.getString("code"):"";
                presenter.checkAllow(code);
            }
        }
        initPhotoList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Needs RESULT_OK and a non-empty target file. An empty file left by a cancelled or
            // failed capture is skipped without a dialog.
            case requestCapture:
                if (resultCode == RESULT_OK) {
                    File capFile = new File(capturePath);
                    if (capFile.exists()) {
                        if (capFile.length() > 0) {
                            getProgressDialog().getDialog().show();
                            Luban.with(ShareAddActivity.this)
                                    .load(capturePath)
                                    .ignoreBy(200)
                                    .setTargetDir(saveDir)
                                    .filter(filePath -> !StringUtils.isEmpty(filePath)
                                            && !filePath.toLowerCase().endsWith(".gif"))
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {}

                                        @Override
                                        public void onSuccess(File compressedFile) {
                                            // A success appends the compressed copy and takes one
                                            // slot. On error the dialog closes and the capture is
                                            // not added.
                                            photoPaths.add(compressedFile.getPath());
                                            remainingCount = remainingCount - 1;
                                            photoAdapter.notifyDataSetChanged();
                                            getProgressDialog().getDialog().dismiss();
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            getProgressDialog().getDialog().dismiss();
                                        }
                                    }).launch();
                        }
                    }
                }
                break;
            // resultCode is not checked here. The branch runs only when the result carries a
            // non-empty SELECTED_PHOTOS list.
            case requestPick:
                if (data != null && data.getStringArrayListExtra("SELECTED_PHOTOS") != null) {
                    if (data.getStringArrayListExtra("SELECTED_PHOTOS").size() != 0) {
                        LoadingDialogController controller = (LoadingDialogController)getProgressDialog();
                        controller.showDialog();
                        // Reset before launch so the count below measures only this batch.
                        compressedCount = 0;
                        Luban.with(ShareAddActivity.this)
                                .load(data.getStringArrayListExtra("SELECTED_PHOTOS"))
                                .ignoreBy(200)
                                .setTargetDir(saveDir)
                                .filter(filePath -> !StringUtils.isEmpty(filePath)
                                        && !filePath.toLowerCase().endsWith(".gif"))
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {}

                                    @Override
                                    public void onSuccess(File compressedFile) {
                                        Log.d("pic", "onSuccess: ");
                                        photoPaths.add(compressedFile.getPath());
                                        countResult();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        // A failure is logged and counted toward completion.
                                        Log.d("pic", "onError: ");
                                        countResult();
                                    }

                                    private void countResult() {
                                        compressedCount++;
                                        // Completion is judged by counting results
                                        // against the number of selected paths. The list is
                                        // refreshed and the dialog closed only when every selected
                                        // file has produced a result. Each success is added to
                                        // photoPaths as it arrives.
                                        if (compressedCount == data.getStringArrayListExtra("SELECTED_PHOTOS").size()) {
                                            // Example: with 2 photos held, 3 picked, 2 compressed
                                            // and 1 failed, photoPaths reaches 4 and
                                            // remainingCount becomes 5.
                                            remainingCount = 9 - photoPaths.size();
                                            photoAdapter.notifyDataSetChanged();
                                            controller.dismissDialog();
                                        }
                                    }
                                }).launch();
                    }
                }
                break;
            case requestVideo:
                // A video is added only when both the video and screenshot extras are non-empty.
                // remainingCount is not changed by videos.
                if (resultCode == RESULT_OK && data != null) {
                    String videoPath = data.getStringExtra("video_uri");
                    String thumbnailPath = data.getStringExtra("video_screenshot");
                    if (!StringUtils.isEmpty(videoPath) && !StringUtils.isEmpty(thumbnailPath)) {
                        VideoItem videoItem = new VideoItem();
                        videoItem.setVideoPath(videoPath);
                        videoItem.setThumbnail(thumbnailPath);
                        videoItems.add(videoItem);
                        photoAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. Only the confirm button,
        // through exitPage, finishes it.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContentText(getResources().getString(R.string.input_exit_tips));
        dialog.getContentView().setTextColor(Color.parseColor("#0A2333"));
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getConfirmButton().setOnClickListener(this::exitPage);
    }

    @Override
    public void onClick(View v) {
        // The header back view reaches the same confirmation as the system back button.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.tv_share) {
            // Submission is blocked while the overall mark is 0.
            if (overallStarBar.getStarMark() == 0)
                showToast("请输入总评");
            else {
                ShareAddBean bean = new ShareAddBean();
                // The mark is truncated to an int string; a mark of 4.0 is sent as "4".
                bean.setScore(""+(int)overallStarBar.getStarMark());
                bean.setCode(code);
                bean.setCodeType(codeType);
                bean.setAvgExpense("");
                bean.setContextStr(contentEdit.getText().toString());
                // Videos and thumbnails are collected in parallel, so entry i of each list belongs
                // to the same recording. With no videos, neither field is set.
                if (videoItems.size() > 0) {
                    List<String> videoList = new ArrayList<>();
                    List<String> thumbnailPathList = new ArrayList<>();
                    for (int i = 0; i < videoItems.size(); i++) {
                        videoList.add(videoItems.get(i).getVideoPath());
                        thumbnailPathList.add(videoItems.get(i).getThumbnail());
                    }
                    bean.setVideo(toFileList(videoList));
                    bean.setVideoThumbImg(toFileList(thumbnailPathList));
                }
                // Always set, as an empty list when no photo was added.
                bean.setImage(toFileList(photoPaths));
                // Type "1" yields a string such as "FW-4,HJ-5", and type "2" yields
                // "FW-3,KW-4,SD-5". Any other codeType leaves detailScore unset.
                switch (codeType) {
                    case "1":
                        bean.setDetailScore("FW-"+(int)starBar1.getStarMark()+",HJ-"+(int)starBar2.getStarMark());
                        break;
                    case "2":
                        bean.setDetailScore("FW-"+(int)starBar1.getStarMark()
                                +",KW-"+(int)starBar2.getStarMark()
                                +",SD-"+(int)starBar3.getStarMark());
                        break;
                }
                presenter.addShare2(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is released whether or not recording was ever started.
        VideoRecorder.release();
        if (photoAdapter != null)
            photoAdapter = null;
        // saveDir is emptied only when at least one photo is held. With an empty list, files
        // written there, such as a camera target whose compression failed, are left in place.
        if (photoPaths.size() > 0)
            FileUtils.clearDirectory(saveDir);
    }
}
