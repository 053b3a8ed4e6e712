/*
 * Inflates getLayoutId() without attaching it. Once the view exists, onViewCreated runs three
 * hooks in a fixed order, so setListeners can use views that initView looked up, and
 * startCountdown runs last. showDialog shows the fragment through the activity's support fragment
 * manager, tagged with the class's simple name.
 */
package com.dalterex.base.widget.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog fragment made of the layout getLayoutId(). Once its view exists: initView → setListeners
 * → startCountdown.
 */
public abstract class AbsDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Uses false because DialogFragment places the returned view in its dialog itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        setListeners();
        startCountdown();
    }

    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public void setListeners() {
    }

    /** A dialog that counts down starts here, once its view exists. */
    public void startCountdown() {
    }

    public void showDialog(FragmentActivity activity) {
        // Two instances of the same class get the same tag.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
