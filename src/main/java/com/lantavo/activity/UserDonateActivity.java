/*
 * Builds a gift order for a friend. The user picks a count with plus and minus buttons, and an
 * estimated price of count times 160 is shown. The recipient's name and phone come from typing,
 * the system contact picker, ContactListActivity, or one of up to four saved friends, which are
 * reloaded on every resume. On submit it can also save the friend. It then posts the order and
 * opens PayActivity with the returned order number and amount. It finishes itself once payment
 * reports RESULT_OK.
 */
package com.lantavo.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.mvp.model.bean.Contact;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.ContactUtil;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lantavo.mvp.view.activity.PayActivity;

public class UserDonateActivity extends BaseActivity {

    private LinearLayout layout_contact;// 联系人
    private CheckBox cb_upload;// 上传联系人
    private TextView tv_amount;// 应付金额
    private EditText et_name;// 姓名
    private EditText et_phone;// 手机号

    private int point = 1;//卡片型类要赠送的次数，默认一次
    private String name;
    private String phone;

    private TextView tv_point;

    /**
     * Request codes that onActivityResult uses to tell apart the results from the pay screen, the
     * phone book and the contact list.
     */
    private final int REQUEST_PAY = 0x01;
    private final int REQUEST_PHONEBOOK = 0x02;
    private final int REQUEST_CONTACT = 0x03;


