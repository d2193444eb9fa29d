/*
 * Form for adding or editing one contact's name, phone and phone code; it hands the entered data
 * back to the caller as a ContactBean rather than saving it. An incoming contactBean extra
 * pre-fills the form and supplies the id used for deletion. Deleting goes through the presenter,
 * whose showFriendCount callback ends the screen with result code 1000. The contact icon can fill
 * name and phone from the device's contacts, first asking for READ_CONTACTS when it is not
 * granted.
 */
package com.lantavo.mvp.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.contract.FriendView;

import app.dialog.ConfirmDialog;

import app.util.ContactReader;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.Contact;
import com.lantavo.mvp.model.bean.ContactBean;
import com.lantavo.mvp.model.result.UserFriendResult;
import com.lantavo.mvp.presenter.ContactListPresenter;
import com.lantavo.widget.PhoneCodeView;

/**
 * describe: 添加/编辑联系人
 */

public class ContactEditActivity extends BaseActivity<ContactListPresenter> implements FriendView {

    private PhoneCodeView phoneCodeView;
    private ImageView deleteButton;
    private EditText nameInput;
    /**
     * Id of the contact being edited; null when the screen opens without a contactBean extra.
     */
    private String contactId;
    private String contactName, contactPhone, contactTelCode;
    /**
     * Serves both as the permission request code and as the contacts-picker request code; the two
     * arrive in different callbacks, so the shared value does not clash.
     */
    private final int pickRequestCode = 2;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_contactedit;
    }

    @Override
    public ContactListPresenter createPresenter() {
        return new ContactListPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.contact_edit);
        nameInput = findViewById(R.id.et_donate_name);
        phoneCodeView = findViewById(R.id.phoneCodeView);
        deleteButton = (ImageView) findViewAndBindClick(R.id.iv_delete, true);
        findViewAndBindClick(R.id.btn_save, true);
        ImageView contactIcon = (ImageView) findViewAndBindClick(R.id.iv_contact, true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("contactBean") != null) {
            ContactBean bean = (ContactBean) bundle.getSerializable("contactBean");
            contactId = bean.getId();
            nameInput.setText(bean.getName());
            phoneCodeView.setPhone(bean.getPhone());
            phoneCodeView.setCode(bean.getTelCode());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_delete:
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContentText(getResources().getString(R.string.delete_contact));
                dialog.getConfirmButton().setTextColor(Color.parseColor("#FF0334"));
                dialog.getTitleView().setVisibility(View.GONE);
                // Only the confirm button is wired here; the presenter's reply arrives in
                // showFriendCount.
                dialog.getConfirmButton().setOnClickListener(v1 -> {
                    presenter.deleteFriend2(0, contactId);
                    dialog.dismiss();
                });
                break;
            case R.id.btn_save:
                // The name is trimmed, but the phone is used as PhoneCodeView returns it. Both
                // must be non-empty; otherwise a toast is shown and the screen stays open.
                contactName = nameInput.getText().toString().trim();
                contactPhone = phoneCodeView.getPhone();
                contactTelCode = phoneCodeView.getCode();
                if (contactName.length() > 0 && contactPhone.length() > 0) {
                    // The returned bean carries name, phone and code only; no id is set on it.
                    ContactBean contactBean = new ContactBean();
                    contactBean.setName(contactName);
                    contactBean.setPhone(contactPhone);
                    contactBean.setTelCode(contactTelCode);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contactBean", contactBean);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                showToast(R.string.toast_donate_input);
                break;
            case R.id.iv_contact:
                // Without the permission, the request is made and the picker is opened later from
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_CONTACTS}, pickRequestCode);
                    return;
                }
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), pickRequestCode);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are checked. When granted, the picker opens at
        // once, so the user does not need to tap the icon again.
        if (requestCode == pickRequestCode && permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.READ_CONTACTS) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), pickRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. An empty cursor shows a toast; otherwise the first row is
        // read through ContactReader. Only name and phone are overwritten, and the phone code
        // stays as it was.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor.getCount() <= 0) {
                showToast(R.string.toast_permission_erro);
                return;
            }
            cursor.moveToFirst();
            Contact contact = ContactReader.readContact(this, cursor);
            if (contact != null) {
                nameInput.setText(contact.getName());
                phoneCodeView.setPhone(contact.getMobile());
            }
        }
    }

    @Override
    public void showFriend(UserFriendResult result) {

    }

    /**
     * Runs after the delete request and finishes with result code 1000 and a bean holding only the
     * contact id; ContactListActivity treats code 1000 as removal of the contact with that id.
     */
    @Override
    public void showFriendCount(int count) {
        Bundle bundle = new Bundle();
        ContactBean contactBean = new ContactBean();
        contactBean.setId(contactId);
        bundle.putSerializable("contactBean", contactBean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(1000, intent);
        finish();
    }
}
