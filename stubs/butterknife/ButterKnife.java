/*
 * Stand-in for ButterKnife's runtime (served only as an Android archive): bind finds the
 * generated <Activity>_ViewBinding class by name and constructs it on the window's decor view.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

public final class ButterKnife {
    public static Unbinder bind(Activity target) {
        View source = target.getWindow().getDecorView();
        try {
            return (Unbinder) Class.forName(target.getClass().getName() + "_ViewBinding")
                    .getConstructor(target.getClass(), View.class).newInstance(target, source);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
        }
    }
}
