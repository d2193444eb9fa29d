/*
 * Data-model contract keyed by a code string. It emits the share detail, a reply list paged by an
 * int, and reply detail, while shareZan and addReply emit untyped Objects. addReply also takes a
 * reply id, content and a uid.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ReplyDetailResult;
import com.lantavo.mvp.model.result.ShareDetailResult;
import com.lantavo.mvp.model.result.ShareReplyResult;

import io.reactivex.Observable;

public interface ShareDetailModel extends DataModel {

    Observable<ShareDetailResult> getShareDetail(String code);

    Observable<ShareReplyResult> getShareReply(String code, int page);

    Observable<ReplyDetailResult> getReplyDetailList(String code);

    Observable<Object> shareZan(String code);

    Observable<Object> addReply(String code, String replyId, String content, String uid);
}
