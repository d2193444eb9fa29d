/*
 * Shows the contact list and returns one contact to the caller: either a tapped row or a contact
 * just added through ContactEditActivity. The list is reloaded from the presenter on every
 * onResume and delivered in showFriend, which fills contactItems, the list the adapter reads from.
 * Edits start from each row's icon with requestCodeEdit and additions with requestCodeAdd, and
 * onActivityResult handles each code. selectedContact, when set, is moved to the top of the
 * reloaded list and returned on back.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.contract.FriendView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.ContactBean;
import com.lantavo.mvp.model.result.UserFriendResult;
import com.lantavo.mvp.presenter.ContactListPresenter;

import java.util.ArrayList;
import java.util.Objects;

import util.ActivityUtil;

/**
 * describe: 联系人列表
 */

public class ContactListActivity extends BaseActivity<ContactListPresenter> implements FriendView {

    /**
     * This is the ArrayAdapter's own backing list, so it is cleared and refilled in place, never
     * replaced, and followed by notifyDataSetChanged.
     */
    private ArrayList<ContactBean> contactItems = new ArrayList<>();
    private ContactAdapter adapter;
    private ContactBean selectedContact;
    /**
     * Distinct codes let onActivityResult tell an edit result from an add result.
     */
    private final int requestCodeEdit = 1;
    private final int requestCodeAdd = 2;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_contactlist;
    }

    @Override
    public ContactListPresenter createPresenter() {
        return new ContactListPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // When shouldIntercept returns true, the title, add button and list are not set up.
        if (ActivityUtil.shouldIntercept(ContactListActivity.this)) {
            return;
        }
        setTitle(R.string.commol_contact);
        findViewAndBindClick(R.id.tv_add_contact, true);
        ListView listView = findViewById(R.id.lv_contact);
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        // Tapping a row picks that contact for the caller.
        listView.setOnItemClickListener((parent, view, position, id) -> pickContact(contactItems.get(position)));
    }

    /**
     * Returns the contact to the caller as the add result does: flat string extras and the bean,
     * with RESULT_OK.
     */
    private void pickContact(ContactBean contactBean) {
        // Puts in both the flat string keys and the serialized bean, the same shape the add path
        // returns.
        Bundle bundle = new Bundle();
        bundle.putString("name", contactBean.getName());
        bundle.putString("phone", contactBean.getPhone());
        bundle.putString("telCode", contactBean.getTelCode());
        bundle.putString("id", contactBean.getId());
        bundle.putSerializable("contactBean", contactBean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One row per contact: name and phone, and an edit icon that opens the contact in
     * ContactEditActivity.
     */
    private class ContactAdapter extends ArrayAdapter<ContactBean> {
        ContactAdapter() {
            super(ContactListActivity.this, R.layout.item_user_contact, contactItems);
        }

        /**
         * Reuses convertView when one is given. The edit listener is set on every bind, so a
         * recycled row opens the contact it now shows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_user_contact, parent, false);
            final ContactBean contactBean = getItem(position);
            ((TextView) row.findViewById(R.id.tv_name)).setText(contactBean.getName());
            ((TextView) row.findViewById(R.id.tv_phone)).setText(contactBean.getPhone());
            row.findViewById(R.id.iv_edit).setOnClickListener(v -> {
                Intent editIntent = new Intent(ContactListActivity.this, ContactEditActivity.class);
                editIntent.putExtra("contactBean", contactBean);
                startActivityForResult(editIntent, requestCodeEdit);
            });
            return row;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_contact:
                Intent addIntent = new Intent(this, ContactEditActivity.class);
                startActivityForResult(addIntent, requestCodeAdd);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. The selection changes only when a contact is already
        // selected and the returned bean has its id: result code 1000, sent on delete, replaces it
        // with an empty bean, and any other code takes the returned bean.
        if (requestCode == requestCodeEdit) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (selectedContact != null) {
                ContactBean oldBean = (ContactBean) bundle.getSerializable("contactBean");
                if (oldBean.getId() != null && oldBean.getId().equals(selectedContact.getId())) {
                    if (resultCode == 1000) {
                        selectedContact = new ContactBean();
                    } else {
                        selectedContact = (ContactBean) bundle.getSerializable("contactBean");
                    }
                }
            }
            Log.d(TAG, "onActivityResult: " + selectedContact);
        } else if (requestCode == requestCodeAdd) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            // Copies the new contact's fields into flat string keys beside the bean, returns them
            // with RESULT_OK and closes this screen too, so the add result goes straight to this
            // screen's caller.
            if (bundle != null) {
                ContactBean contactBean = (ContactBean) bundle.getSerializable("contactBean");
                bundle.putString("name", contactBean.getName());
                bundle.putString("phone", contactBean.getPhone());
                bundle.putString("telCode", contactBean.getTelCode());
                bundle.putString("id", contactBean.getId());
                bundle.putSerializable("contactBean", bundle.getSerializable("contactBean"));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, back leaves the result unset.
        if (selectedContact != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("contactBean", selectedContact);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void showFriend(UserFriendResult result) {
        // Moves the selected contact to the front by inserting it at 0 and removing the old copy,
        // which is now one index later; e.g. [X, Y, S] becomes [S, X, Y, S] and then [S, X, Y].
        // Without a selection or an id, the order is kept.
        if (selectedContact != null && selectedContact.getId() != null) {
            //将选中的联系人移到列表首位
            for (int i = 0; i < result.getList().size(); i++) {
                if (result.getList().get(i).getId().equals(selectedContact.getId())) {
                    result.getList().add(0, result.getList().get(i));
                    result.getList().remove(i + 1);
                    break;
                }
            }
        }
        contactItems.clear();
        contactItems.addAll(result.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFriendCount(int count) {
        // always throws
        Objects.requireNonNull(selectedContact);
        throw new NullPointerException();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including each return from ContactEditActivity.
        presenter.loadFriendList();
    }

}
