/*
 * Lists terminals from a list of string maps, showing only the "name" key through SimpleAdapter
 * into tv_name. A tap passes that entry's name, terminalCode and costId to the abstract
 * onTerminalSelected, which each subclass implements, and then dismisses.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;

import com.lantavo.activity.R;

import java.util.List;
import java.util.Map;

import app.base.BaseDialog;

public abstract class TerminalListDialog extends BaseDialog {
    private Context context;
    private ListView listView;
    private SimpleAdapter adapter;
    private List<Map<String, String>> terminals;

    public TerminalListDialog(@NonNull Context context, List<Map<String, String>> terminals) {
        super(context);
        this.terminals = terminals;
        this.context = context;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_park_termina;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        listView = findViewById(R.id.lv_termina);

        adapter = new SimpleAdapter(context, terminals,
                R.layout.item_terminal_list, new String[]{"name"}, new int[]{R.id.tv_name});
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so that list must
                // not change after binding. A map without a given key yields null for that
                // argument.
                String name = terminals.get(position).get("name");
                String terminalCode = terminals.get(position).get("terminalCode");
                String costId = terminals.get(position).get("costId");
                onTerminalSelected(name, terminalCode, costId);
                dismiss();
            }
        });
    }

    /**
     * Called on the click, before dismiss.
     */
    public abstract void onTerminalSelected(String name, String terminalCode, String costId);
}
