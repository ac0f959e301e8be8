package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime's ViewDataBinding, which no registry here serves. A
 * binding holds the root view of its layout and is stored on that root, where
 * {@link DataBindingUtil#getBinding(View)} finds it again.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
        // Uses the plain tag, which View.setTag(Object) overwrites; the library uses a keyed tag.
        root.setTag(this);
    }

    public View getRoot() {
        return mRoot;
    }

    /** Inflates a layout and returns its root view, also when it was attached to the parent. */
    protected static View inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
    }
}
