/*
 * A plain holder with a getter and setter for each of a share poster's two strings.
 */
package com.quavonex.hongbao.data;

/**
 * What a share poster shows: the query text (e.g. an invite code) and the address its QR code opens.
 */
public class ShareInfoBean {
    private String query;
    private String qrcodeUrl;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    @Override
    public String toString() {
        // Prints both fields as they are, so an unset field shows as the text null.
        return "ShareInfoBean{query=" + query + ", qrcodeUrl=" + qrcodeUrl + "}";
    }
}
