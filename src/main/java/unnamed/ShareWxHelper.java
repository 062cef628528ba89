/*
 * Shares a generated poster image to a WeChat friend chat and reads clipboard text, through one
 * lazily created instance. registerWx must be called before shareToWx, which otherwise logs and
 * returns. shareToWx stores the share info, then starts a new thread that draws a QR code for the
 * info's URL onto a background asset, together with the query text and the app name. The finished
 * bitmap is posted back through a Handler, which builds and sends the WeChat image request and
 * then recycles the bitmap.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qq.e.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.ShareInfoBean;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.AppLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 微信分享工具
 */

public class ShareWxHelper {

    /**
     * Set by registerWx; while it is null, shareToWx returns early.
     */
    private IWXAPI wxApi;
    /**
     * Registered at most once, on the application context; it registers the app id again whenever
     * WeChat broadcasts a refresh.
     */
    private BroadcastReceiver wxReceiver;
    /**
     * Read by the drawing thread, so it is assigned before that thread starts.
     */
    private ShareInfoBean shareInfo;

    private ShareWxHelper() {
    }

    private static ShareWxHelper sInstance;

    private void drawShareImage(Bitmap qrcode, Handler handler) {
        Bitmap bitmap;
        Canvas canvas;
        Paint paint;

        // Draws straight onto the decoded background; the hard-coded pixel positions are tied to
        // that asset's layout, e.g. the 156-pixel QR code is placed at x 498, y 1052.
        bitmap = loadBackground();
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(7);
        paint.setStyle(Paint.Style.STROKE);

        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(qrcode, 498, 1052, paint);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setFakeBoldText(true);
        paint.setTextSize(35f);
        paint.setARGB(255, 91, 23, 23);
        canvas.drawText(shareInfo.getQuery(), 215, 1083, paint);
        canvas.save();
        canvas.restore();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setFakeBoldText(true);
        paint.setTextSize(20);
        paint.setARGB(255, 138, 41, 31);
        canvas.drawText(AppActivity.instance.getString(R.string.app_name), 215, 1178, paint);
        canvas.drawText("感受益智时光吧", 215, 1208, paint);
        canvas.save();
        canvas.restore();

        // what = 1 is the only message the share Handler acts on; the bitmap travels in obj.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = bitmap;
        handler.sendMessage(msg);
    }


    private Bitmap loadBackground() {
        Bitmap bitmap = null;
        try {
            InputStream is = AppActivity.instance.getAssets().open("");
            // A Canvas can only draw onto a mutable bitmap, so the decoded image is copied as a
            // mutable RGB_565 one; an IOException leaves the result null.
            bitmap = BitmapFactory.decodeStream(is).copy(Bitmap.Config.RGB_565, true);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static ShareWxHelper getInstance(){
        if(sInstance == null){
            sInstance = new ShareWxHelper();
        }
        return sInstance;
    }

    /**
     * 生成二维码并绘制到背景图上
     */
    private void generateQrCodeAndShare(Handler handler) {
        // The QR code is 156 by 156 pixels, with the launcher icon passed to CodeUtils as its
        // logo.
        drawShareImage(CodeUtils.createImage(shareInfo.getQrcodeUrl(), 156, 156,
                BitmapFactory.decodeResource(AppActivity.instance.getResources(), com.guoyuan.zjgy.R.mipmap.ic_launcher)), handler);
    }

    /**
     * 读取粘贴板内容
     */
    public String readClipboard() {
        String content = "";
        // 获取到系统的剪切板
        ClipboardManager cmb = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        //获取剪贴板的剪贴数据集
        ClipData clipData = cmb.getPrimaryClip();
        // Texts of all items with non-empty text are joined with no separator; with no clip the
        // result is an empty string.
        if (clipData != null && clipData.getItemCount() > 0) {

            for (int i = 0; i < clipData.getItemCount(); ++i) {
                if (!TextUtils.isEmpty(clipData.getItemAt(i).getText())) {
                    content = content + clipData.getItemAt(i).getText();
                }
            }
        }
        return content;
    }

    /**
     * 注册到微信
     */
    public void registerWx(){
        // The API object is recreated and registered on every call, but the receiver guard below
        // keeps it to one receiver.
        wxApi = WXAPIFactory.createWXAPI(AppActivity.instance, AppConfigDef.wxAppId, true);
        wxApi.registerApp(AppConfigDef.wxAppId);
        if (wxReceiver != null) {
            return;
        }
        wxReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxApi.registerApp(AppConfigDef.wxAppId);
            }
        };
        AppActivity.instance.getApplicationContext().registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 打开微信分享
     */
    public void shareToWx(final ShareInfoBean shareInfo){

        if (wxApi == null) {
            AppLogger.error("");
            return;
        }

        this.shareInfo = shareInfo;

        AppLogger.info("shareWX:" + this.shareInfo);

        if (this.shareInfo == null) {
            AppLogger.error("分享信息为空");
            return;
        }

        // Created on the calling thread, so it handles the message on that thread's looper while
        // the drawing runs on the worker thread.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Bitmap shareImg = (Bitmap) msg.obj;

                    //使用图片文件
                    //初始化一个WXImageObject对象
                    WXImageObject imageObject = new WXImageObject(shareImg);
                    //用WXImageObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage wxMessage = new WXMediaMessage();
                    wxMessage.mediaObject = imageObject;

                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "TYPE_IMAGE";  //transaction字段用于标识一个请求
                    req.message = wxMessage;
                    req.scene = SendMessageToWX.Req.WXSceneSession;//WXSceneSession 分享到好友
                    req.userOpenId = UserSession.getInstance().getOpenId(); //授权openId
                    wxApi.sendReq(req);

                    // The bitmap is recycled right after sendReq, so it must not be reused
                    // afterwards.
                    shareImg.recycle();
                }
            }
        };

        new Thread(() -> {
            generateQrCodeAndShare(mHandler);
        }).start();
    }
}
