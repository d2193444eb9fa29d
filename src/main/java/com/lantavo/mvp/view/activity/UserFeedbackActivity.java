/*
 * Collects a feedback submission made of a category chosen from a tag row, a remark, and up to
 * nine photos from the camera or the album. Each photo is compressed into cacheDir before its path
 * is added to photoPaths, the same list that backs PhotoAdapter. An empty string in that list is
 * the add button, and it is appended at the end whenever fewer than nine entries remain.
 * Categories come from the presenter through showCategories, or from local defaults when that list
 * is empty. Submit sends the selected category's type, the trimmed remark and one File per photo
 * path.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contract.CategoryView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CategoryResult;
import com.lantavo.mvp.presenter.UserFeedbackPersenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.OnCompressListener;
import app.dialog.BigImageDialog;
import app.helper.FileUtils;
import app.image.ImageLoader2;
import app.dialog2.PhotoSelectDialog;
import app.data.AlbumStorage;
import top.zibin.luban.Luban;
import app.util.ActivityUtils;
import app.util.FileNameUtils;
import app.util.FileUriUtils;
import app.util.StringUtils;

/**
 * 反馈页面
 */
public class UserFeedbackActivity extends BaseActivity<UserFeedbackPersenter> implements CategoryView {
    private EditText remarkEdit;
    // 增加图片+选中图片列表

    private List<String> photoPaths = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private RecyclerView picRecyclerView;
    /**
     * Receives the empty camera file and the compressed output of both the camera and album flows;
     * onDestroy clears it.
     */
    private String cacheDir = AlbumStorage.getPath(AlbumStorage.CACHE_DIR, null);

    /**
     * Request codes that onActivityResult switches on to tell a camera result from an album
     * result.
     */
    private final int cameraRequestCode = 1000;
    private final int pickRequestCode = 1003;
    /**
     * Path of the file handed to the camera; it is saved and restored with instance state so the
     * result can still be found if the activity is recreated.
     */
    private String cameraPath;
    // 最多可以选的照片数量为9
    private int remainCount = 9;

    private TagFlowLayout typeTagLayout;
    private TagAdapter tagAdapter;
    private List<CategoryResult.ListBean> categories;
    /**
     * Index into categories that submit reads; it starts at 0 to match the first category, which
     * showCategories marks as selected.
     */
    private int selectedIndex = 0;
    /**
     * Created on the first tap of the add slot and reused after that.
     */
    private PhotoSelectDialog pickDialog;

