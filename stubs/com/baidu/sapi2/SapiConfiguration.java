// Stand-in for the passport sign-in SDK's configuration (com.baidu.sapi2.SapiConfiguration and its Builder).
// Keeps the application context; the product line, environment and look-and-feel switches are accepted.
package com.baidu.sapi2;

import android.app.Application;

import com.baidu.sapi2.utils.enums.Domain;

public class SapiConfiguration {
    public final Application context;

    private SapiConfiguration(Builder builder) {
        context = builder.context;
    }

    public static class Builder {
        private final Application context;

        public Builder(Application context) {
            this.context = context;
        }

        public Builder skin(String skin) {
            return this;
        }

        /**
         * The product line name, app id and sign key are dropped here, so a built configuration
         * keeps only the context, whereas the SDK's builder keeps them for its requests.
         */
        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            return this;
        }

        public Builder setRuntimeEnvironment(Domain environment) {
            return this;
        }

        public Builder setSupportFaceLogin(boolean support) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setShowCloseBtn(boolean show) {
            return this;
        }

        public Builder setDarkMode(boolean dark) {
            return this;
        }

        public Builder showBottomBack(boolean show) {
            return this;
        }

        public Builder customActionBar(boolean custom) {
            return this;
        }

        public Builder setSupportTouchLogin(boolean support) {
            return this;
        }

        public Builder setSupportMultipleAccounts(boolean support) {
            return this;
        }

        public Builder setSupportCheckFloatfLayer(boolean support) {
            return this;
        }

        public Builder isNewLogin(boolean newLogin) {
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }
}
