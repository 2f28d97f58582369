// Stand-in for the activity and survey SDK's player record (com.wanmei.activity), which no registry
// serves: who answers a survey, with the game's extra fields.
package com.wanmei.activity.models;

import java.util.Map;

public class GameUserInfo {

    private String appId;
    private String uid;
    private String token;
    private String serviceId;
    private String serviceName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVip;
    private Map<String, String> extendMap;

    public String getUid() {
        return uid;
    }

    public static class Builder {

        private final GameUserInfo info = new GameUserInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setUid(String uid) {
            info.uid = uid;
            return this;
        }

        public Builder setToken(String token) {
            info.token = token;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            info.serviceId = serviceId;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            info.serviceName = serviceName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public Builder setRoleVip(String roleVip) {
            info.roleVip = roleVip;
            return this;
        }

        public Builder setExtendMap(Map<String, String> extendMap) {
            info.extendMap = extendMap;
            return this;
        }

        public GameUserInfo build() {
            return info;
        }
    }
}
