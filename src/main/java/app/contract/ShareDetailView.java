/*
 * View callback contract that receives a ShareBean, a ShareReplyResult and a ReplyDetailResult,
 * plus a no-argument showZanDone signal and a boolean setZanState.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.mvp.model.result.ReplyDetailResult;
import com.lantavo.mvp.model.result.ShareReplyResult;

public interface ShareDetailView extends BaseView {

    void showShareBean(ShareBean data);

    void showShareReply(ShareReplyResult data);

    void showReplyDetail(ReplyDetailResult data);

    void showZanDone();

    void setZanState(boolean isZan);
}
