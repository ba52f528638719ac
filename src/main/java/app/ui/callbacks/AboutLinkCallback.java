/*
 * Turns each AboutActivity action into a Function0 callback. Each instance stores the activity and
 * an integer $id, and invoke() switches on that $id. Depending on the value, it closes the
 * activity, opens a document page in WebViewFullActivity, or hands a web address to the system
 * viewer. In-app pages get their heading through the "title" extra and their address through the
 * "url" extra.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.beltenor.omnienjoy.R;

import com.beltenor.omnienjoy.activity.AboutActivity;
import com.beltenor.omnienjoy.activity.WebViewFullActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AboutLinkCallback implements Function0<Unit> {
    /**
     * Selects the branch in invoke(). Values 0 to 5 each have a case; any other value, negatives
     * included, opens the external page.
     */
    public final int $id;
    /**
     * The activity that is closed, and that serves as the Context for every launched intent.
     */
    public final AboutActivity this$0;

    public AboutLinkCallback(AboutActivity aboutActivity, int i) {
        this.$id = i;
        this.this$0 = aboutActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        AboutActivity activity = this.this$0;
        switch (this.$id) {
            case 0:
                // $id 0 only closes the activity and launches nothing.
                activity.finish();
                return Unit.INSTANCE;
            case 1:
                // The title is resolved from the activity's resources at click time, not at
                // construction. Cases 1 and 3 build identical intents, and so do cases 2 and 4.
                activity.startActivity(new Intent(activity, WebViewFullActivity.class)
                        .putExtra("title", activity.getString(R.string.txt_license_agreement))
                        .putExtra("url", "https://docs.example/pages/EULA.html"));
                return Unit.INSTANCE;
            case 2:
                activity.startActivity(new Intent(activity, WebViewFullActivity.class)
                        .putExtra("title", activity.getString(R.string.txt_privacy_statement))
                        .putExtra("url", "https://docs.example/pages/Privacy.html"));
                return Unit.INSTANCE;
            case 3:
                activity.startActivity(new Intent(activity, WebViewFullActivity.class)
                        .putExtra("title", activity.getString(R.string.txt_license_agreement))
                        .putExtra("url", "https://docs.example/pages/EULA.html"));
                return Unit.INSTANCE;
            case 4:
                activity.startActivity(new Intent(activity, WebViewFullActivity.class)
                        .putExtra("title", activity.getString(R.string.txt_privacy_statement))
                        .putExtra("url", "https://docs.example/pages/Privacy.html"));
                return Unit.INSTANCE;
            case 5:
                // $id 5 opens the open-source notices page, which has its own title resource.
                activity.startActivity(new Intent(activity, WebViewFullActivity.class)
                        .putExtra("title", activity.getString(R.string.txt_open_source_data_title))
                        .putExtra("url", "https://docs.example/pages/open_source_infos_android.html"));
                return Unit.INSTANCE;
            default:
                // Any other $id sends a plain VIEW intent with no target class, so the system
                // picks an app for the address. If no app can handle it, startActivity throws
                // ActivityNotFoundException.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://beian.miit.gov.cn/")));
                return Unit.INSTANCE;
        }
    }
}
