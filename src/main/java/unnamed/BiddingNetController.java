/*
 * Singleton controller that sends a server-to-server bidding request and passes the protobuf
 * response to a callback. requestBidding builds a Req holding the bid token and one ads-lot string
 * joined from the product id, code and secdata. It posts that Req to a URL on the third host.
 * Volley success goes to notifySuccess, which logs the response as JSON before calling back.
 * Failure goes to notifyFailure.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;

public final class BiddingNetController extends BaseNetController {

    /**
     * Holder idiom: the instance is built lazily and thread-safely on the first getInstance call,
     * using the reporter's context at that moment.
     */
    private static class Holder {
        private static final BiddingNetController INSTANCE = new BiddingNetController();
    }

    public static BiddingNetController getInstance() {
        return Holder.INSTANCE;
    }

    private BiddingNetController() {
        super(AdStatsReporter.getContext());
    }

    @Override
    protected String getFunName() {
        // Returns null. requestBidding builds its URL directly instead of using a function name.
        return null;
    }

    public final void requestBidding(String bidToken, String code, String secdata, ICommonRequestListener<CSJS2SBiddingBean.Resp> callback) {
        // toNonNullString keeps a null token out of the protobuf setter, which would throw on
        // null. Example ads-lot string: product id, code and secdata concatenated between fixed
        // separators.
        ProtobufNetRequest req = ProtobufNetRequest.requestBuilder(mContext, CSJS2SBiddingBean.Resp.getDefaultInstance()).RequestProtobuf(CSJS2SBiddingBean.Req.newBuilder().setToken(ProtobufUtils.toNonNullString(bidToken)).addAdsLots(StringDecoder.decode("") + AdStatsReporter.getParams().getPrdId() + StringDecoder.decode("") + code + StringDecoder.decode("") + secdata).build()).Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode(""))).Method(Request.Method.POST).Success(resp -> notifySuccess(callback, resp)).Fail(error -> notifyFailure(callback, error)).build();
        req.request();
    }

    private static void notifyFailure(ICommonRequestListener callback, VolleyError error) {
        // Only the Volley error message reaches the callback, and that message can be null.
        callback.onFail(error.getMessage());
    }

    private static void notifySuccess(ICommonRequestListener callback, CSJS2SBiddingBean.Resp response) {
        String json = StringDecoder.decode("") + JsonFormat.printToString(response);
        LogUtils.logi(StringDecoder.decode(""), json);
        callback.onSuccess(response);
    }

}
