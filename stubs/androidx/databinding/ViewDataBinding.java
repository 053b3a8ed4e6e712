/* Stand-in for AndroidX data binding's ViewDataBinding (its runtime is not served by a registry here): only what the app calls. */
package androidx.databinding;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

/** A binding whose views may observe LiveData of its lifecycle owner. */
public abstract class ViewDataBinding implements ViewBinding {

    private LifecycleOwner lifecycleOwner;

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
}
