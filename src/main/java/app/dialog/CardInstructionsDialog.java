/*
 * Shows a full-screen list of four fixed card instructions, each a numbered title with body text
 * taken from string resources. onCreate wires the close icon, builds the entries when they are
 * needed, and binds them to the ListView through a SimpleAdapter. The adapter maps the keys index,
 * title and content to three text views in each row. The built list is kept in a field, so a later
 * onCreate on the same dialog reuses it instead of reading the resources again.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lantavo.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardInstructionsDialog extends Dialog {
    private Activity activity;
    /**
     * Rows for the SimpleAdapter; each map holds index, title and content. Null until onCreate
     * first fills it.
     */
    private List<Map<String, String>> instructions;

    public CardInstructionsDialog(Activity context) {
        super(context, R.style.MyDialogTrans);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_instructions);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final ListView lv_location = (ListView) findViewById(R.id.lv_location);
        lv_location.setVerticalScrollBarEnabled(false);
        lv_location.setFastScrollEnabled(false);

        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        try {

            // Built only when missing or empty. Entries are added in order, so index 01 is the
            // first row and 04 the last.
            if (instructions == null || instructions.size() == 0) {

                instructions = new ArrayList<>();
                Map<String, String> e1 = new HashMap<>();
                e1.put("index", "01");
                e1.put("title", activity.getResources().getString(R.string.card_instructions_1));
                e1.put("content", activity.getResources().getString(R.string.card_instructions_1_text));
                instructions.add(e1);

                Map<String, String> e2 = new HashMap<>();
                e2.put("index", "02");
                e2.put("title", activity.getResources().getString(R.string.card_instructions_2));
                e2.put("content", activity.getResources().getString(R.string.card_instructions_2_text));
                instructions.add(e2);

                Map<String, String> e3 = new HashMap<>();
                e3.put("index", "03");
                e3.put("title", activity.getResources().getString(R.string.card_instructions_3));
                e3.put("content", activity.getResources().getString(R.string.card_instructions_3_text));
                instructions.add(e3);

                Map<String, String> e4 = new HashMap<>();
                e4.put("index", "04");
                e4.put("title", activity.getResources().getString(R.string.card_instructions_4));
                e4.put("content", activity.getResources().getString(R.string.card_instructions_4_text));
                instructions.add(e4);
            }

            // The from-keys and to-ids pair up by position: index goes to tv_index, title to
            // tv_title and content to tv_content.
            SimpleAdapter sa = new SimpleAdapter(activity, instructions, R.layout.item_card_instructions,
                    new String[]{"index", "title", "content"}, new int[]{R.id.tv_index, R.id.tv_title, R.id.tv_content});
            lv_location.setAdapter(sa);
        } catch (Exception e) {
            // A failure while reading the strings or binding leaves the list without an adapter.
            // The trace is printed, and the dialog still opens with a working close icon.
            e.printStackTrace();
        }
    }
}
