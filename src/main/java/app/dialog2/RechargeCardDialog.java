/*
 * Lists point recharge cards in a dialog and lets the user pick one. The constructor stores the
 * card list and the code of the currently selected card. onBindView hands that same list to
 * CardListAdapter, whose rows show a checked image for the card whose code matches selectedCode. A
 * row tap looks the card up by position, reports it to the optional listener, records its code as
 * the new selection, refreshes the rows and closes the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.PointRechargeCardResult;

import java.util.List;

import app.util.TextFormatUtils;
import app.base.BaseDialog;

public class RechargeCardDialog extends BaseDialog {
    private Context context;
    private RecyclerView recyclerView;

    private CardListAdapter adapter;

    private List<PointRechargeCardResult.CardListBean> cards;
    private String selectedCode;

    /**
     * Optional; without it a tap still updates the selection and dismisses, but reports nothing.
     */
    private OnCardSelectListener listener;

    public RechargeCardDialog(Context context, List<PointRechargeCardResult.CardListBean> cards
            , String selectedCode) {
        super(context);
        this.context = context;
        this.cards = cards;
        this.selectedCode = selectedCode;
    }

    public void setOnCardSelectListener(OnCardSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_recharge_card_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new CardListAdapter();
        adapter.setNewData(cards);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was given this same list, so the tapped position indexes the card
                // directly.
                PointRechargeCardResult.CardListBean bean = cards.get(position);
                if(listener != null) {
                    listener.onCardSelected(bean);
                }
                selectedCode = bean.getDragoncode();
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });

    }

    class CardListAdapter extends BaseQuickAdapter<PointRechargeCardResult.CardListBean, BaseViewHolder> {
        public CardListAdapter() {
            super(R.layout.item_point_recharge_card);
        }

        @Override
        protected void convert(BaseViewHolder helper, PointRechargeCardResult.CardListBean item) {
            helper.setText(R.id.tv_dragoncode, item.getDragoncode());
            helper.setText(R.id.tv_point_remaining, TextFormatUtils.applyNumberStyle(item.getPointLDesc(), -374211, 1f));

            ImageView imageView = helper.getView(R.id.iv_check);
            // Only the row whose code equals selectedCode is marked selected; a null selectedCode
            // leaves every row unchecked.
            if(item.getDragoncode().equals(selectedCode)) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }
    }


    /**
     * Receives the tapped card just before the dialog closes.
     */
    public interface OnCardSelectListener {
        void onCardSelected(PointRechargeCardResult.CardListBean card);
    }


}
