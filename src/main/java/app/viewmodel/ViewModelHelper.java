package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** The owner's (activity's or fragment's) instance of a view model class. */
public final class ViewModelHelper {

    private ViewModelHelper() {
    }

    public static <T extends ViewModel> T get(ViewModelStoreOwner owner, Class<T> type) {
        return new ViewModelProvider(owner).get(type);
    }
}
