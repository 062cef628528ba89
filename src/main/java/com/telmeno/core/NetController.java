/*
 * Builds three JSON requests with the base controller's request builder, each against a URL from
 * getUrl with a decoded path. fetchList sends an empty body, while postRecord and postUpdate send
 * small bodies that include an appid. Each method passes the caller's Volley listeners straight
 * through. An exception while building or sending is logged and swallowed, and neither listener is
 * called from here.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetController extends BaseNetController {
   /**
    * Log tag. getSimpleName gives the runtime class, so subclasses log under their own name.
    */
   private final String tag = getClass().getSimpleName();

   public NetController(Context context) {
      super(context);
   }

   /**
    * Uses method code 0, which is GET in Volley's Request.Method numbering. The body is an empty
    * JSON object.
    */
   public void fetchList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
      String url = this.getUrl(StringDecoder.decode(""));
      JSONObject json = new JSONObject();

      try {
         this.requestBuilder()
                 .Url(url)
                 .Json(json)
                 .Success(listener)
                 .Fail(errorListener)
                 .Method(0)
                 .build()
                 .request();
      } catch (Exception e) {
         LogUtils.loge(this.tag, e);
         e.printStackTrace();
      }

   }

   /**
    * Sends enabled and appid with method code 1, which is POST in Volley's numbering.
    */
   public void postRecord(int enabled, int atype, String appid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
      String url = this.getUrl(StringDecoder.decode(""));
      JSONObject json = new JSONObject();

      try {
         json.put(StringDecoder.decode(""), enabled);
         // atype is sent only when positive, so 0 or a negative value leaves the field out
         // entirely.
         if (atype > 0) {
            json.put(StringDecoder.decode(""), atype);
         }

         json.put(StringDecoder.decode(""), appid);
         this.requestBuilder()
                 .Url(url)
                 .Json(json)
                 .Success(listener)
                 .Fail(errorListener)
                 .Method(1)
                 .build()
                 .request();
      } catch (Exception e) {
         LogUtils.loge(this.tag, e);
         e.printStackTrace();
      }

   }

   @Override
   protected String getFunName() {
      return StringDecoder.decode("");
   }

   /**
    * Sends id, value and appid with method code 2, which is PUT in Volley's numbering.
    */
   public void postUpdate(int id, int value, String appid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
      String url = this.getUrl(StringDecoder.decode(""));
      JSONObject json = new JSONObject();

      try {
         json.put(StringDecoder.decode(""), id);
         json.put(StringDecoder.decode(""), value);
         json.put(StringDecoder.decode(""), appid);
         this.requestBuilder()
                 .Url(url)
                 .Json(json)
                 .Success(listener)
                 .Fail(errorListener)
                 .Method(2)
                 .build()
                 .request();
      } catch (Exception e) {
         LogUtils.loge(this.tag, e);
         e.printStackTrace();
      }

   }
}
