// Stand-in for the activity and survey SDK's configuration (com.wanmei.activity), which no registry
// serves: the game asks only for the default one.
package com.wanmei.activity;

public class ActivityConfig {

    public static class Builder {

        public ActivityConfig build() {
            return new ActivityConfig();
        }
    }
}
