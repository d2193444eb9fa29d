/*
 * The constructor starts the request at once, on the io scheduler, and handles its result on the
 * main thread. onLinesLoaded fills two parallel lists, one for display and one for dialing, sets
 * loaded and then shows the dialog. Because show is gated on loaded, onBindView only ever binds
 * filled lists. A failed request leaves the dialog hidden for good, and onStop disposes the
 * request.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.CustomerServiceModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the customer service lines from {@code /VirtualCard-v7/user/getCustomerService}; tapping
 * one opens the dialer with its number. Building the dialog starts the request, and the dialog
 * shows itself once the lines have arrived, so callers need not call show().
 * <p>
 * The reply's data holds {@code list}: entries with {@code title} (what the line is for) and
 * {@code phone}.
 */
public class CustomerServiceDialog extends BaseDialog {
    /**
     * Parallel to phones: row i shows titles[i] and dials phones[i], which the click handler
     * relies on.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> phones = new ArrayList<>();
    private Disposable request;
    /**
     * Set once the reply has been parsed, even when parsing failed; until then show() does
     * nothing.
     */
    private boolean loaded;

    public CustomerServiceDialog(Context context) {
        super(context);
        request = new CustomerServiceModel().getCustomerService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLinesLoaded, this::onLoadFailed);
    }

    private void onLinesLoaded(Object data) {
        // Clearing first keeps a repeated reply from doubling the rows.
        titles.clear();
        phones.clear();
        try {
            // A reply without list leaves both lists empty; the loop guard handles the null.
            JSONArray list = new JSONObject(data.toString()).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject line = list.getJSONObject(i);
                String phone = line.optString("phone", "");
                // Lines without a phone are skipped, so every row can be dialed and both lists
                // keep the same length.
                if (phone.isEmpty()) continue;
                String title = line.optString("title", "");
                // Example: title "A" with phone "123" shows "A  123" with two spaces; an empty
                // title shows only "123".
                titles.add(title.isEmpty() ? phone : title + "  " + phone);
                phones.add(phone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set even after a parse error, so the dialog then shows whatever rows were added before
        // the failure.
        loaded = true;
        // activity comes from the base class; showing a dialog over a finishing or destroyed
        // activity throws, so the dialog stays hidden then.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return;
        show();
    }

    /**
     * loaded stays false on failure, so the dialog never shows; a toast appears only when the
     * error has a non-empty message.
     */
    private void onLoadFailed(Throwable e) {
        String message = e.getMessage();
        if (message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void show() {
        // The lines are needed before anything can be shown; a caller's early show() waits for them.
        if (!loaded) return;
        super.show();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_customer_service;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        ListView listView = findViewById(R.id.lv_service);
        // The adapter reads titles directly, and the lists were filled before show, so the rows
        // are complete when bound.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // position indexes phones, matching the tapped row; ACTION_DIAL opens the dialer with
            // the number and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(position)));
            // NEW_TASK lets the start succeed when the dialog's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
        findView(R.id.tv_cancel, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the request if it is still running when the dialog stops.
        if (request != null) request.dispose();
    }
}
