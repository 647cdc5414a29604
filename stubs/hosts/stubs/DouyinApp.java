/* Stand-in for the Douyin app under Robolectric: an installed package whose activity takes the open SDK's requests;
 * it answers one by opening DYCallbackActivity with the answer's extras, as the app does. */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.umeng.socialize.douyin.DYCallbackActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class DouyinApp {
    /** Installs the app with an activity that takes these actions (DouYinOpenApi.ACTION_...). */
    public static void install(String... actions) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName entry = new ComponentName(DouYinOpenApi.DOUYIN_PACKAGE, DouYinOpenApi.DOUYIN_PACKAGE + ".OpenEntry");
        packages.addActivityIfNotPresent(entry);
        for (String action : actions) {
            packages.addIntentFilterForActivity(entry, new IntentFilter(action));
        }
    }

    /** The next request that the app was sent, null when there is none. */
    public static Intent nextRequest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers: the answer's type (Authorization.TYPE, Share.TYPE, ShareToContact.TYPE), its code, a login's auth code. */
    public static void answer(int type, int errorCode, String authCode) {
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), DYCallbackActivity.class)
                .putExtra(BaseResp.EXTRA_TYPE, type)
                .putExtra(BaseResp.EXTRA_ERROR_CODE, errorCode)
                .putExtra(Authorization.EXTRA_AUTH_CODE, authCode);
        Robolectric.buildActivity(DYCallbackActivity.class, answer).setup();
    }
}