    /**
     * Replaced with a new list on each friend-list response; the name views' click listeners read
     * it by index.
     */
    private ArrayList<HashMap<String, String>> list_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_donate);

        // 点击事件注册
        findViewById(R.id.btn_donate_minus, true);
        findViewById(R.id.btn_donate_add, true);
        findViewById(R.id.btn_donate_submit, true);
        findViewById(R.id.btn_donate_more, true);

        layout_contact = (LinearLayout) findViewById(R.id.layout_donate_contact);
        cb_upload = (CheckBox) findViewById(R.id.cb_donate_upload);
        tv_amount = (TextView) findViewById(R.id.tv_donate_amount);
        et_name = (EditText) findViewById(R.id.et_donate_name);
        et_phone = (EditText) findViewById(R.id.et_donate_phone);

        tv_point = (TextView) findViewById(R.id.tv_donate_point);

        et_name = (EditText) findViewById(R.id.et_donate_name);
        et_phone = (EditText) findViewById(R.id.et_donate_phone);

    }

    // 按钮点击事件
    public void onClick(View v) {
        super.onClick(v);

        // Both fields are read on every click, before the switch, so submit and uploadContact send
        // the text as it stands at the moment of the click.
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_donate_add:// 加号按钮
                point++;
                tv_point.setText(point+"");
                // Example: at point 3 the label shows "480". This is display only; the charged
                // amount comes from the server response in submit.
                tv_amount.setText(point*160+"");
                break;
            case R.id.btn_donate_minus:// 减号按钮
                // This guard keeps point at 1 or more.
                if (point > 1) {
                    point--;
                    tv_point.setText(point+"");
                    tv_amount.setText(point*160+"");
                }
                break;
            case R.id.btn_donate_more:// 添加联系人
                Intent it = new Intent(this, ContactListActivity.class);
                startActivityForResult(it, REQUEST_CONTACT);
                break;

            case R.id.btn_donate_submit:// 提交
                // Both fields only need to be non-empty after trimming; the phone format is not
                // checked.
                if (name.length() > 0 && phone.length() > 0) {
                    if (cb_upload.isChecked()) {// 上传联系人
                        // The two requests are sent independently, and the order does not wait for
                        // the friend to be saved.
                        uploadContact();
                    }
                    submit();
                } else {
                    MyToast.makeText(R.string.toast_donate_input);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the picker and pay screens, so the shortcut
        // row always reflects the server's current friend list.
        getContact();// 获取联系人
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
            case REQUEST_PAY:// 支付页
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK closes this screen; any other result keeps the form so the
                    // user can submit again.
                    finish();
                }
                break;
            case REQUEST_PHONEBOOK:// 手机号
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();

                    ContentResolver cr = this.getContentResolver();// 为了获取数据库联系人信息，创建解析者对象
                    // uri就是一 个路径，getContentResolver是获取内容解析对象的对象。query就是执行查询语句的方法
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    // An empty cursor is reported with the permission toast and the fields are
                    // left as they were.
                    if (cursor.getCount() <= 0) {
                        MyToast.makeText(R.string.toast_permission_erro);
                    } else {
                        cursor.moveToFirst();
                        // If ContactUtil.getContact returns null, the fields are not changed.
                        Contact mContact = ContactUtil.getContact(this, cursor);
                        if (mContact != null) {
                            et_name.setText(mContact.getName());
                            et_phone.setText(mContact.getMobile());
                        }
                    }
                }
                break;
            case REQUEST_CONTACT:// 联系人
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // ContactListActivity returns the chosen friend's "name" and "phone" extras.
                    et_name.setText(bundle.getString("name"));
                    et_phone.setText(bundle.getString("phone"));
                }
                break;
        }
    }

    private void submit() {
        String url = "http://m.lounge-app.example/VirtualCard-v4/buyCard/buyCardToFriend";

        RequestParams params = new RequestParams();
        params.addBodyParameter("point", point + "");
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        MyHttpClient.post(url, true, params, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject json) {

                try {
                    String orderNo = json.getString("orderNo");
                    // The amount comes from the server, not from the local point*160 estimate.
                    Double amount = json.getDouble("amount");

                    // 转完订单页，也要返回到我的页面
                    Intent intent = new Intent(UserDonateActivity.this, PayActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("amount", amount);
                    // point is sent as a Double, together with the fixed orderType 6.
                    intent.putExtra("point", Double.valueOf(point));
                    intent.putExtra("orderType", 6);
                    startActivityForResult(intent, REQUEST_PAY);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    private void uploadContact() {
        String url = "http://m.lounge-app.example/VirtualCard-v4/userFriend/save";

        RequestParams params = new RequestParams();
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone", phone);
        // The address is always sent empty from this screen.
        params.addBodyParameter("address", "");
        MyHttpClient.post(url, true, params, new HttpCallBack(false) {

            @Override
            public void onSuccess(JSONObject json) {

            }

        });
    }

    // 获取联系人
    private void getContact() {
        String url = "http://m.lounge-app.example/VirtualCard-v4/userFriend/list";

        RequestParams params = new RequestParams();
        MyHttpClient.post(url, true, params, new HttpCallBack(false) {

            @Override
            public void onSuccess(JSONObject json) {
                list_contact = new ArrayList<HashMap<String, String>>();

                try {
                    JSONArray list = json.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("id", list.getJSONObject(i).getString("id"));
                        item.put("name", list.getJSONObject(i).getString("name"));
                        item.put("phone", list.getJSONObject(i).getString("phone"));
                        item.put("address", list.getJSONObject(i).getString("address"));
                        item.put("delete", "0");// 0表示不删除，1表示删除
                        list_contact.add(item);
                    }

                    // Old views are removed first, so repeated resumes do not stack duplicate
                    // names.
                    layout_contact.removeAllViews();
                    // Zero width with weight 1 gives each name view an equal share of the row.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    for (int i = 0; i < list_contact.size(); i++) {
                        TextView tv = new TextView(UserDonateActivity.this);
                        tv.setText(list_contact.get(i).get("name"));
                        tv.setGravity(Gravity.LEFT);
                        tv.setTextColor(Color.rgb(101, 101, 101));//#656565
                        layout_contact.addView(tv, param);

                        final int index = i;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et_name.setText(list_contact.get(index).get("name"));
                                et_phone.setText(list_contact.get(index).get("phone"));
                            }
                        });

                        // The loop breaks after index 3, so at most four names are shown. For
                        // example, with six saved friends the first four appear, but list_contact
                        // still holds all six.
                        if (i == 3) {
                            break;
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        });

    }
}
