// Stand-in for the passport sign-in SDK's configuration (com.baidu.sapi2.SapiConfiguration and its Builder).
// Keeps the application context and product line; the look-and-feel switches are accepted and kept.
package com.baidu.sapi2;

import android.app.Application;

import com.baidu.sapi2.utils.enums.Domain;

public class SapiConfiguration {
    public final Application context;
    public final String tpl;
    public final String appId;
    public final String appSignKey;
    public final Domain environment;

    private SapiConfiguration(Builder builder) {
        context = builder.context;
        tpl = builder.tpl;
        appId = builder.appId;
        appSignKey = builder.appSignKey;
        environment = builder.environment;
    }

    public static class Builder {
        private final Application context;
        private String tpl;
        private String appId;
        private String appSignKey;
        private Domain environment = Domain.DOMAIN_ONLINE;
        private String skin;
        private boolean debug;
        private boolean supportFaceLogin;
        private boolean showCloseBtn;
        private boolean darkMode;
        private boolean showBottomBack;
        private boolean customActionBar;
        private boolean supportTouchLogin;
        private boolean supportMultipleAccounts;
        private boolean supportCheckFloatLayer;
        private boolean newLogin;

        public Builder(Application context) {
            this.context = context;
        }

        public Builder skin(String skin) {
            this.skin = skin;
            return this;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            this.tpl = tpl;
            this.appId = appId;
            this.appSignKey = appSignKey;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain environment) {
            this.environment = environment;
            return this;
        }

        public Builder setSupportFaceLogin(boolean support) {
            supportFaceLogin = support;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setShowCloseBtn(boolean show) {
            showCloseBtn = show;
            return this;
        }

        public Builder setDarkMode(boolean dark) {
            darkMode = dark;
            return this;
        }

        public Builder showBottomBack(boolean show) {
            showBottomBack = show;
            return this;
        }

        public Builder customActionBar(boolean custom) {
            customActionBar = custom;
            return this;
        }

        public Builder setSupportTouchLogin(boolean support) {
            supportTouchLogin = support;
            return this;
        }

        public Builder setSupportMultipleAccounts(boolean support) {
            supportMultipleAccounts = support;
            return this;
        }

        public Builder setSupportCheckFloatfLayer(boolean support) {
            supportCheckFloatLayer = support;
            return this;
        }

        public Builder isNewLogin(boolean newLogin) {
            this.newLogin = newLogin;
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }
}
