/*
 * Shows the details of one card in a full-screen window: names, agent, points, validity date and
 * tips in two languages. The constructor stores the card and calls show() itself, after assigning
 * the field that onCreate reads. The close icon dismisses it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.DragonCardBean;

public class DragonCardDetailDialog extends Dialog {
    private Activity activity;
    private DragonCardBean card;

    public DragonCardDetailDialog(Activity context, DragonCardBean card) {
        super(context, R.style.MyDialogTrans);
        this.activity = context;
        this.card = card;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_detail);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_agent = (TextView) findViewById(R.id.tv_agent);
        TextView tv_point = (TextView) findViewById(R.id.tv_point);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        TextView tv_range = (TextView) findViewById(R.id.tv_range);
        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        TextView tv_tips_en = (TextView) findViewById(R.id.tv_tips_en);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // With a null card, only the close icon is wired and the layout's own texts stay in place.
        if (card != null) {
            // The English name is appended after a space only when it is non-null and differs from
            // the Chinese name. For Chinese A and English B the text is "A B"; when the English
            // name equals A, it is just "A".
            tv_name.setText(card.getChineseName() + ((card.getEnglishName() == null || card.getEnglishName().equals(card.getChineseName())) ? "" : " " + card.getEnglishName()));
            tv_agent.setText(card.getAgentName());
            tv_point.setText(card.getPointnum());
            tv_date.setText(card.getValidDate());
            tv_tips.setText(card.getTips());
            tv_tips_en.setText(card.getTips_en());
        }
    }
}
