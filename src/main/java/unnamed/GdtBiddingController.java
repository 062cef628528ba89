/*
 * Sends a server-to-server bidding request for one ad slot and hands the parsed response to a
 * listener. requestBidding gathers the network type, app, screen and device identifiers into
 * protobuf messages and posts them through the shared singleton. Volley success goes to
 * onRequestSuccess and failure to onRequestError, and both call the listener.
 */
package unnamed;

import android.os.Build;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;

public final class GdtBiddingController extends BaseNetController {

    private GdtBiddingController() {
        // Takes its context from AdStatsReporter, so that context must be set before the first
        // getInstance call.
        super(AdStatsReporter.getContext());
    }

    /**
     * The holder class is initialized once, on the first getInstance call, which creates the
     * single shared instance lazily.
     */
    private static class InstanceHolder {
        private static final GdtBiddingController INSTANCE = new GdtBiddingController();
    }

    public static GdtBiddingController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected String getFunName() {
        return null;
    }

    private static void onRequestError(ICommonRequestListener listener, VolleyError volleyError) {
        // The listener must be non-null. The message passed on is whatever Volley reports and may
        // be null.
        listener.onFail(volleyError.getMessage());
    }

    private static void onRequestSuccess(ICommonRequestListener listener, GDTS2SBiddingBean.Resp response) {
        // Logs the response as JSON text before delivering it.
        String respContent = StringDecoder.decode("") + JsonFormat.printToString(response);
        LogUtils.logi(StringDecoder.decode(""), respContent);
        listener.onSuccess(response);
    }

    public final void requestBidding(String appId, String posId, String buyerId, ICommonRequestListener<GDTS2SBiddingBean.Resp> listener) {
        // Maps the network type to a numeric code: Ethernet 1, WiFi 2, 2G 4, 3G 5, 4G 6. Any other
        // type, including none or unknown, gives 0. On WiFi, for example, connectionType is 2.
        int connectionType;
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            connectionType = 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            connectionType = 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            connectionType = 4;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            connectionType = 5;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            connectionType = 6;
        } else {
            connectionType = 0;
        }

        // Protobuf builders reject null strings, so each value that may be null goes through
        // toNonNullString before it is set.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(ProtobufUtils.toNonNullString(buyerId))
                .build();

        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(ProtobufUtils.toNonNullString(appId))
                .setBundle(ProtobufUtils.toNonNullString(AppUtils.getAppPackageName()))
                .setName(ProtobufUtils.toNonNullString(AppUtils.getAppName()))
                .build();

        // The video size is the app's usable screen height and width.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decode(""))
                .setTagid(ProtobufUtils.toNonNullString(posId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();

        // Device fields combine the web user agent, the screen size, the connection code, the IMEI
        // as ifa, and the build make, model and OS release. The extension adds the OAID and
        // Android id.
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(ProtobufUtils.toNonNullString(Machine.getUserAgentWeb()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(ProtobufUtils.toNonNullString(Machine.getIMEI(AdStatsReporter.getContext())))
                .setMake(ProtobufUtils.toNonNullString(Build.MANUFACTURER))
                .setModel(ProtobufUtils.toNonNullString(Build.MODEL))
                .setOsv(ProtobufUtils.toNonNullString(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decode(""))
                .setDevicetype(StringDecoder.decode(""))
                .setLanguage(StringDecoder.decode(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(StringDecoder.decode("")).build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(ProtobufUtils.toNonNullString(AdStatsReporter.getDeviceInfo().getOaid()))
                        .setAndroidId(ProtobufUtils.toNonNullString(NetSeverUtils.getAndroidId(AdStatsReporter.getContext())))
                        .build())
                .build();

        // Each request carries exactly one impression.
        GDTS2SBiddingBean.Req request = GDTS2SBiddingBean.Req.newBuilder()
                .setExt(ext)
                .setApp(app)
                .addImp(imp)
                .setDevice(device)
                .build();

        // The endpoint is built from the third host and two decoded path parts. The request is
        // sent with method 1, which is POST in Volley's numbering.
        String fullUrl = NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode(""));

        ((ProtobufNetRequest) ProtobufNetRequest.requestBuilder(mContext, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .RequestProtobuf(request)
                .Url(fullUrl)
                .Method(1)
                .Success(response -> onRequestSuccess(listener, response))
                .Fail(error -> onRequestError(listener, error))
                .build())
                .request();
    }
}