    @Override
    public UserFeedbackPersenter createPresenter() {
        return new UserFeedbackPersenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_feedback_new;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // When ActivityUtils reports that the activity should finish, no view is bound and no
        // categories are loaded.
        if (ActivityUtils.shouldFinish(this)) {
            return;
        }
        setTitle(R.string.question_feedback);
        typeTagLayout = findViewById(R.id.tl_type);
        picRecyclerView = findViewById(R.id.rv_pic);
        remarkEdit = findViewById(R.id.et_park_remark);
        findViewAndBindClick(R.id.btn_submit, true);
        // An empty list lets a submit tap made before loading finishes trigger another load
        // instead of a submission.
        categories = new ArrayList<>();
        // Seeds the grid with only the add slot.
        photoPaths.add("");
        photoAdapter = new PhotoAdapter(R.layout.item_user_feed_back, photoPaths);
        picRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_pic:
                        // At exactly eight entries the add slot is moved to the end, or appended
                        // if it was missing; for example, deleting one of nine photos leaves
                        // eight, remove("") finds nothing, and add("") brings the list back to
                        // nine with the add slot last.
                        photoPaths.remove(position);
                        if (photoPaths.size() == 8) {
                            photoPaths.remove("");
                            photoPaths.add("");
                        }
                        remainCount++;
                        photoAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_pic:
                        // An empty path means the add slot was tapped; any other path opens a
                        // large preview of that image.
                        if (photoPaths.get(position).equals("")) {
                            // 弹出拍照/相册选择
                            if(pickDialog == null){
                                pickDialog = new PhotoSelectDialog(context, new PhotoSelectDialog.OnPhotoSelectListener() {
                                    @Override
                                    public void onCamera() {
                                        launchCamera();
                                    }

                                    @Override
                                    public void onAlbum() {
                                        PhotoPickerIntent intent = new PhotoPickerIntent(UserFeedbackActivity.this.context);
                                        // The copy without the empty string limits the picker to
                                        // the free slots; for example, three photos plus the add
                                        // slot gives a limit of 9 - 3 = 6.
                                        List<String> temp = new ArrayList<>();
                                        temp.addAll(photoPaths);
                                        temp.remove("");
                                        intent.setPhotoCount(9 - temp.size());
                                        intent.setColumn(4);
                                        startActivityForResult(intent, pickRequestCode);
                                    }
                                });
                            }
                            pickDialog.show();
                        } else {
                            // 大图查看
                            new BigImageDialog(UserFeedbackActivity.this, photoPaths.get(position)).show();
                        }
                        break;
                }
            }
        });

        // The result arrives asynchronously in showCategories or showCategoryEmpty.
        presenter.loadCategory();

    }

    @Override
    public void showCategories(List<CategoryResult.ListBean> list) {
        final List<String> Labels = new ArrayList<>();
        // The incoming list replaces the current one; if it is null or empty, five local defaults
        // are used so that get(0) below always has an element.
        categories = list;

        // 问题分类为空则使用默认的本地分类
        if (list == null || list.size() == 0) {
            categories = createDefaultCategories();
        }

        categories.get(0).setSelected(true);
        for (int i = 0; i < categories.size(); i++) {
            Labels.add(categories.get(i).getName());
        }
        tagAdapter = new TagAdapter<String>(Labels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is rebuilt from the selected flag of its category, so changes only
                // appear after notifyDataChanged.
                RelativeLayout tv = (RelativeLayout) LayoutInflater.from(UserFeedbackActivity.this.context).inflate(R.layout.item_base_tag_flow, typeTagLayout, false);
                TextView nameTv = tv.findViewById(R.id.tv_name);
                nameTv.setText(s);

                if (categories.get(position).isSelected()) {
                    nameTv.setSelected(true);
                } else {
                    nameTv.setSelected(false);
                }
                return tv;
            }
        };
        typeTagLayout.setAdapter(tagAdapter);
        typeTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Keeps a single selection by clearing every flag, setting the tapped one, and
                // rebuilding the tags; false is returned from the listener.
                selectedIndex = position;

                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).setSelected(false);
                }
                categories.get(position).setSelected(true);

                tagAdapter.notifyDataChanged();
                return false;
            }
        });
    }


    // 拍照的代码
    private void launchCamera() {
        // Creates an empty file with a unique name in cacheDir and passes its URI as EXTRA_OUTPUT
        // so the camera writes the photo there; a failed createNewFile is only printed.
        String fileName = FileNameUtils.createName();
        cameraPath = AlbumStorage.getPath(cacheDir, fileName + ".jpg");
        File file = new File(cameraPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUri(this, file));
        startActivityForResult(intent, cameraRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照的结果
            case cameraRequestCode:
                // The length check rejects the empty file from launchCamera when the camera wrote
                // nothing.
                if (resultCode == RESULT_OK) {
                    File file = new File(cameraPath);
                    if (file.exists() && file.length() > 0) {
                        progressDialog.showDialog();
                        // Luban skips compressing files under 200 KB, and the predicate excludes
                        // empty paths and .gif files from compression.
                        Luban.with(this)
                                .load(cameraPath)
                                .ignoreBy(200)
                                .setTargetDir(cacheDir)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        if (StringUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                                            return false;
                                        }
                                        return true;
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // The add slot is taken out before the new path is
                                        // appended and then put back only while under nine; for
                                        // example, eight photos plus the add slot become nine
                                        // photos with no add slot.
                                        photoPaths.remove("");
                                        photoPaths.add(file.getPath());

                                        if (photoPaths.size() < 9) {
                                            photoPaths.add("");
                                        }
                                        remainCount--;
                                        photoAdapter.notifyDataSetChanged();
                                        progressDialog.dismissDialog();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the photo is not added; only the progress
                                        // dialog is closed.
                                        progressDialog.dismissDialog();
                                    }
                                }).launch();
                    }


                }
                break;

            // 选择照片的结果
            case pickRequestCode:
                // No resultCode check is made here; a result is handled only when data carries a
                // non-empty SELECTED_PHOTOS list.
                if (data != null) {
                    if (data.getStringArrayListExtra("SELECTED_PHOTOS") != null && data.getStringArrayListExtra("SELECTED_PHOTOS").size() != 0) {
                        progressDialog.showDialog();
                        // The counter is reset for each pick. The list is rearranged only after
                        // every selected file has reported success or failure.
                        compressedCount = 0;
                        Luban.with(this)
                                .load(data.getStringArrayListExtra("SELECTED_PHOTOS"))
                                .ignoreBy(200)
                                .setTargetDir(cacheDir)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        if (StringUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                                            return false;
                                        }
                                        return true;
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // New paths land after the existing add slot, which
                                        // countResult moves once the batch ends.
                                        photoPaths.add(file.getPath());
                                        countResult();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d("pic", "onError: ");
                                        // A failure still counts toward the batch, so the dialog
                                        // is dismissed even if every file fails.
                                        countResult();
                                    }

                                    private void countResult() {
                                        compressedCount++;
                                        // Successes and failures are both counted, so this branch
                                        // runs once the whole batch has reported.
                                        if (compressedCount == data.getStringArrayListExtra("SELECTED_PHOTOS").size()) {
                                            // 计算一下 remainCount
                                            remainCount = 9 - photoPaths.size();
                                            // For example, two photos, the add slot and three new
                                            // paths make six entries; removing the empty string
                                            // leaves five, and since five is below nine the add
                                            // slot is appended last.
                                            photoPaths.remove("");
                                            if (photoPaths.size() < 9)
                                                photoPaths.add("");
                                            photoAdapter.notifyDataSetChanged();
                                            progressDialog.dismissDialog();
                                        }
                                    }
                                }).launch();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Shared by all callbacks of the current album batch and compared against the size of that
     * batch.
     */
    private int compressedCount = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a camera result after recreation would have no path to read.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPath = savedInstanceState.getString("cameraPath");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Categories stay empty only until the first showCategories call, so this branch
                // retries the load instead of submitting.
                if (categories.size() == 0) {
                    // 如果categories没有加载出来，点击提交后再次尝试加载categories
                    ((UserFeedbackPersenter) this.presenter).loadCategory();
                    return;
                }
                // The add slot is taken out so that only real photo paths become files, then
                // appended again if fewer than nine entries remain.
                photoPaths.remove("");
                ((UserFeedbackPersenter) this.presenter).submitAdvise(categories.get(selectedIndex).getType(), remarkEdit.getText().toString().trim(), toFileList(photoPaths));
                if (photoPaths.size() < 9) {
                    photoPaths.add("");
                }

                break;

            default:
        }
    }

    // 将photoPaths 转换为files
    private List<File> toFileList(List<String> photoPaths) {
        // Builds one File per path in the same order; an empty list gives an empty result.
        List<File> files = new ArrayList<>();

        for (int i = 0; i < photoPaths.size(); i++) {
            files.add(new File(photoPaths.get(i)));
        }

        return files;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the camera files and compressed copies kept in cacheDir.
        if (photoPaths.size() > 0) {
            FileUtils.clearDirectory(cacheDir);
        }
    }

    @Override
    public void showCategoryEmpty() {
        // An empty category result closes the page.
        finish();
    }

    // 创建本地的默认数据
    private List<CategoryResult.ListBean> createDefaultCategories() {
        // Builds five categories from string resources with types "1" to "5", none of them
        // selected; showCategories then selects the first.
        List<CategoryResult.ListBean> r = new ArrayList<>();

        String[] labels = new String[5];
        labels[0] = getResources().getString(R.string.user_feedback_label1);
        labels[1] = getResources().getString(R.string.user_feedback_label2);
        labels[2] = getResources().getString(R.string.user_feedback_label3);
        labels[3] = getResources().getString(R.string.user_feedback_label4);
        labels[4] = getResources().getString(R.string.user_feedback_label5);

        for (int i = 0; i < labels.length; i++) {
            CategoryResult.ListBean c = new CategoryResult.ListBean();
            c.setSelected(false);
            c.setName(labels[i]);
            c.setType(String.valueOf(i + 1));
            r.add(c);
        }

        return r;
    }

    /**
     * Binds each path in photoPaths to a grid cell, with the empty string drawn as the add button.
     */
    private class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PhotoAdapter(int layoutResId, List<String> photoPaths) {
            super(layoutResId, photoPaths);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            ImageView pic = helper.getView(R.id.tv_pic);
            TextView add = helper.getView(R.id.tv_upload);
            ImageView delete = helper.getView(R.id.iv_delete_pic);
            // Both child views are registered so that onItemChildClick receives them by view id.
            helper.addOnClickListener(R.id.iv_delete_pic).addOnClickListener(R.id.tv_pic);
            // The add slot shows the upload icon and label and hides the delete button; a real
            // path is loaded through ImageLoader2 with placeholder and error drawables.
            if (item.equals("")) {
                // 路径为空表示添加按钮
                Bitmap addBt = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ico_upload_photo);
                pic.setImageBitmap(addBt);
                delete.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
            } else {
                ImageLoader2.load(pic, item)
                        .placeholder(R.drawable.ic_photo_black_48dp)
                        .error(R.drawable.ic_broken_image_black_48dp)
                        .fit()
                        .display();
                delete.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
            }

        }


    }

}
