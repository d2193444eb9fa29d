/*
 * Lets the user pick a card to donate points from, out of a given list. showWithSelection shows
 * the dialog with a minimum point count and the currently chosen card code. Rows whose pointnum is
 * below that minimum show a disabled label instead of a check mark and ignore taps. Tapping an
 * eligible row reports it to the OnCardSelectListener, marks it selected and closes the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.DonateCardListResult;

import java.util.List;

import app.base.BaseDialog;
import app.util.TextFormatUtils;

public class DonateCardListDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private Context context;
    /**
     * Passed to the adapter through setNewData, so click positions index this list directly.
     */
    private List<DonateCardListResult.ListBean> cardList;
    private DonateCardAdapter adapter;
    private OnCardSelectListener listener;

    /**
     * Code of the checked card, compared with each row's dragoncode; null leaves every row
     * unchecked.
     */
    private String selectedCode;
    /**
     * Rows with fewer points than this are disabled. At the default 0, only a negative pointnum
     * disables a row.
     */
    private int minPoints;

    public DonateCardListDialog(Context context, List<DonateCardListResult.ListBean>
            cardList) {
        super(context);
        this.context = context;
        this.cardList = cardList;
    }

    public interface OnCardSelectListener {
        void onCardSelected(DonateCardListResult.ListBean item);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_recharge_card_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new DonateCardAdapter();
        adapter.setNewData(cardList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DonateCardListResult.ListBean item = cardList.get(position);
                // Taps on rows below the minimum do nothing; e.g. with minPoints 100, a card with
                // 80 points neither notifies nor closes.
                if (item.getPointnum() < minPoints) {
                    return;
                }
                // The listener is told before the check mark moves. The redraw and dismiss happen
                // whether or not a listener is set.
                if (listener != null) {
                    listener.onCardSelected(item);
                }
                selectedCode = item.getDragoncode();
                adapter.notifyDataSetChanged();
                dismiss();
            }
        });
    }

    public void setListener(OnCardSelectListener listener) {
        this.listener = listener;
    }

    class DonateCardAdapter extends BaseQuickAdapter<DonateCardListResult.ListBean,
            BaseViewHolder> {

        public DonateCardAdapter() {
            super(R.layout.item_point_recharge_card);
        }

        @Override
        protected void convert(BaseViewHolder helper, DonateCardListResult.ListBean item) {
            helper.setText(R.id.tv_dragoncode, item.getDragoncode());

            helper.setText(R.id.tv_point_remaining, TextFormatUtils.colorText("剩余点数：" + item
                    .getPointnum(), -374211, 1.0F));

            ImageView ivCheck = helper.getView(R.id.iv_check);
            TextView tvDisable = helper.getView(R.id.tv_disable);

            // Same threshold as the click handler: minPoints greater than pointnum disables the
            // row, so a card with exactly minPoints points stays selectable.
            if (minPoints > item.getPointnum()) {
                tvDisable.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            } else {
                tvDisable.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
                // equals is called on the row's code, so a null selectedCode leaves the row
                // unchecked.
                if (item.getDragoncode().equals(selectedCode)) {
                    ivCheck.setSelected(true);
                } else {
                    ivCheck.setSelected(false);
                }
            }

        }
    }

    /**
     * minPoints and selectedCode are set after show(), and the final notify redraws the rows with
     * them. The adapter is created only in onBindView, so that must have run before this call
     * reaches notifyDataSetChanged.
     */
    public void showWithSelection(String code, int minPoints) {
        show();
        this.minPoints = minPoints;
        this.selectedCode = code;
        adapter.notifyDataSetChanged();
    }
}
