package com.jaltanor.yueyou;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int drawerArrowStyleCHK = 2130771968;

        private attr() {
        }
    }

    public static final class mipmap {
        public static final int icon = 2130837504;
        public static final int icon_background = 2130837505;
        public static final int icon_foreground = 2130837506;
        public static final int icon_round = 2130837507;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2130903040;
        public static final int bugly_app_id = 2130903041;
        public static final int strings_abnormal_event = 2130903042;
        public static final int strings_allow = 2130903043;
        public static final int strings_common_network_err = 2130903044;
        public static final int strings_fail_tips = 2130903045;
        public static final int strings_google_service_err_tip = 2130903046;
        public static final int strings_init_tips = 2130903047;
        public static final int strings_loading = 2130903048;
        public static final int strings_login_tips = 2130903049;
        public static final int strings_not_allow = 2130903050;
        public static final int strings_pay_tips = 2130903051;
        public static final int strings_request_tips = 2130903052;
        public static final int strings_success_tips = 2130903053;
        public static final int strings_write_external_storage_permission = 2130903054;
        public static final int strings_write_premisson_title = 2130903055;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2130968576;

        private xml() {
        }
    }
}
