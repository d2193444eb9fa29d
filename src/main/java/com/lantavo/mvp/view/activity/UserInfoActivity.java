/*
 * Shows the signed-in user's profile and lets each field be edited. Tapping a row opens a dialog
 * or picker, which builds a fresh UserInfoBean holding only the changed field and passes it to the
 * presenter. The presenter answers through the UpdateItemView callbacks: showUpdateMessage stores
 * the returned JSON as the saved user info and redraws every row, and showUpdateItem fills the
 * option lists that the address, education and travel pickers need. The avatar moves through a
 * chain of activity results: camera or gallery, then a square crop, then an upload of the cropped
 * file. Phone changes happen in other activities, and the user info is reloaded when they return.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.UpdateItemView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AddressBean;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.bean.UserInfoBean;
import com.lantavo.mvp.model.result.UpdateItemResult;
import com.lantavo.mvp.presenter.UserInfoPresenter;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.ActivityUtils;
import app.util.Analytics;
import app.util.EmailUtil;
import app.util.FileUriUtils;

import app.helper.FileUtils;

import app.dialog.ConfirmDialog;
import app.dialog.EditorDialog;

import app.dialog2.CustomerServiceDialog;
import app.dialog2.GenderSelectDialog;
import app.dialog2.PwSelectDialog;
import app.dialog2.PhotoSelectDialog;

import app.image.ImageLoader2;
import app.data.AlbumStorage;

import org.json.JSONException;
import org.json.JSONObject;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.yalantis.ucrop.UCrop;

public class UserInfoActivity extends BaseActivity<UserInfoPresenter> implements UpdateItemView {

    /**
     * Option lists are filled only by showUpdateItem and stay null until the presenter delivers
     * update items, so each picker checks them before opening.
     */
    private ArrayList<String> travelFrequencyList;
    private ArrayList<String> educationList;
    private ArrayList<AddressBean> addressList;
    /**
     * cityNameLists.get(i) holds the city names for addressList.get(i); the two lists are built
     * together in the same order, so index i must mean the same region in both.
     */
    private ArrayList<ArrayList<String>> cityNameLists;

    /**
     * Gender and email dialogs are rebuilt on every tap, while the nickname, real-name and phone
     * dialogs are created once and reused.
     */
    private GenderSelectDialog genderDialog;
    private EditorDialog nicknameDialog;
    private PwSelectDialog phoneChoiceDialog;
    private PhotoSelectDialog photoSelectDialog;
    private ConfirmDialog changeTipDialog;
    private EditorDialog realnameDialog;
    private EditorDialog emailDialog;

    private ImageView headImage;
    private TextView usernameView;
    private TextView realnameView;
    private TextView genderView;
    private TextView phoneView;
    private TextView birthdayView;
    private TextView emailView;
    private TextView addressView;
    private TextView travelNumView;
    private TextView educationView;
    /**
     * The working folder for the camera file and the crop output; onDestroy empties it.
     */
    private String imageCacheDir = AlbumStorage.getPath(AlbumStorage.IMAGE_DIR, null);
    /**
     * Replaced with a new bean before each update, so a request carries only the one field just
     * edited.
     */
    private UserInfoBean userInfoBean;
    /**
     * Written to the instance state and read back from it, because the activity can be recreated
     * while the camera app is in front; onActivityResult then still knows which file to crop.
     */
    private String captureFilePath;
    private String cropFilePath;
    /**
     * The snapshot taken by refreshUserInfo; onClick reads the phone and real name from it, so
     * initData must load it before any row is tapped.
     */
    private UserInfo userInfo;
    /**
     * requestCapture, requestPickImage and requestPhoneUpdate are the request codes matched in
     * onActivityResult; resultUpdated is the result code set after a nickname change.
     */
    private final int requestCapture = 1000;
    private final int resultUpdated = 1001;
    private final int requestPickImage = 1003;
    private final int requestEdit = 1004;
    private final int resultSaved = 1001;
    private final int requestPhoneUpdate = 1;


    /**
     * Opens the UCrop screen on the source image with a 1:1 aspect ratio and output capped at 400
     * by 400 pixels, writing to the fixed file dpcrop.jpg, so each crop overwrites the last. The
     * crop result comes back to onActivityResult under case 69.
     */
    private void cropImage(Uri uri) {
        // 初始化文件路径
        cropFilePath = createFilePath("dpcrop.jpg");
        Uri outputUri = Uri.fromFile(new File(cropFilePath));
        UCrop.of(uri, outputUri).withAspectRatio(1.0F, 1.0F).withMaxResultSize( 400,  400).start(this);
    }

    /**
     * Closes the photo dialog before leaving for the gallery; the chosen image's Uri returns in
     * data under requestPickImage.
     */
    private void pickImage() {
        photoSelectDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestPickImage);
    }

    /**
     * Creates an empty file before launching the camera, so that FileUriUtils builds its Uri for a
     * file that exists. The read and write grant flags let the camera app write the photo through
     * that Uri. If createNewFile fails, the stack trace is printed and the camera is launched
     * anyway.
     */
    private void captureImage() {
        // 将拍照的照片保存到本地，然后加载进来
        captureFilePath = createFilePath("dpcrop0.jpg");
        File captureFile = new File(captureFilePath);
        if (!captureFile.exists()) {
            try {
                captureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(this, captureFile));
        startActivityForResult(intent, requestCapture);
    }

    /**
     * Makes the cache folder when it is missing and joins the name onto it; for example,
     * "dpcrop.jpg" gives imageCacheDir followed by the separator and "dpcrop.jpg".
     */
    private String createFilePath(String fileName) {
        String filePath = imageCacheDir;
        File cacheDir = new File(filePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return filePath + File.separator + fileName;
    }

    /**
     * Built when the presenter reports showUpdateFailure. The title is hidden and the tip text is
     * left-aligned in the medium typeface. Confirm dismisses the dialog and constructs a
     * CustomerServiceDialog; the cancel button keeps its default behaviour with new text.
     */
    private void initChangeTipDialog() {
        changeTipDialog = new ConfirmDialog(this);
        changeTipDialog.getTitleView().setVisibility(View.GONE);
        changeTipDialog.getContentView().setGravity(Gravity.LEFT);
        MyTextView view = changeTipDialog.getContentView();
        view.setText(getResources().getString(R.string.user_info_change_tip3));
        view.setTypeface(MyTypeFace.MEDIUM);
        changeTipDialog.getConfirmButton().setText(R.string.user_info_hint_10);
        changeTipDialog.getCancelButton().setText(R.string.dialog_complain_text_4);
        changeTipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTipDialog.dismiss();
                new CustomerServiceDialog(context);
            }
        });
    }

    /**
     * Position 0 sends sex "0" and any other position sends "1"; refreshUserInfo later shows
     * user_info_sex2 for "1" and user_info_sex1 for everything else.
     */
    private void showGenderDialog() {
        genderDialog = new GenderSelectDialog(this, new GenderSelectDialog.OnGenderSelectListener() {

            @Override
            public void onGenderSelected(int position) {
                if (position == 0) {
                    userInfoBean = new UserInfoBean();
                    userInfoBean.setSex("0");
                    presenter.updateUserInfo(userInfoBean);
                } else {
                    userInfoBean = new UserInfoBean();
                    userInfoBean.setSex("1");
                    presenter.updateUserInfo(userInfoBean);
                }
            }
        });
        genderDialog.show();
    }

    /**
     * The dialog is created on the first call, and later calls show the existing one. Both
     * branches rebind the OK listener each time, so the mode of the latest call decides which text
     * and analytics apply. firstSet is true when the user has no real name yet. It is false when
     * called from showUpdateSuccess. OK does not dismiss the dialog here; showUpdateEmpty
     * dismisses it.
     */
    private void showRealnameDialog(boolean firstSet) {
        if (realnameDialog == null) realnameDialog = new EditorDialog(context);
        else realnameDialog.show();
        if (firstSet) { // 第一次设置
            realnameDialog.getContentView().setVisibility(View.GONE);
            realnameDialog.getSubContentView().setVisibility(View.VISIBLE);
            realnameDialog.getSubContentView()
                          .setText(Html.fromHtml(getResources().getString(R.string.user_info_change_tip4)));
            realnameDialog.getTitleView().setText(R.string.dialog_input_realname);
            realnameDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entered name is trimmed before sending, so leading or trailing spaces
                    // never reach the presenter.
                    UserInfoActivity.this.presenter.updateUserName(realnameDialog.getEditText().getText().toString().trim());
                }
            });
        } else {
            realnameDialog.getContentView().setVisibility(View.GONE);
            realnameDialog.getSubContentView().setVisibility(View.VISIBLE);
            realnameDialog.getSubContentView()
                          .setText(Html.fromHtml(getResources().getString(R.string.user_info_change_tip1) + "<br><br>" + getResources()
                                                                                                                               .getString(R.string.user_info_change_tip2)));
            realnameDialog.getTitleView().setText(R.string.user_info_change_readname);
            realnameDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is recorded only for changing an existing name, not for
                    // setting it the first time.
                    Analytics.onEvent(context,"8.0InformationNamemodify");
                    UserInfoActivity.this.presenter.updateUserName(realnameDialog.getEditText().getText().toString().trim());
                }
            });
        }
    }

    /**
     * The dialog closes before the input is checked, so an invalid address only shows the message
     * and the user has to tap the row again. A valid address is trimmed and sent on its own bean.
     */
    private void showEmailDialog() {
        emailDialog = new EditorDialog(this);
        emailDialog.getTitleView().setText(R.string.please_input_email);
        emailDialog.getContentView().setVisibility(View.GONE);
        emailDialog.getSubContentView().setVisibility(View.GONE);
        emailDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailDialog.dismiss();
                if (EmailUtil.isEmail(emailDialog.getEditText().getText().toString().trim())) {
                    userInfoBean = new UserInfoBean();
                    userInfoBean.setEmail(emailDialog.getEditText().getText().toString().trim());
                    presenter.updateUserInfo(userInfoBean);
                } else {
                    showMessage("请输入正确的邮箱地址");
                }
            }
        });
    }

    /**
     * The first call creates and configures the dialog without pre-filling it. Later calls show it
     * filled with the nickname currently on screen. Unlike the real name, the nickname is sent
     * untrimmed. setResult(resultUpdated) tells the calling screen that the profile changed.
     */
    private void showNicknameDialog() {
        if (nicknameDialog == null) {
            nicknameDialog = new EditorDialog(context);
            nicknameDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nicknameDialog.dismiss();
                    userInfoBean = new UserInfoBean();
                    userInfoBean.setUsername(nicknameDialog.getEditText().getText().toString());
                    UserInfoActivity.this.presenter.updateUserInfo(userInfoBean);
                    setResult(resultUpdated);
                }
            });
            nicknameDialog.getTitleView().setText(R.string.user_info_change_nickname);
            nicknameDialog.getContentView().setVisibility(View.GONE);
        } else {
            nicknameDialog.show();
            nicknameDialog.getEditText().setText(usernameView.getText().toString().trim());
        }
    }

    /**
     * Reads the stored user info from ActivityUtils and pushes each field into its row. It runs in
     * initData and after every update that returns JSON. The views must already be bound.
     */
    private void refreshUserInfo() {
        userInfo = ActivityUtils.getUserInfo();

        // The avatar is loaded from the head URL and drawn cropped to a circle.
        ImageLoader2.load(headImage, userInfo.getHead()).asCircle().show();
        usernameView.setText(userInfo.getUsername());
        realnameView.setText(userInfo.getRealname());

        if ("1".equals(userInfo.getSex())) {
            genderView.setText(R.string.user_info_sex2);
        } else {
            genderView.setText(R.string.user_info_sex1);
        }

        // A null phone leaves the row's current text in place rather than clearing it.
        if (userInfo.getPhone() != null) {
            phoneView.setText(userInfo.getPhone());
        }
        birthdayView.setText(userInfo.getBirthday());
        emailView.setText(userInfo.getEmail());
        addressView.setText(userInfo.getAddress());
        travelNumView.setText(userInfo.getTravelFrequency());
        educationView.setText(userInfo.getEducation());
    }

    /**
     * Shows a two-column region and city picker. If the region data has not arrived yet, it only
     * asks the presenter for it and shows nothing, so the user must tap again after showUpdateItem
     * has run.
     */
    private void showAddressPicker() {
        if (addressList != null) {
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String international = addressList.get(options1).getInternational();
                    // options1 indexes addressList and options2 indexes that region's city names.
                    // For a region whose picker text is "A" and city "B", the value is "A-B". It
                    // is stored as the address when international is "0" and as the international
                    // address otherwise.
                    userInfoBean = new UserInfoBean();
                    if ("0".equals(international)) {
                        userInfoBean.setAddress(addressList.get(options1).getPickerViewText() + "-" + cityNameLists.get(options1).get(options2));
                    } else {
                        userInfoBean.setInternationalAddress(addressList.get(options1).getPickerViewText() + "-" + cityNameLists.get(options1).get(options2));
                    }
                    presenter.updateUserInfo(userInfoBean);
                }
            }).setSubmitText(getString(R.string.complete))
                                                                    .setCancelText(getString(R.string.cancel))
                                                                    .setTitleText("")
                                                                    .setBottomTipText(getString(R.string.user_info_address_tips))
                                                                    .setCancelColor(0xff9b9b9b)
                                                                    .setTitleSize(18)
                                                                    .setTitleColor(0xff000000)
                                                                    .setBgColor(0xFFFFFFFF).setContentTextSize(18).setCyclic(false, false, false).setSelectOptions(0, 0, 0)
                                                                    .setOutSideCancelable(true).setLineSpacingMultiplier(2).build();
            // Passing two lists links the second column to the first; the third selection index is
            // ignored.
            pvOptions.setPicker(addressList, cityNameLists);
            pvOptions.show();
        } else {
            // 加载一次addressData
            presenter.loadUpdateItem();
        }
    }

    /**
     * A date-only picker: the type array turns on year, month and day and turns off hour, minute
     * and second. The picker starts on today and is limited to the range from startDate to now.
     * The choice is formatted as yyyy-MM-dd, so 5 March 1990 is sent as "1990-03-05".
     */
    private void showBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                String time = df.format(date);
                userInfoBean = new UserInfoBean();
                userInfoBean.setBirthday(time);
                UserInfoActivity.this.presenter.updateUserInfo(userInfoBean);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                                             .setSubmitText(getString(R.string.dialog_ok))
                                             .setCancelText(getString(R.string.cancel))
                                             .setContentTextSize(20)
                                             .setTitleSize(18)
                                             .setTitleText("")
                                             .setOutSideCancelable(true)
                                             .isCyclic(true).setTitleColor(0xff000000).setBgColor(0xFFFFFFFF)
                                             .setDate(selectedDate)
                                             .setRangDate(startDate, endDate)
                                             .setLabel("年", "月", "日", "时", "分", "秒")
                                             .setLineSpacingMultiplier(2)
                                             .build().show();

    }

    /**
     * With a null or empty education list this does nothing, and unlike the address and travel
     * pickers it does not ask the presenter to load the options. A choice sends the text at the
     * selected index.
     */
    private void showEducationPicker() {
        if (educationList != null && educationList.size() > 0) {
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    userInfoBean = new UserInfoBean();
                    userInfoBean.setEducation(educationList.get(options1));
                    presenter.updateUserInfo(userInfoBean);
                }
            }).setSubmitText(getString(R.string.complete))
                                                                    .setCancelText(getString(R.string.cancel))
                                                                    .setTitleText("")
                                                                    .setTitleSize(20)
                                                                    .setTitleColor(0xff000000)
                                                                    .setSubmitColor(0xFFFF4759)
                                                                    .setBgColor(0xFFFFFFFF).setContentTextSize(18).setCyclic(false, false, false).setSelectOptions(0, 0, 0)
                                                                    .setLineSpacingMultiplier(2).setOutSideCancelable(true).build();
            pvOptions.setPicker(educationList);
            pvOptions.show();
        }
    }

    /**
     * When the list is missing or empty, it requests the options instead of showing, and the user
     * taps again once showUpdateItem has filled them.
     */
    private void showTravelFrequencyPicker() {
        if (travelFrequencyList != null && travelFrequencyList.size() > 0) {
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    userInfoBean = new UserInfoBean();
                    userInfoBean.setTravelFrequency(travelFrequencyList.get(options1));
                    presenter.updateUserInfo(userInfoBean);
                }
            }).setSubmitText(getString(R.string.complete))
                                                                    .setCancelText(getString(R.string.cancel))
                                                                    .setTitleText("")
                                                                    .setTitleSize(18)
                                                                    .setTitleColor(0xff000000)
                                                                    .setBgColor(0xFFFFFFFF).setContentTextSize(18).setCyclic(false, false, false).setSelectOptions(0, 0, 0)
                                                                    .setLineSpacingMultiplier(2).setOutSideCancelable(true).build();
            pvOptions.setPicker(travelFrequencyList);
            pvOptions.show();
        } else {
            presenter.loadUpdateItem();
        }
    }

    /**
     * The second argument passes this activity, and onClick handles btn_by_password and
     * btn_by_phone by dismissing phoneChoiceDialog, so the dialog must exist before those cases
     * run.
     */
    private void showPhoneChoiceDialog() {
        if (phoneChoiceDialog == null) {
            phoneChoiceDialog = new PwSelectDialog(this, this);
        }
        phoneChoiceDialog.show();
    }

    /**
     * The server reply is saved as the local user info, and then every row is redrawn from it.
     * Malformed JSON is only printed, and the screen keeps its old values.
     */
    @Override
    public void showUpdateMessage(String data) {
        try {
            JSONObject json = new JSONObject(data);
            ActivityUtils.saveUserInfo(json);
            refreshUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showUpdateFailure() {
        initChangeTipDialog();
    }

    /**
     * Opens the real-name dialog in change mode, with the change rules shown as its text.
     */
    @Override
    public void showUpdateSuccess() {
        showRealnameDialog(false);
    }

    /**
     * Rebuilds all four option lists on each call, replacing any earlier ones. Each address
     * entry's key becomes a region name, and each key in its value list becomes a city. The city
     * is kept both as a CityBean inside the region and as a plain string in cityNameLists for the
     * picker.
     */
    @Override
    public void showUpdateItem(UpdateItemResult updateItemResult) {
        travelFrequencyList = new ArrayList<>();
        educationList = new ArrayList<>();
        travelFrequencyList.addAll(updateItemResult.getTravelFrequency());
        educationList.addAll(updateItemResult.getEducation());
        addressList = new ArrayList<>();
        cityNameLists = new ArrayList<>();
        for (int i = 0; i < updateItemResult.getAddress().size(); i++) {
            AddressBean bean = new AddressBean();
            bean.setName(updateItemResult.getAddress().get(i).getKey());
            bean.setInternational(updateItemResult.getAddress().get(i).getInternational());
            ArrayList<AddressBean.CityBean> cityBeans = new ArrayList<>();
            ArrayList<String> cityNames = new ArrayList<>();
            for (int j = 0; j < updateItemResult.getAddress().get(i).getValue().size(); j++) {
                AddressBean.CityBean cityBean = new AddressBean.CityBean();
                cityBean.setName(updateItemResult.getAddress().get(i).getValue().get(j).getKey());
                cityBeans.add(cityBean);
                cityNames.add(updateItemResult.getAddress().get(i).getValue().get(j).getKey());
            }
            bean.setCityList(cityBeans);
            addressList.add(bean);
            cityNameLists.add(cityNames);
        }
    }

    /**
     * Closes the real-name dialog if it was ever built, then asks the presenter to reload the user
     * info.
     */
    @Override
    public void showUpdateEmpty() {
        if (realnameDialog != null) {
            realnameDialog.dismiss();
        }
        presenter.loadUserInfo();
    }

    /**
     * Connects the avatar chain and the phone screens. Capture and pick results feed cropImage.
     * The crop result uploads the cropped file. A return from a phone screen reloads the user
     * info.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCapture: // 拍照
                if (resultCode == RESULT_OK) {
                    // The photo was written to captureFilePath, which may have come back from the
                    // saved instance state; it is wrapped in a provider Uri again for the crop
                    // screen.
                    cropImage(FileUriUtils.getUriForFile(context, new File(captureFilePath)));
                }
                break;
            case requestPickImage: // 挑选照片
                if (resultCode == RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;

            // This is the request code used by UCrop.start in cropImage.
            case 69: // 处理剪切完成后的图片
                if (resultCode == RESULT_OK) {
                    List<File> files = new ArrayList();
                    files.add(new File(cropFilePath));
                    // saveHeadImg takes a list, which here holds only the single cropped file.
                    presenter.saveHeadImg(files);
                }
                break;

            case requestPhoneUpdate: //更新电话号码
                // The reload runs whatever the result code is, so the phone row shows whatever the
                // other screen saved or left unchanged.
                presenter.loadUserInfo();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera path is kept across recreation.
        outState.putString("captureFilePath", captureFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        captureFilePath = savedInstanceState.getString("captureFilePath");
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_info;
    }


    /**
     * If ActivityUtils.needLogin returns true, the method stops before binding rows or loading
     * user info. Otherwise it wires the clickable rows, then finds the views, then fills them. The
     * order matters because refreshUserInfo writes into those views. It ends by requesting the
     * picker options in advance.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.user_help_title);
        if (ActivityUtils.needLogin(this)) return;
        setClickListener(R.id.ll_head, true);
        setClickListener(R.id.ll_nickname, true);
        setClickListener(R.id.ll_readname, true);
        setClickListener(R.id.ll_gender, true);
        setClickListener(R.id.ll_phone, true);
        setClickListener(R.id.ll_birthday, true);
        setClickListener(R.id.ll_email, true);
        setClickListener(R.id.ll_address, true);
        setClickListener(R.id.travel_num, true);
        setClickListener(R.id.education, true);

        headImage = (ImageView) findViewById(R.id.iv_head);
        usernameView = (TextView) findViewById(R.id.tv_info_username);
        realnameView = (TextView) findViewById(R.id.tv_info_realname);
        genderView = (TextView) findViewById(R.id.tv_info_gender);
        phoneView = (TextView) findViewById(R.id.tv_info_phone);
        birthdayView = (TextView) findViewById(R.id.tv_info_birthday);
        emailView = (TextView) findViewById(R.id.tv_info_email);
        addressView = (TextView) findViewById(R.id.tv_info_place);
        travelNumView = (TextView) findViewById(R.id.tv_info_travel_num);
        educationView = (TextView) findViewById(R.id.tv_info_education);

        refreshUserInfo();
        presenter.loadUpdateItem();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_head:
                photoSelectDialog = new PhotoSelectDialog(this, new PhotoSelectDialog.OnPhotoSelectListener() {
                    @Override
                    public void onCamera() {
                        captureImage();
                    }

                    @Override
                    public void onAlbum() {
                        pickImage();
                    }
                });
                photoSelectDialog.show();
                break;
            case R.id.ll_nickname:
                showNicknameDialog();
                break;
            case R.id.ll_gender:
                showGenderDialog();
                break;
            case R.id.ll_phone:
                // With no phone on record, the binding screen opens with type "2". Otherwise the
                // user first chooses how to verify the change.
                if (userInfo.getPhone() == null || userInfo.getPhone().equals("")) {
                    Intent intent = new Intent(context, BindPhoneSaveActivity.class);
                    intent.putExtra("type", "2");
                    startActivityForResult(intent, requestPhoneUpdate);
                } else {
                    showPhoneChoiceDialog();
                }
                break;
            case R.id.ll_readname:
                Analytics.onEvent(context,"8.0InformationName");
                // With an existing real name, the presenter's checkUpdateUserName is asked first;
                // the change-mode dialog is opened only from showUpdateSuccess. With no real name,
                // the first-time dialog opens straight away.
                if (!TextUtils.isEmpty(userInfo.getRealname())) {
                    presenter.checkUpdateUserName();
                } else {
                    showRealnameDialog(true);
                }
                break;
            case R.id.ll_birthday:
                showBirthdayPicker();
                break;
            case R.id.ll_email:
                showEmailDialog();
                break;
            case R.id.ll_address:
                showAddressPicker();
                break;
            case R.id.travel_num:
                showTravelFrequencyPicker();
                break;
            case R.id.education:
                showEducationPicker();
                break;
            // Both buttons open UpdatePhoneAndPwdActivity with updateType "phone" and differ only
            // in showView. They return under requestPhoneUpdate, which triggers the reload.
            case R.id.btn_by_password:
                phoneChoiceDialog.dismiss();
                Intent intent = new Intent(context, UpdatePhoneAndPwdActivity.class);
                intent.putExtra("updateType", "phone");
                intent.putExtra("showView", "password");
                startActivityForResult(intent, requestPhoneUpdate);
                break;
            case R.id.btn_by_phone:
                phoneChoiceDialog.dismiss();
                Intent intent2 = new Intent(context, UpdatePhoneAndPwdActivity.class);
                intent2.putExtra("updateType", "phone");
                intent2.putExtra("showView", "phone");
                startActivityForResult(intent2, requestPhoneUpdate);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the image folder, removing both the capture and crop files.
        FileUtils.clearDirectory(imageCacheDir);
    }

    @Override
    public UserInfoPresenter createPresenter() {
        // Supplies the presenter, with this activity as its UpdateItemView.
        return new UserInfoPresenter(this);
    }
}
