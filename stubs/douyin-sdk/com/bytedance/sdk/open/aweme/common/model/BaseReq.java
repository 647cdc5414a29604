/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

/** A request to the Douyin app, carried in its Intent's extras. */
public abstract class BaseReq {
    public abstract void toBundle(Bundle bundle);
}
