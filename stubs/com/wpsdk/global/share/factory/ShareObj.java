// Stand-in for the platform SDK's share request (com.wpsdk), which no registry serves: the target
// platform, the kind of share and the image to share.
package com.wpsdk.global.share.factory;

import android.net.Uri;

public class ShareObj {

    private int sharePlatform;
    private int shareType;
    private Uri imgUri;

    public int getSharePlatform() {
        return sharePlatform;
    }

    public int getShareType() {
        return shareType;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public static class Builder {

        private final ShareObj obj = new ShareObj();

        public Builder setSharePlatform(int sharePlatform) {
            obj.sharePlatform = sharePlatform;
            return this;
        }

        public Builder setShareType(int shareType) {
            obj.shareType = shareType;
            return this;
        }

        public Builder setImgUri(Uri imgUri) {
            obj.imgUri = imgUri;
            return this;
        }

        public ShareObj build() {
            return obj;
        }
    }
}
