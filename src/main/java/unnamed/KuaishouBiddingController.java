/*
 * Server-to-server bidding client. requestBidding builds a protobuf request that holds the SDK
 * token and one impression entry for the position id, then sends it to a URL on the third host.
 * The parsed protobuf response, or the Volley error's message, goes to the caller's listener. One
 * shared instance is created lazily and bound to AdStatsReporter's context.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;

public class KuaishouBiddingController extends BaseNetController{

    /**
     * Protected so that callers go through getInstance; the context comes from AdStatsReporter,
     * not from the caller.
     */
    protected KuaishouBiddingController() {
        super(AdStatsReporter.getContext());
    }

    @Override
    protected String getUrl(String path) {
        // Built from the third host, this controller's function name and the given path.
        return NetSeverUtils.getUrl(NetSeverUtils.getHost3(), getFunName(), path);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    /**
     * Holder idiom: INSTANCE is created the first time SingletonHolder is touched, and JVM class
     * initialisation makes that lazy and done once.
     */
    public static KuaishouBiddingController getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private static void notifyFail(ICommonRequestListener requestListener, VolleyError error){
        // Only the message is passed on, and a VolleyError without one yields null.
        requestListener.onFail(error.getMessage());
    }

    private static void notifySuccess(ICommonRequestListener requestListener, KuaiShouS2SBiddingBean.Resp response){
        // The response is printed as JSON for the log, and the listener then gets the protobuf
        // object itself.
        String msg = StringDecoder.decode("") + JsonFormat.printToString(response);
        LogUtils.logi(StringDecoder.decode(""),msg);
        requestListener.onSuccess(response);
    }

    public final void requestBidding(String sdkToken, String posId, ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> requestListener){
        KuaiShouS2SBiddingBean.Req.Builder builder = KuaiShouS2SBiddingBean.Req.newBuilder();
        // Protobuf string setters reject null, so the token goes through
        // ProtobufUtils.toNonNullString first.
        builder.setSdkToken(ProtobufUtils.toNonNullString(sdkToken));
        KuaiShouS2SBiddingBean.AdImpInfo.Builder imBuilder = KuaiShouS2SBiddingBean.AdImpInfo.newBuilder();
        // posId must be a decimal long; a null or non-numeric id throws NumberFormatException
        // here, before any request is built or sent.
        imBuilder.setPosId(Long.parseLong(posId));
        builder.addAdImpInfo(imBuilder.build());
        // The URL here is assembled directly rather than through getUrl.
        ProtobufNetRequest.requestBuilder(mContext, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .RequestProtobuf(builder.build())
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(),StringDecoder.decode(""),StringDecoder.decode("")))
                .Method(1)
                .Success(response -> notifySuccess(requestListener,response))
                .Fail(error -> notifyFail(requestListener,error))
                .build()
                .request();

    }

    private static class SingletonHolder{
        private static final KuaishouBiddingController INSTANCE = new KuaishouBiddingController();
    }
}
