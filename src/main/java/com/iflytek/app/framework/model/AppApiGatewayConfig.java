/*
 * Bean for gateway settings with two nested parts: per-platform on/off strings for the API
 * gateway, and an other-config section that declares no fields.
 */
package com.iflytek.app.framework.model;

public class AppApiGatewayConfig {
    private ApiGetWayBean apiGetWay;
    private OtherConfigNameBean otherConfigName;

    public ApiGetWayBean getApiGetWay() {
        return apiGetWay;
    }

    public void setApiGetWay(ApiGetWayBean apiGetWay) {
        this.apiGetWay = apiGetWay;
    }

    public OtherConfigNameBean getOtherConfigName() {
        return otherConfigName;
    }

    public void setOtherConfigName(OtherConfigNameBean otherConfigName) {
        this.otherConfigName = otherConfigName;
    }

    public static class ApiGetWayBean {

        /**
         * The on/off values stay strings; the bean neither parses nor checks them.
         */
        private String iosOnOff;
        private String andriodOnOff;

        public String getIosOnOff() {
            return iosOnOff;
        }

        public void setIosOnOff(String iosOnOff) {
            this.iosOnOff = iosOnOff;
        }

        public String getAndriodOnOff() {
            return andriodOnOff;
        }

        public void setAndriodOnOff(String andriodOnOff) {
            this.andriodOnOff = andriodOnOff;
        }
    }

    /**
     * Has no fields, so it carries no values of its own.
     */
    public static class OtherConfigNameBean {
    }
}
