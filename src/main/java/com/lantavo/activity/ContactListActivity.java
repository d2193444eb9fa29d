/*
 * Shows the user's saved contacts fetched from the server and lets the user pick one, returning it
 * to the caller as a result. getContact fills list_contact with one map per contact, and
 * ContactAdapter draws rows straight from that list, so every change to it must be followed by
 * notifyDataSetChanged. The list is loaded in onCreate and again in each onResume, so it also
 * refreshes after returning from ContactEditActivity. An edit toggle sets per-row flags that show
 * delete and edit icons. The user can also pick someone from the system phone book instead. A user
 * who is not logged in is sent to login and the screen closes.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.mvp.model.bean.Contact;
import com.lantavo.mvp.view.activity.ContactEditActivity;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.ContactUtil;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人
 */
public class ContactListActivity extends BaseActivity {

    private ListView lv_contact;

    /**
     * Each map holds id, name, phone and address from the server, plus "delete" and "edit" flags
     * ("1" or "0") that ContactAdapter reads to show or hide the row icons.
     */
    private ArrayList<HashMap<String, String>> list_contact;

    private ContactAdapter adapter_contact;

    /**
     * Request codes that let onActivityResult tell the edit screen's result apart from the phone
     * book picker's.
     */
    private final int REQUEST_EDIT = 1;

