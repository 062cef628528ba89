/*
 * Stand-in for Baidu's ad request parameters (see BaiduNativeManager): the size and extras of a request, on
 * which the stand-in's ads do not depend.
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
