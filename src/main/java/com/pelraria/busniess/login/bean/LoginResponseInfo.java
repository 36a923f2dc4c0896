/*
 * Nested beans that mirror the login JSON: a code and message at the top, then data with the
 * tokens, the invite fields and the user record, whose info list holds one entry per bound
 * platform. Gson fills the private fields by reflection, so there are only getters, and keys
 * absent from the JSON leave their fields null.
 */
package com.pelraria.busniess.login.bean;

import java.util.List;

/**
 * Login, register and guest-login response, parsed by Gson; field names are the JSON keys.
 */
public class LoginResponseInfo {
    /**
     * code is a String, so callers compare it as text, not as a number.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The nested classes are static, so Gson can create them without an outer instance.
     */
    public static class DataBean {
        private UserinfoBean userinfo;
        private String login_token;
        private String tsid;
        private String invite_code;
        /**
         * have_invited arrives as a string, so any yes/no test on it has to compare text.
         */
        private String have_invited;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public String getLogin_token() {
            return login_token;
        }

        public String getTsid() {
            return tsid;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getHave_invited() {
            return have_invited;
        }

        public static class UserinfoBean {
            private String accid;
            private String mid;
            private String mobile;
            /**
             * info is null when the key is missing, so callers check it before iterating.
             */
            private List<InfoBean> info;

            public String getAccid() {
                return accid;
            }

            public String getMid() {
                return mid;
            }

            public String getMobile() {
                return mobile;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            /**
             * One bound platform of the account.
             */
            public static class InfoBean {
                /**
                 * Every InfoBean field is a string, sex and createtime included; nothing here
                 * converts them.
                 */
                private String sex;
                private String usertype;
                private String nickname;
                private String figureurl;
                private String accountname;
                private String createtime;

                public String getSex() {
                    return sex;
                }

                public String getUsertype() {
                    return usertype;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getFigureurl() {
                    return figureurl;
                }

                public String getAccountname() {
                    return accountname;
                }

                public String getCreatetime() {
                    return createtime;
                }
            }
        }
    }
}
