/*
 * Copies the map into two parallel lists and shows the descriptions as a list under the title. A
 * tap closes the dialog and reports the code and description at the tapped position, and the
 * cancel view only closes it.
 */
package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.BaseDialog;

/**
 * Lets the user pick one entry of a code → description map, in the map's order. It shows itself
 * when built; the subclass receives the choice in {@link #onSelected(String, String)}.
 */
public abstract class SelectDialog extends BaseDialog {
    private final String title;
    /**
     * codes and descriptions share indexes, so entry i of one belongs to entry i of the other,
     * which is how a list position maps back to its code.
     */
    private final List<String> codes = new ArrayList<>();
    private final List<String> descriptions = new ArrayList<>();

    public SelectDialog(Context context, String title, Map<String, String> items) {
        super(context);
        this.title = title;
        // A null map gives an empty list rather than an error.
        if (items != null) {
            for (Map.Entry<String, String> entry : items.entrySet()) {
                codes.add(entry.getKey());
                descriptions.add(entry.getValue());
            }
        }
        // The fields are filled before show() so that the title and entries are in place when the
        // views are bound.
        show();
    }

    /**
     * Called with the code and the description of the tapped entry; the dialog then closes.
     */
    public abstract void onSelected(String serviceCode, String serviceDesc);

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_select;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        ListView listView = findViewById(R.id.lv_select);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, descriptions));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The adapter shows descriptions in list order, so the tapped position indexes both
            // lists directly, and the dialog closes before the subclass is told.
            onSelected(codes.get(position), descriptions.get(position));
        });
        findView(R.id.tv_cancel, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
