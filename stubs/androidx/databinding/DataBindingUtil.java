package androidx.databinding;

import android.view.View;

/** Stand-in for the data binding runtime's DataBindingUtil: finds the binding of a root view. */
public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        Object tag = view.getTag();
        // The library reads a keyed tag.
        return tag instanceof ViewDataBinding ? (T) tag : null;
    }
}
