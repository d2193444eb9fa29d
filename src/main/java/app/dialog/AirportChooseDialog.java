/*
 * Shows a full-screen list of airports, one name per row, and opens CIPActivity for the tapped
 * airport. The constructor only stores the context and the list. onCreate inflates the layout,
 * wires the close icon, installs AirportAdapter on the RecyclerView with a vertical
 * LinearLayoutManager, and then hands it the stored list. Choosing a row starts the activity but
 * leaves the dialog open, so the list is still showing when that activity finishes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportInfoBean;
import com.lantavo.mvp.view.activity.CIPActivity;

import java.util.List;

public class AirportChooseDialog extends Dialog {

    private AirportAdapter adapter;
    private RecyclerView recyclerView;
    private List<AirportInfoBean> airports;
    private Context context;
    ChooseCallback callback;
    public AirportChooseDialog(Context context, List<AirportInfoBean> airports, ChooseCallback callback) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.airports = airports;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cip_airport);
        // Called after setContentView so the window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        adapter = new AirportAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The row's bean is read from the adapter's own data at the clicked position, so the
        // extras match what is displayed even if setNewData later replaces the list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The activity receives the airport code plus onlyShow set to true.
                Intent intent = new Intent(context, CIPActivity.class);
                intent.putExtra("airportCode", ((AirportInfoBean) adapter.getData().get(position)).getCode());
                intent.putExtra("onlyShow", true);
                context.startActivity(intent);
            }
        });

        adapter.setNewData(airports);
    }

    public interface ChooseCallback {

    }

    /**
     * Binds each AirportInfoBean to the item layout; convert fills only the name text, so no other
     * bean field is shown.
     */
    class AirportAdapter extends BaseQuickAdapter<AirportInfoBean, BaseViewHolder> {

        public AirportAdapter() {
            super(R.layout.item_cip_choose_airport);
        }

        @Override
        protected void convert(BaseViewHolder helper, AirportInfoBean item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    }
}