    private final int REQUEST_PHONEBOOK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_older_contactlist);

        // Without a login the screen closes before any view is wired or the list is created.
        if (!MyApplication.isLogin()) {
            LoginFailed.login();
            finish();
        } else {

            // These three ids are the ones handled in onClick below.
            findViewById(R.id.btn_donate_add, true);
            findViewById(R.id.btn_donate_edit, true);
            findViewById(R.id.btn_contact, true);
            lv_contact = (ListView) findViewById(R.id.lv_contact);
            lv_contact.setSelector(R.drawable.transparent);

            list_contact = new ArrayList<>();
            adapter_contact = new ContactAdapter();
            lv_contact.setAdapter(adapter_contact);

            // onResume runs right after onCreate, so a first start sends this request twice.
            getContact();

            // The position indexes list_contact directly because the adapter draws rows in list
            // order. Only name, phone and address go back to the caller; the id is not returned.
            lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", list_contact.get(position).get("name"));
                    bundle.putString("phone", list_contact.get(position).get("phone"));
                    bundle.putString("address", list_contact.get(position).get("address"));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_donate_add:
                Intent intent = new Intent(this, ContactEditActivity.class);
                startActivityForResult(intent, REQUEST_EDIT);
                break;
            case R.id.btn_donate_edit:
                // The mode is read from the button's current label. When it shows "edit", every
                // row's flags become "1" and the label becomes "cancel". Otherwise every flag goes
                // back to "0" and the label returns to "edit".
                if (((Button) v).getText().toString().equals(getString(R.string.edit))) {
                    for (int i = 0; i < list_contact.size(); i++) {
                        list_contact.get(i).put("delete", "1");
                        list_contact.get(i).put("edit", "1");
                    }
                    ((Button) v).setText(R.string.cancel);
                } else {
                    for (int i = 0; i < list_contact.size(); i++) {
                        list_contact.get(i).put("delete", "0");
                        list_contact.get(i).put("edit", "0");
                    }
                    ((Button) v).setText(R.string.edit);
                }
                // Only the flags in the maps changed, so the rows are not redrawn without this
                // call.
                adapter_contact.notifyDataSetChanged();
                break;
            case R.id.btn_contact:
                // ACTION_PICK on the Contacts content URI opens the system contact picker, and its
                // result returns under REQUEST_PHONEBOOK.
                Intent intentPick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intentPick, REQUEST_PHONEBOOK);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up additions and edits made in ContactEditActivity. Each reload
        // resets every row's flags to "0".
        getContact();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT:
                // onActivityResult runs before onResume, so the label is reset just before the
                // reload hides the icons again. This keeps the button and the rows in the same
                // mode.
                if (resultCode == RESULT_OK) {
                    ((Button) findViewById(R.id.btn_donate_edit)).setText(R.string.edit);
                }
                break;
            case REQUEST_PHONEBOOK:
                if (resultCode == RESULT_OK) {
                    // The returned URI points at the chosen contact. A null projection asks for
                    // all of its columns.
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    // An empty cursor is treated as missing access: a toast is shown and the
                    // screen stays open.
                    if(c.getCount() <= 0)
                    {
                        MyToast.makeText(R.string.toast_permission_erro);
                        break;
                    }
                    // The cursor must sit on its first row before ContactUtil reads from it.
                    c.moveToFirst();
                    // When ContactUtil returns null, nothing is returned and the screen stays
                    // open. A phone book pick sends back only name and mobile, without an address.
                    Contact contact = ContactUtil.getContact(this, c);
                    if (contact != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", contact.getName());
                        bundle.putString("phone", contact.getMobile());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Posts an empty parameter set. On success the list is rebuilt from the response's "list"
     * array.
     */
    private void getContact() {

        String url = "https://m.app-backend.example/VirtualCard-v4/userFriend/list";
        RequestParams params = new RequestParams();

        MyHttpClient.post(url, true, params, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Clearing first keeps repeated loads from stacking duplicates. getString throws
                // if any of the four keys is missing, and that ends in the catch below.
                list_contact.clear();
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("id", jsonArray.getJSONObject(i).getString("id"));
                        hashMap.put("name", jsonArray.getJSONObject(i).getString("name"));
                        hashMap.put("phone", jsonArray.getJSONObject(i).getString("phone"));
                        hashMap.put("address", jsonArray.getJSONObject(i).getString("address"));
                        hashMap.put("delete", "0");
                        hashMap.put("edit", "0");
                        list_contact.add(hashMap);
                    }
                    adapter_contact.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Sends the row's server id. The row is removed from the list only after the server reports
     * success, using the position captured when the request was made.
     */
    private void deleteContact(final int position) {

        String url = "https://m.app-backend.example/VirtualCard-v4/userFriend/delete";
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", list_contact.get(position).get("id"));

        MyHttpClient.post(url, true, params, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                list_contact.remove(position);
                adapter_contact.notifyDataSetChanged();
            }
        });

    }

    /**
     * Rows come from list_contact by position. getItem and getItemId return null and 0, and
     * nothing in this activity calls them.
     */
    class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_contact.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // A recycled row keeps the holder stored in its tag. Its icons get the new position
            // because their click listeners were created once, when the view was inflated, and
            // read the position from the tag at click time. Without re-tagging, a click would act
            // on the row the view was first built for.
            if (convertView != null && convertView instanceof LinearLayout) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
                holder.iv_delete.setTag(position);
                holder.iv_edit.setTag(position);
            } else {
                view = View.inflate(ContactListActivity.this, R.layout.item_contact, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                holder.iv_linehead = (ImageView)view.findViewById(R.id.iv_linehead);
                holder.iv_linefoot = (ImageView)view.findViewById(R.id.iv_linefoot);
                view.setTag(holder);
                holder.iv_delete.setTag(position);
                holder.iv_edit.setTag(position);

                holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the row index set in getView, so the value is read at
                        // click time.
                        int p = Integer.valueOf(v.getTag().toString());
                        // A confirmation dialog whose OK button deletes row p and then dismisses
                        // itself.
                        DialogNormal dialog = new DialogNormal(ContactListActivity.this);
                        dialog.getContent().setText(R.string.dialog_contact_delete);
                        dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteContact(p);
                                dialog.dismiss();
                            }
                        });
                    }
                });

                holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the add button, this sends the row's id and current fields to
                        // ContactEditActivity.
                        int p = Integer.valueOf(v.getTag().toString());
                        Intent intent = new Intent(ContactListActivity.this, ContactEditActivity.class);
                        intent.putExtra("id", list_contact.get(p).get("id"));
                        intent.putExtra("name", list_contact.get(p).get("name"));
                        intent.putExtra("phone", list_contact.get(p).get("phone"));
                        intent.putExtra("address", list_contact.get(p).get("address"));
                        startActivityForResult(intent, REQUEST_EDIT);
                    }
                });

            }
            // Binding runs for both fresh and recycled views, so every visible field is
            // overwritten.
            holder.tv_name.setText(list_contact.get(position).get("name"));
            holder.tv_phone.setText(list_contact.get(position).get("phone"));
            holder.tv_address.setText(list_contact.get(position).get("address"));
            // Both flags are set together by the edit toggle, so the two icons appear and
            // disappear together.
            if (list_contact.get(position).get("delete").equals("1")) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }
            if (list_contact.get(position).get("edit").equals("1")) {
                holder.iv_edit.setVisibility(View.VISIBLE);
            } else {
                holder.iv_edit.setVisibility(View.GONE);
            }

            // The head line appears only on the first row and the foot line only on the last. With
            // three rows, row 0 shows the head, row 2 the foot and row 1 neither. A single row
            // shows both.
            if (position == 0){
                holder.iv_linehead.setVisibility(View.VISIBLE);
            }else{
                holder.iv_linehead.setVisibility(View.GONE);
            }

            if (position == list_contact.size()-1){
                holder.iv_linefoot.setVisibility(View.VISIBLE);
            }else{
                holder.iv_linefoot.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        ImageView iv_linehead;
        ImageView iv_linefoot;
        ImageView iv_delete;
        ImageView iv_edit;
    }

}
